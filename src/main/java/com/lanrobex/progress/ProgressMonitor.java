package com.lanrobex.progress;

/**
 * Progress of a long task: the step reached, out of a maximum.
 */
public class ProgressMonitor {
	public int current;
	public int maximum;
}
