/*
 * Ends a move's wait: copies the static settledTiles into the board's grid, then spawns a tile
 * with sound and attaches MoveEndCallback to its appearance animation.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class SpawnCallback implements Callback {
   final GameBoard board;
   final GameContext context;

   SpawnCallback(final GameBoard board, final GameContext context) {
      super();
      this.board = board;
      this.context = context;
   }

   @Override
   public void run() {
      System.arraycopy(GameBoard.settledTiles, 0, this.board.tiles, 0, 16);
      this.board.spawnRandomTile(this.context, true).onEnd = new MoveEndCallback(this);
   }
}
