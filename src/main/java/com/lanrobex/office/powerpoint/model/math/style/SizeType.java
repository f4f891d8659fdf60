package com.lanrobex.office.powerpoint.model.math.style;

/**
 * The sizes of formula parts relative to the text: normal, the larger operators, scripts and a
 * root's degree.
 */
public enum SizeType {
    Normal(1f), Bigger(1.4f), SBigger(1.2f), Sub(0.7f), Sup(0.7f), Rad(0.6f);

    public final float factor;

    SizeType(float factor) {
        this.factor = factor;
    }
}
