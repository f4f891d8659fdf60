package com.lanrobex.office.powerpoint.model.math.style;

/**
 * Where an operator's limits go: under and over it, or as sub- and superscripts.
 */
public enum LimitLocation {
    undOvr, subSup
}
