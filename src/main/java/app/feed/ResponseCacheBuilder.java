/*
 * Builds a Volley cache entry from a response while ignoring the server's caching headers. It
 * keeps the body, all headers, the ETag and the parsed Date. The entry becomes due for refresh
 * three minutes from now and expires one day from now. Both feed requests call it from
 * parseNetworkResponse.
 */
package app.feed;

import android.text.format.DateUtils;

import java.util.Map;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

public final class ResponseCacheBuilder {

    public static Cache.Entry buildCacheEntry(NetworkResponse networkResponse) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = networkResponse.headers;

        // Stays 0 when the response has no Date header.
        long serverDate = 0;

        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = headers.get("ETag");
        if (headerValue != null) {
            serverEtag = headerValue;
        }

        // Refresh after three minutes, expire after a day
        long softExpire = now + 3 * DateUtils.MINUTE_IN_MILLIS;

        Cache.Entry entry = new Cache.Entry();
        entry.data = networkResponse.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        // With now = 1,000,000 ms, softTtl is 1,180,000 and ttl is 87,400,000.
        entry.ttl = now + DateUtils.DAY_IN_MILLIS;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }
}
