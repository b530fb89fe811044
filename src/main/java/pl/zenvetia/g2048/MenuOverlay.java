/*
 * A centred panel with one button that slides in and out through a SlideAnimator. beginShow
 * enables touches and starts the slide-in, and endShow disables them and starts the slide-out.
 * draw renders the panel, the button and any running transition. A click reaches the
 * ActionListener given to setListener by way of MenuListener.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.animation.AnimationNode;
import com.app.geometry.Rect;

public class MenuOverlay {

	// Buttons
	private final PressableSprite button;
	
	// Background image
	private final SpriteBatch panel;
	
	// Animation props
	private final SlideAnimator transition;
	private boolean touchEnabled;
	
	// Drawing utilities
	private final AlphaShaderProgram shader;
	
	// Handler
	ActionListener listener;
	
	public MenuOverlay(GameContext ctx, AlphaShaderProgram shader) {
		// Initialize animator
		this.shader = shader;
		this.transition = new SlideAnimator(ctx, shader);

		// Center on image
		int panelX = (ctx.worldBounds.width - 111) / 2;
		// Centres the 111-pixel panel. For a 320 by 480 world, (320 - 111) / 2 = 104 and (480 -
		// 111) / 2 = 184, with integer division dropping the half.
		int panelY = (ctx.worldBounds.height - 111) / 2;
		
		// Set up background sprite
		this.panel = new SpriteBatch();
		this.panel.reset(2);
		this.panel.addQuad(panelX, panelY, 217, 0, 111, 111);
		
		// Build a text
		this.panel.addQuad(panelX + 13, panelY + 11, 333, 89, 86, 49);
		this.panel.flush();
		
		// Set up button
		this.button = new PressableSprite(ctx, shader, new Rect(422, 89, 73, 32), new Rect(422, 122, 73, 32), R.raw.snd_click);
		// Placed 19 and 66 pixels from the panel's corner, so the button moves with the centred
		// panel.
		this.button.moveTo(panelX + 19, panelY + 66);
		this.button.setClickListener(new MenuListener(this));
	}
	
	public AnimationNode beginShow(GameContext gc, int newTime) {
		touchEnabled = true;
		return transition.animateIn(gc, newTime);
	}

	public void draw(GameContext gc) {
		panel.draw(gc, shader);
		button.draw(gc);
		if (transition.isAnimating()) {
			transition.updateSprites(gc);
		}
	}
	
	public boolean handleTouch(GameContext gc, float rawX, float rawY) {
		return touchEnabled && button.onTouchDown(gc, rawX, rawY);
	}
	
	public AnimationNode endShow(GameContext gc, int newTime) {
		// Cleared before the slide-out starts, so the button refuses touches for the whole exit
		// animation.
		touchEnabled = false;
		return transition.animateOut(gc, newTime);
	}
	
	/*
	 * Listeners
	 */
	public void setListener(ActionListener l) {
		synchronized (this) {
			this.listener = l;
		}
	}
	
}
