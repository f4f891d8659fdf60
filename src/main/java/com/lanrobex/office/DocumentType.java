package com.lanrobex.office;

/** The document kinds the app ships examples of, by file extension. */
public enum DocumentType {
	DOCX("docx"), XLSX("xlsx"), PPTX("pptx"), PDF("pdf");

	public final String extension;

	DocumentType(String extension) {
		this.extension = extension;
	}
}
