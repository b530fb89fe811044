/*
 * A pause overlay built from a PageTransition background and five PressableSprites that share one
 * texture and shader. The constructor places every button off screen. slideIn and slideOut move
 * the buttons to and from their places and return the background's animation node, so the caller
 * can follow the whole panel through that node. draw and onTouch both read settings.soundState on
 * every call to pick the mode button, so a mode change alters which button is drawn and which
 * takes touches on the very next frame.
 */
package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.game.GameContext;
import com.app.animation.AnimationNode;
import com.app.geometry.Rect;
import com.app.game.render.shader.ShaderProgram;
import com.app.game.render.texture.Texture;

/**
 * Pause panel: a sliding background, a continue button, a menu button and the one mode button
 * that matches the current mode. Clicks are passed to the listener.
 */
public class PausePanel {

    private final Texture atlas;
    private final ShaderProgram shader;
    private final PageTransition background;
    private final PressableSprite continueButton;
    private final PressableSprite menuButton;
    private final PressableSprite mode1Button;
    private final PressableSprite mode2Button;
    private final PressableSprite mode0Button;

    PauseListener listener;
    boolean animating;

    public PausePanel(GameContext context, AlphaShaderProgram shaderProgram, Texture texture, BackgroundQuad quad) {
        this.atlas = texture;
        this.shader = shaderProgram;

        // The background shares the quad passed in, and with it that quad's texture and shader,
        // which is why draw rebinds the atlas afterwards.
        this.background = new PageTransition(context, quad, true);

        this.continueButton = new PressableSprite(context, shaderProgram, new Rect(380, 219, 73, 37), new Rect(314, 140, 73, 37), R.raw.snd_click);
        // Starts centred just above the screen top (its height is 37); slideIn brings it down.
        this.continueButton.moveTo((int)(context.worldBounds.width - continueButton.getWidth()) / 2, -37f);
        this.continueButton.setClickListener(new TopButtonHandler(this));

        // The menu and mode buttons are 37 wide and sit at the continue button's x and at x + 36.
        // Together they span 73, the continue button's width, with one unit of overlap.
        this.menuButton = new PressableSprite(context, shaderProgram, new Rect(155, 182, 37, 37), new Rect(155, 219, 37, 39), R.raw.snd_click);
        // Starts just below the screen bottom.
        this.menuButton.moveTo(continueButton.getX(), context.worldBounds.height);
        this.menuButton.setClickListener(new BackButtonHandler(this));

        // The three mode buttons share one spot; only the one for the current mode is shown.
        this.mode1Button = new PressableSprite(context, shaderProgram, new Rect(0, 183, 37, 37), new Rect(37, 183, 37, 37), R.raw.snd_click);
        // The mode buttons sit 36 to the right of the menu button and start off screen with it.
        this.mode1Button.moveTo(menuButton.getX() + 36, menuButton.getY());
        this.mode1Button.setClickListener(new LeftButtonHandler(this));

        this.mode2Button = new PressableSprite(context, shaderProgram, new Rect(74, 146, 37, 37), new Rect(111, 146, 37, 37), R.raw.snd_click);
        // Shares mode1Button's spot. slideIn and slideOut keep each button's own x, so all three
        // mode buttons move together and stay stacked.
        this.mode2Button.moveTo(mode1Button.getX(), mode1Button.getY());
        this.mode2Button.setClickListener(new MiddleButtonHandler(this));

        this.mode0Button = new PressableSprite(context, shaderProgram, new Rect(304, 219, 37, 37), new Rect(341, 219, 37, 37), R.raw.snd_click);
        this.mode0Button.moveTo(mode1Button.getX(), mode1Button.getY());
        this.mode0Button.setClickListener(new RightButtonHandler(this));
    }

    /**
     * Uses a 200 duration, the same fixed time slideOut uses.
     */
    public AnimationNode slideIn(GameContext context, int delay) {
        return slideIn(context, 200, delay);
    }

