package com.lanrobex.office.word.drawing2;

/**
 * Something that covers the document positions [getStart(), getEnd()).
 */
public interface Ranged {
	int getStart();

	int getEnd();
}
