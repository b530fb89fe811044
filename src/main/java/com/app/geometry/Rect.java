/*
 * Integer rectangle stored as a private position and size that only set changes.
 */
package com.app.geometry;

public final class Rect {

    private final Point position = new Point();
    private final Size size = new Size();

    public Rect() {
        // Empty Constructor
    }

    public Rect(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public int getX() {
        return position.x;
    }

    /**
     * Values are stored as given; a negative width or height is kept unchanged.
     */
    public Rect set(int x, int y, int width, int height) {
        position.set(x, y);
        size.set(width, height);
        return this;
    }

    public int getY() {
        return position.y;
    }

    public int getWidth() {
        return size.width;
    }

    public int getHeight() {
        return size.height;
    }
}
