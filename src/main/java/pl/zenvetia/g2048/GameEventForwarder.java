package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Remove-ads button handler. It reports the click to the menu owner's listener, if a listener is
 * set.
 */
class GameEventForwarder implements ClickListener {

    final GameMenu owner;

    GameEventForwarder(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(GameContext context) {
        synchronized (this) {
            if (owner.listener != null) {
                owner.listener.onRemoveAds(context);
            }
        }
    }
}
