package pl.zenvetia.g2048;

/**
 * Mutable holder for a game's mode, tiles, scores and alpha.
 */
public class PlayState {

    public boolean active;
    public boolean dirty;
    public int mode;
    public int[] tiles;
    public long score;
    public long bestScore;
    public float alpha;
}
