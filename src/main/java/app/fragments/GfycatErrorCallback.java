/*
 * Volley error listener for the Gfycat lookup. On failure it only hides the image fragment's
 * loading bar, and it does nothing once the fragment is no longer ready.
 */
package app.fragments;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GfycatErrorCallback implements Response.ErrorListener {
    final ImageFragment fragment;

    GfycatErrorCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (fragment.isReady()) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
    }
}
