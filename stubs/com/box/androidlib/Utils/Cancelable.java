// Plain stand-in for the Box client library (the Box service and app can't be had here): a running request.
package com.box.androidlib.Utils;

public interface Cancelable {
	boolean cancel();
}
