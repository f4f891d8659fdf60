/*
 * Looks up a function name in the shared catalog, then takes the library's basic implementation at
 * the catalog's index; an unknown name or an index with no implementation gives null.
 */
package com.lanrobex.office.eio.ss.formula.function;

import org.apache.poi.ss.formula.eval.FunctionEval;
import org.apache.poi.ss.formula.functions.Function;

/** Resolves the names of the built-in spreadsheet functions that the evaluator implements. */
public final class BuiltinResolvers implements FunctionResolver {
	public static final BuiltinResolvers instance = new BuiltinResolvers();

	private BuiltinResolvers() {
	}

	@Override
	public FunctionEvaluator resolve(String name) {
		// The root locale keeps upper-casing the same under every default locale, so names such as
		// "if" still match.
		FunctionMetadata fm = FunctionMetadataCatalog.getInstance().getByName(name.toUpperCase(java.util.Locale.ROOT));
		if (fm == null) {
			return null;
		}
		Function f = FunctionEval.getBasicFunction(fm.index);
		return f == null ? null : new FunctionEvaluator(fm.name, f);
	}
}
