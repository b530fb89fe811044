package com.app.geometry;

/**
 * Point with float coordinates.
 */
public final class PointF {
    public float x;
    public float y;

    /**
     * Both fields already default to 0; the assignment only makes that explicit.
     */
    public PointF() {
        this.y = x = 0;
    }

    public PointF(float x, float y) {
        set(x, y);
    }

    public PointF setAll(float value) {
        return set(value, value);
    }

    public PointF set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Compares the provided object with this object. The result is true if and only if the argument is not
     * null and is of the same type and has the same x and y values as this object.
     *
     * @return true if this object is the same as the given one, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        PointF pointF = (PointF) obj;

        // Plain float == means a NaN coordinate never equals another instance, and 0.0 equals
        // -0.0.
        return x == pointF.x && y == pointF.y;
    }
}
