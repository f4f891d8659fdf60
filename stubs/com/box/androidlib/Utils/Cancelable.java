// Stand-in for the Box SDK: a running request that can be stopped.
package com.box.androidlib.Utils;

public class Cancelable {
	private volatile boolean cancelled;

	public boolean cancel() {
		cancelled = true;
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
