package com.lanrobex.office.powerpoint;

/**
 * Texts of the errors a document session reports, by code (101: the file does not exist, 102
 * and 103: it cannot be opened).
 */
public interface ErrorMessageSource {
    String getMessage(int errorCode);
}
