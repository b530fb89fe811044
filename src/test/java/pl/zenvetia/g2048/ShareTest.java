package pl.zenvetia.g2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.twitter.standin.TwitterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static PressableSprite button(Device device, String name) {
        return (PressableSprite) Device.field(device.screen.resultPanel, name);
    }

    private static PostStatus status(Device device) {
        return (PostStatus) Device.field(device.screen.resultPanel, "postState");
    }

    /**
     * Matches the whole message, not a part of it.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("2048Pixels").stream().anyMatch(log -> log.msg.equals(event));
    }

    private static long signInDialogs() {
        // Counts every dialog shown so far that holds the Twitter web view.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.twitter_webview) != null).count();
    }

    @Test
    public void aTwitterPostReachesTheServiceWithTheScoreAndTheImage() {
        Device device = new Device().gameOver();
        // The post count before the tap is the baseline, and the new post is read at that index.
        int posts = device.twitter.posts.size();
        device.tap(button(device, "twitterButton")).waitForShare();
        assertEquals(PostStatus.Succeeded, status(device));
        assertFalse(button(device, "twitterButton").isEnabled());
        assertTrue(logged("Twitter share succeeded"));
        TwitterServer.Post post = device.twitter.posts.get(posts);
        assertTrue(post.text.contains("600"));
        // A PNG file's signature puts the letters P, N and G at bytes 1 to 3.
        assertEquals("PNG", new String(post.media, 1, 3));
        assertNotEquals("", Device.prefs().getString("TWITTER_ACCESS_TOKEN", ""));

        // The count continues from the first device, so both devices post to the same server list.
        // The second post reuses the saved token and shows no new sign-in dialog.
        long signIns = signInDialogs();
        device.controller.pause().stop().destroy();
        Device second = new Device().gameOver();
        second.tap(button(second, "twitterButton")).waitForShare();
        assertEquals(PostStatus.Succeeded, status(second));
        assertEquals(posts + 2, second.twitter.posts.size());
        assertEquals(signIns, signInDialogs());
    }

    @Test
    public void withNoConnectionTheTwitterPostFails() {
        Device device = new Device().gameOver();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the post fails before it reaches the server.
        shadowOf(network).setActiveNetworkInfo(null);
        device.tap(button(device, "twitterButton")).waitForShare();
        assertEquals(PostStatus.Failed, status(device));
        assertTrue(logged("Twitter share failed"));
    }

    @Test
    public void refusedTokensFailTheTwitterPost() {
        // Both stored token parts are replaced, so no sign-in dialog is shown. The server rejects
        // the tokens, and the post count stays the same.
        Device.prefs().edit().putString("TWITTER_ACCESS_TOKEN", "forged").putString("TWITTER_ACCESS_TOKEN_SECRET", "forged").commit();
        Device device = new Device().gameOver();
        int posts = device.twitter.posts.size();
        device.tap(button(device, "twitterButton")).waitForShare();
        assertEquals(PostStatus.Failed, status(device));
        assertEquals(posts, device.twitter.posts.size());
    }

    @Test
    public void facebookFailsWithoutTheAppAndSendsTheScoreThroughIt() {
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent. The
        // first tap therefore fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Device device = new Device().gameOver();
        device.tap(button(device, "facebookButton")).frames(100);
        assertEquals(PostStatus.Failed, status(device));
        assertTrue(logged("Facebook share failed"));

        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // "text/plain" is a valid type; the catch exists only because addDataType declares a
        // checked exception.
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        // A share activity in the Facebook package with a send filter for text lets the second tap
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(facebook, filter);
        device.tap(button(device, "facebookButton")).frames(100);
        assertEquals(PostStatus.Succeeded, status(device));
        Intent share = shadowOf(device.activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("600"));
        // A successful share disables its button.
        assertFalse(button(device, "facebookButton").isEnabled());
    }
}
