/*
 * Carries the screen flags, the background timer and the music position across an activity
 * restart, storing them in an Android Bundle under fixed keys and reading them back.
 */
package pl.zenvetia.g2048;

import android.os.Bundle;

public class GameState {
    public long backgroundTimer;
    public int musicPosition;
    public boolean menuState;
    public boolean pauseState;
    public boolean gameOverState;
    public boolean howToPlayState;
    public boolean drawGame;
    public boolean drawBackground;

    /**
     * A fresh state opens on the menu, with only the background drawn.
     */
    public GameState() {
    	backgroundTimer = 0L;
    	musicPosition = 0;
    	menuState = true;
    	pauseState = false;
    	gameOverState = false;
    	howToPlayState = false;
    	drawGame = false;
    	drawBackground = true;
    }

    /**
     * These keys must match writeToBundle. A missing key reads as 0 or false, so a bundle without
     * entries gives menuState and drawBackground false, unlike the no-argument constructor.
     */
    public GameState(Bundle bundle) {
    	backgroundTimer = bundle.getLong("BKG_TIMER");
    	musicPosition = bundle.getInt("MUSIC_POS");
    	menuState = bundle.getBoolean("MENU_STATE");
    	pauseState = bundle.getBoolean("PAUSE_STATE");
    	gameOverState = bundle.getBoolean("GAME_OVER_STATE");
    	howToPlayState = bundle.getBoolean("HTP_STATE");
    	drawGame = bundle.getBoolean("DRAW_GAME");
    	drawBackground = bundle.getBoolean("DRAW_BKG");
    }

    public void writeToBundle(Bundle bundle) {
        bundle.putLong("BKG_TIMER", this.backgroundTimer);
        bundle.putInt("MUSIC_POS", this.musicPosition);
        bundle.putBoolean("MENU_STATE", this.menuState);
        bundle.putBoolean("PAUSE_STATE", this.pauseState);
        bundle.putBoolean("GAME_OVER_STATE", this.gameOverState);
        bundle.putBoolean("HTP_STATE", this.howToPlayState);
        bundle.putBoolean("DRAW_GAME", this.drawGame);
        bundle.putBoolean("DRAW_BKG", this.drawBackground);
    }
}
