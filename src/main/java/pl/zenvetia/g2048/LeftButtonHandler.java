/*
 * Click handler that stores sound state 2 in the settings, then reports mode 2 to the pause
 * panel's listener if one is set.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

class LeftButtonHandler implements ClickListener {

    final PausePanel owner;

    LeftButtonHandler(PausePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(GameContext context) {
        synchronized (this) {
            context.settings.setSoundState(context.context, 2);

            if (owner.listener != null) {
                owner.listener.onModeChanged(context, 2);
            }
        }
    }
}
