/*
 * An Android view that shows one chart from a workbook and delegates layout, scrolling and drawing
 * to a ChartSeriesBuilder. bindChart hands the workbook, chart and sheet index to the builder.
 * After every binding or size change the builder's bounds are reset to the view's size, and then
 * the view is redrawn. Scroll limits come from the builder's layout size, and scroll positions are
 * clamped before being forwarded to it.
 */
package com.lanrobex.office.excel.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.excel.view.ZoomableView;

/**
 * 功能描述 ：图表的绘制
 */
public class ChartView extends ZoomableView
{
	/**
	 * Current zoom in percent; zoomIn and zoomOut pass this value plus or minus 25 to setZoom.
	 */
	int zoomPercent = 75;
	
	protected int activeSheetIndex = 0;
	protected boolean goBackFlag = false;
	protected ChartSeriesBuilder renderer = null;
	protected ChartModel chart = null;
	protected int sheetIndex = 0;
	protected HssfWorkbook sheet = null;
	
	public ChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.renderer = new ChartSeriesBuilder();
		// Before layout the view's width and height are still 0, so these bounds can be empty;
		// onSizeChanged applies the real size later.
		this.renderer.setBounds(getRect());
		invalidate();
	}
	
	public int getActiveSheetIndex()
	{
		return this.activeSheetIndex;
	}
	
	public int getSheetIndex()
	{
		return this.sheetIndex;
	}
	
	public final void bindChart(HssfWorkbook toses, ChartModel chart, int sheetIndex, int activeSheetIndex)
	{
		this.sheetIndex = sheetIndex;
		this.activeSheetIndex = activeSheetIndex;
		this.chart = chart;
		this.renderer.bindSeries(toses, this.chart, sheetIndex);
		// Bounds are applied again after binding, so the newly bound chart is laid out in the
		// current view size.
		this.renderer.setBounds(getRect());
		invalidate();
	}
	
	public void setGoBackFlag(boolean goBackFlag)
	{
		this.goBackFlag = goBackFlag;
	}
	
	public ChartModel getChart()
	{
		return this.chart;
	}
	
	@Override
	public int getMaxScrollX()
	{
		return this.renderer.getLayoutWidth();
	}
	
	@Override
	public int getMaxScrollY()
	{
		return this.renderer.getLayoutHeight();
	}
	
	public Rect getRect()
	{
		// Uses a zero-origin rectangle of the view's size, so the bounds do not depend on the
		// view's placement in its parent.
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		return rect;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (this.renderer != null)
			this.renderer.draw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (this.renderer != null)
		{
			this.renderer.setBounds(getRect());
			invalidate();
		}
	}
	
	@Override
	public void scrollTo(int x, int y)
	{
		// The old position is kept so the builder and the redraw are touched only when clamping
		// leaves a real change; scrolling past an edge the view already sits on does nothing.
		int oldX = this.scrollPosX;
		int oldY = this.scrollPosY;
		this.scrollPosX = x;
		this.scrollPosY = y;
		clampScroll();
		if ((this.scrollPosX != oldX) || (this.scrollPosY != oldY))
		{
			this.renderer.setScrollX(this.scrollPosX);
			this.renderer.setScrollY(this.scrollPosY);
			// postInvalidate is used rather than invalidate, so the redraw request also works when
			// scrollTo is called off the UI thread.
			postInvalidate();
		}
	}
	
	public void setZoom(int zoom)
	{
	}
	
	@Override
	public final void zoomIn()
	{
		setZoom(this.zoomPercent + 25);
	}
	
	@Override
	public final void zoomOut()
	{
		setZoom(this.zoomPercent - 25);
	}

	@Override
	public final void setZoomAt(int zoom, int x, int y)
	{
	}
}
