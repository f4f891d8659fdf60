/*
 * Routes usage and memory events to analytics. init must run first, since every report method does
 * nothing while appContext is null. Inside the word app events only go to DebugLog; elsewhere they
 * go to Analytics under the Word product, with the tag as the "TAG" parameter. The track methods
 * forward activity lifecycle calls to Analytics sessions and don't depend on init.
 */
package com.lanrobex.office.word.util;

import android.app.Activity;
import android.content.Context;

import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.analytics.Analytics.EventKind;
import com.lanrobex.office.analytics.Analytics.Product;
import com.lanrobex.office.wio.format.FormatTypes.DocumentFormat;

import java.util.HashMap;

/**
 * 记录各种统计数据，完成用户行为等刻画.
 */
public final class StatsReporter {
	
    private static boolean isWordApp = false;
    
    private static Context appContext;

    /**
     * Only the exact package name "com.lanrobex.office.word" counts as the word app. The
     * application context is kept, so the static field never holds on to the caller's Activity.
     */
    public static void init(Context context) {
    	isWordApp = context.getPackageName().equals("com.lanrobex.office.word");
    	appContext = context.getApplicationContext();
    }

    public static void reportUserEvent(String tag) {
        if (appContext != null) {
            send(appContext, EventKind.WordUser, tag);
        }
    }

    public static void reportOtherEvent(String tag) {
        if (appContext != null) {
            send(appContext, EventKind.WordOther, tag);
        }
    }

    /**
     * Null or UNKNOWN formats report nothing. DOCX and DOC get their own prefix, and every other
     * format is reported as "mem-txt-".
     */
    public static void reportMemory(DocumentFormat fileFormat, int fileSize) {
        if (appContext == null) {
            return;
        }

        if (fileFormat == null || fileFormat == DocumentFormat.UNKNOWN) {
            return;
        }

        String tag;
        if (fileFormat == DocumentFormat.DOCX) {
            tag = "mem-docx-" + memoryBucket(fileSize);
        } else if (fileFormat == DocumentFormat.DOC) {
            tag = "mem-doc-" + memoryBucket(fileSize);
        } else {
            tag = "mem-txt-" + memoryBucket(fileSize);
        }
        
        reportOtherEvent(tag);
    }

    /**
     * Picks the last boundary that bytes exceeds. 150 KB (153600) passes 0, 50 KB and 100 KB but
     * not 200 KB, giving "2(100-200k)"; exactly 51200, zero or a negative size gives "0(50k-)".
     */
    private static String memoryBucket(int bytes) {
        final int[] BOUNDARIES = {0, 50*1024, 100*1024, 200*1024, 500*1024, 1024*1024, 5*1024*1024, 10*1024*1024};
        final String[] BUCKETS = {"0(50k-)", "1(50-100k)", "2(100-200k)", "3(200-500k)", "4(500k-1m)", "5(1-5m)", "6(5-10m)", "7(10m+)"};
        int result = 0;
        for (int i = 0; i < BOUNDARIES.length; i++) {
            if (bytes > BOUNDARIES[i]) {
                result = i;
            }
        }
        return BUCKETS[result];
    }
        
    
    // 上报统计
    private static void send(Context context, EventKind kind, String tag) {
        // isWordApp is set by init together with appContext, and send is only reached once
        // appContext is set.
        if (isWordApp) {
            DebugLog.logValue(kind + " " + tag);        
        } else {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("TAG", tag);
            Analytics.logEvent(context, Product.Word, kind, params);
        }
    }

    public static void trackActivityStart(Activity activity) {
        Analytics.startSession(activity);
    }

    public static void trackActivityResume(Activity pdfReaderActivity) {
        Analytics.resumeSession(pdfReaderActivity);
    }

    public static void trackActivityPause(Activity pdfReaderActivity) {
        Analytics.pauseSession(pdfReaderActivity);
    }

    public static void trackActivityStop(Activity activity) {
        Analytics.stopSession(activity);
    }
}
