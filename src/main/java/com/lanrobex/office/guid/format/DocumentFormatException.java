package com.lanrobex.office.guid.format;

/** The document is not in the format its reader expects; ErrorDisplay reports an unsupported format. */
public class DocumentFormatException extends Exception {
}
