/*
 * Reads multi-touch data from a MotionEvent through reflection, looking up the pointer methods
 * once in the static initializer when the SDK level is 7 or more. Each getter invokes the cached
 * Method and returns a default, such as one pointer or id 0, when the call throws. Below level 7
 * the coordinate getters use the single-pointer getX and getY. distance and midpoint are plain
 * geometry helpers.
 */
package com.lanrobex.edit.util;

import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Reflection-based access to the multi-touch methods of MotionEvent,
 * which are only used on SDK 7 and later.
 */

public final class MotionEventCompat {
	// Reflected methods of MotionEvent
	private static Method pointerCountMethod = null;
	private static Method pointerIdMethod = null;
	private static Method xMethod = null;
	private static Method yMethod = null;

	public static int pointerDownAction = MotionEvent.ACTION_POINTER_DOWN;
	public static int secondPointerUpAction = MotionEvent.ACTION_POINTER_2_UP;
	private final static int sdkVersion;
	static {
		// Build.VERSION.SDK holds the level as a string; it is parsed once here and reused by
		// every getter.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
		if (sdkVersion >= 7) {
			try {
				pointerCountMethod = MotionEvent.class
						.getDeclaredMethod("getPointerCount");
				pointerIdMethod = MotionEvent.class.getDeclaredMethod(
						"getPointerId", int.class);
				xMethod = MotionEvent.class.getDeclaredMethod("getX",
						int.class);
				yMethod = MotionEvent.class.getDeclaredMethod("getY", int.class);
			} catch (Exception e) {
				// A failed lookup leaves the remaining fields null, so invoking them later throws
				// inside the getters, which log the exception and return their default.
				Log.e("", "", e);
			}
		}
	};

	/**
	 * Returns the number of pointers of event.
	 */
	public static int getPointerCount(MotionEvent e) {

		int ret = 1;
		if (sdkVersion >= 7) {
			try {
				ret = ((Integer) pointerCountMethod.invoke(e)).intValue();
			} catch (Exception ex) {
				Log.e("", "", ex);
			}
		}
		return ret;
	}

	public static int getPointerId(MotionEvent e) {
		if (sdkVersion >= 7) {
			try {
				// This always asks for the id at pointer index 1, the second pointer.
				return ((Integer) pointerIdMethod.invoke(e, 1)).intValue();
			} catch (Exception ex) {
				Log.e("", "", ex);
			}
		}
		return 0;
	}

	public static float getPointerX(int index, MotionEvent e) {
		float ret = 0.0F;
		if (sdkVersion >= 7) {
			try {
				ret = ((Float) xMethod.invoke(e, index)).floatValue();
			} catch (Exception ex) {
				Log.e("", "", ex);
			}
		} else {
			ret = e.getX();
		}
		return ret;
	}

	public static float getPointerY(int index, MotionEvent e) {
		float ret = 0.0F;
		if (sdkVersion >= 7) {
			try {
				ret = ((Float) yMethod.invoke(e, index)).floatValue();
			} catch (Exception ex) {
				Log.e("", "", ex);
			}
		} else {
			ret = e.getY();
		}
		return ret;
	}

	public static double distance(float x1, float y1, float x2, float y2) {
		// Euclidean distance, using a power of 0.5 as the square root: (0,0) to (3,4) gives the
		// square root of 9+16, which is 5.
		return Math.pow(
				Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2), .5);
	}

	public static float midpoint(float x1, float x2) {
		return (x1 + x2) / 2;
	}

}
