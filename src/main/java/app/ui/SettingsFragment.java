/*
 * Settings screen built from the preferences resource, which records whether any shared preference
 * changed while the fragment existed.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.jalvavik.swipe_reddit.R;

/**
 * The settings screen. hasChanged() tells whether the user changed any setting while it was open.
 */
public final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set on the first change and never reset during this fragment's life.
     */
    private boolean changed;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public boolean hasChanged() {
        return changed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Registered in onCreate and removed in onDestroy, so changes made while the screen is not
        // visible still count.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored, so a change to any preference sets the flag.
        changed = true;
    }
}
