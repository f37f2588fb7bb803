/*
 * Base for feed requests: gives every request one shared class-name tag, turns off caching, and
 * passes the parsed result to whatever listener a subclass stores.
 */
package app.feed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class FeedRequest extends Request {
    public static final String TAG = FeedRequest.class.toString();
    protected Response.Listener listener;
    protected Context context;

    public FeedRequest(String url, Response.ErrorListener errorListener) {
        super(url, errorListener);
        setTag(TAG);
        setShouldCache(false);
    }

    @Override
    protected void deliverResponse(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
