package com.lanrobex.office.excel.util;

/**
 * An Exception related to the excel reader.
 *
 */
@SuppressWarnings("serial")
public final class ExcelRuntimeException extends RuntimeException {

}
