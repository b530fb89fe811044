/*
 * Mutable float 2D vector with chainable setters, used as the animated value and as keyframe
 * targets.
 */
package com.app.geometry;

public final class Vector2 {
    private static final Vector2 ZERO = new Vector2();

    public float x;
    public float y;

    public Vector2() {
        // Constructor
    }

    public Vector2(float x, float y) {
        set(x, y);
    }

    /**
     * Sets both components to the same value, so set(2) gives (2, 2).
     */
    public Vector2 set(float value) {
        return set(value, value);
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 vec) {
        this.x = vec.x;
        this.y = vec.y;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Vector2 vector2 = (Vector2) obj;

        // Exact float comparison: -0f equals 0f, NaN never equals itself, and tiny rounding
        // differences make vectors unequal.
        return x == vector2.x && y == vector2.y;
    }
}
