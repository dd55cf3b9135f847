/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

/**
 * A face found in a frame: its top left corner and size, in the frame's pixels.
 */
public class Face {
    private final PointF position;
    private final float width;
    private final float height;

    Face(PointF position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
