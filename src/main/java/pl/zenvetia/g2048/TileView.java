/*
 * Draws a batch of atlas quads as one animated unit, with position, scale, pivot and alpha
 * supplied by AnimationController. Quads are added through reset and addQuad. Each draw builds the
 * world matrix and uploads the MVP to the shader before drawing the batch.
 */
package pl.zenvetia.g2048;

import com.game.GameContext;
import com.app.game.render.transform.AnimationController;

public class TileView extends AnimationController {

	private final SpriteBatch batch;
	/**
	 * When true, update is told to scale, and draw scales around the pivot.
	 */
	private boolean scaled = false;

	public TileView() {
		this.batch = new SpriteBatch();
	}

	public void addQuad(float x, float y, int sx, int sy,
			int sw, int sh) {
		this.batch.addQuad(x, y, sx, sy, sw, sh);
	}

	public void reset(int quadCount) {
		this.batch.reset(quadCount);
	}

	public void draw(GameContext context, AlphaShaderProgram shader) {
		update(this.scaled);
		context.worldMatrix.setIdentity();
		if (this.scaled) {
			// Scale around the pivot point instead of the top-left corner.
			float cx = this.batch.getWidth() * this.pivot.x;
			float cy = this.batch.getHeight() * this.pivot.y;
			context.worldMatrix.translate(this.position.x + cx, this.position.y + cy, 0.0f);
			context.worldMatrix.scale(this.scale.x, this.scale.y, 1.0f);
			context.worldMatrix.translate(-cx, -cy, 0.0f);
		} else {
			context.worldMatrix.translate(this.position.x, this.position.y, 0.0f);
		}
		// The batch draws with this shader, so the matrix must be set first.
		shader.setMatrix4(shader.mvpLocation,
				context.buildMatrix());
		this.batch.drawWithAlpha(context, shader, this.alpha);
	}

	public void flush() {
		this.batch.flush();
	}

	public float getWidth() {
		return this.batch.getWidth();
	}

	public float getHeight() {
		return this.batch.getHeight();
	}

	public SpriteBatch getBatch() {
		return this.batch;
	}
}
