package com.lanrobex.office.eio.ss.formula.function;

import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.Function;

/** One built-in function: evaluates its arguments for the cell at row and column. */
public final class FunctionEvaluator {
	public final String name;
	private final Function function;

	public FunctionEvaluator(String name, Function function) {
		this.name = name;
		this.function = function;
	}

	public ValueEval evaluate(ValueEval[] args, int row, int column) {
		return function.evaluate(args, row, column);
	}
}
