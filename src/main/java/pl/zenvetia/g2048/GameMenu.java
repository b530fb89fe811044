package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.game.GameContext;
import com.app.animation.AnimationNode;
import com.app.geometry.Rect;

/**
 * The menu: title, play, leaderboard, remove-ads, credits and sound-mode buttons, plus a credits
 * panel. The three mode buttons share one spot, and only the one matching settings.soundState is
 * drawn.
 */
public class GameMenu{
	
	/** Screen position of subpanels */
	private int topY, bottomY;
	/**
	 * Set by layout(). They stay zero until it runs, so the slide targets assume layout was called
	 * first.
	 */
	private int panelHeight, titleHeight;
	private int topOffset, rowOffset, bottomOffset;
	
	/** Listeners */
	GameEventListener listener;
	
	/** Flags */
	boolean creditsVisible;
	boolean buttonsVisible = true;
	private boolean removeAdsShown = false;
	
	/** Sprites */
	private final SlideAnimator transition;
	private final PressableSprite titleButton;
	final PressableSprite creditsButton;
	final PressableSprite playButton;
	final PressableSprite leaderboardButton;
	final PressableSprite mode1Button;
	final PressableSprite mode2Button;
	final PressableSprite mode0Button;
	final PressableSprite removeAdsButton;
	final CreditsPanel credits;
	
