package com.lanrobex.office.powerpoint.format.binary.records.document.sound;

/**
 * File names for extracted sounds.
 */
public final class SoundNames {
	private SoundNames() {
	}

	/**
	 * The display name with the extension removed from its end and with the characters that file
	 * names cannot hold replaced by '_'.
	 */
	public static String fileName(String displayName, String extension) {
		String name = displayName == null ? "" : displayName;
		if (extension != null && name.toLowerCase().endsWith(extension.toLowerCase()))
			name = name.substring(0, name.length() - extension.length());
		return name.replaceAll("[\\\\/:*?\"<>|]", "_");
	}
}
