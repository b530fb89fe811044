/*
 * Posts the owner's message as a tweet on a background thread, using the access token and secret
 * stored in default shared preferences. If the owner holds captured pixels, they are turned into a
 * PNG and attached as media. A progress dialog is shown before the task runs and dismissed when it
 * ends. The result then goes to the owner as success or failure.
 */
package pl.zenvetia.g2048;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

@SuppressWarnings("unchecked")
class StatusPostTask extends AsyncTask {
    final TwitterSharer owner;

    StatusPostTask(TwitterSharer owner) {
        this.owner = owner;
    }

    protected String postStatusUpdate(String... p) {

        //Called to update status in twitter
        //Requires : AccessToken and StatusUpdate to update
        String status;
        // A fresh configuration and Twitter instance are built for each post from the stored
        // token, separate from owner.twitter.
        twitter4j.conf.Configuration conf = new ConfigurationBuilder().setOAuthConsumerKey("")
                .setOAuthConsumerSecret("")
                .build();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(owner.host.context);
        String token = pref.getString("TWITTER_ACCESS_TOKEN", "");
        String secret = pref.getString("TWITTER_ACCESS_TOKEN_SECRET", "");

        AccessToken accessToken = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory(conf).getInstance(accessToken);

        try {
            StatusUpdate statusUpdate = new StatusUpdate(owner.message);

            InputStream stream = null;
            if (owner.pixels != null) {
                // The buffer is read as packed ints, one per pixel, so it must hold at least width
                // * height ints from its current position.
                int length = owner.pixels.width * owner.pixels.height;
                int[] pixels = new int[length];
                owner.pixels.buffer.asIntBuffer().get(pixels);
                // Dropping the buffer reference once it is copied lets it be collected during the
                // upload.
                owner.pixels.buffer = null;
                // Swap the red and blue channels
                for (int i = 0; i < length; ++i) {
                    int color = pixels[i];
                    // For 0xFF112233 the result is 0xFF332211. Alpha and green stay in place,
                    // while bits 0-7 and 16-23 trade places.
                    color = (color & 0xFF00FF00) | (color & 0xFF) << 16 | (color & 0xFF0000) >> 16;
                    pixels[i] = color;
                }

                // The setPixels call below starts at the first pixel of the last row and uses a
                // stride of -width. For a 4 by 3 image, it reads rows starting at offsets 8, 4 and
                // then 0.
                Bitmap bitmap = Bitmap.createBitmap(owner.pixels.width
                        , owner.pixels.height
                        , Bitmap.Config.ARGB_8888);
                // Negative stride flips the rows vertically
                bitmap.setPixels(pixels
                        , length - owner.pixels.width
                        , -owner.pixels.width
                        , 0
                        , 0
                        , owner.pixels.width
                        , owner.pixels.height);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                stream = new ByteArrayInputStream(outputStream.toByteArray());
                // The bitmap is recycled once its bytes are copied, and owner.pixels is cleared so
                // a later post on this owner carries no image.
                bitmap.recycle();
                owner.pixels = null;
            }
            // Without pixels the tweet is posted as text only.
            if (stream != null) {
                statusUpdate.setMedia("picture", stream);
            }
            twitter4j.Status response = twitter.updateStatus(statusUpdate);
            status = response.getText();
        } catch (Exception e) {
            e.printStackTrace();
            status = null;
        }
        return status;
    }

    protected void onStatusPosted(String result) {
        // The dialog created in onPreExecute is dismissed before either outcome is reported.
        owner.progress.dismiss();
        if (result != null) {
            owner.notifySucceeded();
        } else {
            // A failed post goes through notifyAuthFailed, which calls the listener's onFailed
            // just as notifyFailed does.
            owner.notifyAuthFailed();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onStatusPosted((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progress = new ProgressDialog(owner.host.context);
        owner.progress.setMessage(owner.host.context.getString(R.string.msg_twitter_posting));
        owner.progress.setIndeterminate(true);
        // Neither the back key nor an outside touch closes the dialog, so it stays until
        // onStatusPosted.
        owner.progress.setCancelable(false);
        owner.progress.setCanceledOnTouchOutside(false);
        owner.progress.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The task is executed with no parameters, so this array is empty; postStatusUpdate takes
        // everything it needs from the owner.
        String[] strings = new String[params.length];
        for (int i = 0; i < params.length; ++i) {
            strings[i] = (String) params[i];
        }
        return postStatusUpdate(strings);
    }
}
