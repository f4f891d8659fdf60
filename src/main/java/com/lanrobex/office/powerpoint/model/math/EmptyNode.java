package com.lanrobex.office.powerpoint.model.math;

/**
 * An empty place in a formula.
 */
public final class EmptyNode implements java.io.Serializable {
}
