package com.lanrobex.office.excel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ZoomControls;

/**
 * 可以放大缩小的VIEW.
 *
 */
public abstract class ZoomableView extends BaseCellView {

	ZoomControls zoomControls;

	Runnable hideZoomRunnable;
	
	/**
	 * Never handles a message itself; it is only used to post and cancel the hide runnable.
	 */
	Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
		}
	};

	public ZoomableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	public abstract void zoomIn();



	public abstract void zoomOut();

	/**
	 * Cancelling before reposting keeps one pending hide, so the controls stay up for a full
	 * timeout after the latest action.
	 */
	private void resetHideTimer() {
		handler.removeCallbacks(hideZoomRunnable);
		handler.postDelayed(hideZoomRunnable, ViewConfiguration.getZoomControlsTimeout());
	}

	/**
	 * The controls are built on the first call; until then onTouchEvent does nothing zoom-related.
	 */
	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(this.getContext());
			zoomControls.setVisibility(View.GONE);
			zoomControls.setZoomSpeed(0);
			
			hideZoomRunnable = new Runnable() {
				public final void run() {
					zoomControls.hide();
				}
			};
			zoomControls.setOnZoomInClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Cancel the pending hide before zooming so the controls cannot vanish
					// mid-action; resetHideTimer then restarts the countdown.
					handler.removeCallbacks(hideZoomRunnable);
					zoomIn();
					resetHideTimer();
				}
			});
			zoomControls.setOnZoomOutClickListener(new OnClickListener() {
				@Override
				public final void onClick(View v) {
					handler.removeCallbacks(hideZoomRunnable);
					zoomOut();
					resetHideTimer();
				}
			});
			
		}
		return zoomControls;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (zoomControls != null) {
				// Only touch down shows the controls, and each down restarts the hide countdown.
				// The event still goes to the superclass.
				if (zoomControls.getVisibility() == View.GONE) {
					zoomControls.show();
					zoomControls.requestFocus();
				}
				resetHideTimer();
			}
		}
		return super.onTouchEvent(event);
	}
}
