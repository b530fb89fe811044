/*
 * Counts calls in the RR_COUNT preference and shows a rate dialog whose buttons either open the
 * market page or just close it.
 */
package pl.zenvetia.g2048;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RateReminder {

    public static boolean shouldShowRateReminder(Activity activity) {
        boolean result = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int count = prefs.getInt("RR_COUNT", 0);
        // A negative count turns the reminder off for good.
        if (count >= 0) {
            count++;
            SharedPreferences.Editor editor = prefs.edit();
            // While the count is not negative, every eighth call returns true: counts 1 to 7 are
            // stored, and the eighth call resets the count to 0 and reports that the reminder is
            // due.
            if (count >= 8) {
                editor.putInt("RR_COUNT", 0);
                editor.apply();
                result = true;
            } else {
                editor.putInt("RR_COUNT", count);
                editor.apply();
            }
        }

        return result;
    }

    public static void showRateDialog(Activity activity) {
        // The dialog cannot be cancelled, so the user must press OK, handled by RateNowListener,
        // or Later, which only dismisses it and leaves the count running.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.getString(R.string.dialog_title_rate_reminder))
                .setMessage(R.string.msg_rate_reminder)
                .setPositiveButton(R.string.button_ok, new RateNowListener(activity))
                .setNegativeButton(R.string.button_later, new DismissListener())
                .show();
    }
}
