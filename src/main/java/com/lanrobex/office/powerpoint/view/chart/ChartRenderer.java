/*
 * Renders a bar chart's plot area through OpenGL ES 1.x callbacks. onSurfaceCreated sets fixed
 * state, onSurfaceChanged records the size and sets a pixel projection, and onDrawFrame redraws
 * everything each time. Values are scaled through the axis's AxisScale: light grey gridlines go at
 * the major tick values, then one rectangle per series value from the zero line to the value.
 * Every rectangle passes through rect, which refills one shared vertex buffer.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.chart.data.AxisOptions;
import com.lanrobex.office.powerpoint.chart.data.ChartSeries;
import com.lanrobex.office.powerpoint.chart.data.SeriesSet;
import com.lanrobex.office.powerpoint.model.chart.elements.AxisScale;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.enums.DataLabelsType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the plot area of a bar chart with OpenGL ES, on a surface of the plot area's size: the
 * major gridlines of its value axis and a bar for each value, the series of a category side by
 * side (gapWidth and overlap in percent of a bar), in the series' own colours or the chart style's.
 */
public final class ChartRenderer {
	private final ChartShape model;
	private final RenderContext context;
	/**
	 * Room for four 2-D corners as floats of four bytes each; it is direct and in native order for
	 * glVertexPointer, and every rect call refills it.
	 */
	private final FloatBuffer vertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	/**
	 * Surface size in pixels, zero until onSurfaceChanged runs.
	 */
	private int width, height;

	public ChartRenderer(ChartShape model, RenderContext context) {
		this.model = model;
		this.context = context;
	}

	public void onSurfaceCreated(GL10 gl) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glClearColor(0, 0, 0, 0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit maps to one pixel, with y growing upward from the bottom edge, so bars with a
		// vertical value axis grow up from the zero line.
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		BarChart bars = model.barChart;
		AxisOptions axis = model.getChartData();
		// The bar chart's own series take precedence over the chart's.
		SeriesSet set = bars.seriesSet != null ? bars.seriesSet : model.series;
		if (axis == null || set == null || set.items.isEmpty())
			return;
		AxisScale scale = axis.createRenderer(set);
		// When the data labels' value is DataLabelsType.Bar, values run along x and categories
		// along y; otherwise values run upward.
		boolean horizontal = bars.dataLabels != null && bars.dataLabels.getValue() == DataLabelsType.Bar;
		float length = horizontal ? width : height, across = horizontal ? height : width;
		double range = scale.getMax() - scale.getMin();
		gl.glColor4f(0.85f, 0.85f, 0.85f, 1);
		if (scale instanceof AxisScale.TickValues)
			for (double value : ((AxisScale.TickValues) scale).majorValues)
				rect(gl, horizontal, 0, (float) ((value - scale.getMin()) / range * length), across, 1);
		// points is at least 1, so slot never divides by zero.
		int count = set.items.size(), points = Math.max(1, set.getMaxPointCount());
		float overlap = bars.getOverlap() / 100f, gap = bars.getGapWidth() / 100f;
		// For example, 600 px across with 3 points gives slot 200. With 2 series, overlap 0 and
		// gap 1.5, bar is 200 / 3.5 ≈ 57.1.
		float slot = across / points, bar = slot / (count - (count - 1) * overlap + gap);
		// The zero line is clamped into the axis range. With min 10 and max 50 it sits at 0 px,
		// the bottom; with min -20 and max 80 it sits at 20 % of length.
		float zero = (float) ((Math.max(scale.getMin(), Math.min(0, scale.getMax())) - scale.getMin()) / range * length);
		for (int s = 0; s < count; s++) {
			ChartSeries series = (ChartSeries) set.items.get(s);
			int color = color(series, count);
			// Unpacks the ARGB int into GL's 0–1 channels.
			gl.glColor4f((color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f, (color & 0xff) / 255f, (color >>> 24) / 255f);
			double[] values = series.getValues();
			for (int i = 0; i < values.length && i < points; i++) {
				float end = (float) ((values[i] - scale.getMin()) / range * length);
				float start = i * slot + bar * gap / 2 + s * bar * (1 - overlap);
				// Starts half a gap into the slot, moved one bar width per series (less the
				// overlap). In the example above, series 1 of point 0 starts at 42.9 + 57.1 = 100.
				// Each bar spans from the zero line to the value, whichever of the two is lower.
				rect(gl, horizontal, start, Math.min(zero, end), bar, Math.abs(end - zero));
			}
		}
	}

	private int color(ChartSeries series, int count) {
		// A series with a solid fill uses that fill; otherwise the chart style picks a shade by
		// colour index and series count, with a fixed fallback colour.
		if (series.colorMap instanceof ColorMap.SolidFill)
			return ((ColorMap.SolidFill) series.colorMap).color.resolve(context.getDataModel());
		ColorValue accent = context.getStyle().getShadeFill(series.colorIndex, count).getTarget();
		return accent != null ? accent.resolve(context.getDataModel()) : 0xff808080;
	}

	/** A rectangle from start to start + size across the bars and from low to low + extent along them. */
	private void rect(GL10 gl, boolean horizontal, float start, float low, float size, float extent) {
		// Corners in triangle-strip order: low-start, low-end, high-start, high-end, which makes
		// two triangles covering the rectangle.
		float[] corners = {start, low, start + size, low, start, low + extent, start + size, low + extent};
		vertices.position(0);
		for (int i = 0; i < 8; i += 2) {
			// Horizontal charts swap x and y.
			vertices.put(horizontal ? corners[i + 1] : corners[i]);
			vertices.put(horizontal ? corners[i] : corners[i + 1]);
		}
		// The buffer is rewound so GL reads from the first corner.
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
