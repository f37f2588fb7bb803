/*
 * Decides from a call counter in default shared preferences whether to ask the user for a store
 * rating or a +1, and opens the store page. Each showPrompt call reads the counter and two flags,
 * may show one dialog, then stores the counter plus one. When both dialogs would be due, the
 * rating dialog wins.
 */
package analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.common.d_2;
import com.google.android.gms.plus.PlusOneButton;
import com.jalvavik.swipe_reddit.R;

public final class RatingPrompt {
    public static void showPrompt(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        final boolean checked = preferences.getBoolean("checked", false);
        final boolean plusOneChecked = preferences.getBoolean("plus_one_checked", false);
        // The counter starts at 1, so the first call stores 2; the rating prompt then comes on the
        // calls where count is 15, 30, 45 and so on.
        final int count = preferences.getInt("count", 1);

        // When count is a multiple of both 15 and 20 (60, 120), the rating branch is taken and the
        // +1 offer waits for a later multiple of 20, such as 80.
        if (!checked && count % 15 == 0) {// show it every 15th call
            // A finishing activity skips the dialog but still advances the counter.
            if (activity != null && !activity.isFinishing()) {
                final DialogInterface.OnClickListener clickListener = new RatePromptClickListener(activity);

                new AlertDialog.Builder(activity)
                        .setTitle("Thank you for using Swipe for reddit")
                        .setMessage("If you enjoy using Swipe for reddit, would you mind taking a moment to rate it?")
                        .setPositiveButton("Rate Swipe", clickListener)
                        .setNegativeButton("Later", clickListener)
                        .setNeutralButton("Never ", clickListener)
                        .show();
            }
        } else if (!plusOneChecked && count % 20 == 0) {
            // The +1 dialog is built only when this check returns 0; the flag below is set either
            // way, so the +1 offer is tried at most once.
            final boolean googlePlay = d_2.a(activity) == 0;
            if (googlePlay) {
                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                final View view = View.inflate(activity, R.layout.dialog_plus_one, null);
                final PlusOneButton button = (PlusOneButton) view.findViewById(R.id.plus_one_button);
                // The callback receives the dialog so it can dismiss it after starting the +1
                // intent.
                button.a("https://play.google.com/store/apps/details?id=com.example.swipe_reddit", new PlusOneCallback(activity, dialog));
                dialog.setTitle("Thanks for using Swipe for reddit");
                dialog.setView(view);
                dialog.show();
            }

            final SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putBoolean("plus_one_checked", true);
            prefsEditor.commit();
        }

        // Runs after either branch or none, so the counter advances on every call.
        final SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putInt("count", count + 1);
        prefsEditor.commit();
    }

    /**
     * Does nothing for a null context; an ActivityNotFoundException from startActivity propagates
     * to the caller.
     */
    public static void openMarket(final Context context) {
        if (context != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.example.swipe_reddit"));
            context.startActivity(intent);
        }
    }
}
