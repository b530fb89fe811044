/*
 * Builds and animates the game-over overlay. It has a four-quad panel showing the best score and
 * an optional new-best label, two buttons under the panel, and two small share buttons plus three
 * swappable labels near the screen bottom. showResult, or showScores with a 300 ms duration,
 * slides everything into place. setPostState swaps the bottom labels and locks the share buttons
 * while a post is under way, and animateOut sends it all off screen. draw renders every piece over
 * the sliding background, and handleTouch offers touches to the four buttons, whose click
 * listeners call the shared listener field.
 */
package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.game.GameContext;
import com.app.animation.AnimationNode;
import com.app.geometry.Rect;
import com.app.game.render.texture.Texture;

/**
 * Game-over overlay: a panel drops in from the top while buttons and labels slide up from the
 * bottom. animating is set by showResult and cleared by AnimationEndCallback, which animateOut
 * attaches.
 */
public class GameOverPanel {
	private final Texture atlas;
	private final AlphaShaderProgram shader;
	/**
	 * Slides in and out behind the overlay; showResult and animateOut return its animation node.
	 */
	private final PageTransition background;
	private final TileView panel;
	/**
	 * Resting y of the panel: showResult drops the panel to this row, and the bottom offset delta
	 * is measured from it.
	 */
	private final int panelTop;
	private final TextureQuad newBestLabel;
	private final NumberRenderer scoreCounter;
	private final NumberRenderer bestCounter;
	private final PressableSprite closeButton;
	private final PressableSprite leaderboardButton;
	private final PressableSprite facebookButton;
	private final PressableSprite twitterButton;
	private final ScaledBoardSprite titleLabel;
	private final ScaledBoardSprite messageLabel;
	private final ScaledBoardSprite statusLabel;
	/**
	 * Package-visible so the click listener classes can read it; while it is null, button clicks
	 * do nothing.
	 */
	GameOverListener listener;
	/**
	 * scoreValue and bestValue reach the counters only when draw copies them, not when showResult
	 * stores them.
	 */
	private long scoreValue;
	private long bestValue;
	boolean animating;
	private boolean showNewBestLabel;
	/**
	 * Button states saved when posting starts and restored on Failed or Succeeded.
	 */
	private boolean facebookButtonWasEnabled;
	private boolean twitterButtonWasEnabled;
	/**
	 * Last status applied by setPostState; showResult resets it to None so that a new post can run
	 * the Posting branch.
	 */
	private PostStatus postState = PostStatus.None;

