/*
 * Loads images from URLs or content URIs into a disk cache and a memory cache. load wraps each
 * ImageRequest in a LoadTask that runs on a three-thread LoadExecutor. A task whose equal is
 * already pending is parked in waitingTasks until LoadExecutor.afterExecute resubmits it. LoadTask
 * downloads through downloadTo into the file named by getCachePath, decodes with decodeBitmap, and
 * stores the result in memoryCache; reads and writes of memoryCache lock on the cache object.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.LruCache;

import app.queue.PrioritizedTask;
import app.queue.TaskComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {
	
	/**
	 * Static, so decodes are serialized across all ImageLoader instances, not just among one
	 * loader's three threads.
	 */
	private static final Object decodeLock = new Object();
	
	Context context;
	/**
	 * Tasks handed to the executor and not yet finished; LoadExecutor.afterExecute removes each
	 * one after it runs.
	 */
	ConcurrentLinkedQueue pendingTasks;
	/**
	 * Duplicates of a pending task, held back until the matching pending task finishes.
	 */
	ConcurrentLinkedQueue waitingTasks;
	private BlockingQueue downloadQueue;
	final ExecutorService executor;
	LruCache memoryCache;
	
	public ImageLoader(Context context) {
		downloadQueue = new PriorityBlockingQueue(30, new TaskComparator());
		pendingTasks = new ConcurrentLinkedQueue();
		waitingTasks = new ConcurrentLinkedQueue();
		this.context = context;
		executor = new LoadExecutor(this, TimeUnit.SECONDS, downloadQueue);
		// A quarter of the heap limit in kilobytes, the unit BitmapLruCache.sizeOf reports: a 64
		// MB limit gives 65536 / 4 = 16384 KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 4;
		memoryCache = new BitmapLruCache(this, cacheSize);
	}
	
	public final void clearCache() {
		if (memoryCache != null)
			synchronized (memoryCache) {
				// evictAll runs entryRemoved for each entry, so every cached bitmap is posted and
				// recycled.
				memoryCache.evictAll();
			}
	}
	
	public final void removeFromCache(String path) {
		if (path != null && memoryCache != null)
			synchronized (memoryCache) {
				// remove also runs entryRemoved, so the removed bitmap is recycled.
				memoryCache.remove(path);
			}
	}
	
	public final int cacheSize() {
		
		int i;
		
		if (memoryCache == null) {
			
			i = 0;
			
		} else {
			
			synchronized (memoryCache) {
				
				// The total in kilobytes as summed by sizeOf, not a count of entries.
				i = memoryCache.size();
				
			}
			
		}
		
		return i;
		
	}
	
	public final int maxCacheSize() {
		
		int i;
		
		if (memoryCache == null) {
			
			i = 0;
			
		} else {
			
			synchronized (memoryCache) {
				
				i = memoryCache.maxSize();
				
			}
			
		}
		
		return i;
		
	}
	
	public final boolean isGif(String path) {
		boolean gif = false;
		if (path != null) {
			// A bounds-only decode of the cached file reads the MIME type without allocating
			// pixels; a missing or unreadable file leaves outMimeType null, so the result is
			// false.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(getCachePath(context, path), options);
			
			if (options.outMimeType != null
					&& options.outMimeType.equals("image/gif"))
				gif = true;
			
		}
		return gif;
	}
	
	/**
	 * Returns null for a null path or a miss; a hit counts as a use and moves the entry to most
	 * recently used.
	 */
	public final Bitmap getCachedBitmap(String path) {
		Bitmap bitmap;

		if (memoryCache == null) {

			bitmap = null;

		} else {

			if (path != null)
				synchronized (memoryCache) {

					bitmap = (Bitmap) memoryCache.get(path);

					if (bitmap != null)
						return bitmap;
				}

			bitmap = null;
		}

		return bitmap;
	}
	
	public final void load(ImageRequest request) {
		
		if (request.url == null) {
			
			return;
			
		}
		
		PrioritizedTask task = new LoadTask(this, request);
		// The task's name is the URL, which LoadTask uses as the source path, the memory cache key
		// and the disk cache key.
		task.setName(request.url);
		task.setTimestamp(request.timestamp);
		
		// Requests with a listener get priority 1 and the rest get 0; TaskComparator decides the
		// order these run in.
		if (request.listener == null) {
			
			task.setPriority(0);
			
		} else {
			
			task.setPriority(1);
			
		}
		
		// Equality is whatever PrioritizedTask defines. An equal pending task makes this one wait,
		// so it runs only after the first finishes, when the file and bitmap may already be
		// cached.
		if (pendingTasks.contains(task)) {
			
			waitingTasks.add(task);
			
		} else {
			
			pendingTasks.add(task);
			executor.execute(task);
			
		}
		
	}
	
	/**
	 * Streams the URL body into file and reports progress through the request. On a URL or IO
	 * failure it deletes the file, so LoadTask, which skips downloading when the file exists,
	 * fetches it again next time.
	 */
	public static void downloadTo(File file, ImageRequest request) {
		
		try {
			
			URL url = new URL(request.url);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setUseCaches(true);
			urlConnection.setInstanceFollowRedirects(true);
			request.notifyProgress(request.url, 0);
			java.io.InputStream in = urlConnection.getInputStream();
			
			if (urlConnection.getResponseCode() == 404) {
				
				urlConnection.disconnect();
				
			} else {
				
				// Without a parsable Content-Length the length stays 0, and only the initial 0% is
				// reported.
				int lengthOfFile = 0;
				try {
					String length = urlConnection
							.getHeaderField("Content-Length");
					if (length != null)
						lengthOfFile = Integer.parseInt(length);
				} catch (NumberFormatException e) {
					lengthOfFile = 0;
				}
				// Opened in append mode, so bytes go after any existing content of the file.
				FileOutputStream fileoutputstream = new FileOutputStream(file,
						true);
				byte buffer[] = new byte[8192];
				int total = 0;
				int count = 0;
				
				while ((count = in.read(buffer)) != -1) {
					
					total = total + count;
					
					fileoutputstream.write(buffer, 0, count);
					
					if (lengthOfFile > 0)
						request.notifyProgress(request.url,
								(int) ((float) total / (float) lengthOfFile * 100F));
						
				}
				
				fileoutputstream.close();
				// File-ready is signalled only after the output stream is closed, so the listener
				// sees the whole file.
				request.notifyFileReady(request.url);
				
				if (in != null)
					in.close();
				
				urlConnection.disconnect();
				
			}
			
		} catch (MalformedURLException e) {
			
			if (file != null)
				file.delete();
			
		} catch (IOException e) {
			
			if (file != null)
				file.delete();
			
		}
		
	}
	
	/**
	 * Two-pass decode: bounds first, to pick a power-of-two sample size from maxWidth and
	 * maxHeight, then the pixels. Returns null for a missing or empty file, or when an IOException
	 * occurs.
	 */
	@SuppressLint("NewApi")
	Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
		
		Bitmap bitmap = null;
		
		synchronized (decodeLock) {
			
			try {
				
				if (!path.startsWith("content://")) {
					
					File file = new File(path);
					
					if (file.exists()
							&& (!file.exists() || file.length() != 0L)) {
						
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(file.getPath(), options);
						options = computeSampleSize(options, maxWidth,
								maxHeight);
						bitmap = BitmapFactory.decodeFile(file.getPath(),
								options);
						
					}
					
				} else {
					
					// The stream is opened twice because the bounds pass consumes the first one.
					Uri uri = Uri.parse(path);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					
					InputStream in = context.getContentResolver()
							.openInputStream(uri);
					BitmapFactory.decodeStream(in, null, options);
					in.close();
					options = computeSampleSize(options, maxWidth,
							maxHeight);
					in = context.getContentResolver().openInputStream(
							uri);
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					
				}
				
			} catch (IOException e) {
				
			}
			
			return bitmap;
			
		}
		
	}
	
	/**
	 * Starts at 1 and doubles per halving, since the decoder rounds the sample down to a power of
	 * two. Example: 2000x3000 into 480x720 halves three times to 250x375, giving sample 8.
	 */
	private static BitmapFactory.Options computeSampleSize(
			BitmapFactory.Options options, int maxWidth, int maxHeight) {
		
		int inSampleSize = 1;
		// Reuses the bounds-pass options, so this flag must be cleared or the second decode would
		// again return no pixels.
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inDither = true;
		int height = options.outHeight;
		int width = options.outWidth;
		
		if (height > maxHeight || width > maxWidth) {
			
			while (height > maxHeight || width > maxWidth) {
				height /= 2;
				width /= 2;
				inSampleSize *= 2;
			}
			
			// This extra halving keeps each side within 2048, and it only applies when the image
			// first exceeded the requested bounds: 6000x4000 into 5000x5000 halves once to
			// 3000x2000 (sample 2), then once more to 1500x1000 (sample 4).
			while (width > 2048 || height > 2048) {
				height /= 2;
				width /= 2;
				inSampleSize *= 2;
			}
			
		}
		
		options.inSampleSize = inSampleSize;
		return options;
		
	}
	
	/**
	 * Paths under /storage are already local and are returned as they are. Anything else maps to a
	 * file named by its MD5 in the external cache dir, falling back to the internal cache dir;
	 * with a null context the directory part is the text "null".
	 */
	public static String getCachePath(Context context, String path) {
		
		if (!path.startsWith("/storage")) {
			
			File cacheDir = null;
			
			if (context != null) {
				
				cacheDir = context.getExternalCacheDir();
				
				if (cacheDir == null) {
					
					cacheDir = context.getCacheDir();
					
				}
				
			}
			
			path = new StringBuilder().append(cacheDir).append("/").append(md5(path)).toString();
			
		}
		
		return path;
		
	}
	
	/**
	 * Lowercase hex of the MD5 of the text's bytes in the platform charset; if MD5 is unavailable,
	 * it falls back to the decimal String hashCode.
	 */
	public static String md5(String text) {
		String hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			byte bytes[] = digest.digest();
			StringBuilder hex = new StringBuilder();
			int i = 0;
			String byteHex;
			// The update clause appends each byte's hex after the body has padded it. & 0xff turns
			// a negative byte into 0..255, and a single digit such as "a" becomes "0a", so every
			// byte yields two characters.
			for (int length = bytes.length; i < length; hex.append(byteHex)) {
				byteHex = Integer.toHexString(bytes[i] & 0xff);
				if (byteHex.length() == 1)
					hex.append('0');
				i++;
			}
			hash = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			hash = String.valueOf(text.hashCode());
		}
		return hash;
	}
	
	/**
	 * Deletes files in both cache directories whose age is two or more whole days.
	 */
	public static void deleteStaleFiles(Context context) {
		long now = (new Date()).getTime();
		if (context.getExternalCacheDir() != null) {
			String names[] = context.getExternalCacheDir().list();
			if (names != null) {
				for (int i = names.length - 1; i >= 0; i--) {
					File file = new File(context.getExternalCacheDir(), names[i]);
					// Whole days by integer division: a file 47 hours old counts as 1 and stays,
					// while one 48 hours old counts as 2 and is deleted.
					if ((int) ((now - (new Date(file.lastModified())).getTime()) / DateUtils.DAY_IN_MILLIS) >= 2)
						file.delete();
				}
			}
		}
		if (context.getCacheDir() != null) {
			String names[] = context.getCacheDir().list();
			if (names != null) {
				for (int i = names.length - 1; i >= 0; i--) {
					File file = new File(context.getCacheDir(), names[i]);
					if ((int) ((now - (new Date(file.lastModified())).getTime()) / DateUtils.DAY_IN_MILLIS) >= 2)
						file.delete();
				}
			}
		}
	}
	
}
