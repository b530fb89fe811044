/*
 * Reopens input by setting canMove when a move's 220 ms unlock animation ends.
 */
package pl.zenvetia.g2048;

import com.app.animation.Callback;

class UnlockCallback implements Callback {
   final GameBoard board;

   UnlockCallback(GameBoard board) {
      super();
      this.board = board;
   }

   @Override
   public void run() {
      this.board.canMove = true;
   }
}
