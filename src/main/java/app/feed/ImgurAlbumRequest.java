/*
 * Fetches an Imgur album through the version 2 API and delivers its images as a Post array. The
 * constructor derives the album id from the page link and turns on caching. parseNetworkResponse
 * builds one Post for each entry of album.images, with type 6, the original link as url, and a
 * title made from the image's title and caption. deliverResponse passes the array to the listener.
 */
package app.feed;

import android.text.Html;
import android.text.TextUtils;

import album.Post;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImgurAlbumRequest extends FeedRequest {

    private final Response.Listener listener;

    @Override
    protected final void deliverResponse(Object response) {
        listener.onResponse(response);
    }

    public ImgurAlbumRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super("http://api.imgur.com/2/album/" + url.replace("/gallery/", "/a/").split("/a/")[1].split("/")[0].split("#")[0] + ".json", errorListener);
        this.listener = listener;
        setShouldCache(true);
    }

    @Override
    protected final Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data);

            JSONObject jObj = new JSONObject(jsonString);
            JSONObject albumObject = jObj.getJSONObject("album");
            JSONArray array = albumObject.getJSONArray("images");

            // The array keeps the API's image order; an empty images array gives an empty Post
            // array.
            Post[] posts = new Post[array.length()];
            for (int i = 0; i < array.length(); i++) {
                posts[i] = new Post();
                posts[i].type = 6;
                posts[i].url = array.getJSONObject(i).getJSONObject("links").getString("original");

                // Get image title and caption
                String title = array.getJSONObject(i).getJSONObject("image").optString("title");
                String caption = array.getJSONObject(i).getJSONObject("image").optString("caption");

                // Add them if they exist
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(title)) {
                    sb.append(title);
                }

                // The separator goes in only when both parts are present: title "Cat" and caption
                // "asleep" give "Cat - asleep", while a caption alone gives "asleep".
                if (!TextUtils.isEmpty(sb)) {
                    if (!TextUtils.isEmpty(caption)) {
                        sb.append(" - ");
                    }
                }

                if (!TextUtils.isEmpty(caption)) {
                    sb.append(caption);
                }

                if (!TextUtils.isEmpty(sb)) {
                    // Html.fromHtml turns markup and entities into plain text; when both parts are
                    // empty, the title is left as Post sets it.
                    posts[i].title = Html.fromHtml(sb.toString()).toString();
                }
            }

            return Response.success(posts, ResponseCacheBuilder.buildCacheEntry(response));
        } catch (JSONException e) {
            // A missing album, images, links, image or original key fails the whole response, not
            // just one image.
            return Response.error(new VolleyError(e));
        }
    }
}
