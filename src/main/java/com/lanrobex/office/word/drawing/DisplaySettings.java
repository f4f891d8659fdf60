/*
 * Holds display state shared across the app: a Context that init stores once, plus a lazily
 * created shared instance carrying a revision view mode and an enabled flag. init keeps the first
 * non-null context and ignores later calls, so getContext returns null until then.
 */
package com.lanrobex.office.word.drawing;

import android.content.Context;

import com.lanrobex.office.word.input.WordViewCallback;

public final class DisplaySettings {

    private static Context appContext = null;

    public static DisplaySettings getInstance() {

        return InstanceHolder.instance;
    }

    public static void init(Context context) {

        if ((null == appContext) && (null != context)) {
            appContext = context;
        }
    }

    public static Context getContext() {

        return appContext;
    }

    private static final class InstanceHolder {
        private static DisplaySettings instance = new DisplaySettings();
    }

    public DisplaySettings() {

        this.reviewState = WordViewCallback.RevisionViewMode.OriginalShowReviStat;
        this.enabled = false;
    }

    public WordViewCallback.RevisionViewMode reviewState;
    public boolean enabled;
}
