package injection;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.jalvavik.swipe_reddit.R;

public final class Injector {
    /**
     * Gives the activity's shared preferences the settings' defaults on the first start, so every
     * screen reads the same values the settings screen shows.
     */
    public static void inject(final Activity activity) {
        PreferenceManager.setDefaultValues(activity, R.xml.preferences, false);
    }
}
