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
 * bottom. animating is set by showResult and cleared by AnimationEndCallback, which animateIn
 * attaches.
 */
public class GameOverPanel {
	private final Texture frameBuffer;
	private final AlphaShaderProgram shader;
	private final PageTransition background;
	private final TileView sprites;
	private final int panelTop;
	private final TextureQuad scoreLabel;
	private final NumberRenderer scoreCounter;
	private final NumberRenderer bestCounter;
	private final PressableSprite closeButton;
	private final PressableSprite shareButton;
	private final PressableSprite postButton;
	private final PressableSprite leaderboardButton;
	private final ScaledBoardSprite titleLabel;
	private final ScaledBoardSprite messageLabel;
	private final ScaledBoardSprite statusLabel;
	GameOverListener listener;
	private long scoreValue;
	private long bestValue;
	boolean animating;
	private boolean showScoreLabel;
	private boolean postButtonWasVisible;
	private boolean leaderboardButtonWasVisible;
	private PostStatus postState = PostStatus.None;

	public GameOverPanel(GameContext gc, AlphaShaderProgram shader,
			Texture frameBuffer, BackgroundQuad backgroundTexture) {
		this.frameBuffer = frameBuffer;
		this.shader = shader;
		this.background = new PageTransition(gc, backgroundTexture, false);

		this.sprites = new TileView();
		this.sprites.setValue(4);
		this.sprites.setLayout(0.0F, 13.0F, 217, 0, 111, 111);
		this.sprites.setLayout(16.0F, 0.0F, 233, 123, 79, 59);
		this.sprites.setLayout(24.0F, 67.0F, 181, 73, 21, 22);
		this.sprites.setLayout(24.0F, 88.0F, 181, 95, 20, 20);
		this.sprites.reset();

		// Centres the panel. For example, world width 320 and panel width 112 give left = 104.
		int left = (gc.worldBounds.width - (int) this.sprites.getWidth()) / 2;
		// Puts the panel top 89 units above the middle. For example, height 480 gives 151.
		this.panelTop = (gc.worldBounds.height / 2 - 89);
		this.sprites.moveTo(left, this.panelTop);

		this.scoreLabel = new TextureQuad(gc, shader, gc.config.worldSize,
				new Rect(115, 210, 18, 9));

		this.scoreCounter = new NumberRenderer(shader);
		this.bestCounter = new NumberRenderer(shader);

		this.closeButton = new PressableSprite(gc, shader, new Rect(192,
				182, 56, 37), new Rect(192, 219, 56, 37), R.raw.snd_click);
		this.closeButton.moveTo(left, 0.0F);
		this.closeButton.setClickListener(new GameOverCloseListener(this));

		this.shareButton = new PressableSprite(gc, shader, new Rect(248,
				182, 56, 37), new Rect(248, 219, 56, 37), R.raw.snd_click);
		this.shareButton.moveTo(
				left +  this.sprites.getWidth() - this.shareButton.getWidth(), 0.0F);
		this.shareButton.setClickListener(new GameOverShareListener(this));

		this.postButton = new PressableSprite(gc, shader, new Rect(455,
				206, 23, 23), new Rect(480, 206, 23, 23), R.raw.snd_click);
		// Post and leaderboard buttons fill a 49-unit band centred on screen. With width 320 and
		// 23-wide buttons, post starts at 135 and leaderboard at 161, leaving a 3-unit gap.
		this.postButton.moveTo((gc.worldBounds.width - 49) / 2, 0.0F);
		this.postButton.setClickListener(new GameOverPostListener(this));

		this.leaderboardButton = new PressableSprite(gc, shader, new Rect(
				455, 231, 23, 23), new Rect(480, 231, 23, 23),
				R.raw.snd_click);
		this.leaderboardButton.moveTo(
				(gc.worldBounds.width + 49) / 2 - this.leaderboardButton
						.getWidth(), 0.0F);
		this.leaderboardButton.setClickListener(new GameOverLeaderboardListener(
				this));

		this.titleLabel = new ScaledBoardSprite(gc, shader, gc.config.worldSize,
				new Rect(390, 141, 26, 8));

		this.titleLabel.moveTo(
				(int) (gc.worldBounds.width - this.titleLabel.getWidth()) / 2,
				0.0F);

		this.messageLabel = new ScaledBoardSprite(gc, shader, gc.config.worldSize,
				new Rect(390, 151, 21, 8));

		this.messageLabel.moveTo(
				(int) (gc.worldBounds.width - this.messageLabel.getWidth()) / 2,
				0.0F);

		this.statusLabel = new ScaledBoardSprite(gc, shader, gc.config.worldSize,
				new Rect(390, 161, 12, 8));

		this.statusLabel.moveTo(
				(int) (gc.worldBounds.width - this.statusLabel.getWidth()) / 2,
				0.0F);
	}

