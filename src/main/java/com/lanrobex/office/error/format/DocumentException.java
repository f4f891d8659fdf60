/*
 * Checked exception with no fields and only the default constructor.
 */
package com.lanrobex.office.error.format;

public final class DocumentException extends Exception{
}
