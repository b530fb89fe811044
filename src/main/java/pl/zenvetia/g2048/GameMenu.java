package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.game.GameContext;
import com.app.animation.AnimationNode;
import com.app.geometry.Rect;

/**
 * Button bar around the board plus a credits panel. The three mode buttons share one spot, and
 * only the one matching settings.soundState is drawn.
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
	boolean animating;
	boolean visible = true;
	private boolean compact = false;
	
	/** Sprites */
	private final SlideAnimator scoreText;
	private final PressableSprite musicButton;
	final PressableSprite helpButton;
	final PressableSprite undoButton;
	final PressableSprite hintButton;
	final PressableSprite upButton;
	final PressableSprite leftButton;
	final PressableSprite rightButton;
	final PressableSprite downButton;
	final CreditsPanel menu;
	
	public GameMenu(GameContext ctx, AlphaShaderProgram shader) {
		// Create the slide animator
		scoreText = new SlideAnimator(ctx, shader);
		// The normal and pressed rects are identical, so this button shows no pressed state.
		musicButton = new PressableSprite(ctx, shader, new Rect(148, 115, 85, 67), new Rect(148, 115, 85, 67), R.raw.snd_click);

		// Add listening to the buttons
		musicButton.setClickListener(new MenuToggleListener(this));
		
		// The pressed rect is one pixel taller than the normal one (13 against 12).
		helpButton = new PressableSprite(ctx, shader, new Rect(74, 183, 81, 12), new Rect(74, 183, 81, 13), R.raw.snd_click);
		
		// Add listening to the buttons
		helpButton.setClickListener(new HideListener(this));

		undoButton = new PressableSprite(ctx, shader, 
				new Rect(0, 109, 73, 37), 
				new Rect(73, 109, 73, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		undoButton.setClickListener(new MenuButtonListener(this));
		
		hintButton = new PressableSprite(ctx, shader, 
				new Rect(0, 146, 37, 37), 
				new Rect(37, 146, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		hintButton.setClickListener(new RestartListener(this));
		
		upButton = new PressableSprite(ctx, shader, 
				new Rect(0, 183, 37, 37), 
				new Rect(37, 183, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		upButton.setClickListener(new Mode2Listener(this));
		
		leftButton = new PressableSprite(ctx, shader, 
				new Rect(74, 146, 37, 37), 
				new Rect(111, 146, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		leftButton.setClickListener(new Mode0Listener(this));

		rightButton = new PressableSprite(ctx, shader, 
				new Rect(304, 219, 37, 37), 
				new Rect(341, 219, 37, 37), R.raw.snd_click);
		
		// Add listening to the buttons
		rightButton.setClickListener(new Mode1Listener(this));

		downButton = new PressableSprite(ctx, shader, 
				new Rect(328, 62, 73, 23), 
				new Rect(401, 62, 73, 23), R.raw.snd_click);
		
		// Add listening to the buttons
		downButton.setClickListener(new GameEventForwarder(this));
		
		menu = new CreditsPanel(ctx, shader);
	}
	
	/**
	 * Slides the buttons out of view and shows the panel.
	 */
	final void hideMenu(GameContext ctx) {
		// Every button except music is disabled before sliding. They stay disabled while the panel
		// is up and are enabled again only when the showMenu animation ends.
		visible = true;
		animating = true;
		
		// Disable all touch functions
		undoButton.setEnabled(false);
		hintButton.setEnabled(false);
		upButton.setEnabled(false);
		leftButton.setEnabled(false);
		rightButton.setEnabled(false);
		downButton.setEnabled(false);
		helpButton.setEnabled(false);
		
		// Pushes each target below the screen. For example, size 480 with topY 163 gives an offset
		// of 317, added to the positions layout uses.
		int offset = ctx.worldBounds.height - topY;
		undoButton.startPosition(undoButton.getX(), bottomY + topOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);
		
		hintButton.startPosition(hintButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);
		
		upButton.startPosition(upButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		leftButton.startPosition(leftButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		rightButton.startPosition(rightButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		downButton.startPosition(downButton.getX(), bottomY + bottomOffset + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);
		
		helpButton.startPosition(helpButton.getX(), ctx.worldBounds.height - 20 + offset, 
				200, 0, 1, false, new AccelerateInterpolator(), true);

		// The credits panel opens immediately with duration 0; its end callback is
		// ResetFlagCallback.
		menu.show(ctx, 0).onEnd = new ResetFlagCallback(this);
	}
	
	/**
	 * Slides the buttons back into place and hides the panel.
	 */
	final void showMenu(GameContext ctx) {
		animating = true;
		visible = true; 
		
		// An offset of 0 returns the buttons to exactly where layout placed them.
		int offset = 0;
		undoButton.startPosition(undoButton.getX(), bottomY + topOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		hintButton.startPosition(hintButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);

		upButton.startPosition(upButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		leftButton.startPosition(leftButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		rightButton.startPosition(rightButton.getX(), bottomY + rowOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);

		downButton.startPosition(downButton.getX(), bottomY + bottomOffset + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		helpButton.startPosition(helpButton.getX(), ctx.worldBounds.height - 20 + offset, 
				200, 0, 1, false, new DecelerateInterpolator(), true);
		
		// AnimationEndListener clears animating and re-enables the buttons once the panel is
		// hidden.
		menu.hide(ctx, 0).onEnd = new AnimationEndListener(this);
	}
	
	/**
	 * Slide-in of the score animator; getTextureAlt is the matching slide-out.
	 */
	public AnimationNode getTexture(GameContext gc, int duration) {
		// Construct animation
		return scoreText.animateIn(gc, duration);
	}

	public void update(GameContext gc) {
		// The music button is always drawn because it toggles the panel even while the others are
		// hidden.
		musicButton.draw(gc);
		if (visible) {
			helpButton.draw(gc);
			undoButton.draw(gc);
			hintButton.draw(gc);
			synchronized (this) {
				// Mode 1 shows up, mode 2 shows left, and mode 0 shows right. Their listeners
				// store 2, 0 and 1, so tapping cycles the modes 1 → 2 → 0 → 1. Any other mode
				// draws none of them.
				if (gc.settings.soundState == 1) {
					upButton.draw(gc);
				} else if (gc.settings.soundState == 2) {
					leftButton.draw(gc);				
				} else if (gc.settings.soundState == 0) {
					rightButton.draw(gc);				
				}
				// The down button exists only in the compact layout, and handleTouch applies the
				// same check.
				if (compact) {
					downButton.draw(gc);
				}
				if (scoreText.isAnimating()) {
					scoreText.updateSprites(gc);
				}
			}
		}
		// The credits panel is rendered only while animating is set.
		if (animating) {
			menu.render(gc);
		}
	}
	
	/**
	 * Panel height is clamped between titleHeight and panelHeight. Normal layout with size 200
	 * gives 200 * 154 / 243 = 126, which is raised to 140. With size 300 it gives 190, which is
	 * capped at 154.
	 */
	public void layout(GameContext ctx, boolean compact) {
		this.compact = compact;
		if (compact) {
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
		
		// Centres the credits panel in the space below the music button. For example, 163 + 67 =
		// 230, and (480 - 230) / 2 = 125, so the panel's middle sits at 355.
		int creditsTop = topY + (int) musicButton.getHeight();
		int creditsBottom = (ctx.worldBounds.height - creditsTop) / 2;
		creditsTop = (int) (creditsTop + creditsBottom - CreditsPanel.getPanelHeight() * 0.5f);
		
		// Add button positioning and scaling
		helpButton.moveTo(centerX - 42, ctx.worldBounds.height - 20);
		// The cast covers the whole difference before halving, which centres the undo button
		// horizontally.
		undoButton.moveTo((int) (ctx.worldBounds.width - undoButton.getWidth()) / 2, topOffset + bottomY);
		hintButton.moveTo(undoButton.getX(), rowOffset + bottomY);
		// Left and right copy this position, so all three mode buttons overlap and only the drawn
		// one shows.
		upButton.moveTo(hintButton.getX() + 36, rowOffset + bottomY);
		leftButton.moveTo(upButton.getX(), upButton.getY());
		rightButton.moveTo(upButton.getX(), upButton.getY());
		downButton.moveTo(undoButton.getX(), bottomY + bottomOffset);
		musicButton.moveTo(centerX - 42, topY);
		menu.layout(ctx, creditsTop);
	}
	
	public void setListener(GameEventListener x) {
		// Swapped under the menu's lock, which update() also holds while drawing.
		synchronized (this) {
			listener = x;
		}
	}
	
	public void setItemSource(CreditsListener x) {
		synchronized (this) {
			menu.setListener(x);
		}
	}
	
	/**
	 * Music is checked first. While the credits panel is up, only it gets touches. Otherwise the
	 * first button that accepts wins, then the current mode's button. Modes other than 0 to 2
	 * return false.
	 */
	public boolean handleTouch(GameContext gc, float rawX, float rawY) {
		// Check if buttons wanted to process the action
		boolean result = true;
		if (!musicButton.onTouchDown(gc, rawX, rawY)) {
			if (menu.isAnimating()) {
				result = menu.onTouchDown(gc, rawX, rawY);
			} else if (undoButton.onTouchDown(gc, rawX, rawY)) {
			} else if (hintButton.onTouchDown(gc, rawX, rawY)) {
			} else if (helpButton.onTouchDown(gc, rawX, rawY)) {
			} else if (compact && downButton.onTouchDown(gc, rawX, rawY)) {
			} else {
				if (gc.settings.soundState == 1) {
					result = upButton.onTouchDown(gc, rawX, rawY); 
				} else if (gc.settings.soundState == 2) {
					result = leftButton.onTouchDown(gc, rawX, rawY); 
				} else if (gc.settings.soundState == 0) {
					result = rightButton.onTouchDown(gc, rawX, rawY); 
				} else {
					result = false;
				}
			}
		}

		return result;
	}

	public AnimationNode getTextureAlt(GameContext gc, int duration) {
		return scoreText.animateOut(gc, duration);
	}

	/**
	 * If the credits panel is up, this starts closing it and returns false. True leaves the back
	 * action to the caller.
	 */
	public boolean tryCloseMenu(GameContext gc) {
		boolean result = true;
		if (menu.isAnimating()) {
			showMenu(gc);
			result = false;
		}
		return result;
	}

}
