package com.lanrobex.office.word.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;

import java.nio.charset.Charset;

public final class AppPreferences {

    private static final String PREF_KEY_WORD_SCREEN_ORIENTATION = "pref_key_word_screen_orientation";
    private static final String PREF_KEY_WORD_TEXT_FILE_ENCODING = "pref_key_word_text_file_encoding";

	/**
	 * Web搜索引擎的有效值选项
	 */
	private static final String PREF_KEY_WEBSEARCHENGINE = "pref_key_websearch_engine";

    /**
     * default: SENSOR_BASED.取值范围{PORTRAIT, SENSOR_BASED}
     */
	public static String getScreenOrientation(Context context) {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// This returns the raw stored string and defaults to "sensor". The stored values are
		// "sensor", "portrait" and "landscape", not the names in the comment above.
		return mPrefs.getString(PREF_KEY_WORD_SCREEN_ORIENTATION, "sensor");
    }

    /**
     * default: SENSOR_BASED.取值范围{PORTRAIT, SENSOR_BASED}
     */
	public static void applyScreenOrientation(Activity activity) {
		// "portrait" and "landscape" lock the orientation, and any other value leaves it unspecified.
		String orientation = getScreenOrientation(activity);
		if ("portrait".equals(orientation)) {
	        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if ("landscape".equals(orientation)) {
	        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
	        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	        // An unrecognised stored value is rewritten to "sensor", so later reads see a known
	        // value. commit writes synchronously on the calling thread.
	        if (!"sensor".equals(orientation)) {
				// 修改不可识别的配置
				SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
				SharedPreferences.Editor edit = mPrefs.edit();
				edit.putString(PREF_KEY_WORD_SCREEN_ORIENTATION, "sensor");
				edit.commit();
	        }
        }
    }

	/**
	 * 文本文件编码, 默认为系统字符集
	 */
	public static String getTextEncoding(Context context) {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default is the platform charset name, looked up on each call. The stored name is
		// returned without validation.
		return mPrefs.getString(PREF_KEY_WORD_TEXT_FILE_ENCODING, Charset.defaultCharset().name());
	}

	public static String getSearchEngine(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_WEBSEARCHENGINE, "baidu");
	}

}
