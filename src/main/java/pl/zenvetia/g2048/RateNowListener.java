/*
 * Positive-button listener for the rate reminder: it closes the dialog and opens the page from the
 * market_url string.
 */
package pl.zenvetia.g2048;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

final class RateNowListener implements DialogInterface.OnClickListener {

    final Activity activity;

    RateNowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        try {
            Uri uri = Uri.parse(activity.getString(R.string.market_url));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(goToMarket);

            // RR_COUNT is set to -1 only after the activity starts, which turns off the reminder
            // in RateReminder; if no activity can handle the link, the exception is printed and
            // the reminder stays on.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("RR_COUNT", -1);
            editor.apply();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
