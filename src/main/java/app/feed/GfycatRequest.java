/*
 * Turns a gfycat page link into a request to the gfycat cajax/get endpoint and delivers that
 * item's GIF URL as a String. The constructor rewrites the link and turns on caching.
 * parseNetworkResponse reads gfyItem.gifUrl from the JSON and attaches a cache entry from
 * ResponseCacheBuilder, and deliverResponse hands the string to the listener.
 */
package app.feed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class GfycatRequest extends FeedRequest {

    private final Response.Listener listener;

    @Override
    protected final void deliverResponse(Object response) {
        listener.onResponse(response);
    }

    public GfycatRequest(final String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super("http://gfycat.com/cajax/get/" + url.split("gfycat.com/")[1], errorListener);
        this.listener = listener;
        setShouldCache(true);
    }

    @Override
    protected final Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data);
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject gfyItem = mainObject.getJSONObject("gfyItem");

            return Response.success(gfyItem.getString("gifUrl"), ResponseCacheBuilder.buildCacheEntry(response));
        } catch (JSONException e) {
            // A missing gfyItem or gifUrl key ends here, so the error listener receives it.
            return Response.error(new VolleyError(e));
        }
    }
}
