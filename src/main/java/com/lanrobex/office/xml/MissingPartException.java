package com.lanrobex.office.xml;

/**
 * A part the package does not hold.
 */
public class MissingPartException extends Exception {
}
