/*
 * Builds the insert-function dialog inside a Robolectric activity and checks that it lists exactly
 * 88 functions, each of whose names the default formula function resolver can resolve.
 */
package com.lanrobex.office.excel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.lanrobex.office.eio.ss.formula.function.FunctionResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every function the insert-function list offers is one the formula evaluator implements. */
@RunWith(RobolectricTestRunner.class)
public class FunctionListDialogTest {
	@Test
	public void everyOfferedFunctionResolvesToAnEvaluator() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The selection callback does nothing; the test reads only the function list, which is
		// already filled once the constructor returns.
		FunctionListDialog dialog = new FunctionListDialog(activity, f -> { });
		assertEquals(88, dialog.functions.length);
		for (FunctionListDialog.FunctionInfo f : dialog.functions) {
			assertNotNull(f.name, FunctionResolver.DEFAULT_RESOLVER.resolve(f.name));
		}
	}
}
