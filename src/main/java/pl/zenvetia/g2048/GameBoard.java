/*
 * Runs a 4x4 sliding-tile board. Tile objects sit in a 16-slot grid indexed row * 4 + column, and
 * each swipe's slides and merges are worked out, animated, and then committed through a chain of
 * animation callbacks. A move clears canMove. At 215 ms SpawnCallback copies the static
 * settledTiles into tiles and spawns a tile, after which MoveEndCallback checks for a lost game.
 * At 220 ms UnlockCallback reopens input, so settledTiles must stay untouched between a move and
 * its spawn. Tiles are pooled in recycledTiles and reused, and scores reach the counters through
 * animation callbacks or through pendingScore and pendingBestScore, which draw applies on its next
 * frame.
 */
package pl.zenvetia.g2048;

import android.opengl.GLES20;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.game.GameContext;
import com.game.StateCodec;
import com.game.StateWriter;
import com.app.animation.AnimationNode;
import com.app.animation.ValueAnimator;
import com.app.geometry.PointF;
import com.app.geometry.Rect;
import com.game.sound.SoundClip;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class GameBoard {
   /**
    * One GL buffer name per tile value from 0 to 16. Draw binds vertexBuffers[tile.value], so tile
    * values must stay in that range.
    */
   private final int[] vertexBuffers = new int[17];

   /**
    * Runs for 215 ms after a move that changed something. Its onEnd SpawnCallback commits
    * settledTiles and spawns the next tile.
    */
   private final ValueAnimator spawnAnimator = new ValueAnimator();
   /**
    * Runs for 220 ms after such a move, so its UnlockCallback reopens input just after the spawn.
    */
   private final ValueAnimator unlockAnimator = new ValueAnimator();

   final LinearInterpolator linearInterpolator = new LinearInterpolator();
   final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
   private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
   final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
   final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

   private final Random random = new Random();

   /**
    * Idle tiles. The constructor fills it with 16, enough for a full board; spawnTileAt takes from
    * it, and cleared or merged-away tiles are returned to it.
    */
   private final Queue<Tile> recycledTiles = new LinkedList<Tile>();

   /**
    * Live grid, null for an empty slot. During a move it still holds the old layout until
    * SpawnCallback replaces it with settledTiles.
    */
   final Tile[] tiles = new Tile[16];
   /**
    * Direction of the last move. Draw walks its moving and scaling passes in this order, so tiles
    * nearest the wall are painted first and the rest over them.
    */
   private Direction direction = Direction.Left;

   /**
    * Largest exponent any merge has produced; saved, restored, and reset to 0 by resetBoard.
    */
   private int highestRank = 0;
   /**
    * Saved with the game and restored by loadGame; resetBoard clears it.
    */
   boolean started;

   private final AlphaShaderProgram shaderProgram;
   private final PointF boardSize;
   private final SoundClip mergeSound;
   private final SoundClip newTileSound;
   private final SoundClip swipeSound;

   private final SlideAnimator transition;

   boolean scoreFlashing;

   /**
    * Value to put on the counter at the next draw; -1 means nothing pending. This lets loadGame
    * and resetBoard hand scores to the drawing code, which also lays the counters out.
    */
   private long pendingScore;
   private long pendingBestScore;

   ScoreListener listener;

   /**
    * Right-hand anchors for the counters. The layout methods subtract the counter width from them
    * so the digits stay right-aligned.
    */
   private final int scoreBaseX;
   private final int bestBaseX;
   private final SpriteBatch backdrop;
   private final ProgressBar progressBar;
   private final ScaledBoardSprite scoreFlash;
   private final ScaledBoardSprite bestFlash;

   final ScoreSprite bestCounter;
   final ScoreSprite scoreCounter;

   /**
    * Set when a move's new score beats the best shown; saved and passed to onGameEnded.
    */
   boolean newBest;
   boolean bestFlashing;

   /**
    * Input gate checked by the move methods. Move, hide and setContinued can close it;
    * UnlockCallback, start, setContinued and move itself (when nothing slid) reopen it.
    */
   boolean canMove;

   /**
    * Per-line scratch for move, one entry per row or column: the value waiting to merge (0 =
    * none), the next free position along the line, and the original slot of the last tile seen.
    */
   private static final int[] lineValues = new int[4];
   private static final int[] lineShifts = new int[4];
   private static final int[] lastSlots = new int[4];
   /**
    * Per-slot results of move, -1 = none: mergeTargets holds the old slot of the partner a tile
    * merges into, and targetSlots the slot it slides to.
    */
   private static final int[] mergeTargets = new int[16];
   private static final int[] targetSlots = new int[16];
   /**
    * Layout after the move, built by move and copied into tiles by SpawnCallback. Being static, it
    * is shared by every board.
    */
   static final Tile[] settledTiles = new Tile[16];

   private static final ArrayList<Integer> emptySlots = new ArrayList<Integer>();
   private static final ArrayList<Long> mergeScores = new ArrayList<Long>();

   /**
    * Board width is four tiles plus three 1-unit gaps, centred. Example: tileSize.width 36,
    * worldBounds.width 161: offset (161 - 147) / 2 = 7, so column 2 sits at 2 * 37 + 7 = 81.
    */
   private static float tileX(final GameContext context, final int index) {
      final int col = index % 4;
      return col * (context.config.tileSize.width + 1) + (context.worldBounds.width - (context.config.tileSize.width * 4 + 3)) / 2;
   }

   public GameBoard(GameContext context, AlphaShaderProgram program, GameState state) {
      super();
      // GL calls need a current context on this thread, so the constructor must run on the GL
      // thread.
      this.initBuffers(context);
      this.shaderProgram = program;
      this.boardSize = new PointF(context.config.tileSize.width * 4 + 3, context.config.tileSize.height * 4 + 3);
      this.mergeSound = context.soundManager.loadSound(context, R.raw.snd_merge);
      this.newTileSound = context.soundManager.loadSound(context, R.raw.snd_new_block);
      this.swipeSound = context.soundManager.loadSound(context, R.raw.snd_swipe);
      this.transition = new SlideAnimator(context, program);
      // Centres the panel between the 46-high top quad and the 15-high bottom quad. Example:
      // worldBounds.height 280 gives (280 - 220) / 2 + 46 = 76.
      int panelY = (context.worldBounds.height - 159 - 46 - 15) / 2 + 46;
      this.scoreBaseX = 129;
      this.bestBaseX = 128;
      context.config.bestCounterY = 6;
      context.config.scoreCounterY = 23;
      int panelX = (context.worldBounds.width - 145) / 2;
      // Config is shared through context, and tileY reads boardTop, so boardTop must be set before
      // the slot quads below are placed.
      context.config.boardTop = panelY + 14;
      this.backdrop = new SpriteBatch();
      // Capacity 20 covers the four frame quads plus one background quad per slot.
      this.backdrop.reset(20);
      this.backdrop.addQuad(7f, 0f, 328, 0, 145, 46);
      this.backdrop.addQuad(0f, context.worldBounds.height - 15, 329, 46, 160, 15);
      this.backdrop.addQuad(panelX, panelY, 0, 224, 145, 13);
      this.backdrop.addQuad(panelX, panelY, 0, 239, 5, 13);

      // One empty-slot background per grid position; each source rectangle starts one unit inside
      // config.origin.
      for(int index = 0; index < 16; ++index) {
         this.backdrop.addQuad(GameBoard.tileX(context, index), GameBoard.tileY(context, index), context.config.origin.x + 1, context.config.origin.y + 1, context.config.tileSize.width, context.config.tileSize.height);
      }


      this.backdrop.flush();
      this.progressBar = new ProgressBar(context, this.shaderProgram, panelY);
      this.scoreFlash = new ScaledBoardSprite(context, program, context.config.atlasSize, new Rect(448, 190, 62, 14));
      this.scoreFlash.moveTo(66.0f, 21.0f);
      this.scoreFlash.setAlpha(0.0f);
      this.bestFlash = new ScaledBoardSprite(context, program, context.config.atlasSize, new Rect(448, 190, 62, 14));
      this.bestFlash.moveTo(66.0f, 4.0f);
      this.bestFlash.setAlpha(0.0f);

      for(int index = 0; index < 16; ++index) {
         this.recycledTiles.add(new Tile(context, this.shaderProgram, 0));
      }

      this.bestCounter = new ScoreSprite(program);
      this.scoreCounter = new ScoreSprite(program);
      // Without a state the board starts empty, and canMove stays false until start or
      // setContinued.
      if(state != null) {
         if(!state.menuState) {
            this.canMove = true;
         }

         // The counters get the saved values at once; loadGame below also queues values through
         // the pending fields.
         PlayState savedGame = GameBoard.parseSave(context.settings.playState);
         this.scoreCounter.setScore(savedGame.score, true);
         this.bestCounter.setScore(savedGame.bestScore, true);
         this.loadGame(context);
      }

   }

   /**
    * Takes a pooled tile, gives it exponent, and stores it at tiles[lineIndex], replacing whatever
    * was there. When animated, it fades in and grows from half size with overshoot over 150 ms,
    * and the scale node is returned so callers can attach onEnd. Otherwise the tile appears at
    * full size and alpha and the method returns null, as it also does when the pool is empty.
    */
   private AnimationNode spawnTileAt(GameContext context, int lineIndex, int exponent, boolean animate, boolean sound) {

      // The sound plays before the pool check, so it sounds even when no tile can be placed.
      if(sound && this.newTileSound != null && context.settings.soundState != 0) {
         this.newTileSound.play();
      }

      if(this.recycledTiles.isEmpty()) return null;


      Tile tile = this.recycledTiles.poll();
      // A reused tile may still follow the partner it merged into; clearing follow stops draw from
      // pulling it there.
      tile.follow = null;
      tile.value = exponent;

      AnimationNode node = null;


      TileSprite sprite = tile.sprite;

      if(animate) {
         sprite.setAlpha(0f);
         sprite.animateAlpha(1f, 150, 0, 1, false, this.decelerateInterpolator, false);
         sprite.scaleTo(0.5f, 0.5f);
         node = sprite.startScale(1f, 1f, 150, 0, 1, false, this.overshootInterpolator, false);
      }
      else {
         sprite.setAlpha(1f);
         sprite.scaleTo(1f, 1f);
      }

      sprite.moveTo(GameBoard.tileX(context, lineIndex), GameBoard.tileY(context, lineIndex));

      this.tiles[lineIndex] = tile;
      return node;

   }

   /**
    * Spawns an exponent 1 or 2 tile in a uniformly chosen empty slot and returns spawnTileAt's
    * scale node, or null when all 16 slots are full.
    */
   AnimationNode spawnRandomTile(GameContext context, boolean sound) {
      // One tile in ten starts with the higher value
      int exponent = 1;
      if(this.random.nextInt(100) < 10) {
         ++exponent;
      }

      GameBoard.emptySlots.clear();

      for(int slot = 0; slot < 16; ++slot) {
         if(this.tiles[slot] == null) {
            GameBoard.emptySlots.add(Integer.valueOf(slot));
         }
      }

      if(GameBoard.emptySlots.isEmpty()) {
         return null;
      }


      // Example: empty slots [3, 7, 12] with nextInt(3) = 1 spawn at slot 7.
      int choice = this.random.nextInt(GameBoard.emptySlots.size());
      return this.spawnTileAt(context, GameBoard.emptySlots.get(choice).intValue(), exponent, true, sound);
   }

   /**
    * Field order must match saveState: score, best, highestRank, newBest, progress * 100000,
    * started, then 16 slot values. Missing trailing values default to 0 or false. Tiles stay null
    * unless all 22 values are present.
    */
   public static PlayState parseSave(String data) {
      PlayState state = new PlayState();
      List<Long> values = StateCodec.decode(data);
      int count = values.size();
      state.score = count >= 1 ? values.get(0).longValue() : 0;
      state.bestScore = count >= 2 ? values.get(1).longValue() : 0;
      state.highestRank = count >= 3?values.get(2).intValue() : 0;
      state.newBest = count >= 4 && values.get(3).longValue() > 0;
      // Progress is stored as an integer scaled by 100000, so 75000 reads back as 0.75.
      state.progress = (count >= 5 ? values.get(4).longValue() : 0) / 100000f;
      state.started = count >= 6 && values.get(5).longValue() > 0;

      if(count >= 22) {
         state.tiles = new int[16];

         for(int index = 0; index < 16; ++index) {
            state.tiles[index] = values.get(index + 6).intValue();
         }
      }

      return state;
   }

   /**
    * Works out the whole swipe from the old grid. Every tile gets a destination in targetSlots; a
    * merging tile also gets its partner's old slot in mergeTargets, and settledTiles collects the
    * surviving layout. Lines are walked from the wall outward, so a tile can only merge with the
    * nearest earlier tile in its line, and a merged result cannot merge again. Example, Left on a
    * row of exponents [1, 1, 1, empty]: slot 0 stays, slot 1 merges into slot 0, and slot 2 slides
    * to slot 1.
    */
   private void move(GameContext context, Direction direction) {
      if(!this.canMove) {
         return;
      }

      this.canMove = false;
      this.direction = direction;

      boolean moved = false;
      boolean merged = false;
      long score = 0;

      // Both start at the wall the tiles slide toward: 0 for Left and Up, 3 for Right and Down.
      if(direction == Direction.Left || direction == Direction.Up) {
         Arrays.fill(GameBoard.lastSlots, 0);
         Arrays.fill(GameBoard.lineShifts, 0);
      }
      else {
         Arrays.fill(GameBoard.lastSlots, 3);
         Arrays.fill(GameBoard.lineShifts, 3);
      }

      // The scratch arrays are static, so they are reset on every move. Using 0 in lineValues as
      // "no tile waiting" works because every exponent placed on this board is at least 1.
      Arrays.fill(GameBoard.settledTiles, null);
      Arrays.fill(GameBoard.lineValues, 0);
      Arrays.fill(GameBoard.mergeTargets, -1);
      Arrays.fill(GameBoard.targetSlots, -1);

      GameBoard.mergeScores.clear();

      // For Left and Right, the outer loop walks positions from the wall and the inner loop walks
      // rows. For Up and Down, the outer loop picks the column and the inner loop walks from the
      // wall. Either way, each line is visited wall-first.
      for(int actionIndex = 0; actionIndex < 4; ++actionIndex) {
         for(int stepIndex = 0; stepIndex < 4; ++stepIndex) {

            int lineIndex;
            int slotRow;
            int slotColumn;

            Tile tile;

            // slotIndex is the line (row or column) the tile slides along
            if(direction == Direction.Right) {
               slotRow = stepIndex;
               slotColumn = 3 - actionIndex;
               lineIndex = stepIndex;
            }
            else if(direction == Direction.Up) {
               slotRow = stepIndex;
               slotColumn = actionIndex;
               lineIndex = actionIndex;
            }
            else if(direction == Direction.Down) {
               lineIndex = actionIndex;
               slotRow = 3 - stepIndex;
               slotColumn = actionIndex;
            }
            else {
               lineIndex = stepIndex;
               slotRow = stepIndex;
               slotColumn = actionIndex;
            }

            tile = this.tiles[slotRow * 4 + slotColumn];
            if(tile != null) {
               int value = tile.value;

               // First tile in the line, or first after a merge: it takes the current free
               // position and waits as a merge candidate.
               if(GameBoard.lineValues[lineIndex] == 0) {
                  GameBoard.lineValues[lineIndex] = value;
                  GameBoard.targetSlots[slotRow * 4 + slotColumn] = direction == Direction.Left || direction == Direction.Right ? slotRow * 4 + GameBoard.lineShifts[slotRow] : slotColumn + 4 * GameBoard.lineShifts[slotColumn];
               }
               else {
                  // Equal to the waiting tile: this tile moves to the waiting tile's destination
                  // (lineShifts not yet advanced) and records that tile's original slot.
                  // LineValues is cleared so a third equal tile cannot merge as well, and the free
                  // position then advances past the merged result.
                  if(GameBoard.lineValues[lineIndex] == value) {
                     GameBoard.lineValues[lineIndex] = 0;

                     int dest;
                     if(direction == Direction.Left || direction == Direction.Right) {
                        dest = slotRow * 4 + GameBoard.lineShifts[slotRow];
                     }
                     else {
                        dest = slotColumn + 4 * GameBoard.lineShifts[slotColumn];
                     }

                     GameBoard.targetSlots[slotRow * 4 + slotColumn] = dest;

                     int srcTarget = GameBoard.lastSlots[lineIndex];
                     GameBoard.mergeTargets[slotRow * 4 + slotColumn] = srcTarget;

                     GameBoard.lineShifts[lineIndex] = GameBoard.lineShifts[lineIndex]
                             + (direction == Direction.Left || direction == Direction.Up ? 1 : -1);

                     merged = true;
                     moved = true;

                     // Points are twice the merging tile's getNumber(). Each merge's points are
                     // also kept separately for the listener calls.
                     long scoreStep = tile.getNumber() * 2;
                     score = score + scoreStep;

                     if(value + 1 > this.highestRank) {
                        this.highestRank = value + 1;
                     }

                     GameBoard.mergeScores.add(Long.valueOf(scoreStep));
                  }
                  else {
                     // Different value: advance to the next free position first, then this tile
                     // becomes the new merge candidate.
                     GameBoard.lineShifts[lineIndex] = GameBoard.lineShifts[lineIndex] + (direction == Direction.Left || direction == Direction.Up ? 1 : -1);
                     GameBoard.lineValues[lineIndex] = value;
                     int dest2 = direction == Direction.Left || direction == Direction.Right ? slotRow * 4 + GameBoard.lineShifts[slotRow] : slotColumn + 4 * GameBoard.lineShifts[slotColumn];
                     GameBoard.targetSlots[slotRow * 4 + slotColumn] = dest2;
                  }
               }

               int target = GameBoard.targetSlots[slotRow * 4 + slotColumn];

               if(target >= 0) {
                  // A surviving tile is placed at its target in the new layout, and its old slot
                  // is cleared only when it actually left.
                  if(GameBoard.mergeTargets[slotRow * 4 + slotColumn] < 0) {
                     GameBoard.settledTiles[target] = this.tiles[slotRow * 4 + slotColumn];

                     if(slotRow * 4 + slotColumn != target) {
                        GameBoard.settledTiles[slotRow * 4 + slotColumn] = null;
                        moved = true;
                     }
                  }
                  else {
                     // A consumed tile returns to the pool now, but stays in tiles and keeps
                     // animating until SpawnCallback replaces the grid.
                     this.recycledTiles.add(this.tiles[slotRow * 4 + slotColumn]);
                  }
               }

               // Remembered so the next equal tile in this line can name this slot as its merge
               // partner.
               GameBoard.lastSlots[lineIndex] = slotRow * 4 + slotColumn;
            }
         }
      }

      // MergeTargetIndex refers to the old grid, which still holds the partner at that point.
      if(moved) {
         for(int slot = 0; slot < 16; ++slot) {
            int destSlot = GameBoard.targetSlots[slot];
            if(destSlot >= 0) {
               float tx = GameBoard.tileX(context, destSlot);
               float ty = GameBoard.tileY(context, destSlot);
               Tile activeTile = this.tiles[slot];
               int mergeTargetIndex = GameBoard.mergeTargets[slot];

               if(mergeTargetIndex >= 0) {
                  Tile mergeTile = this.tiles[mergeTargetIndex];
                  TileSprite sprite = activeTile.sprite;
                  // MergeCallback runs after this 75 ms alpha animation.
                  sprite.animateAlpha(1.0f, 75, 0, 1, false, this.linearInterpolator, true).onEnd = new MergeCallback(this, activeTile, mergeTile);

               }

               if(activeTile.sprite.getX() != tx || activeTile.sprite.getY() != ty) {
                  activeTile.sprite.startPosition(tx, ty, 225, 0, 1, false, this.overshootInterpolator, false);
               }
            }



         }

         // Spawn comes at 215 ms and unlock at 220 ms, so the new tile exists before input
         // reopens.
         this.spawnAnimator.animate(1f, 215, 0, 1, false, this.linearInterpolator, true).onEnd = new SpawnCallback(this, context);
         this.unlockAnimator.animate(1f, 220, 0, 1, false, this.linearInterpolator, true).onEnd = new UnlockCallback(this);
         this.spawnAnimator.tick();
         this.unlockAnimator.tick();
      }

      if(score > 0) {
         long newScore = this.scoreCounter.getScore() + score;
         long bestScore = this.bestCounter.getScore();
         // With no best yet, the bar shows full. Otherwise it shows the new score as a fraction of
         // the best; for example, 600 against 800 gives 0.75.
         if(bestScore == 0) {
            this.progressBar.setProgress(1f, false);
         }
         else {
            this.progressBar.setProgress(((float)newScore) / ((float)bestScore), false);
         }

         if(this.listener != null) {
            // One listener call per merge, each with that merge's points and the same new total.
            for(Long mergeScore : GameBoard.mergeScores) {
               this.listener.onScoreChanged(context, mergeScore.longValue(), newScore);
            }
         }

         // The counter shrinks and fades over 90 ms. ScoreStepCallback then writes newScore and
         // brings it back, so the digits change while hidden.
         this.scoreCounter.startScale(0.2f, 0.2f, 90, 0, 1, false, this.decelerateInterpolator, true);
         this.scoreCounter.animateAlpha(0.0f, 90, 0, 1, false, this.decelerateInterpolator, true).onEnd = new ScoreStepCallback(this, newScore, context);
         this.scoreFlashing = true;
         this.scoreFlash.setAlpha(0.5f);
         this.scoreFlash.animateAlpha(0.0f, 250, 0, 1, false, this.linearInterpolator, false).onEnd = new ClearFlagCallback(this);

         // BestScore is the value shown before this move. Beating it sets newBest, which is saved
         // and reported at game over, and gives the best counter the same shrink and flash.
         if(newScore > bestScore) {
            this.newBest = true;
            this.bestCounter.startScale(0.2f, 0.2f, 90, 0, 1, false, this.decelerateInterpolator, true);
            this.bestCounter.animateAlpha(0.5f, 90, 0, 1, false, this.accelerateInterpolator, true).onEnd = new SlideAction(this, newScore, context);
            this.bestFlashing = true;
            this.bestFlash.setAlpha(0.5f);
            this.bestFlash.animateAlpha(0.0f, 250, 0, 1, false, this.linearInterpolator, false).onEnd = new UnlockAction(this);
         }
      }

      if(merged && (this.mergeSound != null) && (context.settings.soundState != 0)) {
         this.mergeSound.play();
      }

      if(moved && (this.swipeSound != null) && (context.settings.soundState != 0)) {
         this.swipeSound.play();
      }

      // Merged implies moved, so input reopens here exactly when the swipe changed nothing;
      // otherwise UnlockCallback reopens it.
      if(!moved) {
         if(!merged) {
            this.canMove = true;
         }
      }
   }

   /**
    * Rows sit tile height plus a 1-unit gap apart, starting at config.boardTop. Example: height 36
    * and boardTop 90 put slot 9 (row 2) at 2 * 37 + 90 = 164.
    */
   private static float tileY(final GameContext context, final int index) {
      final int row = index / 4;
      return row * (context.config.tileSize.height + 1) + context.config.boardTop;
   }

   /**
    * Returns false at the first empty slot or the first tile with an equal orthogonal neighbour.
    * It returns true only when all 16 slots are filled and no neighbours match.
    */
   final boolean hasNoMoves() {
      boolean result = false;
      for(int index = 0; index < 16; ++index) {
         Tile tile = this.tiles[index];
         if(tile == null) {
            return result;
         }

         int col = index % 4;
         int row = index / 4;

         if(col > 0) {
            Tile left = this.tiles[index - 1];
            if(left == null || left.value == tile.value) {
               return result;
            }
         }

         if(col < 3) {
            Tile right = this.tiles[index + 1];
            if((right == null) || (right.value == tile.value)) {
               return result;
            }
         }

         if(row > 0) {
            Tile up = this.tiles[index - 4];
            if((up == null) || (up.value == tile.value)) {
               return result;
            }
         }

         if(row < 3) {
            Tile down = this.tiles[index + 4];
            if((down == null) || (down.value == tile.value)) {
               return result;
            }
         }
      }

      result = true;
      return result;
   }

   /**
    * Uploads one static vertex set per tile value from TileSprite.createVertices; the byte size is
    * capacity times 4 because each float is 4 bytes. Unbinding leaves GL_ARRAY_BUFFER at 0.
    */
   private void initBuffers(GameContext context) {
      GLES20.glGenBuffers(this.vertexBuffers.length, this.vertexBuffers, 0);
      for(int index = 0; index < this.vertexBuffers.length; ++index) {
         FloatBuffer vertices = TileSprite.createVertices(context, index);
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffers[index]);
         GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.capacity() * 4, vertices, GLES20.GL_STATIC_DRAW);
      }

      GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
   }

   /**
    * Right-aligns the best counter 2 units left of bestBaseX; width 30 gives x = 128 - 2 - 30 =
    * 96. Call it after setScore, since the width depends on the digits.
    */
   final void layoutBestCounter(GameContext context) {
      int baseX = this.bestBaseX;
      int x = baseX - 2 - ((int)this.bestCounter.getWidth());
      this.bestCounter.moveTo(x, context.config.bestCounterY);
   }

   /**
    * Same with a 3-unit margin: width 30 gives 129 - 3 - 30 = 96.
    */
   final void layoutScoreCounter(GameContext context) {
      int baseX = this.scoreBaseX;
      int x = baseX - 3 - ((int)this.scoreCounter.getWidth());
      this.scoreCounter.moveTo(x, context.config.scoreCounterY);
   }

   /**
    * Writes the 22 values parseSave reads, in the same order, under the board lock shared with the
    * move methods. Empty slots are written as 0, which restoreTiles skips.
    */
   public String saveState() {
      StateWriter writer = StateCodec.createWriter();

      synchronized(this) {
         writer.writeValue(this.scoreCounter.getScore());
         writer.writeValue(this.bestCounter.getScore());
         writer.writeValue(this.highestRank);
         writer.writeValue(this.newBest ? 1L : 0L);
         // Progress is kept to five decimals: 0.75 becomes 75000, and finer digits are truncated.
         writer.writeValue(((long)(this.progressBar.getProgress() * 100000f)));
         writer.writeValue(this.started ? 1L : 0L);
         int i = 0;
         for(;i < this.tiles.length; ++i) {
            if(this.tiles[i] != null) {
               writer.writeValue(this.tiles[i].value);
            }
            else {
               writer.writeValue(0L);
            }
         }

      }

      return writer.finish();
   }

   /**
    * Returns the current tiles to the pool first so restoreTiles can draw from it, then places the
    * saved tiles without animation or sound. Counter values are only queued in the pending fields
    * and take effect on the next draw.
    */
   public void loadGame(GameContext context) {
      int i = 0;

      while(i < 16) {
         if(this.tiles[i] != null) {
            this.recycledTiles.add(this.tiles[i]);
            this.tiles[i] = null;
         }

         ++i;
      }

      PlayState state = GameBoard.parseSave(context.settings.playState);
      if(state != null) {
         this.pendingBestScore = state.bestScore;
         // The saved score is kept only when the saved started flag is set.
         this.pendingScore = state.started? state.score: 0;
         // The best shown is the higher of the saved best and settings.bestScore.
         if(this.pendingBestScore < context.settings.bestScore) {
            this.pendingBestScore = context.settings.bestScore;
         }

         // A save with fewer than 22 values has null tiles, which leaves the board empty.
         this.restoreTiles(context, state.tiles);
         this.progressBar.setProgress(state.progress, true);
         this.highestRank = state.highestRank;
         this.newBest = state.newBest;
         this.started = state.started;
         return;
      }

      this.pendingBestScore = context.settings.bestScore;
      this.pendingScore = 0;
      this.progressBar.setProgress(0f, true);
      this.highestRank = 0;
      this.newBest = false;
      this.started = false;
   }

   public void setListener(final ScoreListener listener) {
      synchronized(this) {
         this.listener = listener;
      }
   }

   /**
    * Empties the board into the pool and clears progress, rank and flags; the best score is left
    * alone. The score is zeroed on the next draw, and only with resetScore. No tiles spawn until
    * start runs with started false.
    */
   public void resetBoard(final boolean resetScore) {
      synchronized(this) { 
         int currentTileIndex;

         for(currentTileIndex = 0; currentTileIndex < 16; ++currentTileIndex) {
            if(this.tiles[currentTileIndex] != null) {
               this.recycledTiles.add(this.tiles[currentTileIndex]);
               this.tiles[currentTileIndex] = null;
            }
         }

         if(resetScore) {
            this.pendingScore = 0L;
         }

         this.progressBar.setProgress(0f, true);
         this.highestRank = 0;
         this.newBest = false;
         this.started = false;
      }
   }

   public long getScore() {
      return this.scoreCounter.getScore();
   }

   /**
    * Spawns one still tile per positive entry at the matching slot; a null array does nothing.
    */
   private void restoreTiles(GameContext context, int[] tileValues) {
      {
         int i = 0;

         while((tileValues != null) && (i < tileValues.length)) {
            int exponent = tileValues[i];
            if(exponent <= 0) {
               ++i;
               continue;
            }
            this.spawnTileAt(context, i, exponent, false, false);
            ++i;
            continue;

         }
      }
   }

   /**
    * Reloads from settings.playState before the slide-in and returns the transition's node for
    * chaining.
    */
   public AnimationNode show(GameContext context) {

      this.loadGame(context);
      return this.transition.animateIn(context, 0);
   }

   public long getBestScore() {
      return this.bestCounter.getScore();
   }

   /**
    * Input stays closed until start reopens it.
    */
   public AnimationNode hide(GameContext context) {
      this.canMove = false;
      return this.transition.animateOut(context, 0);
   }

   /**
    * The started flag makes the two opening tiles spawn only once until MoveEndCallback clears
    * it. Only the second one plays a sound.
    */
   public void start(GameContext context) {

      this.canMove = true;

      if(!this.started) {
         this.started = true;
         this.spawnRandomTile(context, false);
         this.spawnRandomTile(context, true);
      }

   }

   public boolean isStarted() {
      return this.started;
   }

   /**
    * Opens or closes the board's input.
    */
   public void setContinued(boolean continued) {
      this.canMove = continued;
   }


   /**
    * Draws the backdrop, progress bar, tiles in three passes, flashes and counters, then advances
    * the slide transition. The tile passes hold the board lock shared with the move methods.
    */
   public void draw(GameContext context) {
      this.backdrop.draw(context, this.shaderProgram);
      this.progressBar.draw(context);

      // Draw tiles
      synchronized(this) {
         int positionIndex = this.shaderProgram.positionLocation;
         int texCoordIndex = this.shaderProgram.texCoordLocation;
         // Four floats (16 bytes) per vertex: position first, then texture coordinates at byte 8.
         // Buffer 0 is bound here, which is why boundBuffer starts at 0.
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffers[0]);
         GLES20.glEnableVertexAttribArray(positionIndex);
         GLES20.glVertexAttribPointer(positionIndex, 2, GLES20.GL_FLOAT, false, 16, 0);
         GLES20.glEnableVertexAttribArray(texCoordIndex);
         GLES20.glVertexAttribPointer(texCoordIndex, 2, GLES20.GL_FLOAT, false, 16, 8);

         this.spawnAnimator.getValue();
         this.unlockAnimator.getValue();
         Tile[] currentTiles = this.tiles;
         // Index of the vertex buffer that is currently bound
         int boundBuffer = 0;
         // First pass: tiles whose slide is done, in grid order, rebinding only when the value
         // changes.
         for(Tile tile : currentTiles) {
            if(tile == null || !tile.sprite.isPositionDone()) continue;
            if(tile.value != boundBuffer) {
               GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffers[tile.value]);
               GLES20.glEnableVertexAttribArray(positionIndex);
               GLES20.glVertexAttribPointer(positionIndex, 2, GLES20.GL_FLOAT, false, 16, 0);
               GLES20.glEnableVertexAttribArray(texCoordIndex);
               GLES20.glVertexAttribPointer(texCoordIndex, 2, GLES20.GL_FLOAT, false, 16, 8);
               boundBuffer = tile.value;
            }

            tile.sprite.draw(context);
         }

         // Moving tiles are drawn in slide order, above the resting ones
         int tileIdx = 0;

         for(; tileIdx < 4; ++tileIdx) {
            int actionIdx = 0;
            for(; actionIdx < 4; ++actionIdx) {
               int tileRow = 0;
               int tileColumn = 0;
               if(this.direction == Direction.Right) {
                  tileRow = actionIdx;
                  tileColumn = 3 - tileIdx;
               }
               else if(this.direction == Direction.Up) {
                  tileRow = tileIdx;
                  tileColumn = actionIdx;
               }
               else if(this.direction == Direction.Down) {
                  tileRow = 3 - tileIdx;
                  tileColumn = actionIdx;
               }
               else {
                  tileRow = actionIdx;
                  tileColumn = tileIdx;
               }

               Tile tile = this.tiles[tileRow * 4 + tileColumn];
               // Later passes paint over earlier ones. This one takes tiles whose isPositionDone()
               // is false and isScaleDone() is true, walked in the last move's direction.
               if((tile == null) || !(tile.sprite.isScaleDone()) || tile.sprite.isPositionDone()) {
                  continue;
               }

               if(tile.value != boundBuffer) {
                  GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffers[tile.value]);
                  GLES20.glEnableVertexAttribArray(positionIndex);
                  GLES20.glVertexAttribPointer(positionIndex, 2, GLES20.GL_FLOAT, false, 16, 0);
                  GLES20.glEnableVertexAttribArray(texCoordIndex);
                  GLES20.glVertexAttribPointer(texCoordIndex, 2, GLES20.GL_FLOAT, false, 16, 8);
                  boundBuffer = tile.value;
               }

               // A merged-away tile is moved onto its partner's sprite every frame, so it stays on
               // top of it while fading.
               if(tile.follow != null) {
                  tile.sprite.moveTo(tile.follow.getX(), tile.follow.getY());
               }

               tile.sprite.draw(context);
            }
         }

         // Scaling tiles are drawn last, on top of everything else
         for(tileIdx = 0; tileIdx < 4; ++tileIdx) {
            int actionIdx = 0;
            for(; actionIdx < 4; ++actionIdx) {
               int tileRow = 0;
               int tileColumn = 0;
               if(this.direction == Direction.Right) {
                  tileRow = actionIdx;
                  tileColumn = 3 - tileIdx;
               }
               else if(this.direction == Direction.Up) {
                  tileRow = tileIdx;
                  tileColumn = actionIdx;
               }
               else if(this.direction == Direction.Down) {
                  tileRow = 3 - tileIdx;
                  tileColumn = actionIdx;
               }
               else {
                  tileRow = actionIdx;
                  tileColumn = tileIdx;
               }

               Tile tile = this.tiles[tileRow * 4 + tileColumn];
               if((tile == null) || tile.sprite.isScaleDone()) {
                  continue;
               }

               if(tile.value != boundBuffer) {
                  GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffers[tile.value]);
                  GLES20.glEnableVertexAttribArray(positionIndex);
                  GLES20.glVertexAttribPointer(positionIndex, 2, GLES20.GL_FLOAT, false, 16, 0);
                  GLES20.glEnableVertexAttribArray(texCoordIndex);
                  GLES20.glVertexAttribPointer(texCoordIndex, 2, GLES20.GL_FLOAT, false, 16, 8);
                  boundBuffer = tile.value;
               }

               if(tile.follow != null) {
                  tile.sprite.moveTo(tile.follow.getX(), tile.follow.getY());
               }

               tile.sprite.draw(context);
            }
         }
      }

      if(this.bestFlashing) {
         this.bestFlash.draw(context);
      }

      if(this.scoreFlashing) {
         this.scoreFlash.draw(context);
      }

      // Pending values are applied once and reset to -1; layout follows setScore because the width
      // depends on the new digits.
      if(this.pendingBestScore >= 0) {
         this.bestCounter.setScore(this.pendingBestScore, true);
         this.layoutBestCounter(context);
         this.pendingBestScore = -1;
      }

      if(this.pendingScore >= 0) {
         this.scoreCounter.setScore(this.pendingScore, true);
         this.layoutScoreCounter(context);
         this.pendingScore = -1;
      }

      this.bestCounter.draw(context);
      this.scoreCounter.draw(context);

      if(this.transition.isAnimating()) {
         this.transition.updateSprites(context);
      }

   }

   /**
    * Each move method checks canMove under the lock and returns true when the swipe is accepted,
    * even if no tile slides.
    */
   public boolean moveLeft(GameContext context) {
      synchronized(this) {
         if(!this.canMove) {
            return false;
         }

         this.move(context, Direction.Left);
         return true;
      }
   }

   public boolean moveRight(GameContext context) {
      synchronized(this) {
         if(!this.canMove) {
            return false;
         }

         this.move(context, Direction.Right);
         return true;
      }
   }

   public boolean moveUp(GameContext context) {
      synchronized(this) {
         if(!this.canMove) {
            return false;
         }

         this.move(context, Direction.Up);
         return true;
      }
   }

   public boolean moveDown(GameContext context) {
      synchronized(this) {
         if(!this.canMove) {
            return false;
         }

         this.move(context, Direction.Down);
         return true;
      }
   }
}
