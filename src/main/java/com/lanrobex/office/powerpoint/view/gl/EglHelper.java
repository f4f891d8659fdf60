package com.lanrobex.office.powerpoint.view.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The EGL display, config, context and pbuffer surface an offscreen renderer draws with.
 */
public final class EglHelper {
	public EGL10 egl;
	public EGLDisplay display;
	public EGLConfig config;
	public EGLContext context;
	public EGLSurface surface;
}
