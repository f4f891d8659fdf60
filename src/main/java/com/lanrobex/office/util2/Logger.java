package com.lanrobex.office.util2;

import java.io.PrintStream;

/**
 * The app's log: lines go to output (standard output at first); with no output nothing is
 * written.
 */
public final class Logger {
	private static final Logger INSTANCE = new Logger();

	public PrintStream output = System.out;

	private Logger() {
	}

	public static Logger getInstance() {
		return INSTANCE;
	}

	public void info(String message) {
		PrintStream out = output;
		if (out != null)
			out.println(message);
	}

	/** Flushes what was written. */
	public void release() {
		PrintStream out = output;
		if (out != null)
			out.flush();
	}
}