    public AnimationNode slideIn(GameContext context, int duration, int delay) {
        // Buttons meet at half the safe-area height; a height of 480 gives yOffset 240, so the
        // continue button's bottom edge lands at 240 and the lower buttons at 480 - 240 - 1 = 239.
        int yOffset = context.safeArea.height / 2;
        // height is the lower half and takes the extra unit when the safe height is odd. For
        // example, 481 gives yOffset 240 and height 241, and the lower buttons still land at 481 -
        // 241 - 1 = 239.
        int height = context.safeArea.height - yOffset;

        // Only the slide-out end callback clears this, so it stays true after slide-in finishes.
        animating = true;
        continueButton.startPosition(continueButton.getX(), yOffset - continueButton.getHeight(), duration, delay, 1, false, new DecelerateInterpolator(), true);
        // safeArea.height - height - 1 always equals yOffset - 1, so the lower row overlaps the
        // continue button's bottom edge by one unit.
        menuButton.startPosition(menuButton.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);
        mode1Button.startPosition(mode1Button.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);
        mode2Button.startPosition(mode2Button.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);
        mode0Button.startPosition(mode0Button.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);

        // The buttons use the same duration and delay as the background, so the node returned here
        // ends when they do.
        return background.slideIn(context, duration, delay);
    }

    public AnimationNode slideOut(GameContext context, int delay) {
        // Slide-out always takes 200, whatever duration slideIn used. Continue goes back to just
        // above the top, and the other buttons go to the world's bottom edge rather than the safe
        // area's, which is where the constructor first placed them.
        continueButton.startPosition(continueButton.getX(), -continueButton.getHeight(), 200, delay, 1, false, new AccelerateInterpolator(), true);
        menuButton.startPosition(menuButton.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true);
        mode1Button.startPosition(mode1Button.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true);
        mode2Button.startPosition(mode2Button.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true);
        // Only the mode 0 button's end clears animating; every button shares duration and delay, so
        // they all finish together.
        mode0Button.startPosition(mode0Button.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true).onEnd = new SlideOutEndCallback(this);

        // The caller tracks the end of the slide-out through this background node, while animating
        // is cleared through the mode 0 button's callback.
        return background.slideOut(context, 200, delay);
    }

    public void draw(GameContext context) {
        // The background draws first, so the buttons appear on top of it.
        background.draw(context);

        // The buttons need the atlas shader and texture, bound again after the background has
        // drawn.
        shader.use();
        atlas.bind();

        // The top two buttons draw on every frame, whatever the mode.
        continueButton.draw(context);
        menuButton.draw(context);

        // Each mode shows its own button, with the other two disabled; any other mode shows none.
        // Clicking steps the mode through the cycle 1, 2, 0.
        if (context.settings.soundState == 1) {
            // Enabled flags are set again on every frame, so they follow soundState changes made
            // anywhere else.
            mode0Button.setEnabled(false);
            mode2Button.setEnabled(false);
            mode1Button.setEnabled(true);
            mode1Button.draw(context);
        } else if (context.settings.soundState == 2) {
            mode0Button.setEnabled(false);
            mode1Button.setEnabled(false);
            mode2Button.setEnabled(true);
            mode2Button.draw(context);
        } else if (context.settings.soundState == 0) {
            mode1Button.setEnabled(false);
            mode2Button.setEnabled(false);
            mode0Button.setEnabled(true);
            mode0Button.draw(context);
        }
    }

    public void setListener(PauseListener listener) {
        // The write is made under the panel's lock, so threads that read the listener under that
        // same lock see it.
        synchronized (this) {
            this.listener = listener;
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Continue and menu buttons get the touch first, then only the mode button on show. Returns
     * whether the touch was taken.
     */
    public boolean onTouch(GameContext context, float xPos, float yPos) {
        // Each button is asked in turn and the first true ends the search. In the one-unit overlap
        // with the lower row, the continue button wins.
        if (continueButton.onTouchDown(context, xPos, yPos)) {
            return true;
        }

        if (menuButton.onTouchDown(context, xPos, yPos)) {
            return true;
        }

        // Hidden mode buttons are never asked, so a touch at their shared spot reaches only the
        // button on show.
        if (context.settings.soundState == 1) {
            return mode1Button.onTouchDown(context, xPos, yPos);
        } else if (context.settings.soundState == 2) {
            return mode2Button.onTouchDown(context, xPos, yPos);
        } else if (context.settings.soundState == 0) {
            return mode0Button.onTouchDown(context, xPos, yPos);
        }

        // Reached when neither top button took the touch and soundState is outside 0 to 2.
        return false;
    }
}
