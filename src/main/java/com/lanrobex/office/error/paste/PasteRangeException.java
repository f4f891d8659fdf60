package com.lanrobex.office.error.paste;

/**
 * When user paste an invalid range that is not compatible for the current cursor.
 */
public final class PasteRangeException extends RuntimeException{
}
