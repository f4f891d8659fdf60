package com.lanrobex.office.eio.ss.formula.eval;

import org.apache.poi.ss.usermodel.FormulaError;

/** Texts of formula results. */
public final class FormulaUtil {
	private FormulaUtil() {
	}

	/** "#DIV/0!" for code 7 and so on; an unknown code gives "#N/A". */
	public static String getErrorText(int code) {
		return FormulaError.isValidCode(code) ? FormulaError.forInt(code).getString() : "#N/A";
	}

}
