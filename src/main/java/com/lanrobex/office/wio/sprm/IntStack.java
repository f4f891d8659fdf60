package com.lanrobex.office.wio.sprm;

import junit.framework.Assert;

/**
 * An Integer stack.
 */
public final class IntStack extends BlockBuffer {
	public static final int SIZE = 20;
	public int[] values = new int[SIZE];
	public int count;
	
	/**
	 * Constructs an IntStack.
	 */
	public IntStack() {
	}

	/**
	 * Pushes an int value on to this stack.
	 * 
	 * @param i
	 *            An integer value to add to the stack.
	 */
	public final void push(int i) {
		Assert.assertTrue(count < SIZE);
		values[count] = i;
		count++;
	}
}
