package pl.zenvetia.g2048;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.game.GameContext;
import com.app.animation.AnimationNode;
import com.app.geometry.Rect;
import com.app.game.render.shader.ShaderProgram;
import com.app.game.render.texture.Texture;

/**
 * Menu overlay with a sliding panel, a top button, a back button and one mode button that matches
 * the current mode. Clicks are passed to the listener.
 */
public class PausePanel {

    private final Texture overlay;
    private final ShaderProgram program;
    private final PageTransition panel;
    private final PressableSprite topButton;
    private final PressableSprite backButton;
    private final PressableSprite leftButton;
    private final PressableSprite middleButton;
    private final PressableSprite rightButton;

    PauseListener listener;
    boolean animating;

    public PausePanel(GameContext context, AlphaShaderProgram shaderProgram, Texture texture, BackgroundQuad quad) {
        this.overlay = texture;
        this.program = shaderProgram;

        this.panel = new PageTransition(context, quad, true);

        this.topButton = new PressableSprite(context, shaderProgram, new Rect(380, 219, 73, 37), new Rect(314, 140, 73, 37), R.raw.snd_click);
        // Starts centred just above the screen top (its height is 37); slideIn brings it down.
        this.topButton.moveTo((int)(context.worldBounds.width - topButton.getWidth()) / 2, -37f);
        this.topButton.setClickListener(new TopButtonHandler(this));

        this.backButton = new PressableSprite(context, shaderProgram, new Rect(155, 182, 37, 37), new Rect(155, 219, 37, 39), R.raw.snd_click);
        // Starts just below the screen bottom.
        this.backButton.moveTo(topButton.getX(), context.worldBounds.height);
        this.backButton.setClickListener(new BackButtonHandler(this));

        // The three mode buttons share one spot; only the one for the current mode is shown.
        this.leftButton = new PressableSprite(context, shaderProgram, new Rect(0, 183, 37, 37), new Rect(37, 183, 37, 37), R.raw.snd_click);
        // The mode buttons sit 36 to the right of the back button and start off screen with it.
        this.leftButton.moveTo(backButton.getX() + 36, backButton.getY());
        this.leftButton.setClickListener(new LeftButtonHandler(this));

        this.middleButton = new PressableSprite(context, shaderProgram, new Rect(74, 146, 37, 37), new Rect(111, 146, 37, 37), R.raw.snd_click);
        this.middleButton.moveTo(leftButton.getX(), leftButton.getY());
        this.middleButton.setClickListener(new MiddleButtonHandler(this));

        this.rightButton = new PressableSprite(context, shaderProgram, new Rect(304, 219, 37, 37), new Rect(341, 219, 37, 37), R.raw.snd_click);
        this.rightButton.moveTo(leftButton.getX(), leftButton.getY());
        this.rightButton.setClickListener(new RightButtonHandler(this));
    }

    public AnimationNode slideIn(GameContext context, int delay) {
        return slideIn(context, 200, delay);
    }

    public AnimationNode slideIn(GameContext context, int duration, int delay) {
        // Buttons meet at half the safe-area height; a height of 480 gives yOffset 240, so the top
        // button's bottom edge lands at 240 and the lower buttons at 480 - 240 - 1 = 239.
        int yOffset = context.safeArea.height / 2;
        int height = context.safeArea.height - yOffset;

        // Only the slide-out end callback clears this, so it stays true after slide-in finishes.
        animating = true;
        topButton.startPosition(topButton.getX(), yOffset - topButton.getHeight(), duration, delay, 1, false, new DecelerateInterpolator(), true);
        backButton.startPosition(backButton.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);
        leftButton.startPosition(leftButton.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);
        middleButton.startPosition(middleButton.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);
        rightButton.startPosition(rightButton.getX(), context.safeArea.height - height - 1, duration, delay, 1, false, new DecelerateInterpolator(), true);

        return panel.slideIn(context, duration, delay);
    }

    public AnimationNode slideOut(GameContext context, int delay) {
        topButton.startPosition(topButton.getX(), -topButton.getHeight(), 200, delay, 1, false, new AccelerateInterpolator(), true);
        backButton.startPosition(backButton.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true);
        leftButton.startPosition(leftButton.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true);
        middleButton.startPosition(middleButton.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true);
        // Only the right button's end clears animating; every button shares duration and delay, so
        // they all finish together.
        rightButton.startPosition(rightButton.getX(), context.worldBounds.height, 200, delay, 1, false, new AccelerateInterpolator(), true).onEnd = new SlideOutEndCallback(this);

        return panel.slideOut(context, 200, delay);
    }

    public void update(GameContext context) {
        panel.draw(context);

        // The buttons need the overlay shader and texture, bound again after the panel has drawn.
        program.use();
        overlay.bind();

        topButton.draw(context);
        backButton.draw(context);

        // Mode 1 shows the left button, 2 the middle and 0 the right, with the other two disabled;
        // any other mode shows none. Clicking steps the mode through the cycle 1, 2, 0.
        if (context.settings.soundState == 1) {
            rightButton.setEnabled(false);
            middleButton.setEnabled(false);
            leftButton.setEnabled(true);
            leftButton.draw(context);
        } else if (context.settings.soundState == 2) {
            rightButton.setEnabled(false);
            leftButton.setEnabled(false);
            middleButton.setEnabled(true);
            middleButton.draw(context);
        } else if (context.settings.soundState == 0) {
            leftButton.setEnabled(false);
            middleButton.setEnabled(false);
            rightButton.setEnabled(true);
            rightButton.draw(context);
        }
    }

    public void setListener(PauseListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Top and back buttons get the touch first, then only the mode button on show. Returns whether
     * the touch was taken.
     */
    public boolean onTouch(GameContext context, float xPos, float yPos) {
        if (topButton.onTouchDown(context, xPos, yPos)) {
            return true;
        }

        if (backButton.onTouchDown(context, xPos, yPos)) {
            return true;
        }

        if (context.settings.soundState == 1) {
            return leftButton.onTouchDown(context, xPos, yPos);
        } else if (context.settings.soundState == 2) {
            return middleButton.onTouchDown(context, xPos, yPos);
        } else if (context.settings.soundState == 0) {
            return rightButton.onTouchDown(context, xPos, yPos);
        }

        return false;
    }
}
