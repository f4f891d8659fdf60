package com.lanrobex.office.excel.drawing;

/** Why a part could not be read. */
public enum EReadStatus {
	/** An element stands where the part's schema allows none. */
	EBadXml
}
