package com.lanrobex.office.xml.values;

/**
 * A string, with a flag to show that was not parsed.
 *
 */
public final class StringValue extends FlagBase {
	
	/** String content. */
	protected String text;
	
	/**
	 * Constructs a new instance based on the given text.
	 * 
	 * @param text
	 *            Input string.
	 */
	public StringValue(final String text) {
		this.text = text;
		// Only null text is flagged. An empty string is kept as text and is not flagged.
		if (text == null) {
			setFlag(true);
		}
	}
	
	/**
	 * Gets the text.
	 * 
	 * @return Text.
	 */
	public final String getText() {
		return text;
	}
}
