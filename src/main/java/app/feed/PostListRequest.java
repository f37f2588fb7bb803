/*
 * Builds a listing URL from a subreddit name, paging cursor, sort and time query, then turns the
 * JSON reply into an Album of Post objects. Each child's link is normalised host by host and
 * classified into a numeric type (image 1, album 2, video 3, self text 4, plain link 0). Its
 * preview image is queued on the shared image loader. Posts are then filtered by per-type and
 * over-18 preferences read through the stored context. Advert placeholders of type 5 are spliced
 * in, and the page cursor is kept in the album.
 */
package app.feed;

import album.Album;
import album.Post;

import analytics.HtmlUtils;
import analytics.UrlUtils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.callbacks.ImageRequest;

import com.commonsware.cwac.anddown.AndDown;
import com.jalvavik.swipe.SwipeApplication;

import java.util.ArrayList;
import java.util.Locale;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PostListRequest extends FeedRequest {
    public PostListRequest(Context context, String subreddit, String after, String sort, String time, Response.Listener listener, Response.ErrorListener errorListener) {
        // The URL is built in a static helper because it must exist before the superclass
        // constructor runs; context and listener are assigned afterwards and are only read once a
        // response is parsed or delivered.
        super(buildUrl(subreddit, after, sort, time), errorListener);
        this.context = context;
        this.listener = listener;
        setShouldCache(false);
    }

    private static String buildUrl(String subreddit, String after, String sort, String time) {
        String query;

        String filtered = subreddit.replaceAll("Frontpage", "frontpage")
                              .replaceAll("redditsync_casual_", "");

        // The test ignores case, so any spelling of frontpage maps to the site root with no r/
        // segment.
        boolean isFrontpage = filtered.equalsIgnoreCase("frontpage");

        String subredditPath;

        if (isFrontpage) {
            subredditPath = "";
        } else {
            subredditPath = filtered.toLowerCase(Locale.ENGLISH);
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("https://ssl.reddit.com/");

        if (subredditPath.length() > 0) {
            buffer.append("r/")
                  .append(subredditPath)
                  .append("/");
        }

        // Names starting with user_ get no sort segment.
        if (!subredditPath.startsWith("user_")) {
            if (sort != null) {
                buffer.append(sort.toLowerCase(Locale.ENGLISH));
            }
        }
        buffer.append(".json");

        buffer.append("?");

        // With no time query the request falls back to sort=hot; otherwise the time string is
        // appended right after the question mark as the whole query, so it has to carry its own
        // parameter names.
        if (time == null) {
            query = "sort=hot";
        } else {
            query = time;
        }

        // The whole query is lowercased, including any parameter values it carries.
        query = query.toLowerCase(Locale.ENGLISH);
        buffer.append(query);
        if (after != null) {
            buffer.append("&after=")
                  .append(after)
                  .append("&limit=25");
        }

        return buffer.toString();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            // The body bytes are decoded with the platform default charset.
            String data = new String(response.data);

            JSONObject decodedJson = new JSONObject(data);

            JSONObject subreddit = decodedJson.getJSONObject("data");
            JSONArray children = subreddit.getJSONArray("children");

            // Holds only the entries that pass the preference filters below, in listing order.
            ArrayList posts = new ArrayList();

            for (int x = 0; x < children.length(); x++) {
                JSONObject postJSON = children.getJSONObject(x).getJSONObject("data");

                Post post = new Post();

                post.id = postJSON.getString("id");

                String url = postJSON.getString("url");

                // album links and short gallery links leave the remaining rewrites out
                urlParsing:
                if (TextUtils.isEmpty(url)) {
                    // An empty link becomes null, which later keeps the post out of the image,
                    // video and album checks.
                    url = null;
                } else {
                    url = url.trim();
                    url = url.replace("Http", "http");

                    // Links that do not mention imgur, or that contain a comma, skip the imgur
                    // rewrites but still go through the other host rules below.
                    if (!url.toLowerCase(Locale.ENGLISH).contains("imgur") || url.toLowerCase(Locale.ENGLISH).contains(",")) {
                    } else {
                        // Downgrading to http first lets the prefix checks below match only http
                        // forms; imgur links are upgraded to https again near the end.
                        if (url.startsWith("https")) {
                            url = url.replace("https", "http");
                        }

                        if (url.contains("/a/")) {
                            break urlParsing;
                        } else {
                            if (url.toLowerCase(Locale.ENGLISH).startsWith("http://m.imgur.com") ||
                                url.toLowerCase(Locale.ENGLISH).startsWith("http://imgur.com/") ||
                                url.toLowerCase(Locale.ENGLISH).startsWith("http://www.imgur.com/")) {

                                String[] pieces = url.split("/");
                                String last = pieces[pieces.length - 1];

                                if (url.contains("/gallery/")) {
                                    if (last.length() <= 5) {
                                        url = "http://imgur.com/gallery/" + last;
                                        break urlParsing;
                                    } else {
                                        url = "http://i.imgur.com/" + last + ".jpg";
                                    }
                                } else {
                                    if (url.toLowerCase(Locale.ENGLISH).endsWith(".png") ||
                                        url.toLowerCase(Locale.ENGLISH).endsWith(".jpeg") ||
                                        url.toLowerCase(Locale.ENGLISH).endsWith(".jpg") ||
                                        url.toLowerCase(Locale.ENGLISH).endsWith(".gifv") ||
                                        url.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
                                        url = "http://i.imgur.com/" + last;
                                    } else {
                                        url = "http://i.imgur.com/" + last + ".jpg";
                                    }
                                }
                            } else if (url.toLowerCase(Locale.ENGLISH).startsWith("http://i.imgur.com/")) {
                                String temp = url.split("\\?")[0];
                                if (temp.toLowerCase(Locale.ENGLISH).endsWith(".jpeg") ||
                                    temp.toLowerCase(Locale.ENGLISH).endsWith(".jpg")  ||
                                    temp.toLowerCase(Locale.ENGLISH).endsWith(".png")  ||
                                    temp.toLowerCase(Locale.ENGLISH).endsWith(".gif")  ||
                                    temp.toLowerCase(Locale.ENGLISH).endsWith(".gifv")) {
                                } else {
                                    temp = temp + ".jpg";
                                }

                                url = temp;
                            }

                            // Both imgur branches above end in i.imgur.com; other imgur hosts are
                            // left as they are. A 7-character id gets an l before the extension:
                            // AbCdEfG.gif becomes AbCdEfGl.gif.
                            if (url.endsWith(".gif") && url.contains("i.imgur.com/") && url.split("i.imgur.com/")[1].split(".gif")[0].length() == 7) {
                                url = url.replaceAll(".gif", "l.gif");
                            }

                            if (url.endsWith(".gifv") && url.contains("i.imgur.com/") && url.split("i.imgur.com/")[1].split(".gifv")[0].length() == 7) {
                                url = url.replaceAll(".gifv", "l.gifv");
                            }
                        }
                    }

                    // Runs for every non-empty link, imgur or not, except those that left through
                    // the labelled break. A picsarus page without an image extension is rewritten
                    // to its last path segment plus .jpg.
                    if (url.toLowerCase(Locale.ENGLISH).startsWith("http://picsarus.com/") ||
                        url.toLowerCase(Locale.ENGLISH).startsWith("https://picsarus.com/") ||
                        url.toLowerCase(Locale.ENGLISH).startsWith("http://www.picsarus.com/") ||
                        url.toLowerCase(Locale.ENGLISH).startsWith("https://www.picsarus.com/")) {
                        if (
                            url.toLowerCase(Locale.ENGLISH).endsWith(".png") ||
                            url.toLowerCase(Locale.ENGLISH).endsWith(".jpeg") ||
                            url.toLowerCase(Locale.ENGLISH).endsWith(".jpg") ||
                            url.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
                        } else {
                            String[] chunks = url.split("/");
                            url = "http://picsarus.com/" + chunks[chunks.length - 1] + ".jpg";
                        }
                    }

                    // Query strings are cut from links on these two hosts, leaving the bare path.
                    if (url.contains("http://s3.amazonaws.com/data.tumblr.com")) {
                        url = url.split("\\?")[0];
                    }

                    if (url.contains("ragegenerator")) {
                        url = url.split("\\?")[0];
                    }

                    if (url.contains("livememe.com")) {
                        url = "http://i.lvme.me/" + url.split("livememe.com/")[1].split("/pid")[0] + "_1.jpg";
                    }

                    // These upgrades come last so they also reach imgur links downgraded above;
                    // album and short gallery links that broke out of the block keep http.
                    if (url.contains("imgur")) {
                        url = url.replace("http://", "https://");
                    }

                    if (url.contains("thumbs.redditmedia.com")) {
                        url = url.replace("http://", "https://");
                    }

                }

                post.url = url;

                post.title = HtmlUtils.unescape(postJSON.getString("title"));
                post.author = HtmlUtils.unescape(postJSON.getString("author"));
                post.subreddit = postJSON.getString("subreddit");

                long created = postJSON.getLong("created_utc");
                // ago is in seconds, and the buckets check days first. 90000 gives around a day
                // ago, 200000 gives around 2 days ago, and 7200 gives 2 hours ago. 6000, under the
                // 105-minute cutoff, gives 100 minutes ago, and a negative value from clock skew
                // gives less than a minute ago.
                long ago = System.currentTimeMillis() / 1000 - created;
                if (ago >= 86400 && ago < 86400 * 2) {
                    post.timeAgo = "around a day ago";
                } else if (ago >= 86400 * 2) {
                    post.timeAgo = "around " + ago / 86400 + " days ago";
                } else
                if (ago > 60 * 105) {
                    post.timeAgo = (ago / 60 / 60) + " hours ago";
                } else if (ago > 60) {
                    post.timeAgo = (ago / 60) + " minutes ago";
                } else {
                    post.timeAgo = "less than a minute ago";
                }

                post.over18 = postJSON.getBoolean("over_18");

                post.selfText = postJSON.getString("selftext");

                post.thumbnail = postJSON.getString("thumbnail");

                post.vote = 0;
                // A JSON null is read back as the text null, leaving vote 0; true gives 1 and any
                // other value gives -1.
                String likes = postJSON.getString("likes");
                if (likes != null && !likes.equals("null")) {
                    if (likes.equals("true")) {
                        post.vote = 1;
                    } else {
                        post.vote = -1;
                    }
                }
                post.saved = postJSON.getBoolean("saved");

                // Classification uses the rewritten link stored in post.url. A link counts as an
                // image if it is on gfycat or ends in a listed image extension, unless it is on
                // minus.com, and its image is queued for loading right away.
                String urlLowerCase = post.url;
                boolean isImage = false;
                if (urlLowerCase != null && urlLowerCase.length() > 0) {
                    urlLowerCase = urlLowerCase.toLowerCase(Locale.ENGLISH);
                    isImage = (urlLowerCase.contains("gfycat.com") || urlLowerCase.endsWith(".jpg") || urlLowerCase.endsWith(".jpeg") || urlLowerCase.endsWith(".gifv") || urlLowerCase.endsWith(".gif") || urlLowerCase.endsWith(".png"))
                            && !urlLowerCase.contains("minus.com");
                }

                if (isImage) {
                    post.type = 1;
                    SwipeApplication.imageLoader.load(new ImageRequest(post.url, null, false, null));
                } else {
                    boolean isYoutube = false;
                    // YouTube links count as video unless the URL contains user or playlist
                    // anywhere; the image URL UrlUtils.getYoutubeThumbnail returns for the post is
                    // then queued.
                    if (post.url != null && (post.url.contains("youtu.be") || post.url.contains("youtube.com"))) {
                        if (!post.url.contains("user") && !post.url.contains("playlist") && !post.url.contains("/user/")) {
                            isYoutube = true;
                        }
                    }

                    if (isYoutube) {
                        post.type = 3;
                        SwipeApplication.imageLoader.load(new ImageRequest(UrlUtils.getYoutubeThumbnail(post), null, false, null));
                    } else {
                        // Album posts start with the listing thumbnail; a non-empty oembed
                        // thumbnail_url inside media replaces it, and the album image is queued
                        // only when a media object exists.
                        if (post.url != null && post.url.contains("imgur.com/a/")) {
                            post.type = 2;
                            post.albumThumbnail = post.thumbnail;

                            JSONObject media = postJSON.optJSONObject("media");
                            if (media != null) {
                                JSONObject imgur = media.optJSONObject("oembed");
                                String thumb = imgur == null ? null : imgur.optString("thumbnail_url");
                                if (!TextUtils.isEmpty(thumb)) {
                                    post.albumThumbnail = thumb;
                                } else {
                                    post.albumThumbnail = post.thumbnail;
                                }
                                SwipeApplication.imageLoader.load(new ImageRequest(post.albumThumbnail, null, false, null));
                            }
                        } else {
                            // Non-empty self text is unescaped and then converted from Markdown to
                            // HTML before being stored back as type 4; otherwise the post is a
                            // plain link, type 0.
                            if (!TextUtils.isEmpty(post.selfText)) {
                                post.selfText = HtmlUtils.unescape(post.selfText);
                                post.selfText = new AndDown().markdownToHtml(post.selfText);
                                post.type = 4;
                            } else {
                                post.type = 0;
                            }
                        }
                    }
                }

                // Each type reads its own preference: images, albums and videos show by default,
                // links and self text are hidden by default, and any other type is dropped.
                boolean display;
                if (post.type == 1) {
                    display = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("type_image", true);
                } else if (post.type == 2) {
                    display = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("type_album", true);
                } else if (post.type == 3) {
                    display = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("type_video", true);
                } else if (post.type == 0) {
                    display = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("type_link", false);
                } else if (post.type == 4) {
                    display = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("type_selftext", false);
                } else {
                    display = false;
                }
                if (display) {
                    // Over-18 posts are added only when nsfw_preference reads false, and that
                    // preference defaults to true.
                    if (post.over18) {
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("nsfw_preference", true)) {
                            posts.add(post);
                        }
                    } else {
                        posts.add(post);
                    }
                }
            }

            // An empty result, including a page whose posts were all filtered out, is reported as
            // an error rather than as an empty album.
            if (posts.size() > 0) {
                if (posts.size() > 3) {
                    // an advert placeholder at every eighth position
                    for (int i = 8; i < posts.size(); i++) {
                        // The loop bound is re-read after each insert. With 20 kept posts, adverts
                        // go in at 8 (size 21) and 16 (size 22), and 24 is past the end, so seven
                        // real posts sit between adverts. A list of 8 or fewer kept posts gets
                        // none.
                        if (i % 8 == 0) {
                            Post p = new Post();
                            p.type = 5;
                            p.id = "advert";
                            posts.add(i, p);
                        }
                    }
                }

                Album album = new Album();
                // The cursor for the next page comes from the listing's data object; a JSON null
                // is read as the text null.
                album.after = subreddit.getString("after");
                album.posts = new Post[posts.size()];
                posts.toArray(album.posts);
                return Response.success(album, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                return Response.error(new VolleyError("No posts found"));
            }
        } catch (JSONException e) {
            // A malformed body or a missing required field ends here and reaches the error
            // listener as a ParseError.
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
