/*
 * Document view for the RTF viewer that keeps the parsed Document, uses a caret whose rectangle
 * drawing does nothing, and steps zoom between indices 0 and 6. Each step updates the hosting
 * activity's zoom buttons, hides the caret and lays the document out again; at either limit the
 * call does nothing.
 */
package com.lanrobex.edit.rtf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.core.Document;
import com.lanrobex.edit.rtf.layout.Caret;

public final class RtfDocumentView extends com.lanrobex.edit.rtf.layout.DocumentView {

	private Document domDocument;

	public RtfDocumentView( final Context context, final Document domDocument ) {
		super( context );
		this.domDocument = domDocument;
		caret = new Caret( this ) {
			@Override
			public final void drawRect( final Canvas canvas, final Rect r, final Paint pt ) {
			}
		};
	}

	@Override
	public final void zoomIn() {
		if ( zoomIndex < 6 ) {
			zoomIndex++;
			( (RtfView)getContext() ).updateZoomControls( zoomIndex );
			caret.hide();
			layoutDocument( true );
		}
	}

	@Override
	public final void zoomOut() {
		if ( zoomIndex > 0 ) {
			zoomIndex--;
			( (RtfView)getContext() ).updateZoomControls( zoomIndex );
			caret.hide();
			layoutDocument( true );
		}
	}

	@Override
	public final Document getDomInputDocument() {
		return domDocument;
	}

}
