/*
 * General helpers: connectivity and speech-recognizer checks, point geometry for distances and
 * angles, and a sleep that swallows interruption.
 */
package com.lanrobex.office.word.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import java.util.List;

/**
 * Utilities for general purpose.
 */
public final class SystemUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * True only when some activity handles the speech intent and the secure setting names a
     * recognizer service.
     */
    public static boolean hasVoiceRecognition(final Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        String voiceRecognizer = Settings.Secure.getString(context.getContentResolver(), "voice_recognition_service");
        return activities.size() > 0 && !TextUtils.isEmpty(voiceRecognizer);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Degrees of pos around center, measured from straight down (screen y grows downward), in -180
     * to 180. With center (0,0): (0,10) gives 0, (-10,0) gives 90, (10,0) gives -90, (0,-10) gives
     * -180, (10,-10) gives -135.
     */
    static public float angleBetween(Point center, Point pos) {
        float cx = center.x;
        float cy = center.y;
        float px = pos.x;
        float py = pos.y;

        // Angle from the vertical axis via asin
        double hypot = Math.sqrt((cx-px) * (cx-px) + (cy-py) * (cy-py));
        float angle = (float) Math.toDegrees(Math.asin((cx - px) / hypot));

        // Normalize depending on the quadrants - may be a better way of doing
        // this.
        if (Float.isNaN(angle)) {
            // NaN arises when pos equals center, since hypot is 0 and 0/0 is NaN.
            return 0.0f;
        } else if (cx - px >= 0.0f && cy - py <= 0.0f) {
            return angle;
        } else if (cx - px <= 0.0f && cy - py <= 0.0f) {
            return angle;
        } else if (cx - px <= 0.0f && cy - py >= 0.0f) {
            // asin only spans -90 to 90, so points above center are mapped beyond ±90 by these two
            // branches.
            return -180.0f - angle;
        } else if (cx - px >= 0.0f && cy - py >= 0.0f) {
            return 180.0f - angle;
        }

        return 0.0f;
    }

    /**
     * An interrupt ends the sleep early and is swallowed, leaving the thread's interrupt flag
     * cleared.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

}
