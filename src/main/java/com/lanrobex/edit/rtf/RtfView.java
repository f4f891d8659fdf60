/*
 * Opens the RTF file at the intent's data path: it sets global layout constants from the display
 * size, logs an open event, shows a loading dialog and parses the file on a worker thread. The
 * thread stores its outcome in loadState and posts an empty message to a Handler on the UI thread.
 * The handler either builds the view tree (document view in the pinch-zoom scroll view, in a
 * vertical LinearLayout, in a RelativeLayout with zoom controls) or shows an error dialog that
 * finishes the activity. Analytics sessions follow the lifecycle callbacks.
 */
package com.lanrobex.edit.rtf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.lanrobex.edit.rtf.core.Table;
import com.lanrobex.edit.rtf.layout.LayoutConstants;
import com.lanrobex.extendedFormat.R;
import com.lanrobex.office.analytics.Analytics;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class RtfView extends Activity {

	/**
	 * These fields belong to this activity instance, so they go with it when it is destroyed.
	 */
	private PinchZoomScrollView scrollContainer;
	/**
	 * The worker thread writes this field, and the handler then reads its document to build the
	 * view.
	 */
	public RtfParser parser;

	private RelativeLayout layout;
	public RtfDocumentView view;
	private ZoomControls zoomControls;
	private String filePath;

	/**
	 * Written on the worker thread before the message is sent and read in handleMessage; any value
	 * other than 1 or 2 leads to the "1000)" error dialog.
	 */
	private int loadState = 0; //0 = not loaded yet, 1 = loaded ok, 2 = load error
	private long lastActionTime = -1;
	private boolean pendingClose = false;
	private final int timeoutMillis = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		int w = d.getWidth();
		int h = d.getHeight();
		// These are static fields, so they apply to every layout made after this point; pageHeight
		// also sets the pinch-zoom step divisor. headingSize comes to 12 + 24 = 36.
		LayoutConstants.pageWidth = w;
		LayoutConstants.pageHeight = h;
		LayoutConstants.padding = 10;
		LayoutConstants.gutter = 6;
		LayoutConstants.fontSize = 12;
		LayoutConstants.indent = 0;
		LayoutConstants.lineHeight = 24;
		LayoutConstants.headingSize = LayoutConstants.fontSize + 24;
		LayoutConstants.spacing = 2;

		// This is a static counter, so it is reset here so each opened document starts counting
		// from zero.
		Table.tableCount = 0;

		// Report analytics
		{
			HashMap<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("__FILE_TYPE__", ".rtf");
			Analytics.logEvent(this, Analytics.Product.RTF, Analytics.EventKind.Open, eventMap);
		}

		// The dialog is indeterminate and cancelable; no cancel listener is set, so cancelling it
		// does not stop parsing, and the handler still runs.
		final ProgressDialog loadingDialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.welcome_to_olive), true, true );

		// A Handler built without a Looper binds to the thread running onCreate, so handleMessage
		// runs on the UI thread, where views may be created.
		final Handler handler = new Handler() {

			@Override
			public final void handleMessage( final Message msg ) {
				if ( loadState == 1 ) {
					// The old container is emptied so the previous document view gets
					// detached.
					if ( scrollContainer != null ) {
						scrollContainer.removeAllViews();
					}
					scrollContainer = new PinchZoomScrollView( RtfView.this );

					view = new RtfDocumentView( RtfView.this, parser.document );

					scrollContainer.addView( view );

					// These minimums keep the document view at least 600 by 800 pixels even before
					// its layout has content.
					view.setMinimumHeight( 800 );
					view.setMinimumWidth( 600 );
					view.layoutDocument( true );

					final LinearLayout ll = new LinearLayout( RtfView.this );
					ll.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
					ll.setOrientation( LinearLayout.VERTICAL );

					final ViewParent parent = scrollContainer.getParent();
					if ( parent != null ) {
						if ( parent instanceof ViewGroup ) {
							final ViewGroup group = (ViewGroup)parent;
							group.removeView( scrollContainer );
						}
					}
					ll.addView( scrollContainer );

					layout = new RelativeLayout( RtfView.this );
					RelativeLayout layout = RtfView.this.layout;
					// The SDK string field is parsed to an int so the version check works on every
					// API level.
					if ( Integer.valueOf( android.os.Build.VERSION.SDK ).intValue() >= 11 ) {
						// setLayerType exists from API 11 only, so it is called through reflection
						final Class<?>[] paramsType = new Class[] { Integer.TYPE, Paint.class };
						try {
							final Method method = layout.getClass().getMethod( "setLayerType", paramsType );
							if ( method != null ) {
								// This switches the layout to software rendering.
								method.invoke( layout, new Object[] { View.LAYER_TYPE_SOFTWARE, null } );
							}
						}
						catch ( NoSuchMethodException e ) {
							e.printStackTrace();
						}
						catch ( IllegalArgumentException e ) {
							e.printStackTrace();
						}
						catch ( IllegalAccessException e ) {
							e.printStackTrace();
						}
						catch ( InvocationTargetException e ) {
							e.printStackTrace();
						}
					}
					zoomControls = new ZoomControls( RtfView.this );
					zoomControls.setOnZoomInClickListener( new View.OnClickListener() {

						public final void onClick( final View v ) {
							view.zoomIn();
						}
					} );
					zoomControls.setOnZoomOutClickListener( new View.OnClickListener() {

						public final void onClick( final View v ) {
							view.zoomOut();
						}
					} );

					layout.addView( ll );

					// The zoom controls are centred along the bottom and added after the
					// LinearLayout, so they draw on top of the document.
					final RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
					rel_btn.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
					rel_btn.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );

					layout.addView( zoomControls, rel_btn );

					setContentView( RtfView.this.layout );
				}
				else if ( loadState == 2 ) {
					// The message is the open_error text followed by "1001)" for a parse
					// exception; the other branch uses "1000)" for loadState 0.
					final AlertDialog alertDialog = new AlertDialog.Builder( RtfView.this ).setMessage( getString( R.string.open_error ) + "1001)" ).setPositiveButton(
							R.string.ok, new DialogInterface.OnClickListener() {

						public final void onClick( final DialogInterface dialog, final int id ) {
							dialog.dismiss();
							RtfView.this.finish();
						}
					} ).setOnKeyListener( new DialogInterface.OnKeyListener() {

						// Returning true consumes every key, and the dialog is not cancelable, so
						// Back reaches the finish call only through this listener.
						public final boolean onKey( final DialogInterface dialog, final int keyCode, final KeyEvent event ) {
							if ( keyCode == KeyEvent.KEYCODE_BACK ) {
								dialog.dismiss();
								RtfView.this.finish();
							}
							return true;
						}
					} ).create();
					alertDialog.setCancelable( false );
					// This dialog is skipped when the activity is already finishing.
					if ( !isFinishing() )
						alertDialog.show();
				}
				else {
					final AlertDialog alertDialog = new AlertDialog.Builder( RtfView.this ).setMessage( getString( R.string.open_error ) + "1000)" ).setPositiveButton(
							R.string.ok, new DialogInterface.OnClickListener() {

						public final void onClick( final DialogInterface dialog, final int id ) {
							dialog.dismiss();
							RtfView.this.finish();
						}
					} ).setOnKeyListener( new DialogInterface.OnKeyListener() {

						public final boolean onKey( final DialogInterface dialog, final int keyCode, final KeyEvent event ) {
							if ( keyCode == KeyEvent.KEYCODE_BACK ) {
								dialog.dismiss();
								RtfView.this.finish();
							}
							return true;
						}
					} ).create();
					alertDialog.setCancelable( false );
					alertDialog.show();
				}

				// dismiss can throw if the dialog's window is already gone, so any exception here
				// is dropped.
				try {
					loadingDialog.dismiss();
				}
				catch ( java.lang.Exception err ) {
					//Ignore
				}
			}
		};

		// This path is read on the UI thread before the worker starts; a missing data URI throws
		// here in onCreate.
		filePath = getIntent().getData().getPath();

		new Thread( new Runnable() {
			public final void run() {
				final Intent intent = RtfView.this.getIntent();
				// If there is no intent, loadState stays 0 and the handler shows the "1000)"
				// error.
				if ( intent != null ) {
					// The parser is replaced before parsing, so it may hold a half-parsed
					// result if parsing fails.
					parser = new RtfParser( RtfView.this );
					try {

						final File rtfFile = new File( filePath );
						parser.parseFile( rtfFile );
						loadState = 1;
					}
					catch ( final Exception e ) {
						//Log error here
						Log.e( "weefic", null, e );
						loadState = 2;
					}
				}

				// The message carries no data; the handler learns the result only from loadState
				// and parser.
				final Message msg = handler.obtainMessage();
				handler.sendMessage( msg );
			}
		} ).start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.pauseSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.resumeSession(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.startSession(this);
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean r;
		if ( (keyCode == KeyEvent.KEYCODE_BACK) ) {
			// view is set only by the handler's success branch, so Back during loading or after an
			// error closes at once without asking.
			if ( view == null ) {
				finish();
			}
			else {
				final AlertDialog d = new AlertDialog.Builder( this ).setTitle( R.string.confirm_exit ).setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
					public final void onClick( final DialogInterface dialog, final int which ) {
						dialog.dismiss();
					}
				} ).setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
					public final void onClick( final DialogInterface dialog, final int which ) {
						RtfView.this.finish();
						dialog.dismiss();
					}
				} ).show();
			}
			// Back is always consumed here, whether the activity closes at once or the exit dialog
			// is shown.
			r = true;
		}
		else {
			r = super.onKeyDown( keyCode, event );
		}

		return r;
	}

	/**
	 * At 0 only zoom-out is disabled, and at 6 only zoom-in; any index in between enables both, so
	 * stepping from 6 to 5 re-enables zoom-in. This relies on zoomControls, which the handler's
	 * success branch creates.
	 */
	public final void updateZoomControls( final int zoomIndex ) {
		if ( zoomIndex == 0 ) {
			zoomControls.setIsZoomOutEnabled( false );
		}
		else
			if ( zoomIndex == 6 ) {
				zoomControls.setIsZoomInEnabled( false );
			}
			else {
				zoomControls.setIsZoomInEnabled( true );
				zoomControls.setIsZoomOutEnabled( true );
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Hides the soft keyboard for the focused view, if the input method is active on it,
		// before the activity stops.
		InputMethodManager inputMgr = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
		View v = getCurrentFocus();
		if ( inputMgr != null && v != null && inputMgr.isActive( v ) )
			inputMgr.hideSoftInputFromWindow( v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY );

		super.onStop();
		Analytics.stopSession(this);
	}
}
