/*
 * Holds a chart series width and height and builds it through Factory. Factory.build goes through
 * getDimensions, which calls the base builder's build and casts the result. Factory.create
 * supplies the Dimensions instances for that cast.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.chart.data.ChartSeries;

public final class Dimensions extends ChartSeries {
    public Dimensions(final int width, final int height) {
        super(width, height);
    }

    public static final class Factory extends ChartSeries.Builder {
        public Factory(final int width, final int height) {
            super(width, height);
        }

        public final Dimensions getDimensions() {
            // Throws ClassCastException if the base build returns anything other than a
            // Dimensions.
            return (Dimensions) super.build();
        }

        @Override
        public final ChartSeries build() {
            return this.getDimensions();
        }

        @Override
        public final ChartSeries create(final int width, final int height) {
            return new Dimensions(width, height);
        }
    }
}
