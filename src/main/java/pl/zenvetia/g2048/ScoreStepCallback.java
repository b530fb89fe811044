/*
 * Finishes the score counter's change after its 90 ms shrink and fade: it writes the new total,
 * re-anchors the counter for its new width, and returns alpha and scale to 1 over 90 ms.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.Callback;

class ScoreStepCallback implements Callback {
   final GameBoard board;
   final long targetScore;
   final GameContext context;

   ScoreStepCallback(final GameBoard board, final long targetScore, final GameContext context) {
      super();
      this.board = board;
      this.targetScore = targetScore;
      this.context = context;
   }

   @Override
   public void run() {
      this.board.scoreCounter.setScore(this.targetScore);
      this.board.layoutScoreCounter(this.context);
      this.board.scoreCounter.animateAlpha(1f, 90, 0, 1, false, this.board.decelerateInterpolator, true);
      this.board.scoreCounter.startScale(1f, 1f, 90, 0, 1, false, this.board.overshootInterpolator, false);
   }
}
