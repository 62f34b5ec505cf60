/*
 * Stand-in for UniversalVideoView's orientation detector, which no registry serves: enable() starts
 * listening and disable() stops. It does the work with the device's OrientationEventListener: each
 * time the held orientation changes it tells its listener the screen orientation (ActivityInfo's
 * SCREEN_ORIENTATION_PORTRAIT, _REVERSE_LANDSCAPE, _REVERSE_PORTRAIT or _LANDSCAPE) and the
 * direction.
 */
package com.universalvideoview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationDetector {

    public enum Direction {
        PORTRAIT, REVERSE_LANDSCAPE, REVERSE_PORTRAIT, LANDSCAPE
    }

    public interface OrientationChangeListener {
        void onOrientationChanged(int screenOrientation, Direction direction);
    }

    private final OrientationEventListener eventListener;
    private OrientationChangeListener listener;
    private Direction current;

    public OrientationDetector(Context context) {
        eventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees != ORIENTATION_UNKNOWN) {
                    onDegrees(degrees);
                }
            }
        };
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.listener = listener;
    }

    public void enable() {
        eventListener.enable();
    }

    public void disable() {
        eventListener.disable();
    }

    /** The device turned clockwise by degrees: the nearest quarter turn decides the direction. */
    void onDegrees(int degrees) {
        Direction direction = Direction.values()[((degrees + 45) / 90) % 4];
        if (direction == current) {
            return;
        }
        current = direction;
        if (listener != null) {
            listener.onOrientationChanged(SCREEN_ORIENTATIONS[direction.ordinal()], direction);
        }
    }

    private static final int[] SCREEN_ORIENTATIONS = {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
    };
}
