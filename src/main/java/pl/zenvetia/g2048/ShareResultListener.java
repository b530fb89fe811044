/*
 * The callback pair through which TwitterSharer reports whether a share succeeded or failed.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

public interface ShareResultListener {
    void onSucceeded(GameContext host);
    void onFailed(GameContext host);
}
