/*
 * Supplies a fixed fallback colour scheme: a static factory fills a ThemeColorMap builder with one
 * colour per scheme name and builds it, while an instance only holds the theme data it was created
 * with.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.SchemeColorResolver;
import com.lanrobex.office.wio.docmodel.color.ThemeColorMap;

public final class DefaultThemeColors {
    /**
     * Set only by the constructor; createDefaultColorScheme is static and does not depend on it.
     */
    com.lanrobex.office.drawingml.theme.ThemeData context;

    public DefaultThemeColors(com.lanrobex.office.drawingml.theme.ThemeData context) {
        this.context = context;
    }

    /**
     * Uses a new builder on each call and fills twelve entries: two dark and two light base
     * colours, six accents and two hyperlink states, each given as a packed integer to
     * ColorValue.fromArgb.
     */
    public static ThemeColorMap createDefaultColorScheme() {
        final ThemeColorMap.Builder bu = new ThemeColorMap.Builder();

        bu.putColor(SchemeColorResolver.SchemeColorName.Dark1, ColorValue.fromArgb(0x000000));
        bu.putColor(SchemeColorResolver.SchemeColorName.Light1, ColorValue.fromArgb(0xFFFFFF));
        bu.putColor(SchemeColorResolver.SchemeColorName.Dark2, ColorValue.fromArgb(0x1F497D));
        bu.putColor(SchemeColorResolver.SchemeColorName.Light2, ColorValue.fromArgb(0xEEECE1));
        bu.putColor(SchemeColorResolver.SchemeColorName.Accent1, ColorValue.fromArgb(0x4F81BD));
        bu.putColor(SchemeColorResolver.SchemeColorName.Accent2, ColorValue.fromArgb(0xC0504D));
        bu.putColor(SchemeColorResolver.SchemeColorName.Accent3, ColorValue.fromArgb(0x9BBB59));
        bu.putColor(SchemeColorResolver.SchemeColorName.Accent4, ColorValue.fromArgb(0x8064A2));
        bu.putColor(SchemeColorResolver.SchemeColorName.Accent5, ColorValue.fromArgb(0x4BACC6));
        bu.putColor(SchemeColorResolver.SchemeColorName.Accent6, ColorValue.fromArgb(0xF79646));

        // Hyperlink colours go into the same map as the theme slots, keyed by their own scheme
        // names.
        bu.putColor(SchemeColorResolver.SchemeColorName.Hyperlink, ColorValue.fromArgb(0x0000FF));
        bu.putColor(SchemeColorResolver.SchemeColorName.HyperlinkFollowed, ColorValue.fromArgb(0x800080));

        return bu.build();
    }
}
