/*
 * Walks the library's function registry from index 0 upward until it throws past its end, skipping
 * indexes with no function, and gathers each function's name, index and parameter rules.
 */
package com.lanrobex.office.eio.ss.formula.function;

import org.apache.poi.ss.formula.function.FunctionMetadataRegistry;

/** Builds the function catalog from the table of built-in functions that the formula layer knows. */
final class FunctionMetadataReader {
	private FunctionMetadataReader() {
	}

	static FunctionMetadataCatalog createCatalog() {
		FunctionTableBuilder builder = new FunctionTableBuilder(400);
		for (int i = 0;; i++) {
			org.apache.poi.ss.formula.function.FunctionMetadata m;
			try {
				m = FunctionMetadataRegistry.getFunctionByIndex(i);
			} catch (ArrayIndexOutOfBoundsException end) {
				break;
			}
			if (m == null) {
				continue;
			}
			FunctionMetadata fm = new FunctionMetadata(i, m.getName(), m.getMinParams(), m.getMaxParams(),
					m.getReturnClassCode(), m.getParameterClassCodes());
			// A later index with the same name replaces the earlier entry; maxIndex ends as the
			// highest index found.
			builder.functionsByName.put(fm.name, fm);
			builder.maxIndex = Math.max(builder.maxIndex, i);
		}
		return builder.build();
	}
}