	public GameOverPanel(GameContext gc, AlphaShaderProgram shader,
			Texture atlas, BackgroundQuad backgroundTexture) {
		this.atlas = atlas;
		this.shader = shader;
		this.background = new PageTransition(gc, backgroundTexture, false);

		this.panel = new TileView();
		this.panel.reset(4);
		this.panel.addQuad(0.0F, 13.0F, 217, 0, 111, 111);
		this.panel.addQuad(16.0F, 0.0F, 233, 123, 79, 59);
		this.panel.addQuad(24.0F, 67.0F, 181, 73, 21, 22);
		this.panel.addQuad(24.0F, 88.0F, 181, 95, 20, 20);
		this.panel.flush();

		// Centres the panel using integer division. With a world 320 wide and a 112-wide panel,
		// left is (320 - 112) / 2 = 104; a world 480 high puts panelTop at 240 - 89 = 151.
		int left = (gc.worldBounds.width - (int) this.panel.getWidth()) / 2;
		this.panelTop = (gc.worldBounds.height / 2 - 89);
		this.panel.moveTo(left, this.panelTop);

		this.newBestLabel = new TextureQuad(gc, shader, gc.config.atlasSize,
				new Rect(115, 210, 18, 9));

		this.scoreCounter = new NumberRenderer(shader);
		this.bestCounter = new NumberRenderer(shader);

		this.closeButton = new PressableSprite(gc, shader, new Rect(192,
				182, 56, 37), new Rect(192, 219, 56, 37), R.raw.snd_click);
		// The y of 0 is a placeholder; showResult moves each button to its starting row before
		// animating it.
		this.closeButton.moveTo(left, 0.0F);
		this.closeButton.setClickListener(new GameOverCloseListener(this));

		this.leaderboardButton = new PressableSprite(gc, shader, new Rect(248,
				182, 56, 37), new Rect(248, 219, 56, 37), R.raw.snd_click);
		// Aligns the leaderboard button's right edge with the panel's right edge.
		this.leaderboardButton.moveTo(
				left +  this.panel.getWidth() - this.leaderboardButton.getWidth(), 0.0F);
		this.leaderboardButton.setClickListener(new GameOverShareListener(this));

		this.facebookButton = new PressableSprite(gc, shader, new Rect(455,
				206, 23, 23), new Rect(480, 206, 23, 23), R.raw.snd_click);
		// Facebook and Twitter buttons fill a 49-unit band centred on screen. With width 320 and
		// 23-wide buttons, Facebook starts at 135 and Twitter at 161, leaving a 3-unit gap.
		this.facebookButton.moveTo((gc.worldBounds.width - 49) / 2, 0.0F);
		this.facebookButton.setClickListener(new GameOverPostListener(this));

		this.twitterButton = new PressableSprite(gc, shader, new Rect(
				455, 231, 23, 23), new Rect(480, 231, 23, 23),
				R.raw.snd_click);
		this.twitterButton.moveTo(
				(gc.worldBounds.width + 49) / 2 - this.twitterButton
						.getWidth(), 0.0F);
		this.twitterButton.setClickListener(new GameOverLeaderboardListener(
				this));

		this.titleLabel = new ScaledBoardSprite(gc, shader, gc.config.atlasSize,
				new Rect(390, 141, 26, 8));

		this.titleLabel.moveTo(
				(int) (gc.worldBounds.width - this.titleLabel.getWidth()) / 2,
				0.0F);

		this.messageLabel = new ScaledBoardSprite(gc, shader, gc.config.atlasSize,
				new Rect(390, 151, 21, 8));

		this.messageLabel.moveTo(
				(int) (gc.worldBounds.width - this.messageLabel.getWidth()) / 2,
				0.0F);

		this.statusLabel = new ScaledBoardSprite(gc, shader, gc.config.atlasSize,
				new Rect(390, 161, 12, 8));

		this.statusLabel.moveTo(
				(int) (gc.worldBounds.width - this.statusLabel.getWidth()) / 2,
				0.0F);
	}

