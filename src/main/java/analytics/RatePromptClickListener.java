/*
 * Handles the three buttons of the rating dialog. Neutral ("Never") and positive ("Rate") both set
 * the "checked" preference, which stops RatingPrompt from showing the dialog again, and positive
 * also opens the store page. Negative ("Later") changes nothing, so the prompt returns at the next
 * multiple of 15.
 */
package analytics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class RatePromptClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RatePromptClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final SharedPreferences.Editor prefsEditor;

        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                prefsEditor.putBoolean("checked", true);
                // commit() writes synchronously, so the flag is stored before the dialog closes.
                prefsEditor.commit();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                prefsEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                prefsEditor.putBoolean("checked", true);
                prefsEditor.commit();
                RatingPrompt.openMarket(activity);
                break;
        }
    }
}
