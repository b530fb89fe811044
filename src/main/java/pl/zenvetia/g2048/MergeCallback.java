/*
 * Plays the merge. The consumed tile fades out over 85 ms, grows toward 1.25 and follows its
 * partner's sprite. The partner is reset to full alpha and size, given scales toward 1.25 and then
 * 1, and its value goes up by one, which also changes its vertex buffer in draw.
 */
package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Runs when the consumed tile's 75 ms alpha animation ends.
 */
class MergeCallback implements Callback {
   final GameBoard board;
   final Tile tile;
   final Tile target;

   MergeCallback(final GameBoard board, final Tile tile, final Tile target) {
      super();
      this.board = board;
      this.tile = tile;
      this.target = target;
   }

   @Override
   public void run() {
      this.tile.sprite.animateAlpha(0f, 85, 0, 1, false, this.board.linearInterpolator, true);
      TileSprite sprite = this.tile.sprite;
      sprite.startScale(1.25f, 1.25f, 85, 0, 1, false, this.board.decelerateInterpolator, false);
      this.tile.follow = this.target.sprite;

      this.target.sprite.setAlpha(1f);
      this.target.sprite.scaleTo(1f, 1f);
      this.target.sprite.startScale(1.25f, 1.25f, 85, 0, 1, false, this.board.decelerateInterpolator, false);
      this.target.sprite.startScale(1f, 1f, 100, 0, 1, false, this.board.accelerateDecelerateInterpolator, false);

      ++(this.target.value);
   }
}