	/**
	 * Moves everything off screen, the panel above the top and the rest below the bottom. The
	 * background slides out after 300 ms, and the alpha animation's end callback clears animating.
	 */
	public AnimationNode animateOut(GameContext gc) {
		this.panel.startPosition(this.panel.getX(),
				-this.panel.getHeight(), 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.panel.animateAlpha(1.0F, 300, 300, 1, false,
				new LinearInterpolator(), true).onEnd = new AnimationEndCallback(
				this);

		// Gap between the panel's bottom and the screen bottom. With height 480, top 151 and a
		// 130-high panel it is 199, so the share buttons and labels leave that far below the
		// screen edge.
		int delta = gc.worldBounds.height - this.panelTop
				- (int) this.panel.getHeight();

		// Close and leaderboard stop exactly at the screen edge, while the lower items go delta
		// further down, which matches where showResult starts them.
		this.closeButton.startPosition(this.closeButton.getX(),
				gc.worldBounds.height, 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.leaderboardButton.startPosition(this.leaderboardButton.getX(),
				gc.worldBounds.height, 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.facebookButton.startPosition(this.facebookButton.getX(), gc.worldBounds.height
				+ delta, 300, 0, 1, false, new AccelerateInterpolator(), true);

		this.twitterButton.startPosition(this.twitterButton.getX(),
				gc.worldBounds.height + delta, 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.titleLabel.startPosition(this.titleLabel.getX(), gc.worldBounds.height
				+ delta, 300, 0, 1, false, new AccelerateInterpolator(), true);

		this.messageLabel.startPosition(this.messageLabel.getX(),
				gc.worldBounds.height + delta, 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.statusLabel.startPosition(this.statusLabel.getX(),
				gc.worldBounds.height + delta, 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		return this.background.slideOut(gc, 300, 300);
	}

	public AnimationNode showScores(GameContext gc, long score,
			long bestScore, boolean newBest) {
		return showResult(gc, 300, score, bestScore, newBest);
	}

	/**
	 * Timing with duration 300: delay starts at 200, and the panel drops for 450 ms, from 200 to
	 * 650. Delay then grows to 800, and every bottom item slides for 300 ms starting at 800. The
	 * background starts sliding in at once.
	 */
	public AnimationNode showResult(GameContext gc, int duration,
			long score, long bestScore, boolean newBest) {
		int delay = duration * 2 / 3;

		this.scoreValue = score;
		this.bestValue = bestScore;

		// Placing the panel above the screen first makes every drop start from the same spot, even
		// if the panel was still visible.
		this.panel.moveTo(this.panel.getX(), -this.panel.getHeight());
		this.panel.startPosition(this.panel.getX(), this.panelTop,
				duration * 3 / 2, delay, 1, false,
				new OvershootInterpolator(), false);

		delay += duration * 4 / 2;

		int delta = gc.worldBounds.height - this.panelTop
				- (int) this.panel.getHeight();

		// Each moveTo before a startPosition sets the starting row: close and leaderboard begin at
		// the screen edge, while the share buttons and the title begin delta below it.
		this.closeButton.moveTo(this.closeButton.getX(), gc.worldBounds.height);

		// Close and leaderboard land right below the panel's bottom edge.
		this.closeButton.startPosition(this.closeButton.getX(), this.panelTop
				+ this.panel.getHeight(), duration, delay, 1, false,
				new DecelerateInterpolator(), false);

		this.leaderboardButton.moveTo(this.leaderboardButton.getX(), gc.worldBounds.height);

		this.leaderboardButton.startPosition(this.leaderboardButton.getX(), this.panelTop
				+ this.panel.getHeight(), duration, delay, 1, false,
				new DecelerateInterpolator(), false);

		this.facebookButton.moveTo(this.facebookButton.getX(), gc.worldBounds.height
				+ delta);
		// Facebook and Twitter stop 15 units above the screen bottom, and the title stops 6 above
		// it.
		this.facebookButton.startPosition(this.facebookButton.getX(),
				gc.worldBounds.height - this.facebookButton.getHeight() - 15.0F,
				duration, delay, 1, false, new DecelerateInterpolator(), false);

		// showResult always re-enables both share buttons, so setFacebookButtonEnabled or
		// setTwitterButtonEnabled must be called after it to keep either one off.
		this.facebookButton.setEnabled(true);

		this.twitterButton.moveTo(this.twitterButton.getX(),
				gc.worldBounds.height + delta);

		this.twitterButton
				.startPosition(this.twitterButton.getX(),
						gc.worldBounds.height - this.twitterButton.getHeight()
								- 15.0F, duration, delay, 1, false,
						new DecelerateInterpolator(), false);

		this.twitterButton.setEnabled(true);

		this.titleLabel.moveTo(this.titleLabel.getX(), gc.worldBounds.height
				+ delta);

		this.titleLabel.startPosition(this.titleLabel.getX(),
				gc.worldBounds.height - this.titleLabel.getHeight() - 6.0F,
				duration, delay, 1, false, new DecelerateInterpolator(), false);

		// The message and status labels are only parked below the screen here; only setPostState
		// brings them up.
		this.messageLabel.moveTo(this.messageLabel.getX(),
				gc.worldBounds.height);

		this.statusLabel.moveTo(this.statusLabel.getX(), gc.worldBounds.height);

		this.animating = true;
		this.showNewBestLabel = newBest;
		this.postState = PostStatus.None;

		return this.background.slideIn(gc, duration, 0);
	}

	/**
	 * A call with the current status only stores it. Posting drops the title and message, raises
	 * the status label and disables both share buttons. Failed lowers the status label and brings
	 * back the title. Succeeded lowers the status label and the title and raises the message.
	 * Failed and Succeeded restore the button states saved by Posting; those start false if no
	 * Posting came first.
	 */
	public void setPostState(GameContext gc, PostStatus status) {
		synchronized (this) {
			// This if has no braces, so it covers the whole else-if chain, while the store below
			// it always runs.
			if (status != this.postState)
				if (status == PostStatus.Posting) {
					this.titleLabel.startPosition(this.titleLabel.getX(),
							gc.worldBounds.height, 250, 0, 1, false,
							new AccelerateInterpolator(), true);

					this.messageLabel.startPosition(this.messageLabel.getX(),
							gc.worldBounds.height, 250, 0, 1, false,
							new AccelerateInterpolator(), true);

					this.statusLabel.startPosition(this.statusLabel.getX(),
							gc.worldBounds.height - this.statusLabel.getHeight()
									- 6.0F, 250, 0, 1, false,
							new DecelerateInterpolator(), true);

					// Saved before disabling, so a later Failed or Succeeded returns each button
					// to its prior state.
					this.facebookButtonWasEnabled = this.facebookButton.isEnabled();
					this.twitterButtonWasEnabled = this.twitterButton
							.isEnabled();

					this.facebookButton.setEnabled(false);
					this.twitterButton.setEnabled(false);
				} else if (status == PostStatus.Failed) {
					this.statusLabel.startPosition(this.statusLabel.getX(),
							gc.worldBounds.height, 250, 0, 1, false,
							new AccelerateInterpolator(), true);

					this.titleLabel.startPosition(this.titleLabel.getX(),
							gc.worldBounds.height - this.titleLabel.getHeight()
									- 6.0F, 250, 0, 1, false,
							new DecelerateInterpolator(), true);

					this.facebookButton.setEnabled(this.facebookButtonWasEnabled);
					this.twitterButton.setEnabled(this.twitterButtonWasEnabled);
				} else if (status == PostStatus.Succeeded) {
					this.statusLabel.startPosition(this.statusLabel.getX(),
							gc.worldBounds.height, 250, 0, 1, false,
							new AccelerateInterpolator(), true);

					this.messageLabel.startPosition(this.messageLabel.getX(),
							gc.worldBounds.height - this.messageLabel.getHeight()
									- 6.0F, 250, 0, 1, false,
							new DecelerateInterpolator(), true);

					this.titleLabel.startPosition(this.titleLabel.getX(),
							gc.worldBounds.height, 250, 0, 1, false,
							new AccelerateInterpolator(), true);

					this.facebookButton.setEnabled(this.facebookButtonWasEnabled);
					this.twitterButton.setEnabled(this.twitterButtonWasEnabled);
				}
			this.postState = status;
		}
	}

	public void setListener(GameOverListener listener) {
		synchronized (this) {
			this.listener = listener;
		}
	}

	public void setTwitterButtonEnabled(boolean visible) {
		this.twitterButton.setEnabled(visible);
	}

	public void setFacebookButtonEnabled(boolean visible) {
		this.facebookButton.setEnabled(visible);
	}

	public boolean isAnimating() {
		return this.animating;
	}

	/**
	 * The || chain stops at the first button that takes the touch, in the order close,
	 * leaderboard, facebookButton, twitterButton; a result of false means none of them did.
	 */
	public boolean handleTouch(GameContext gc, float x, float y) {
		return (this.closeButton.onTouchDown(gc, x, y))
				|| (this.leaderboardButton.onTouchDown(gc, x, y))
				|| (this.facebookButton.onTouchDown(gc, x, y))
				|| (this.twitterButton.onTouchDown(gc, x, y));
	}

	public void draw(GameContext gc) {
		// The background is drawn first, before the alpha shader and atlas are bound, so
		// everything after it draws on top.
		this.background.draw(gc);
		// Panel sprites, label and counters are drawn with the alpha shader and atlas bound.
		this.shader.use();
		this.atlas.bind();
		this.panel.draw(gc, this.shader);

		float x = this.panel.getX();
		float y = this.panel.getY();
		if (this.showNewBestLabel) {
			// The label is placed from the panel's current x and y, so it moves with the panel
			// during the drop; the matrix is reset again afterwards so later items are not offset.
			gc.worldMatrix.setIdentity();
			gc.worldMatrix.translate(x + 7.0F, y + 73.0F, 0.0F);
			this.newBestLabel.draw(gc, 1.0F);
		}
		gc.worldMatrix.setIdentity();

		// Each counter is updated only when the stored value differs, so new scores from
		// showResult reach the counters on the next draw.
		if (this.scoreValue != this.scoreCounter.getValue()) {
			this.scoreCounter.setValue(this.scoreValue);
		}
		if (this.bestValue != this.bestCounter.getValue()) {
			this.bestCounter.setValue(this.bestValue);
		}
		this.bestCounter.drawAt(gc, x + 49.0F, y + 72.0F);
		// Unlike the best counter, the score counter is drawn at a fixed point, not relative to
		// the panel.
		this.scoreCounter.drawAt(gc, 0.0F, 20.0F);

		this.closeButton.draw(gc);
		this.leaderboardButton.draw(gc);
		this.facebookButton.draw(gc);
		this.twitterButton.draw(gc);
		this.titleLabel.draw(gc);
		this.messageLabel.draw(gc);
		this.statusLabel.draw(gc);
	}
}
