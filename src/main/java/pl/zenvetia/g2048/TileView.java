package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.game.render.transform.AnimationController;

public class TileView extends AnimationController {

	private final SpriteBatch sprite;
	private boolean rotated = false;

	public TileView() {
		this.sprite = new SpriteBatch();
	}

	public void setLayout(float left, float top, int xMin, int yMin,
			int xMax, int yMax) {
		this.sprite.addQuad(left, top, xMin, yMin, xMax, yMax);
	}

	public void setValue(int v) {
		this.sprite.reset(v);
	}

	public void draw(GameContext context, AlphaShaderProgram shader) {
		reset(this.rotated);
		context.worldMatrix.setIdentity();
		if (this.rotated) {
			// Scale around the pivot point instead of the top-left corner.
			float cx = this.sprite.getWidth() * this.pivot.x;
			float cy = this.sprite.getHeight() * this.pivot.y;
			context.worldMatrix.translate(this.position.x + cx, this.position.y + cy, 0.0f);
			context.worldMatrix.scale(this.scale.x, this.scale.y, 1.0f);
			context.worldMatrix.translate(-cx, -cy, 0.0f);
		} else {
			context.worldMatrix.translate(this.position.x, this.position.y, 0.0f);
		}
		// The matrix must be uploaded before the sprite draws, or the tile uses the previous
		// transform.
		shader.setMatrix4(shader.mvpLocation,
				context.buildMatrix());
		this.sprite.drawWithAlpha(context, shader, this.angle);
	}

	public void reset() {
		this.sprite.flush();
	}

	public float getWidth() {
		return this.sprite.getWidth();
	}

	public float getHeight() {
		return this.sprite.getHeight();
	}

	public SpriteBatch getSprite() {
		return this.sprite;
	}
}
