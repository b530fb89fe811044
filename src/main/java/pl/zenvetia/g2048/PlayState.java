/*
 * A plain holder with public fields and no logic; until they are set, the fields keep Java
 * defaults: false, 0, 0f and a null tiles array.
 */
package pl.zenvetia.g2048;

/**
 * A saved game as parseSave reads it: flags, highest rank, tiles, scores and progress.
 */
public class PlayState {

    public boolean newBest;
    public boolean started;
    public int highestRank;
    public int[] tiles;
    public long score;
    public long bestScore;
    public float progress;
}
