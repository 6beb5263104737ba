/*
 * Writes each analytics call to the Android log as one info line under the tag Analytics; no state
 * is kept between calls, so they may come in any order, and nothing else is done with the values.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's one analytics wrapper: events, page views and sign-ins are written to the log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        // The attributes are printed through the map's own toString, e.g. {level=3}, and a null
        // map prints as null.
        Log.i(TAG, "event " + eventId + " " + attributes);
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.i(TAG, "sign-in " + provider + " " + userId);
    }

    public static void trackPage(Activity activity, String pageId) {
        Log.i(TAG, "page " + activity.getClass().getSimpleName() + " " + pageId);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void report(Context context) {
        // Only the package name of the context is logged.
        Log.i(TAG, "report " + context.getPackageName());
    }
}
