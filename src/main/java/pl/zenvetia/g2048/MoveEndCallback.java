/*
 * Runs when a move's new tile finishes appearing. If no move remains and a listener is set, it
 * clears started and reports the score, best score and newBest.
 */
package pl.zenvetia.g2048;

import com.app.animation.Callback;

class MoveEndCallback implements Callback {
   final SpawnCallback owner;

   MoveEndCallback(final SpawnCallback owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void run() {
      if((this.owner.board.hasNoMoves()) && (this.owner.board.listener != null)) {
         this.owner.board.started = false;
         this.owner.board.listener.onGameEnded(this.owner.context, this.owner.board.scoreCounter.getScore(), this.owner.board.bestCounter.getScore(), this.owner.board.newBest);
      }
   }
}
