package com.lanrobex.office.xml;

/**
 * Document data that cannot be taken in; the error screen shows nothing for it.
 */
public class DataException extends Exception {
}
