/*
 * PausePanel keeps one of these in its listener field, set under a lock by setListener. Each
 * method receives the context of the click.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * Receives pause panel clicks; mode is the value just saved to settings.
 */
public interface PauseListener {
    void onContinue(GameContext context);
    void onModeChanged(GameContext context, int mode);
    void onMenu(GameContext context);
}
