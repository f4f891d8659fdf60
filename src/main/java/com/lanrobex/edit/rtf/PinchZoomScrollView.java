/*
 * Wraps a DocumentView in a scroll view and turns two-finger moves into a live scale preview, then
 * into one zoom step when the gesture ends. Each multi-pointer move compares the current pointer
 * spacing with the spacing at the gesture's first measured move, then calls setTransform centred
 * on the pointers' midpoint. ACTION_UP clears the transform and calls zoomIn or zoomOut.
 * Single-finger moves and other events get normal scrolling.
 */
package com.lanrobex.edit.rtf;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lanrobex.edit.rtf.layout.DocumentView;
import com.lanrobex.edit.rtf.layout.LayoutConstants;
import com.lanrobex.edit.util.MotionEventCompat;

public final class PinchZoomScrollView extends ScrollView {

	/**
	 * These hold the previous positions of the first and second pointer; null means this gesture
	 * has no earlier sample yet.
	 */
	private float[] startPoints;
	private float[] lastPoints;
	private int initialDistance = -1;
	private int currentDistance = -1;

	public PinchZoomScrollView( Context context ) {
		super( context );
	}

	@Override
	public final boolean onTouchEvent( MotionEvent ev ) {
		DocumentView dv = (DocumentView)getChildAt( 0 );
		int action = ev.getAction();
		if ( action != MotionEvent.ACTION_DOWN ) {
			if ( action == MotionEvent.ACTION_MOVE ) {
				if ( MotionEventCompat.getPointerCount( ev ) > 1 ) {
					float x1 = ev.getX();
					float y1 = ev.getY();
					int pointer2 = MotionEventCompat.getPointerId( ev );
					float x2 = MotionEventCompat.getPointerX( pointer2, ev );
					float y2 = MotionEventCompat.getPointerY( pointer2, ev );

					if ( startPoints != null && lastPoints != null ) {
						//distance between the previous positions of both pointers
						double distance1 = MotionEventCompat.distance( startPoints[0], startPoints[1], lastPoints[0], lastPoints[1] );

						//now new distance
						double distance2 = MotionEventCompat.distance( x1, y1, x2, y2 );

						if ( initialDistance == -1 )
							initialDistance = (int)distance1;

						currentDistance = (int)distance2;

						double delta = (currentDistance) - initialDistance;
						int divide_by = LayoutConstants.pageHeight / 10;

						float midX = MotionEventCompat.midpoint( x1, x2 );
						float midY = MotionEventCompat.midpoint( y1, y2 );

						Log.i( "", "distance1: " + distance1 + ", distance2: " + distance2 + ", delta: " + delta );

						if ( delta > 10 ) {
							// The zoom-in preview scale is a whole number: with pageHeight 800,
							// divide_by is 80, so a delta of 200 gives 200 / 80 = 2, and any delta
							// below 80 gives 1.
							dv.setTransform( Math.max( 1, (int)delta / divide_by ), midX, midY );
						}
						else {
							// The scale shrinks by a thousandth per pixel, so a delta of -300
							// gives 0.7; deltas from -1 to 10 leave the transform as it is.
							if ( delta < -1 ) {
								float scale = 1.0f - (float)( Math.abs( delta ) / 1000.0 );
								dv.setTransform( scale, midX, midY );
							}
						}
					}

					startPoints = new float[2];
					startPoints[0] = x1;
					startPoints[1] = y1;

					lastPoints = new float[2];
					lastPoints[0] = x2;
					lastPoints[1] = y2;

					return true;
				}
				return super.onTouchEvent( ev );
			}
			// The second finger going up ends the gesture, so the next one takes a new baseline.
			if ( action == MotionEventCompat.secondPointerUpAction ) {
				//secondary finger
				startPoints = null;
				lastPoints = null;
				initialDistance = -1;
				currentDistance = -1;
			}
			else if ( action == MotionEvent.ACTION_UP ) {
				dv.setTransform( 1.0f, 0.0f, 0.0f );
				startPoints = null;
				lastPoints = null;

				// The one-pixel margin keeps tiny changes from stepping the zoom; after a
				// second-pointer-up reset both values are -1, so no step is taken.
				if ( currentDistance > initialDistance + 1 ) {
					dv.zoomIn();
				}
				else
					if ( currentDistance + 1 < initialDistance ) {
						dv.zoomOut();
					}

				initialDistance = -1;
				currentDistance = -1;
			}
		}
		return super.onTouchEvent( ev );
	}
}
