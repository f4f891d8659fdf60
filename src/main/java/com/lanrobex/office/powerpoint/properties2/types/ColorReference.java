package com.lanrobex.office.powerpoint.properties2.types;

import java.io.Serializable;

/**
 * A colour shared by several values, which all follow it when it changes.
 */
public final class ColorReference implements Serializable {
    public int rgb;

    public ColorReference(int rgb) {
        this.rgb = rgb;
    }
}
