package pl.zenvetia.g2048;

import com.app.animation.Callback;

/**
 * Stops drawing scoreFlash once its fade to zero finishes.
 */
class ClearFlagCallback implements Callback {
   final GameBoard board;

   ClearFlagCallback(GameBoard board) {
      super();
      this.board = board;
   }

   @Override
   public void run() {
      this.board.scoreFlashing = false;
   }
}
