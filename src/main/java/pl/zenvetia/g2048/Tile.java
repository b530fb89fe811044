/*
 * getNumber shifts 1 left by value, so value 0 gives 1 and value 11 gives 2048. The sprite is made
 * with the tile and never replaced, and follow starts null.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;

/**
 * A board tile. value is the exponent, so value 3 shows 8; follow is the sprite this tile tracks
 * while it merges into another.
 */
public class Tile {
    int value;
    final TileSprite sprite;
    TileSprite follow;

    public Tile(GameContext context, AlphaShaderProgram shader, int value) {
        this.sprite = new TileSprite(context, shader);
        this.value = value;
    }

    public long getNumber() {
        return 1L << value;
    }
}
