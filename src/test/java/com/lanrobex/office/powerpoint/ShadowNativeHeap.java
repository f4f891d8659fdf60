package com.lanrobex.office.powerpoint;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

/**
 * Host stand-in: Robolectric's Debug has no native heap, so getNativeHeapSize gave 0 and the
 * picture cache (a quarter of it) could not be made. Here the heap is the Java heap's limit.
 */
@Implements(Debug.class)
public class ShadowNativeHeap extends ShadowDebug {
	@Implementation
	protected static long getNativeHeapSize() {
		return Runtime.getRuntime().maxMemory();
	}
}
