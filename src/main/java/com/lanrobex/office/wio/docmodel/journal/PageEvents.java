package com.lanrobex.office.wio.docmodel.journal;

/**
 * Tells a listener how loading a story goes: a section starts (onStart(0)) or ends (onEnd(0)),
 * or a paragraph was added (onTick).
 */
public final class PageEvents {
	public Listener listener;

	public interface Listener {
		void onStart(int page);

		void onEnd(int page);

		void onTick();
	}
}
