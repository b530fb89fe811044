/*
 * Mutable integer point whose setters return it for chaining and whose equality compares both
 * coordinates exactly.
 */
package com.app.geometry;

public final class Point {
    public int x;
    public int y;

    public Point() {
        // Empty Constructor
    }

    public Point(int x, int y) {
        set(x, y);
    }

    public Point(Point p) {
        set(p);
    }

    public Point set(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Point set(Point p) {
        this.x = p.x;
        this.y = p.y;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Null or an object of any other class compares unequal.
        if (obj == null || getClass() != obj.getClass()) return false;

        Point point = (Point) obj;

        return x == point.x && y == point.y;

    }
}
