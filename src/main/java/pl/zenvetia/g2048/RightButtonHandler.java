package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Click handler that stores sound state 1 in the settings, then reports mode 1 to the pause
 * panel's listener if one is set.
 */
class RightButtonHandler implements ClickListener {

    final PausePanel owner;

    RightButtonHandler(PausePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(GameContext context) {
        synchronized (this) {
            context.settings.setSoundState(context.context, 1);

            if (owner.listener != null) {
                owner.listener.onModeChanged(context, 1);
            }
        }
    }
}
