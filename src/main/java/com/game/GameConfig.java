/*
 * Holds the game's fixed constants (atlas and tile sizes, start lives, level cap) alongside
 * mutable board size, speed and layout positions.
 */
package com.game;

import com.app.geometry.Point;
import com.app.geometry.Size;

public class GameConfig {
	public final Size atlasSize = new Size(512, 256);
	public final Size tileSize = new Size(35, 35);
	public final Point origin = new Point(0, 0);
	public int rows = 11;
	public int columns = 31;
	public final int startLives = 2;
	public final int maxLevel = 3;
	public int speed = 70;
	public int boardTop;
	public int bestCounterY;
	public int scoreCounterY;
}
