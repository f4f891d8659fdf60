/*
 * Holds registered handlers in a static list, each at most once. All three methods lock the class,
 * so registering or removing cannot change the list during a notify loop.
 */
package com.lanrobex.office.explorer.swiftp;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** Tells the screens that watch the server (message 0) when its state changes. */
public final class StatusNotifier {
	private static final List<Handler> clients = new ArrayList<Handler>();

	private StatusNotifier() {
	}

	public static synchronized void addClient(Handler handler) {
		if (!clients.contains(handler)) {
			clients.add(handler);
		}
	}

	public static synchronized void removeClient(Handler handler) {
		clients.remove(handler);
	}

	static synchronized void notifyClients() {
		for (Handler handler : clients) {
			handler.sendEmptyMessage(0);
		}
	}
}
