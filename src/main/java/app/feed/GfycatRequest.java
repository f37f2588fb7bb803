package app.feed;

import network.ErrorCallback;
import network.LoadErrorCallback;
import network.ParsedResponse;
import network.RawResponse;
import network.ResponseError;

import org.json.JSONException;
import org.json.JSONObject;

public final class GfycatRequest extends FeedRequest {

    private final LoadErrorCallback listener;

    @Override
    protected final void deliverResponse(Object o) {
        String response = (String) o;
        listener.onResponse(response);
    }

    public GfycatRequest(final String url, LoadErrorCallback loadErrorCallback, ErrorCallback errorCallback) {
        // Everything after "gfycat.com/" becomes the request path: "gfycat.com/SomeName" gives
        // ".../cajax/get/SomeName". A url without that text throws ArrayIndexOutOfBoundsException.
        super("http://gfycat.com/cajax/get/" + url.split("gfycat.com/")[1], errorCallback);
        this.listener = loadErrorCallback;
        setShouldCache(true);
    }

    @Override
    protected final ParsedResponse parseNetworkResponse(RawResponse response) {
        try {
            String jsonString = new String(response.data);
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject gfyItem = mainObject.getJSONObject("gfyItem");

            // Only gifUrl is delivered. A missing gfyItem or gifUrl becomes an error response
            // instead.
            return ParsedResponse.success(gfyItem.getString("gifUrl"), ResponseCacheBuilder.buildCacheEntry(response));
        } catch (JSONException e) {
            return ParsedResponse.error(new ResponseError(e));
        }
    }
}
