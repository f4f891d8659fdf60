package com.lanrobex.office.wio.docmodel;

/**
 * Follows an import: its progress, and the title of the document being read.
 */
public interface ProgressCallback extends ProgressListener {
	String getTitle();
}
