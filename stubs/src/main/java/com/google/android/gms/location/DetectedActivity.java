// Stand-in for Play services' DetectedActivity: one guessed user activity and its confidence.
package com.google.android.gms.location;

import java.io.Serializable;

/**
 * A user activity (e.g. {@link #STILL}) with a confidence of 0..100.
 */
public class DetectedActivity implements Serializable {
    public static final int STILL = 3;
    public static final int WALKING = 7;

    public final int type;
    public final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }
}
