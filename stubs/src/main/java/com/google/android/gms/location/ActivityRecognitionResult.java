// Stand-in for Play services' ActivityRecognitionResult: the result travels as a Serializable intent extra.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The probable user activities at one moment, most likely first. Put it in an intent with
 * {@code intent.putExtra(ActivityRecognitionResult.EXTRA_RESULT, result)}.
 */
public class ActivityRecognitionResult implements Serializable {
    public static final String EXTRA_RESULT = "com.google.android.gms.location.ActivityRecognitionResult";

    public final ArrayList<DetectedActivity> probableActivities;
    public final long time;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time) {
        this.probableActivities = new ArrayList<>(probableActivities);
        this.time = time;
    }

    /** True when the intent carries a result. */
    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getSerializableExtra(EXTRA_RESULT) instanceof ActivityRecognitionResult;
    }

    /** The result carried by the intent, or null when it carries none. */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        return (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT);
    }

    /** The probable activities (an ArrayList), most likely first. */
    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }
}
