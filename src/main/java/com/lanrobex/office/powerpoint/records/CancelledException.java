package com.lanrobex.office.powerpoint.records;

/**
 * Exception that lets a loader break when being cancelled.
 *
 */
public final class CancelledException extends RuntimeException {
}
