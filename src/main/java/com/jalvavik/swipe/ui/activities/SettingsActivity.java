/*
 * Settings screen: a toolbar titled "Settings" whose up icon finishes the activity, and a
 * SettingsFragment added through the platform fragment manager on first creation. finish() asks
 * the fragment whether anything changed and, if so, brings MainActivity to the front before
 * closing.
 */
package com.jalvavik.swipe.ui.activities;

import analytics.ThemeDrawables;

import app.ui.SettingsFragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.jalvavik.swipe_reddit.R;

public class SettingsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Set up the Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        toolbar.setBackgroundDrawable(ThemeDrawables.createBackground(this));
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new SettingsCloseListener(this));

        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved; the transaction can then be lost on restore.
            getFragmentManager().beginTransaction().add(R.id.content, SettingsFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // Looked up with getFragmentManager, the same platform manager the fragment was added
        // with; the support manager would not find it.
        Fragment content = getFragmentManager().findFragmentById(R.id.content);
        if (content instanceof SettingsFragment && ((SettingsFragment) content).hasChanged()) {
            Intent i = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity, and NO_ANIMATION
            // skips the transition.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        }
        super.finish();
    }
}
