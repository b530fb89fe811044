/*
 * Lifecycle calls are passed on to GameView. Game code calls the package-private methods below,
 * and each one posts its work to the UI thread. The ad methods all go through runWhileAdsShown.
 * Billing goes through IabHelper: its setup starts in onCreate, its results arrive in
 * onActivityResult, and the remove-ads purchase uses the SKU, request code and payload constants.
 */
package pl.zenvetia.g2048;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.a.a.a.a_2;
import com.google.android.gms.games.Games;
import com.heyzap.sdk.ads.InterstitialAd;

import pl.zenvetia.g2048.sync.IabHelper;
import pl.zenvetia.g2048.sync.Purchase;

/**
 * The game's activity: hosts the GameView with the ad banner over it, and joins the game to Play
 * Games, ads, billing and the rate reminder. Ads run only while AppKeyStore holds no valid key.
 */
public class MainActivity extends Activity implements a_2.Listener {
    static final String SKU_REMOVE_ADS = "ad_removal_basic";
    /**
     * Sent with every purchase; consumePurchase accepts only purchases that carry it.
     */
    static final String DEVELOPER_PAYLOAD = "pl.zenvetia.g2048.remove_ads";
    /**
     * Request codes tell activity results apart; IabHelper claims only results that carry
     * REQUEST_PURCHASE.
     */
    static final int REQUEST_PURCHASE = 10001;
    static final int REQUEST_LEADERBOARDS = 10002;

    GameView gameView;
    a_2 gamesClient;
    IabHelper iabHelper;
    final InventoryListener setupListener = new InventoryListener(this);
    private AdManager adManager;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gamesClient = new a_2(this);
        // The ad manager is built before the layout, because its banner view is added to the
        // layout below.
        adManager = new AdManager(this);
        gameView = new GameView(this, savedInstanceState, gamesClient);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(gameView);
        // The banner sits at the bottom edge, full width and at its own height.
        layout.addView(adManager.bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(layout);
        iabHelper = new IabHelper(this);
        // The setup result arrives later, through BillingSetupListener, once the service has bound
        // or the bind has failed.
        iabHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gameView.saveState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.onResume();
        // Every resume clears the input lock, including a return from an activity started for a
        // result.
        gameView.setInputLocked(false);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when GameView returns true; otherwise the back press is
        // consumed.
        if (gameView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // GameView is torn down first, then billing. Nulling iabHelper makes later activity
        // results skip IabHelper.
        gameView.onDestroy();
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that IabHelper does not claim, and any that arrive after disposal, get the
        // default handling.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void showInterstitialAd() {
        runWhileAdsShown(new AdDisplayTask(adManager, this));
    }

    void requestInterstitialAd() {
        runWhileAdsShown(new InterstitialFetcher(adManager));
    }

    void showAds() {
        runWhileAdsShown(new ViewRevealTask(adManager, true));
    }

    void hideAds() {
        runWhileAdsShown(new ViewRevealTask(adManager, false));
    }

    // Ads run on the UI thread, and only while AppKeyStore holds no valid key.
    private void runWhileAdsShown(Runnable task) {
        // The key is checked when the task is posted, so a key saved afterwards does not stop a
        // task that was already posted.
        if (!AppKeyStore.hasValidKey(this)) {
            runOnUiThread(task);
        }
    }

    void updateScore(long moveScore, long score) {
        // This method and the three after it post a new runnable that holds this activity, then
        // return at once; the work happens in those runnables.
        runOnUiThread(new FlingRunnable(this, moveScore, score));
    }

    void onGamePlayed() {
        runOnUiThread(new UpdateRunnable(this));
    }

    void onDayPlayed() {
        runOnUiThread(new ClearRunnable(this));
    }

    void showRateReminderIfDue() {
        runOnUiThread(new AdCheckRunnable(this));
    }

    boolean signInOnStart() {
        // Runs the same connection check as showLeaderboards, but opens nothing.
        return gameView.ensureConnected(gamesClient);
    }

    boolean showLeaderboards() {
        // Both ensureConnected and gamesClient.c() must hold. Otherwise nothing opens, and
        // GameOverHandler leaves input unlocked.
        if (gameView.ensureConnected(gamesClient) && gamesClient.c()) {
            // IabHelper does not claim REQUEST_LEADERBOARDS results, so they reach
            // super.onActivityResult.
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gamesClient.b()), REQUEST_LEADERBOARDS);
            return true;
        }
        return false;
    }

    void purchaseRemoveAds() {
        runOnUiThread(() -> {
            // The progress dialog shown here stays up until something calls setLoading(false).
            setLoading(true);
            // If another billing operation is running, IabHelper reports -1009 to PurchaseListener
            // at once and launches nothing.
            iabHelper.launchPurchaseFlow(this, SKU_REMOVE_ADS, REQUEST_PURCHASE, new PurchaseListener(this), DEVELOPER_PAYLOAD);
        });
    }

    void setLoading(boolean show) {
        if (show) {
            // An indeterminate dialog with no title or message; the reference is kept so
            // setLoading(false) can dismiss it.
            loading = ProgressDialog.show(this, null, null, true);
        } else if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    void logError(String message) {
        Log.e("2048Pixels", message);
    }

    /**
     * The authenticity check before any grant: the purchase must carry this activity's payload.
     */
    boolean consumePurchase(Purchase purchase) {
        // equals is called on the constant, so a purchase with a null payload gives false rather
        // than throwing.
        return DEVELOPER_PAYLOAD.equals(purchase.getDeveloperPayload());
    }

    /**
     * Called after each inventory query and purchase; true means ads are removed for good, and
     * the menu drops its remove-ads button.
     */
    void onGameOver(boolean adsRemoved) {
        if (adsRemoved) {
            // False leaves the game view untouched; nothing in this method brings ads back.
            gameView.removeAds();
        }
    }

    @Override
    public void onSignInSucceeded() {
        gameView.onSignInSucceeded(gamesClient);
    }

    @Override
    public void onSignInFailed() {
        gameView.onSignInFailed();
    }
}
