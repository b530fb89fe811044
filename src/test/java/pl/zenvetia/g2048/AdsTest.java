/*
 * Robolectric tests of ads, the remove-ads purchase and the rating reminder, each driving
 * MainActivity through a new Device. They check interstitial readiness through
 * InterstitialAd.isAvailable, banner visibility, the menu's removeAdsShown flag read by
 * reflection, the key AppKeyStore holds after an accepted purchase, and the RR_COUNT preference
 * that counts launches for the reminder. Owned purchases are set on the billing service before
 * launch, so the startup inventory query finds them.
 */
package pl.zenvetia.g2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.heyzap.sdk.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Reads the menu's private removeAdsShown flag, which decides whether the remove-ads button is
     * offered.
     */
    private static boolean removeAdsButton(Device device) {
        return (Boolean) Device.field(device.screen.menu, "removeAdsShown");
    }

    @Test
    public void anInterstitialShowsWhenAGameStartsAndTheBannerOnlyOnThePausePanel() {
        Device device = new Device().launch();
        assertTrue(InterstitialAd.isAvailable());
        assertFalse(device.bannerShown());
        device.startGame();
        // Starting the game used the ready interstitial, so none is available right after.
        assertFalse(InterstitialAd.isAvailable());
        assertFalse(device.bannerShown());
        // Back during play opens the pause panel, the only place the banner shows.
        device.back();
        assertTrue(device.bannerShown());
        // Leaving through the pause panel's menu button hides the banner again, and a new
        // interstitial is ready.
        device.tap((PressableSprite) Device.field(device.screen.pausePanel, "menuButton"));
        assertFalse(device.bannerShown());
        assertTrue(InterstitialAd.isAvailable());
    }

    @Test
    public void theRemoveAdsPurchaseEndsUnpaid() {
        Device device = new Device().launch();
        assertTrue(removeAdsButton(device));
        // By the time this tap's frames end, its progress dialog has been shown and closed, no key
        // is stored and the button is still offered.
        device.tap(device.screen.menu.removeAdsButton);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        assertFalse(AppKeyStore.hasValidKey(device.activity));
        assertTrue(removeAdsButton(device));
        // With no purchase, ads stay on, and starting a game again uses up the interstitial.
        device.startGame();
        assertFalse(InterstitialAd.isAvailable());
    }

    @Test
    public void anOwnedPurchaseFoundOnStartRemovesAdsAndTheButton() throws Exception {
        Device device = new Device();
        // The purchase must be owned before launch, because launch waits for the initial inventory
        // query that reads it.
        device.store.setOwned(MainActivity.SKU_REMOVE_ADS, MainActivity.DEVELOPER_PAYLOAD);
        device.launch();
        assertTrue(AppKeyStore.hasValidKey(device.activity));
        assertFalse(removeAdsButton(device));
        // With ads removed, the pause panel shows no banner and starting did not use the
        // interstitial.
        device.startGame().back();
        assertEquals("pause", device.panel());
        assertFalse(device.bannerShown());
        assertTrue(InterstitialAd.isAvailable());
    }

    @Test
    public void anOwnedPurchaseWithAnotherPayloadIsRefused() throws Exception {
        Device device = new Device();
        // Same sku, but a payload other than DEVELOPER_PAYLOAD, so the purchase is not accepted.
        device.store.setOwned(MainActivity.SKU_REMOVE_ADS, "another payload");
        device.launch();
        assertFalse(AppKeyStore.hasValidKey(device.activity));
        assertTrue(removeAdsButton(device));
    }

    @Test
    public void theEighthStartShowsTheReminderLaterDismissesAndRateStopsItForGood() {
        // Seven counted starts already, so this launch is the eighth and brings up the reminder.
        Device.prefs().edit().putInt("RR_COUNT", 7).commit();
        Device later = new Device().launch();
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reminder.isShowing());
        reminder.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Frames let the dismissal and its preference write run on the main looper before the
        // checks.
        later.frames(100);
        assertFalse(reminder.isShowing());
        // The -5 default makes a missing key fail the check, so 0 proves the count was reset.
        assertEquals(0, Device.prefs().getInt("RR_COUNT", -5));
        // Tears the first activity down before the second case starts over with the count at seven
        // again.
        later.controller.pause().stop().destroy();

        Device.prefs().edit().putInt("RR_COUNT", 7).commit();
        Device rate = new Device().launch();
        // The positive button opens the market page for the package with an ACTION_VIEW intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rate.frames(100);
        Intent store = shadowOf(rate.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=pl.zenvetia.g2048", store.getDataString());
        // -1 marks the reminder as stopped for good; the default 0 makes a missing key fail.
        assertEquals(-1, Device.prefs().getInt("RR_COUNT", 0));
    }
}
