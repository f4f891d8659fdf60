package com.lanrobex.office.wio.vml;

/**
 * The keys of what a DOCX reader keeps of its file for the writer (SettingsNode), and where the
 * document's root holds them.
 */
final class SettingsKeys {
	/** The root's property holding the SettingsNode. */
	static final int NODE_KEY = 2;
	/** The settings part. */
	static final int SETTINGS_KEY = 0;

	private SettingsKeys() {
	}
}
