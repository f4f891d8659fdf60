package com.lanrobex.office.powerpoint.view.gl;

/**
 * EGL could not set up or make a surface to draw a chart on.
 */
public final class EglException extends Exception {
	public EglException(String message) {
		super(message);
	}
}
