/*
 * Callbacks for menu actions: play, a mode change carrying the mode number, leaderboards and
 * remove-ads.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

public interface GameEventListener {
    void onPlay(GameContext context);
    void onModeChanged(GameContext context, int mode);
    void onLeaderboards(GameContext context);
    void onRemoveAds(GameContext context);
}
