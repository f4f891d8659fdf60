/*
 * Routes analytics calls through one shared reporter: each public static method forwards to the
 * matching protected hook on the instance held in BuildChannel.analytics and discards any
 * exception the hook throws, so a reporting failure, including an unset reporter, never reaches
 * the caller. Subclasses implement the six hooks, and the two enums supply the labels those hooks
 * send through toString.
 */
package com.lanrobex.office.analytics;

import android.app.Activity;
import android.content.Context;

import com.lanrobex.build.BuildChannel;

import java.util.Map;

/**
 * 统计工具包装器。
 * 
 */
public abstract class Analytics {

	/**
	 * 需要记录的事件。
	 */
	public enum EventKind {
		WordUser("Word-User"),
		WordOther("Word-Other"),
		/** 打开。 */
		Open("Open"),
		/** 关闭。 */
		Close("Close"),
		/** 点击。 */
		Click("Click"),
		/** 双击。 */
		DoubleClick("DoubleClick"),
		/** 安装。 */
		Install("Install"),
		/** 更新。 */
		Update("Update"),
		/** 删除。 */
		Remove("Remove");

		/**
		 * Text returned by toString; subclasses send this label, not the constant name.
		 */
		private String label;

		private EventKind(String label) {
			this.label = label;
		}

		@Override
		public final String toString() {
			return label;
		}

	}

	/**
	 * 产品名称。
	 */
	public enum Product {
		Word("OliveOfficePremium-Word-USER"),
		Excel("OliveOfficePremium-Excel"),
		PPT("OliveOfficePremium-PPT"),
		PDF("OliveOfficePremium-PDF"),
		RTF("OliveOfficePremium-EXTEND-RTF"),
		MHT("OliveOfficePremium-EXTEND-MHT"),
		HTML("OliveOfficePremium-EXTEND-HTML"),
		CHM("OliveOfficePremium-EXTEND-CHM"),
		/** Explorer. */
		EXPLORER("OliveOfficePremium-EXPLORER"),
		/** Promotion. */
		PROMOTION("OliveOfficePremium-EXPLORER-PROMOTION"),
		;
		
		private String label;

		private Product(String label) {
			this.label = label;
		}

		@Override
		public final String toString() {
			return label;
		}
	}

	/**
	 * Meant to be called from the matching Activity callback; any failure is swallowed, as in
	 * every wrapper here.
	 */
	public static void startSession(Activity activity) {
		try {
			BuildChannel.analytics.onActivityStart(activity);
		} catch (Exception e) {
		}
	}

	public static void resumeSession(Activity activity) {
		try {
			BuildChannel.analytics.onResume(activity);
		} catch (Exception e) {
		}
	}

	/**
	 * Every event is sent with the fixed id "SDK"; product and event reach the hook as enum values
	 * and become labels there.
	 */
	public static void logEvent(Context context, Product product,
			EventKind event, Map<String, String> map) {
		try {
			BuildChannel.analytics.sendEvent(context, product, event, "SDK", map);
		} catch (Exception e) {
		}
	}

	public static void reportError(Context context, Exception e) {
		try {
			BuildChannel.analytics.sendException(context, e);
		} catch (Exception ex) {
			/**
			 * 出现异常，则不再报告错误。
			 */
		}
	}

	public static void pauseSession(Activity activity) {
		try {
			BuildChannel.analytics.onPause(activity);
		} catch (Exception e) {
		}
	}

	public static void stopSession(Activity activity) {
		try {
			BuildChannel.analytics.onActivityStop(activity);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the label of the last limit that size strictly exceeds, so each bound falls in the
	 * lower bucket. Example: 51200 exceeds only 0 and gives "(0-50k)", while 51201 gives
	 * "(50-100k)". Zero or negative sizes exceed nothing and also give "(0-50k)".
	 */
	public static String sizeRange(long size) {
		int[] limits = { 0, 50 * 1024, 100 * 1024, 200 * 1024, 500 * 1024,
				1024 * 1024, 5 * 1024 * 1024, 10 * 1024 * 1024 };
		String[] labels = { "(0-50k)", "(50-100k)", "(100-200k)", "(200-500k)",
				"(500k-1m)", "(1-5m)", "(5-10m)", "(10m+)" };

		int result = 0;
		for (int i = 0; i < limits.length; i++) {
			if (size > limits[i]) {
				result = i;
			}
		}
		return labels[result];
	}

	protected abstract void sendEvent(Context context, Product product,
			EventKind event, String id, Map<String, String> map);

	protected abstract void sendException(Context context, Exception e);

	protected abstract void onActivityStart(Activity activity);

	protected abstract void onActivityStop(Activity activity);

	protected abstract void onResume(Activity activity);

	protected abstract void onPause(Activity activity);

}
