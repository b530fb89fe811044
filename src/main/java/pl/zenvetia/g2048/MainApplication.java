/*
 * Both public methods pass into track, which writes one info line under the same 2048Pixels tag
 * that MainActivity.logError uses. For example, trackFacebookAction("sent") logs "Facebook share
 * sent".
 */
package pl.zenvetia.g2048;

import android.app.Application;
import android.util.Log;

/**
 * The application: logs the sharing events of the result panel.
 */
public class MainApplication extends Application {

    public void trackTwitterEvent(String action) {
        track("Twitter", action);
    }

    public void trackFacebookAction(String action) {
        track("Facebook", action);
    }

    private void track(String network, String action) {
        Log.i("2048Pixels", network + " share " + action);
    }
}
