/*
 * Base progress callback whose empty onStart and onFinish hooks subclasses override.
 */
package com.lanrobex.office.ui;

public abstract class ProgressListener {

	private int max = 100;

	public ProgressListener() {
		super();
	}

	public void onStart() { }
	public void onFinish() { }
}
