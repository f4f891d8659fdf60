/*
 * Holds one run of formula text as a single Run, whose character properties apply to every entry
 * in its list of texts.
 */
package com.lanrobex.office.powerpoint.model.math;

import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A run of formula text: its texts in its character properties.
 */
public final class RunNode implements Serializable {
    public final Run run = new Run();

    public static final class Run implements Serializable {
        public ParagraphStyle textProps;
        /**
         * Starts empty and is never replaced, so readers add entries to it in order.
         */
        public final List<NamedProperties> texts = new ArrayList<NamedProperties>();
    }
}
