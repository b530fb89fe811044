package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Receives menu overlay clicks; mode is the value just saved to settings.
 */
public interface PauseListener {
    void onTopButton(GameContext context);
    void onModeChanged(GameContext context, int mode);
    void onBackButton(GameContext context);
}
