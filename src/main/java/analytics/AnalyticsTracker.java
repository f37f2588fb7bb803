/*
 * Sends one analytics event made of a category, action and label for the given context; a
 * NullPointerException raised anywhere in the call chain is swallowed, so the event is simply
 * dropped.
 */
package analytics;

import android.content.Context;

import com.google.analytics.tracking.android.au;
import com.google.analytics.tracking.android.p_2;

public final class AnalyticsTracker {
    public static void trackEvent(final Context context, final String category, final String action, final String label) {
        try {
            p_2.a(context).a(
                    au.a(category, action, label)
                            .a());
        } catch (final NullPointerException e) {
            // Don't track the analytics
        }
    }
}
