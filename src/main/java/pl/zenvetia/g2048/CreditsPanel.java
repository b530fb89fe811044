/*
 * Builds the credits sheet once. The constructor queues localized label and value strings into a
 * TileView batch, and render only redraws that sheet with the given shader. layout centres the
 * sheet horizontally, parks it at a y of worldBounds.height and stores offsetY. show animates the
 * sheet to that offsetY, and hide animates it back to the parked y. Call layout before show, or
 * the sheet slides to y 0.
 */
package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.animation.AnimationNode;
import com.app.geometry.Point;
import com.game.GameContext;

public class CreditsPanel {

    private final TileView sheet;
    private final AlphaShaderProgram shader;

    private CreditsListener listener;

    /**
     * Set at the start of show and hide, not when their animation ends.
     */
    private boolean shown;
    private int offsetY;

    public CreditsPanel(GameContext gameContext, AlphaShaderProgram shader) {
        this.shader = shader;

        this.sheet = new TileView();
        this.sheet.reset(256);

        // Labels sit at x 1 with their values at x 79 or 83 on rows 1, 10 and 19; the translation
        // label and its list use rows 37 and 45, both at x 1.
        final TextRenderer text = new TextRenderer(this.sheet.getBatch(), Alphabet.getInstance(), new Point(307, 185));
        text.drawText(1.0f, 1.0f, gameContext.context.getString(R.string.label_programming));
        text.drawText(79.0f, 1.0f, gameContext.context.getString(R.string.programmer));
        text.drawText(1.0f, 10.0f, gameContext.context.getString(R.string.label_graphics));
        text.drawText(79.0f, 10.0f, gameContext.context.getString(R.string.graphician));
        text.drawText(1.0f, 19.0f, gameContext.context.getString(R.string.label_music));
        text.drawText(83.0f, 19.0f, gameContext.context.getString(R.string.musician));
        text.drawText(1.0f, 37.0f, gameContext.context.getString(R.string.label_translation));
        text.drawText(1.0f, 45.0f, gameContext.context.getString(R.string.translators));
        this.sheet.flush();
    }

    /**
     * Fixed at 90 rather than measured from the drawn rows.
     */
    public static float getPanelHeight() {
        return 90.0f;
    }

    public void render(GameContext gameContext) {
        sheet.draw(gameContext, shader);
    }

    public void layout(GameContext gameContext, int offsetY) {
        this.offsetY = offsetY;
        // top is added back below, so the panel always lands at worldBounds.height whatever offsetY is,
        // e.g. 800 - 300 + 300 = 800.
        int top = gameContext.worldBounds.height- this.offsetY;
        // Assumes a sheet 130 wide: a width of 480 gives x (480 - 130) / 2 = 175, with integer
        // division.
        sheet.moveTo((gameContext.worldBounds.width - 130)/2, top+this.offsetY);
    }

    public void setListener(CreditsListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    public boolean isShown() {
        return shown;
    }

    public boolean onTouchDown(GameContext gameContext, float x, float y) {
        return false;
    }

    public AnimationNode show(GameContext gameContext, int delay) {
        shown = true;
        return sheet.startPosition(sheet.getX(), offsetY, 200, delay, 1, false, new DecelerateInterpolator(), true);
    }

    public AnimationNode hide(GameContext gameContext, int delay) {
        shown = false;
        int top = gameContext.worldBounds.height- this.offsetY;
        // Same resting y as layout, worldBounds.height.
        return sheet.startPosition(sheet.getX(), top + this.offsetY, 200, delay, 1, false, new AccelerateInterpolator(), true);
    }

}
