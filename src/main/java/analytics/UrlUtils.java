/*
 * Derives a video thumbnail address from a post's link and opens urls in an outside viewer.
 * getYoutubeThumbnail reduces the link to its video id and wraps it in the thumbnail host path
 * ending in /hqdefault.jpg; openUrl fires a view intent and logs when no app can handle it.
 */
package analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import album.Post;

import java.net.URLDecoder;

public abstract class UrlUtils {
    public static String getYoutubeThumbnail(final Post p) {
        String thumbnailBase = "https://i.ytimg.com/vi/";
        String url = p.url;

        if (url != null) {
            // Links may be percent-encoded or HTML-escaped, so "&amp;" becomes "&" before the id
            // is parsed.
            url = URLDecoder.decode(url).replaceAll("\\&amp;", "\\&");
            if (url != null && url.trim().length() > 0) {
                // For youtube.com links the id follows "v=" or "v/"; a youtube.com link with
                // neither goes into the thumbnail address whole.
                if (url.contains("youtube.com")) {
                    if (url.contains("v=")) {
                        url = url.split("v=")[1];
                    } else if (url.contains("v/")) {
                        url = url.split("v/")[1];
                    } else {
                        return thumbnailBase + url + "/hqdefault.jpg";
                    }
                } else {
                    // Any other link is read as a short link, and the id is the text after
                    // "youtu.be/".
                    url = url.split("youtu.be/")[1];
                }

                // Trailing parameters, fragments, queries and leftover percent escapes are cut in
                // turn; for example, the text after "v=" of "abc&t=10#x" becomes "abc".
                if (url.contains("&")) {
                    url = url.split("&")[0];
                }
                if (url.contains("#")) {
                    url = url.split("#")[0];
                }
                if (url.contains("?")) {
                    url = url.split("\\?")[0];
                }
                if (url.contains("%")) {
                    url = url.split("\\%")[0];
                }
            }
        }

        return thumbnailBase + url + "/hqdefault.jpg";
    }

    /**
     * A null context or url does nothing; a missing handler activity is logged with
     * printStackTrace instead of being thrown.
     */
    public static void openUrl(final Context context, final String url) {
        if (context != null && url != null) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (final ActivityNotFoundException ae) {
                ae.printStackTrace();
            }
        }
    }
}
