/*
 * Handles the intent delivered by the +1 button's callback: it starts that intent for a result
 * with request code 0, then dismisses the dialog holding the button.
 */
package analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.plus.b_2;

final class PlusOneCallback implements b_2 {
    final Activity activity;
    final AlertDialog dialog;

    PlusOneCallback(Activity activity, AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void a(final Intent intent) {
        this.activity.startActivityForResult(intent, 0);
        this.dialog.dismiss();
    }
}
