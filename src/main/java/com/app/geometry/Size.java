package com.app.geometry;

public final class Size {
    public int width;
    public int height;

    public Size() {
        // Empty Constructor
    }

    public Size(int width, int height) {
        set(width, height);
    }

    /**
     * computes the next power of 2
     *
     * @param i the value to round up
     * @return the next power of 2
     */
    public static int nextPowerOfTwo(int i) {
        // Decrement, copy the top set bit into every lower bit, then add 1. Example: 5 becomes 4,
        // then 7, then 8. 8 returns 8 and 0 returns 0. Inputs above 2^30 overflow to
        // Integer.MIN_VALUE.
        i--;
        i |= i >> 1;
        i |= i >> 2;
        i |= i >> 4;
        i |= i >> 8;
        i |= i >> 16;
        i |= i >> 32;
        return i + 1;
    }

    public Size set(int width, int height) {
        this.width = width;
        this.height = height;

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Size size = (Size) obj;

        return width == size.width && height == size.height;
    }
}
