package app.feed;

import android.content.Context;

import network.ErrorCallback;
import network.LoadErrorCallback;
import network.Request;

public abstract class FeedRequest extends Request {
    public static final String TAG = FeedRequest.class.toString();
    protected LoadErrorCallback listener;
    protected Context context;

    public FeedRequest(String url, ErrorCallback errorListener) {
        super(url, errorListener);
        setTag(TAG);
        setShouldCache(false);
    }

    @Override
    protected void deliverResponse(Object response) {
        // Subclasses assign listener only after this constructor returns; while it is null, the
        // parsed response is dropped without notice.
        if (listener != null) {
            listener.onResult(response);
        }
    }
}
