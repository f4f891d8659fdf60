package com.lanrobex.office.powerpoint.view.gl;

import com.lanrobex.office.powerpoint.view.chart.ChartRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a chart with OpenGL ES into a pbuffer of the given size, whose pixels are then read back;
 * its chart renderer is set once. sizeChanged asks for a new surface before the next frame.
 */
public final class OffscreenRenderer {
	private static Boolean supported;

	public final EglHelper eglHelper = new EglHelper();
	public ChartRenderer renderer;
	public GL10 gl;
	public int width, height;
	public boolean sizeChanged = true;

	public OffscreenRenderer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Whether the device can draw with EGL: its default display initializes. Asked once.
	 */
	public static synchronized boolean isSupported() {
		if (supported == null) {
			try {
				EGL10 egl = (EGL10) EGLContext.getEGL();
				supported = egl.eglInitialize(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), new int[2]);
			} catch (Throwable e) {
				supported = false;
			}
		}
		return supported;
	}

	/**
	 * Releases the context current on this thread, so that a renderer's own is made current when
	 * it draws.
	 */
	public static void prepare() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLContext current = egl.eglGetCurrentContext();
		if (current != null && current != EGL10.EGL_NO_CONTEXT)
			egl.eglMakeCurrent(egl.eglGetCurrentDisplay(), EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_CONTEXT);
	}
}
