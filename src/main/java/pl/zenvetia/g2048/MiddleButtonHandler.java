/*
 * Click handler that stores sound state 0 in the settings, then reports mode 0 to the pause
 * panel's listener if one is set.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

class MiddleButtonHandler implements ClickListener {

    final PausePanel owner;

    MiddleButtonHandler(PausePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(GameContext context) {
        synchronized (this) {
            context.settings.setSoundState(context.context, 0);

            if (owner.listener != null) {
                owner.listener.onModeChanged(context, 0);
            }
        }
    }
}
