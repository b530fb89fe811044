/*
 * A button sprite with normal and pressed textures from the atlas. Touch down starts a press, move
 * tracks whether the pointer is still inside, and up fires the sound and listener only if released
 * inside. A static field records the sprite currently held, shared by all instances. Touch state
 * is changed under the instance lock, and draw reads it under the same lock.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.game.sound.SoundClip;
import com.app.game.render.transform.AnimationController;
import com.app.geometry.Rect;

public class PressableSprite extends AnimationController {

	// The sprite currently held down, if any.
	private static PressableSprite pressedSprite;
	private final TextureQuad normalSprite;
	private final TextureQuad pressedImage;
	private ClickListener clickListener;
	/**
	 * Set by touch down; inside then follows the pointer while the press lasts.
	 */
	private boolean touched;
	private boolean enabled;
	private boolean inside;
	private final SoundClip effects;

	public PressableSprite(GameContext context, AlphaShaderProgram shader,
			Rect localBounds, Rect pressedLocalBounds, int sound) {
		this.normalSprite = new TextureQuad(context, shader,
				context.config.atlasSize, localBounds);
		this.pressedImage = new TextureQuad(context, shader,
				context.config.atlasSize, pressedLocalBounds);
		this.effects = context.soundManager.loadSound(context, sound);
		this.enabled = true;
	}

	public static PressableSprite getPressed() {
		return pressedSprite;
	}

	public void draw(GameContext context) {
		update(false);
		context.worldMatrix.setIdentity();
		context.worldMatrix.translate(this.position.x, this.position.y, 0.0f);
		synchronized (this) {
			// The pressed image is shown only while the touch stays inside.
			if (this.touched && this.inside) {
				this.pressedImage.draw(context, this.alpha);
			} else {
				this.normalSprite.draw(context, this.alpha);
			}
		}
	}

	public void setClickListener(ClickListener clickListener) {
		synchronized (this) {
			this.clickListener = clickListener;
		}
	}

	public boolean onTouchDown(GameContext context, float x, float y) {
		// Hit test is half-open: with position.x 10 and width 50, x = 59 hits and x = 60 misses.
		// Bounds come from the normal image only.
		if ((!(this.enabled))
				|| (x < this.position.x)
				|| (x >= this.position.x + this.normalSprite.getWidth())
				|| (y < this.position.y)
				|| (y >= this.position.y + this.normalSprite.getHeight())) {
			return false;
		}
		synchronized (this) {
			pressedSprite = this;
			this.touched = true;
			this.inside = true;
			return true;
		}
	}

	public void setEnabled(boolean enable) {
		synchronized (this) {
			this.enabled = enable;
		}
	}

	public boolean onTouchUp(GameContext context, float x, float y) {
		// Any failed check, such as a release outside the bounds or a release with no prior press,
		// cancels the press without a click.
		if ((!(this.enabled))
				|| (!(this.touched))
				|| (x < this.position.x)
				|| (x >= this.position.x + this.normalSprite.getWidth())
				|| (y < this.position.y)
				|| (y >= this.position.y + this.normalSprite.getHeight())) {
			synchronized (this) {
				this.touched = false;
				this.inside = false;
				pressedSprite = null;
			}
			return false;
		}
		// A soundState of zero mutes the click.
		if (context.settings.soundState != 0) {
			this.effects.play();
		}
		// Runs before the press state is cleared, so getPressed still returns this sprite inside
		// onClick.
		if (this.clickListener != null) {
			this.clickListener.onClick(context);
		}
		synchronized (this) {
			this.touched = false;
			this.inside = false;
			pressedSprite = null;
		}
		return true;
	}

	public boolean onTouchMove(GameContext context, float x, float y) {
		synchronized (this) {
			if ((this.touched) && (this.enabled)) {
				// Leaving the bounds only switches back to the normal image; moving back in
				// restores the pressed image.
				this.inside = ((x >= this.position.x)
						&& (x < this.position.x + this.normalSprite.getWidth())
						&& (y >= this.position.y) && (y < this.position.y
						+ this.normalSprite.getHeight()));
				return this.inside;
			}
			return false;
		}
	}

	public boolean isEnabled() {
		synchronized (this) {
			return this.enabled;
		}
	}

	public float getWidth() {
		return this.normalSprite.getWidth();
	}

	public float getHeight() {
		return this.normalSprite.getHeight();
	}
}
