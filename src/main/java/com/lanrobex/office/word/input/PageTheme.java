/*
 * Supplies one shared instance with fixed foreground and background color ints for each
 * WordViewCallback.ThemeMode through forTheme.
 */
package com.lanrobex.office.word.input;

public final class PageTheme {

	private static final PageTheme DEFAULT_THEME = new PageTheme(0xFF000000,
			0xFFFFFFFF);

	private static final PageTheme GREEN_THEME = new PageTheme(0xFF24612C,
			0xFFC6EFCD);

	private static final PageTheme NIGHT_THEME = new PageTheme(0xFF8D8D8D,
			0xFF4F4F4F);

	public static PageTheme forTheme(WordViewCallback.ThemeMode theme) {
		// GREEN and NIGHT get their own pair; any other mode, including null, gets the default
		// pair.
		if (theme == WordViewCallback.ThemeMode.GREEN)
			return GREEN_THEME;
		else if (theme == WordViewCallback.ThemeMode.NIGHT)
			return NIGHT_THEME;
		else
			return DEFAULT_THEME;
	}

	final int foreground;

	public final int background;

	private PageTheme(int foreground, int background) {
		this.foreground = foreground;
		this.background = background;
	}

}
