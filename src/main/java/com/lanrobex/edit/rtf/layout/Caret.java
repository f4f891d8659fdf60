/*
 * Draws a blinking text caret located by paragraph index (block), run index (run) and character
 * index within the run (inRun, where -1 means before the first character). show schedules a Timer
 * task that flips visible every 500 ms and asks the view to redraw the caret's rect; draw paints
 * the rect with one XOR color when visible and another otherwise. Setting dirty makes draw rebuild
 * bounds from the view's layout lines, and any failure there logs the position and calls reset,
 * which moves the caret to the first run of the first line. When the view has no window the blink
 * task stops itself, and the next draw starts it again.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.Log;

import com.lanrobex.edit.rtf.core.Node;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** 闪烁的光标. 两个caret一起, 用于selection. */
public class Caret {

	Rect bounds;
	private Timer timer = new Timer();

	DocumentView view;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Xfermode xorMode = new PixelXorXfermode(Color.WHITE);
	private final Xfermode clearMode = new PixelXorXfermode(Color.BLACK);

	/**
	 * Paragraph position in the document; -1 means the caret has no position and draw then uses an
	 * empty rect.
	 */
	int block = -1;

	int run = -1;

	/**
	 * Index of the character left of the caret within the run; -1 puts the caret at the start of
	 * the paragraph.
	 */
	int inRun = -1;

	private int offset = 0;

	public Caret(DocumentView view) {
		this.bounds = new Rect();
		this.view = view;
		this.timer = new Timer();
	}

	public Caret() {
		this.bounds = new Rect();
	}
	
	boolean visible;
	
	boolean dirty = false;
	
    public void drawRect(Canvas canvas, Rect rect, Paint paint) {
    	canvas.drawRect(rect, paint);
	}

	/** 在Canvas中绘制. */
	public final void draw(Canvas canvas) {
		// A hidden caret draws nothing and keeps its old bounds.
		if (this.hidden) {
			return;
		}
		// Restarts a blink that stopped itself while the view had no window.
		if (blinkPaused) {
			show();
		}
		if (visible) {
			paint.setXfermode(xorMode);
		} else {
			paint.setXfermode(clearMode);
		}
		if (dirty){
			try{
				if (this.block != -1){
					ArrayList<LayoutLine> lines = new ArrayList<LayoutLine>();
					ArrayList<LayoutLine> ls = view.layout.lines;
					for (int i = 0; i < ls.size(); i++){
						LayoutLine line = ls.get(i);
						// Collects the paragraph's laid-out lines in order, matching each line's
						// source index against block.
						if (line.source.getIndex() == this.block){
							lines.add(line);
						}
					}
					
					// -1 puts the caret at the left edge of the paragraph's first line whatever
					// run is set; if no line matches, get(0) throws and the catch resets the
					// caret.
					if (inRun == -1){
						LayoutLine line = lines.get(0);
						int left = line.bounds.left;
						int top = line.bounds.top;
						int bottom = line.bounds.bottom;
						bounds = new Rect(left, top, left + 2, bottom);
					} else {
						LayoutLine theLine = null;
						LayoutElement theEle = null;
						for (int j = 0; j < lines.size(); j++){
							LayoutLine line = lines.get(j);
							ArrayList<LayoutElement> elements = line.elements;
							for (int i = 0; i < elements.size(); i++){
								LayoutElement element = elements.get(i); 
								if ( element.getOwner().getIndex() == this.run){ 
									// An element covers the run characters from startIndex
									// inclusive to endIndex exclusive.
									if ( this.inRun >= element.startIndex && this.inRun < element.endIndex){
										theLine = line;
										theEle = element;
										break;
									}
								}
							}
							if (theLine != null){
								break;
							}
						}
						// 找不到时抛出NullPointerException, 由下面的catch重置caret
						int lineLeft = theLine.bounds.left;
						int lineTop = theLine.bounds.top;
						int elementLeft = (int) theEle.offsetX;
						float[] charWidth = theEle.getCharWidths();
						float theLeft = 0;
						// Adds widths up to and including inRun so the caret sits right of that
						// character. Example: startIndex 0, inRun 1 and widths 8 and 9 put it 17
						// px past the element's offsetX.
						for (int i = 0; i <= (this.inRun - theEle.startIndex); i++){
							theLeft += charWidth[i];
						}
						// The caret is 2 px wide and spans the full line height.
						bounds = new Rect(lineLeft + elementLeft + (int) theLeft, lineTop, lineLeft + elementLeft + (int) theLeft + 2, theLine.bounds.bottom);
					}
				} else {
					this.bounds = new Rect();
				}
				// Cleared only on success, so a failed lookup is retried after reset sets dirty
				// again.
				dirty = false;
			} catch (Exception e){
				Log.e("", "block["+block+"],run["+run+"],inRun["+inRun+"]");
				Log.e("","", e);
				this.reset();
			}
		}
		drawRect(canvas, bounds, paint);
	}

	public final Rect getBounds() {
		// Returns a copy so callers cannot move the caret's own rect.
		return new Rect(bounds);
	}

	/** 隐藏caret. */
	public final void hide() {
		if (blinkTask != null) {
			blinkTask.cancel();
		}
		timer.purge();
		hidden = true;
		block = -1;
	}

	boolean hidden;

	private TimerTask blinkTask;

	/** Set when the blink task stopped itself because the view had no window. */
	private volatile boolean blinkPaused;

	/** 显示caret并开始闪烁. */
	public final void show() {
		if (blinkTask != null) {
			blinkTask.cancel();
		}
		timer.purge();

		blinkTask = new TimerTask() {
			@Override
			public final void run() {
				// Runs on the Timer thread, so redraws go through postInvalidate and only the
				// caret's rect is invalidated.
				if (view != null && view.getWindowToken() == null) {
					blinkPaused = true;
					cancel();
					return;
				}
				visible = !visible;

				if (view != null && Caret.this.bounds != null) {
					view.postInvalidate(Caret.this.bounds.left, Caret.this.bounds.top, Caret.this.bounds.right,
							Caret.this.bounds.bottom);
				}
			}
		};
		// First toggle after 100 ms, then every 500 ms.
		timer.scheduleAtFixedRate(blinkTask, 100, 500);
		blinkPaused = false;
		visible = false;
		hidden = false;
	}

	/** 将caret重置到第一行的开头并重新显示. */
	public final void reset() {
		// Reads view.layout, so it needs a caret built with the view constructor.
		ArrayList<LayoutLine> lines = this.view.layout.lines;
		if (lines.size() > 0 && lines.get(0).elements.size() > 0){
			Node node = lines.get(0).elements.get(0).getOwner();
			this.block = node.getParagraph().getIndex();
			this.run = node.getIndex();
			this.inRun = -1;
		} else {
			// An empty layout leaves no position, and draw then uses an empty rect.
			this.block = -1;
			this.run = -1;
			this.inRun = -1;
		}
		this.offset = 0;
		this.dirty = true;
		show();
	}
}
