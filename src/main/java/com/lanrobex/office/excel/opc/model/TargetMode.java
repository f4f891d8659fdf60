package com.lanrobex.office.excel.opc.model;

/**
 * Describes how a <code>Relationship</code>'s <code>Target</code>
 * should be interpreted.
 */
public enum TargetMode {

	/**
	 * Indicates that the <code>Target</code> of a <code>Relationship</code> is
	 * relative to the <code>PackageAccess</code> containing it.
	 */
	Internal,

	/**
	 * Indicates that the <code>Target</code> of a <code>Relationship</code> is
	 * not relative to the <code>PackageAccess</code> containing it.
	 */
	External

}