	public GameMenu(GameContext ctx, AlphaShaderProgram shader) {
		// Create the screen transition
		transition = new SlideAnimator(ctx, shader);
		// The normal and pressed rects are identical, so this button shows no pressed state.
		titleButton = new PressableSprite(ctx, shader, new Rect(148, 115, 85, 67), new Rect(148, 115, 85, 67), R.raw.snd_click);

		// Add listening to the buttons
		titleButton.setClickListener(new MenuToggleListener(this));
		
		// The pressed rect is one pixel taller than the normal one (13 against 12).
		creditsButton = new PressableSprite(ctx, shader, new Rect(74, 183, 81, 12), new Rect(74, 183, 81, 13), R.raw.snd_click);
		
		// Add listening to the buttons
		creditsButton.setClickListener(new HideListener(this));

		playButton = new PressableSprite(ctx, shader, 
				new Rect(0, 109, 73, 37), 
				new Rect(73, 109, 73, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		playButton.setClickListener(new MenuButtonListener(this));
		
		leaderboardButton = new PressableSprite(ctx, shader, 
				new Rect(0, 146, 37, 37), 
				new Rect(37, 146, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		leaderboardButton.setClickListener(new RestartListener(this));
		
		mode1Button = new PressableSprite(ctx, shader, 
				new Rect(0, 183, 37, 37), 
				new Rect(37, 183, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		mode1Button.setClickListener(new Mode2Listener(this));
		
		mode2Button = new PressableSprite(ctx, shader, 
				new Rect(74, 146, 37, 37), 
				new Rect(111, 146, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		mode2Button.setClickListener(new Mode0Listener(this));

		mode0Button = new PressableSprite(ctx, shader, 
				new Rect(304, 219, 37, 37), 
				new Rect(341, 219, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		mode0Button.setClickListener(new Mode1Listener(this));

		removeAdsButton = new PressableSprite(ctx, shader, 
				new Rect(328, 62, 73, 23), 
				new Rect(401, 62, 73, 23), R.raw.snd_click);
		
		// Add listening to the buttons
		removeAdsButton.setClickListener(new GameEventForwarder(this));
		
		credits = new CreditsPanel(ctx, shader);
	}
	
	/**
	 * Slides the buttons out of view and shows the panel.
	 */
	final void showCredits(GameContext ctx) {
		// Every button except the title is disabled before sliding. They stay disabled while the
		// panel is up and are enabled again only when the hideCredits animation ends.
		buttonsVisible = true;
		creditsVisible = true;
		
		// Disable all touch functions
		playButton.setEnabled(false);
		leaderboardButton.setEnabled(false);
		mode1Button.setEnabled(false);
		mode2Button.setEnabled(false);
		mode0Button.setEnabled(false);
		removeAdsButton.setEnabled(false);
		creditsButton.setEnabled(false);
		
		// Pushes each target below the screen. For example, size 480 with topY 163 gives an offset
		// of 317, added to the positions layout uses.
		int offset = ctx.worldBounds.height - topY;
		playButton.startPosition(playButton.getX(), bottomY + topOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);
		
		leaderboardButton.startPosition(leaderboardButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);
		
		mode1Button.startPosition(mode1Button.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		mode2Button.startPosition(mode2Button.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		mode0Button.startPosition(mode0Button.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		removeAdsButton.startPosition(removeAdsButton.getX(), bottomY + bottomOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);
		
		creditsButton.startPosition(creditsButton.getX(), ctx.worldBounds.height - 20 + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		// The credits panel starts opening at once, with delay 0; its end callback is
		// ResetFlagCallback.
		credits.show(ctx, 0).onEnd = new ResetFlagCallback(this);
	}
	
	/**
	 * Slides the buttons back into place and hides the panel.
	 */
	final void hideCredits(GameContext ctx) {
		creditsVisible = true;
		buttonsVisible = true; 
		
		// An offset of 0 returns the buttons to exactly where layout placed them.
		int offset = 0;
		playButton.startPosition(playButton.getX(), bottomY + topOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		leaderboardButton.startPosition(leaderboardButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);

		mode1Button.startPosition(mode1Button.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		mode2Button.startPosition(mode2Button.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		mode0Button.startPosition(mode0Button.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);

		removeAdsButton.startPosition(removeAdsButton.getX(), bottomY + bottomOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		creditsButton.startPosition(creditsButton.getX(), ctx.worldBounds.height - 20 + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		// AnimationEndListener clears creditsVisible and re-enables the buttons once the panel is
		// hidden.
		credits.hide(ctx, 0).onEnd = new AnimationEndListener(this);
	}
	
	/**
	 * Slides the transition off the menu; animateOut is the matching slide over it.
	 */
	public AnimationNode animateIn(GameContext gc, int delay) {
		// Construct animation
		return transition.animateIn(gc, delay);
	}

	public void draw(GameContext gc) {
		// The title button is always drawn because it toggles the panel even while the others are
		// hidden.
		titleButton.draw(gc);
		if (buttonsVisible) {
			creditsButton.draw(gc);
			playButton.draw(gc);
			leaderboardButton.draw(gc);
			synchronized (this) {
				// Each mode shows its own button. Their listeners store 2, 0 and 1, so tapping
				// cycles the modes 1 → 2 → 0 → 1. Any other mode draws none of them.
				if (gc.settings.soundState == 1) {
					mode1Button.draw(gc);
				} else if (gc.settings.soundState == 2) {
					mode2Button.draw(gc);				
				} else if (gc.settings.soundState == 0) {
					mode0Button.draw(gc);				
				}
				// The remove-ads button exists only in the layout that shows it, and handleTouch
				// applies the same check.
				if (removeAdsShown) {
					removeAdsButton.draw(gc);
				}
				if (transition.isAnimating()) {
					transition.updateSprites(gc);
				}
			}
		}
		// The credits panel is rendered only while creditsVisible is set.
		if (creditsVisible) {
			credits.render(gc);
		}
	}
	
	/**
	 * Panel height is clamped between titleHeight and panelHeight. Normal layout with size 200
	 * gives 200 * 154 / 243 = 126, which is raised to 140. With size 300 it gives 190, which is
	 * capped at 154.
	 */
	public void layout(GameContext ctx, boolean removeAdsShown) {
		this.removeAdsShown = removeAdsShown;
		if (removeAdsShown) {
			panelHeight = 176;
			titleHeight = 12 + 150;
			topOffset = -95;
			rowOffset = -59;
			bottomOffset = -23;
		} else {
			panelHeight = 12 + 140 + 2;
			titleHeight = 140;
			topOffset = -73;
			rowOffset = -37;
			bottomOffset = -1;
		}
		
		// The multiplication comes before the division so the integer result is not truncated to
		// zero.
		int height = Math.min(ctx.worldBounds.height * panelHeight / 243, panelHeight);
		height = Math.max(height, titleHeight); 
		int centerX = ctx.worldBounds.width / 2;
		int centerY = ctx.worldBounds.height / 2;
		
		// Set up paddings occupied by the panels
		topY = centerY - height / 2;
		bottomY = centerY + height / 2;
		
		// Centres the credits panel in the space below the title button. For example, 163 + 67 =
		// 230, and (480 - 230) / 2 = 125, so the panel's middle sits at 355.
		int creditsTop = topY + (int) titleButton.getHeight();
		int creditsBottom = (ctx.worldBounds.height - creditsTop) / 2;
		creditsTop = (int) (creditsTop + creditsBottom - CreditsPanel.getPanelHeight() * 0.5f);
		
		// Add button positioning and scaling
		creditsButton.moveTo(centerX - 42, ctx.worldBounds.height - 20);
		// The cast covers the whole difference before halving, which centres the play button
		// horizontally.
		playButton.moveTo((int) (ctx.worldBounds.width - playButton.getWidth()) / 2, topOffset + bottomY);
		leaderboardButton.moveTo(playButton.getX(), rowOffset + bottomY);
		// The other two copy this position, so all three mode buttons overlap and only the drawn
		// one shows.
		mode1Button.moveTo(leaderboardButton.getX() + 36, rowOffset + bottomY);
		mode2Button.moveTo(mode1Button.getX(), mode1Button.getY());
		mode0Button.moveTo(mode1Button.getX(), mode1Button.getY());
		removeAdsButton.moveTo(playButton.getX(), bottomY + bottomOffset);
		titleButton.moveTo(centerX - 42, topY);
		credits.layout(ctx, creditsTop);
	}
	
	public void setListener(GameEventListener x) {
		// Swapped under the menu's lock, which draw() also holds while drawing.
		synchronized (this) {
			listener = x;
		}
	}
	
	public void setCreditsListener(CreditsListener x) {
		synchronized (this) {
			credits.setListener(x);
		}
	}
	
	/**
	 * The title is checked first. While the credits panel is up, only it gets touches. Otherwise
	 * the first button that accepts wins, then the current mode's button. Modes other than 0 to 2
	 * return false.
	 */
	public boolean handleTouch(GameContext gc, float rawX, float rawY) {
		// Check if buttons wanted to process the action
		boolean result = true;
		if (!titleButton.onTouchDown(gc, rawX, rawY)) {
			if (credits.isShown()) {
				result = credits.onTouchDown(gc, rawX, rawY);
			} else if (playButton.onTouchDown(gc, rawX, rawY)) {
			} else if (leaderboardButton.onTouchDown(gc, rawX, rawY)) {
			} else if (creditsButton.onTouchDown(gc, rawX, rawY)) {
			} else if (removeAdsShown && removeAdsButton.onTouchDown(gc, rawX, rawY)) {
			} else {
				if (gc.settings.soundState == 1) {
					result = mode1Button.onTouchDown(gc, rawX, rawY); 
				} else if (gc.settings.soundState == 2) {
					result = mode2Button.onTouchDown(gc, rawX, rawY); 
				} else if (gc.settings.soundState == 0) {
					result = mode0Button.onTouchDown(gc, rawX, rawY); 
				} else {
					result = false;
				}
			}
		}

		return result;
	}

	public AnimationNode animateOut(GameContext gc, int delay) {
		return transition.animateOut(gc, delay);
	}

	/**
	 * If the credits panel is up, this starts closing it and returns false. True leaves the back
	 * action to the caller.
	 */
	public boolean tryCloseCredits(GameContext gc) {
		boolean result = true;
		if (credits.isShown()) {
			hideCredits(gc);
			result = false;
		}
		return result;
	}

}
