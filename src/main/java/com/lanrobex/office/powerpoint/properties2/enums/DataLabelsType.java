package com.lanrobex.office.powerpoint.properties2.enums;

/**
 * Which way the bars of a bar chart run: horizontal bars or vertical columns.
 */
public enum DataLabelsType {
	Bar, Col
}