	/**
	 * Moves everything off screen, the panel above the top and the rest below the bottom. The
	 * background slides out after 300 ms, and the rotation's end callback clears animating.
	 */
	public AnimationNode animateIn(GameContext gc) {
		this.sprites.startPosition(this.sprites.getX(),
				-this.sprites.getHeight(), 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.sprites.startRotation(1.0F, 300, 300, 1, false,
				new LinearInterpolator(), true).onEnd = new AnimationEndCallback(
				this);

		// Gap from the panel's bottom to the screen bottom; bottom-row items are pushed that much
		// further down. For example, 480 − 151 − 150 = 179.
		int delta = gc.worldBounds.height - this.panelTop
				- (int) this.sprites.getHeight();

		this.closeButton.startPosition(this.closeButton.getX(),
				gc.worldBounds.height, 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.shareButton.startPosition(this.shareButton.getX(),
				gc.worldBounds.height, 300, 0, 1, false,
				new AccelerateInterpolator(), true);

		this.postButton.startPosition(this.postButton.getX(), gc.worldBounds.height
				+ delta, 300, 0, 1, false, new AccelerateInterpolator(), true);

		this.leaderboardButton.startPosition(this.leaderboardButton.getX(),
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

	/**
	 * Shorthand for showResult with a 300 ms base duration.
	 */
	public AnimationNode showScores(GameContext gc, long score,
			long bestScore, boolean hasMessage) {
		return showResult(gc, 300, score, bestScore, hasMessage);
	}

	public AnimationNode showResult(GameContext gc, int duration,
			long score, long bestScore, boolean hasMessage) {
		// With 300 ms, the panel starts falling at 200 ms and takes 450 ms.
		int delay = duration * 2 / 3;

		this.scoreValue = score;
		this.bestValue = bestScore;

		this.sprites.moveTo(this.sprites.getX(), -this.sprites.getHeight());
		this.sprites.startPosition(this.sprites.getX(), this.panelTop,
				duration * 3 / 2, delay, 1, false,
				new OvershootInterpolator(), false);

		// Adds twice the duration, so with 300 ms the buttons start at 800 ms.
		delay += duration * 4 / 2;

		int delta = gc.worldBounds.height - this.panelTop
				- (int) this.sprites.getHeight();

		this.closeButton.moveTo(this.closeButton.getX(), gc.worldBounds.height);

		// Close and share land right below the panel's bottom edge.
		this.closeButton.startPosition(this.closeButton.getX(), this.panelTop
				+ this.sprites.getHeight(), duration, delay, 1, false,
				new DecelerateInterpolator(), false);

		this.shareButton.moveTo(this.shareButton.getX(), gc.worldBounds.height);

		this.shareButton.startPosition(this.shareButton.getX(), this.panelTop
				+ this.sprites.getHeight(), duration, delay, 1, false,
				new DecelerateInterpolator(), false);

		this.postButton.moveTo(this.postButton.getX(), gc.worldBounds.height
				+ delta);
		// Post and leaderboard stop 15 units above the screen bottom, and the title stops 6 above
		// it.
		this.postButton.startPosition(this.postButton.getX(),
				gc.worldBounds.height - this.postButton.getHeight() - 15.0F,
				duration, delay, 1, false, new DecelerateInterpolator(), false);

		this.postButton.setEnabled(true);

		this.leaderboardButton.moveTo(this.leaderboardButton.getX(),
				gc.worldBounds.height + delta);

		this.leaderboardButton
				.startPosition(this.leaderboardButton.getX(),
						gc.worldBounds.height - this.leaderboardButton.getHeight()
								- 15.0F, duration, delay, 1, false,
						new DecelerateInterpolator(), false);

		this.leaderboardButton.setEnabled(true);

		this.titleLabel.moveTo(this.titleLabel.getX(), gc.worldBounds.height
				+ delta);

		this.titleLabel.startPosition(this.titleLabel.getX(),
				gc.worldBounds.height - this.titleLabel.getHeight() - 6.0F,
				duration, delay, 1, false, new DecelerateInterpolator(), false);

		// Message and status wait at the bottom edge until setPostState moves them up.
		this.messageLabel.moveTo(this.messageLabel.getX(),
				gc.worldBounds.height);

		this.statusLabel.moveTo(this.statusLabel.getX(), gc.worldBounds.height);

		this.animating = true;
		this.showScoreLabel = hasMessage;
		// Reset so the next Posting state counts as a change.
		this.postState = PostStatus.None;

		return this.background.slideIn(gc, duration, 0);
	}

	/**
	 * Repeating the current status does nothing. Posting hides the title, shows the status label
	 * and disables both buttons after recording their state, which Failed and Succeeded then
	 * restore. None is only recorded.
	 */
	public void setPostState(GameContext gc, PostStatus status) {
		synchronized (this) {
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

					// These are recorded only here, so Failed or Succeeded without a prior Posting
					// restore the last recorded values, false before the first Posting.
					this.postButtonWasVisible = this.postButton.isEnabled();
					this.leaderboardButtonWasVisible = this.leaderboardButton
							.isEnabled();

					this.postButton.setEnabled(false);
					this.leaderboardButton.setEnabled(false);
				} else if (status == PostStatus.Failed) {
					this.statusLabel.startPosition(this.statusLabel.getX(),
							gc.worldBounds.height, 250, 0, 1, false,
							new AccelerateInterpolator(), true);

					this.titleLabel.startPosition(this.titleLabel.getX(),
							gc.worldBounds.height - this.titleLabel.getHeight()
									- 6.0F, 250, 0, 1, false,
							new DecelerateInterpolator(), true);

					this.postButton.setEnabled(this.postButtonWasVisible);
					this.leaderboardButton.setEnabled(this.leaderboardButtonWasVisible);
				} else if (status == PostStatus.Succeeded) {
					// Success swaps the title for the message, while failure brings the title back
					// instead.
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

					this.postButton.setEnabled(this.postButtonWasVisible);
					this.leaderboardButton.setEnabled(this.leaderboardButtonWasVisible);
				}
			this.postState = status;
		}
	}

	public void setListener(GameOverListener listener) {
		synchronized (this) {
			this.listener = listener;
		}
	}

	public void setLeaderboardVisible(boolean visible) {
		this.leaderboardButton.setEnabled(visible);
	}

	public void setPostButtonVisible(boolean visible) {
		this.postButton.setEnabled(visible);
	}

	public boolean isAnimating() {
		return this.animating;
	}

	/**
	 * Buttons are tried in order, and the first that takes the touch stops the rest.
	 */
	public boolean handleTouch(GameContext gc, float x, float y) {
		return (this.closeButton.onTouchDown(gc, x, y))
				|| (this.shareButton.onTouchDown(gc, x, y))
				|| (this.postButton.onTouchDown(gc, x, y))
				|| (this.leaderboardButton.onTouchDown(gc, x, y));
	}

	public void draw(GameContext gc) {
		this.background.draw(gc);
		// Panel sprites, label and counters are drawn with the alpha shader and frameBuffer bound.
		this.shader.use();
		this.frameBuffer.bind();
		this.sprites.draw(gc, this.shader);

		float x = this.sprites.getX();
		float y = this.sprites.getY();
		if (this.showScoreLabel) {
			gc.worldMatrix.setIdentity();
			// The offset (7, 73) is relative to the panel's current position, so the label follows
			// the drop animation.
			gc.worldMatrix.translate(x + 7.0F, y + 73.0F, 0.0F);
			this.scoreLabel.draw(gc, 1.0F);
		}
		// Cleared so the counters are not shifted by the label's translation.
		gc.worldMatrix.setIdentity();

		// Counters are reset only when the value changes, not every frame.
		if (this.scoreValue != this.scoreCounter.getValue()) {
			this.scoreCounter.setValue(this.scoreValue);
		}
		if (this.bestValue != this.bestCounter.getValue()) {
			this.bestCounter.setValue(this.bestValue);
		}
		this.bestCounter.drawAt(gc, x + 49.0F, y + 72.0F);
		this.scoreCounter.drawAt(gc, 0.0F, 20.0F);

		this.closeButton.draw(gc);
		this.shareButton.draw(gc);
		this.postButton.draw(gc);
		this.leaderboardButton.draw(gc);
		this.titleLabel.draw(gc);
		this.messageLabel.draw(gc);
		this.statusLabel.draw(gc);
	}
}
