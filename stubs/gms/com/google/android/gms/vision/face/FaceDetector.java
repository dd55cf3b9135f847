/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

/**
 * Face detection is not rebuilt here: this detector is always operational and finds no faces.
 */
public class FaceDetector {

    private FaceDetector() {
    }

    public boolean isOperational() {
        return true;
    }

    public SparseArray<Face> detect(Frame frame) {
        return new SparseArray<>();
    }

    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
