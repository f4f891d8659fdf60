/*
 * Four script categories: Latin, East Asian, complex script and Symbol.
 */
package com.lanrobex.office.powerpoint.styleref;

public enum FontScript
{
	LATIN, EAST_ASIAN, COMPLEX_SCRIPT,
	
	Symbol,
	;
} // FontScript
