package com.app.geometry;

public final class Vector3 {
    private static final Vector3 tmp1 = new Vector3();
    private static final Vector3 tmp2 = new Vector3();
    private static final Vector3 tmp3 = new Vector3();

    public float x;
    public float y;
    public float z;

    /**
     * Constructor, sets the three components of the vector to 0.
     */
    public Vector3() {
        set(0);
    }

    /**
     * Sets the vector components to the same value
     *
     * @param value value to set all components to
     * @return this vector for the purpose of chaining
     */
    public Vector3 set(float value) {
        // The assignment order does not matter; all three components end up equal.
        this.z = value;
        this.y = value;
        this.x = value;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null || getClass() != obj.getClass()) { return false; }

        Vector3 vector3 = (Vector3) obj;

        // Exact float comparison: a NaN component never matches another instance, and 0.0 equals
        // -0.0.
        return x == vector3.x && y == vector3.y && z == vector3.z;
    }
}
