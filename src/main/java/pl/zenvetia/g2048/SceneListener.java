/*
 * Holds the game screen for the menu's credits listener; it defines no methods of its own.
 */
package pl.zenvetia.g2048;

public class SceneListener implements CreditsListener {
    final GameScreen screen;

    public SceneListener(GameScreen screen) {
        this.screen = screen;
    }
}
