/*
 * Shows a document that DocumentLoader reads while it reports sections, and lays out each reported
 * section. After loading, the view either reopens the command journal and edit log or replays the
 * journal first. Saving runs a DocumentSaver, which interrupts the image loader, and each save
 * outcome installs a fresh one. Width, zoom or revision-style changes relayout in LayoutTask under
 * a progress dialog and recenter the remembered middle offset. useCache marks that relayout and
 * blocks edits and zooming until dismissProgress clears it.
 */
package com.lanrobex.office.word.input;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Process;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.error.UnsupportedFileException;
import com.lanrobex.office.error.format.DocumentException;
import com.lanrobex.office.scroll.ViewScroller;
import com.lanrobex.office.wio.format.FormatTypes.DocumentFormat;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.journal.ImageSource;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.command.Command;
import com.lanrobex.office.word.command.CommandReader;
import com.lanrobex.office.word.command.InsertImageCommand;
import com.lanrobex.office.word.drawing.DisplaySettings;
import com.lanrobex.office.word.gesture.ScaleGestureHelper;
import com.lanrobex.office.word.task.BackgroundTask;
import com.lanrobex.office.word.render.BackgroundDrawable;
import com.lanrobex.office.word.resource.ResourceLookup;
import com.lanrobex.office.word.util.FileUtils;
import com.lanrobex.office.word.util.SystemUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class WordView extends WordView2 implements WordViewCallback {
	/**
	 * Built around scaleListener and returned by getPageModel.
	 */
	private final ScaleGestureHelper scaleDetector;

	/**
	 * Replaced on each relayout after the previous task is cancelled.
	 */
	protected LayoutTask layoutTask = new LayoutTask();

	protected final ProgressRunner progressRunner = new ProgressRunner();
	protected volatile ScrollListener verticalListener;
	/**
	 * Null until openFile, and isLayoutEmpty treats null as an empty layout.
	 */
	private DocumentLoader loader;
	/**
	 * While one exists and has not failed, canEdit refuses edits.
	 */
	private DocumentSaver renderer;
	private final ScaleListener scaleListener;
	private BackgroundDrawable painter = null;
	/** The position kept at the middle of the view across a relayout. */
	private int drawState;

	public WordView(Context context) {
		super(context);
		
		painter = new BackgroundDrawable(context, this);

		DisplaySettings.getInstance();
		DisplaySettings.init(context);

		// Sets the converter to the current zoom before any layout measures text.
		UnitConverter.setScale(zoomScale);
		scaleListener = new ScaleListener(this);

		scaleDetector = new ScaleGestureHelper(context, scaleListener);
	}
	final DocumentLoader.LoaderListener loaderListener = new DocumentLoader.LoaderListener() {

		@Override
		public final void onSectionStart(int index) {
			refreshLayout(index);
		}

		@Override
		public final void onSectionEnd(int index) {
			refreshLayout(index);
		}

		// Lays out the reported section and repaints, then reports the new scroll range. An
		// interrupt becomes an unchecked exception.
		private void refreshLayout(int index) {
			try {
				layout.layoutPage(index, doc, layoutState);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			postInvalidate();
			if (verticalListener != null) {
				verticalListener.onScrollX(getMaxScrollY());
			}
			Thread.yield();
		}

		@Override
		public final void onProgress(int completePart) {
			if (editListener != null) {
				editListener.onProgress(completePart);
			}
		}

		@Override
		public final void onSuccess() {
			try {
				layout.finishLayout(doc, layoutState);
			} catch (InterruptedException e) {
			}

			int end = layout.layoutRange(getScrollX(), getScrollY(), doc,
					layoutState);

			setSelection(end, end);

			if (editListener != null) {
				editListener.onStart5();
				Runnable finish = new Runnable() {

					@Override
					public final void run() {
						// Unless the editor recovers a document (its isCancelled answers that), the
						// journal and edit log are reopened without any
						// replay. Failures to open are ignored.
						if (!editListener.isCancelled()) {

							try {
								DocumentSource environment = loader.environment;
								File cmds = environment
										.fileFor("cmds.dat");
								undoHistory.open(cmds);
								File logFile = environment.fileFor("olive-user.txt");
								editLog.open(logFile);
							}
							catch (Exception err) {
							}
							return;
						}

						// This is the recovery path, and it replays only if the journal file
						// exists.
						DocumentSource environment = loader.environment;
						File cmds = environment
								.fileFor("cmds.dat");

						// Re-apply the journaled commands until one can no longer be executed
						if (cmds.exists()) {
							// The journal is copied to rcmds.dat before reading. A read failure
							// keeps the commands read so far.
							List<Command> applied = new ArrayList<Command>();

							try {
								File newcmds = environment
										.fileFor("rcmds.dat");

								FileUtils.copyFile(cmds, newcmds);

								CommandReader reader2 = new CommandReader(cmds);

								while (reader2.scanner.hasNextLine()) {
									Command command = reader2.readCommand();
									applied.add(command);
								}

								reader2.close();
							}
							catch (Exception e) {
							}

							List<Command> cut = new ArrayList<Command>();

							// Replay stops at the first command that cannot execute. Mergeable
							// commands with a snapshot relayout only their changed range, from
							// startOffset with removedCount and addedCount.
							for (Command command : applied) {
								boolean canApply = command.canExecute(doc,
										layout);

								if (!canApply) {
									break;
								}

								command.redo(doc);

								Command.CommandSnapshot snapshot = command.snapshot;

								if (snapshot != null) {
									if (command.isMergeable()) {
										layout.relayoutRange(
												snapshot.startOffset,
												snapshot.removedCount,
												snapshot.addedCount, doc,
												layoutState);
									}
									if (verticalListener != null) {
										verticalListener
												.onScrollX(getMaxScrollY());
									}
								}

								cut.add(command);
							}
							// The last replayed command is not written back, so five applicable
							// commands leave four in the journal.
							if (!cut.isEmpty()) {
								cut.remove(cut.size() - 1);
							}

							try {
								undoHistory.open(cmds);
								undoHistory.writeCommands(cut);
								File logFile = environment.fileFor("olive-user.txt");
								editLog.open(logFile);
							}
							catch (Exception err) {
							}

							// The whole replay advances historyPosition once.
							historyPosition++;

							if (motionListener != null) {
								motionListener.onSizeChanged(0, 0);
							}
							
							
							showErrorMessage(13);
							
						}
					}
				};
				post(finish);
			}
		}

		@Override
		public final void onInterrupted() {
			if (editListener != null) {
				editListener.onFinish();
			}
		}

		@Override
		public final void onUnsupported() {
			if (editListener != null) {
				editListener.onSuccess();
			}
		}

		@Override
		public final void onError(String message, Throwable e) {
			
			if (editListener != null) {
				editListener.onError(e);
			}

			loader.loaded = true;

			try {
				layout.finishLayout(doc, layoutState);
			} catch (InterruptedException e1) {
			}

			int end = layout.layoutRange(getScrollX(), getScrollY(), doc,
					layoutState);

			setSelection(end, end);
			
			post(new Runnable() {
				@Override
				public void run() {
					try {
						DocumentSource environment = loader.environment;
						File path = environment.fileFor("cmds.dat");
						undoHistory.open(path);
						File logFile = environment.fileFor("olive-user.txt");
						editLog.open(logFile);
					} catch (Exception e) {
					}
				}
			});
			
		}
	};
	/**
	 * Each outcome starts a new image loader, because openRenderer interrupted the old one.
	 */
	final DocumentSaver.SaveCallback renderListener = new DocumentSaver.SaveCallback() {
		@Override
		public final void onProgress(int progress) {
			if (layoutCallback != null) {
				layoutCallback.onProgress(progress);
			}
		}

		@Override
		public final void onSaved() {
			// Records the point in history that matches the saved file.
			savedHistoryPosition = historyPosition;

			if (layoutCallback != null) {
				layoutCallback.onStart();
			}

			newImageLoader();
			layoutState.start();
			postInvalidate();
		}

		@Override
		public final void onCancelled() {
			if (layoutCallback != null) {
				layoutCallback.onFinish();
			}

			newImageLoader();
			layoutState.start();
			postInvalidate();
		}

		@Override
		public final void onError(String message, Throwable e) {

			if (layoutCallback != null) {
				layoutCallback.onError(message, e);
			}

			newImageLoader();
			layoutState.start();
			postInvalidate();

		}
	};


	/** A new image loader, not yet started, handed to the document as its own. */
	private void newImageLoader() {
		layoutState = new ImageLoader(getContext(), this);
		doc.loader = layoutState;
	}

	@Override
	public final void openFile(File file, DocumentSource environment,
			DocumentFormat format, String subfile, OperationListener listener) {
		// Rejects the format before any current loader or journal is stopped.
		if (format == null || format == DocumentFormat.UNKNOWN) {
			throw new UnsupportedFileException("bad file format");
		}
		// Stops the previous loader, image loader and saver, and closes the journal and edit log.
		onLayoutChanged();

		loader = new DocumentLoader(getContext(), file, environment, format,
				subfile);
		// The document model comes from the new loader.
		doc = loader.layout;
		// onLayoutChanged interrupted the image loader, so the document gets a new one.
		newImageLoader();
		if (recycled) {
			layout.reset();
		}

		// The listeners are attached before either thread starts, so no callback can arrive before
		// they are set.
		loader.listener = loaderListener;
		editListener = listener;
		layoutState.start();
		loader.start();
	}

	@Override
	public void setVerticalScrollChangeListener(ScrollListener listener) {
		verticalListener = listener;
	}

	private void openRenderer(File file, DocumentFormat format,
			TaskCallback listener) {
		// The saver takes its content from the current loader, and progress goes to
		// layoutCallback.
		renderer = new DocumentSaver(getContext(), file, format, loader);
		
		layoutCallback = listener;
		renderer.callback = renderListener;

		if (layoutState != null) {
			layoutState.interrupt();
		}

		renderer.start();
	}

	@Override
	public final void setTaskListener(TaskCallback listener) {
		// Saves back to the file and format that were opened.
		openRenderer(loader.file, loader.format, listener);
	}

	@Override
	public final void saveDocument(File file, DocumentFormat format,
			TaskCallback listener) {
		openRenderer(file, format, listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a nonzero width change relayouts, so a height-only change keeps the layout.
		// baseOffset is the content width inside the padding.
		if (w > 0 && w != oldw) {
			synchronized (layout) {
				baseOffset = w - getPaddingLeft() - getPaddingRight();
				layout.setWeight(baseOffset);
				layout.invalidateLayout(true);
			}
			// While loading is still running, the loader's section callbacks do the layout
			// instead.
			if (loader != null && loader.loaded) {
				relayoutWithProgress(9, 10);
			}
		}
		if (verticalListener != null) {
			verticalListener.onScrollX(getMaxScrollY());
		}

		// clearSelection here scrolls the selection or active handle back into view. It runs once,
		// after which the keyboard flag is cleared.
		if (touchHandler.softInputShown) {
			clearSelection();
			touchHandler.softInputShown = false;
		}
	}

	protected final class ProgressRunner implements Runnable {

		@Override
		public final void run() {
			// The dialog is indeterminate and cannot be cancelled by the user.
			progressDialog = ProgressDialog.show(getContext(), lastText,
					lastReplacement, true, false);
		}

		/**
		 * Clearing useCache lets canEdit, onZoomChanged and setRevisingStyle proceed again.
		 */
		final void dismissProgress() {
			useCache = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	// Shows a progress dialog while the document is laid out again in the background
	private void relayoutWithProgress(int title, int message) {
		// Stops any running relayout and its dialog before starting a new one.
		progressRunner.dismissProgress();
		layoutTask.cancel(true);

		synchronized (layout) {
			if (!layout.isEmpty()) {
				// Records the offset at the middle of the view. For example, a height of 800 and a
				// scroll of 1200 probe y = 1600 at x = 0.
				int y = getHeight() / 2 + getScrollY();
				drawState = layout.layoutRange(0, y, doc, layoutState);
			}
		}
		Context context = getContext();
		lastText = ResourceLookup.getString(context, title);
		lastReplacement = ResourceLookup.getString(context, message);
		// The layout is invalidated again here, since onSizeChanged may already have done so under
		// its own lock.
		layout.invalidateLayout(true);
		// Blocks edits and zoom until onPostExecute dismisses the progress.
		useCache = true;
		// run is called directly, so relayoutWithProgress must run on the UI thread.
		progressRunner.run();
		layoutTask = new LayoutTask();
		layoutTask.execute();
		postInvalidate();
	}

	private final class LayoutTask extends BackgroundTask {

		@Override
		protected final Void doInBackground(Object[] params) {
			// After a 100 ms pause, the whole document is laid out at foreground priority. An
			// interrupt just ends the work.
			SystemUtils.sleep(100);
			Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
			try {
				layout.loadLayout(doc, layoutState);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			WordView.this.relayout();
			if (verticalListener != null) {
				verticalListener.onScrollX(getMaxScrollY());
			}

			Rect bounds = new Rect();

			layout.getBounds(drawState, bounds, doc, layoutState);

			// Centers the remembered offset. For example, a centerY of 3000 in an 800-pixel view
			// asks for top 2600, which scrollToClamped then limits.
			int top = bounds.centerY() - getHeight() / 2;
			WordView.this.scrollToClamped(WordView.this.getScrollX(), top, true);
			// Drops the cache built for the zoom or relayout.
			destroyDrawingCache();
			progressRunner.dismissProgress();
		}

	}

	@Override
	protected final void onZoomChanged(float scale) {
		if (isLayoutEmpty()) {
			return;
		}
		// Clamps to the range 1 to 5, so 6 becomes 5. Nothing happens if the scale is unchanged or
		// a relayout is running.
		scale = Math.max(Math.min(scale, 5.0F), 1.0F);
		if (zoomScale != scale && !useCache) {
			zoomScale = scale;

			// The converter gets the new scale before the image cache is cleared and the relayout
			// starts, so new measurements use it.
			UnitConverter.setScale(scale);
			layoutState.clearCache();
			refreshSelection(false);
			relayoutWithProgress(11, 12);
		}
	}

	@Override
	public final void onPageChanged(int dx, int dy, boolean immediate) {
		scrollToClamped(getScrollX() + dx, getScrollY() + dy, immediate);
	}

	private void scrollToClamped(int x, int y, boolean immediate) {
		if (!scroller.isFinished()) {
			scroller.abort();
		}
		// x stays within 0 to getMaxScrollX, and y stays within getMinScrollY to getMaxScrollY.
		int cx = Math.max(Math.min(x, getMaxScrollX()), 0);
		int cy = Math.max(Math.min(y, getMaxScrollY()), getMinScrollY());
		// An immediate move jumps and reports y. Otherwise the move is animated over 500 ms and
		// reported frame by frame in computeScroll.
		if (immediate) {
			super.scrollTo(cx, cy);
			if (verticalListener != null) {
				verticalListener.onScrollY(cy);
			}
		} else {
			scroller.startScroll(getScrollX(), getScrollY(), cx - getScrollX(),
					cy - getScrollY(), 500);
			postInvalidate();
		}
	}

	@Override
	public int getMinScrollY() {
		// A non-empty selection lets the view scroll above the top by the end handle's height.
		return getSelectionStart() < getSelectionEnd() ? -endHandle.getIntrinsicHeight() : 0;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = ViewScroller.ScrollMath.positionOf(scroller.horizontal);
			int y = ViewScroller.ScrollMath.positionOf(scroller.vertical);
			// verticalScrollOffset is 1 while animating and 2 on the final frame. The 2 is reset
			// to 0 right after that frame.
			verticalScrollOffset = scroller.isFinished() ? 2 : 1;
			if (oldX != x || oldY != y) {
				scrollBy(x - oldX, y - oldY);
				onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
				if (oldY != y && verticalListener != null) {
					verticalListener.onScrollY(y);
				}
			}
			
		if (verticalScrollOffset == 2) {
				verticalScrollOffset = 0;
			}
			postInvalidate();
		} else {
			// Without an animation, a horizontal offset outside 0 to getMaxScrollX springs back,
			// unless cacheDrawing is set.
			if (!cacheDrawing) {
				int offset = getScrollX();
				int range = getMaxScrollX();
				if (offset < 0 || offset > range) {
					scroller.springback(getScrollX(), getScrollY(),
							getMaxScrollX(), getMinScrollY(), getMaxScrollY());
					postInvalidate();
				}
				if (verticalScrollOffset != 0) {
					verticalScrollOffset = 0;
				}
			}
		}
	}

	@Override
	protected final void drawDocument(Canvas canvas, DrawMode mode) {
		// The first document draw after a pinch ends returns the mode to Normal and reports the
		// final zoom to the client.
		if (editMode == ViewStatus.ScaleEndRendPendding
				&& mode == DrawMode.DrawDocument) {
			scaleListener.view.setEditMode(ViewStatus.Normal);
			SystemUtils.sleep(100);
			
			clientNotifier.onScaleEnd(zoomScale);
		}
		painter.draw(canvas);
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// The range adds the viewport to the maximum scroll, so the scrollbar thumb reflects the
		// visible fraction.
		return getMaxScrollX() + getWidth();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return getMaxScrollY() + getHeight();
	}

	@Override
	public final void clearSelection() {
		if (isLayoutEmpty()) {
			return;
		}
		// Finds the vertical span to keep visible, from the active handle's bounds or else from
		// the selection path plus handle heights.
		int start;
		int end;
		if (activeHandle != null) {
			Rect bounds = activeHandle.getBounds();
			start = bounds.top;
			end = bounds.bottom;
		} else {
			RectF bounds = new RectF();
			selectionPath.computeBounds(bounds, false);
			start = (int) bounds.top;
			end = (int) bounds.bottom;
			// A caret adds the start handle below it. A range adds the end handle above and the
			// cursor handle below.
			if (selection.isEmpty()) {
				end += startHandle.getIntrinsicHeight();
			} else {
				start -= endHandle.getIntrinsicHeight();
				end += cursorHandle.getIntrinsicHeight();
			}
		}
		Rect drawingbounds = new Rect();
		getDrawingRect(drawingbounds);
		int top = drawingbounds.top;
		int bottom = drawingbounds.bottom;
		// While the end handle is pending, only an overflow at the top scrolls. While the cursor
		// handle is pending, only an overflow at the bottom scrolls.
		if ((start < top || end > bottom)
				&& (pendingSelection != endHandle || start < top)
				&& (pendingSelection != cursorHandle || end > bottom)) {
			// Scrolls down to show the bottom, or else up to show the top. For example, a start of
			// 90 with a top of 100 and an end inside the view gives dy = -10.
			int dy = (end >= bottom && pendingSelection != endHandle) ? end
					- bottom : start > top ? 0 : start - top;
			onPageChanged(0, dy, false);
		}
	}

	@Override
	public final void showBitmap(Bitmap bitmap) {
		// Renders the current scroll position onto a white bitmap. The translate maps document
		// coordinates to the bitmap origin, and the clip limits drawing to the bitmap's size.
		int zx = bitmap.getWidth();
		int zy = bitmap.getHeight();
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(Color.WHITE);
		int x = getScrollX();
		int y = getScrollY();
		canvas.translate(-x, -y);
		canvas.clipRect(x, y, x + zx, y + zy, Region.Op.REPLACE);
		drawContent(canvas, 0);
	}

	@Override
	public final void showKeyboard() {
		touchHandler.showKeyboard();
	}

	@Override
	public final boolean canZoomIn() {
		// Zoom steps by a factor of 1.2 within 1 to 5, so 4.5 cannot zoom in because 5.4 exceeds
		// 5.
		return zoomScale * 1.2F <= 5.0F;
	}

	@Override
	public final boolean canZoomOut() {
		return zoomScale / 1.2F >= 1.0F;
	}

	@Override
	public final void setRangeVisible(int start, int end, boolean visible) {
		onPageChanged(start, end, false);
	}

	@Override
	public final void setCursorVisible(int start, int end, boolean visible) {
		scrollToClamped(0, end, true);
	}

	@Override
	public final void zoomIn() {
		if (canZoomIn()) {
			// The cached drawing is kept until LayoutTask destroys it after the relayout.
			buildDrawingCache();
			onZoomChanged(zoomScale * 1.2F);
		}
	}

	@Override
	public final void zoomOut() {
		if (canZoomOut()) {
			buildDrawingCache();
			onZoomChanged(zoomScale / 1.2F);
		}
	}

	@Override
	public final void fling(int layoutWidth, int layoutHeight,
			int layoutNaturalHeight, int scrollX, int scrollY, int scrollEndX,
			int scrollEndY, int padding) {
		scroller.fling(layoutWidth, layoutHeight, layoutNaturalHeight, scrollX,
				0, scrollEndX, scrollEndY, padding);
		postInvalidate();
	}

	@Override
	public int getMaxScrollX() {
		// Adds the padding to the widest layout between the visible top and bottom and subtracts
		// the view width, with 0 as the minimum. For example, 1200 + 10 + 10 - 1000 gives 220.
		int xPos = 0;
		if (!isLayoutEmpty()) {
			Rect bounds = new Rect();
			getDrawingRect(bounds);
			int top = bounds.top;
			int bottom = bounds.bottom;
			xPos = getPaddingLeft()
					+ (isLayoutEmpty() ? 0 : layout.widthBetween(top, bottom))
					+ getPaddingRight() - getWidth();
			xPos = Math.max(0, xPos);
		}
		return xPos;
	}

	@Override
	public int getMaxScrollY() {
		// Adds handleHeight to the layout height, and a range selection adds the larger of the
		// cursor and start handle heights. The result is never below 0.
		int yPos = getLayoutHeight() + handleHeight - getHeight();
		yPos = getSelectionStart() < getSelectionEnd() ? yPos
				+ Math.max(cursorHandle.getIntrinsicHeight(),
						startHandle.getIntrinsicHeight()) : yPos;
		yPos = Math.max(0, yPos);
		return yPos;
	}

	@Override
	public final boolean isLayoutEmpty() {
		return loader == null || layout == null || layout.isEmpty();
	}

	@Override
	public final boolean canEdit() {
		// Requires a laid-out document, a finished load, no relayout in progress, and no saver
		// unless that saver failed.
		return !isLayoutEmpty() && loader.loaded && !useCache
				&& (renderer == null || renderer.failed);
	}

	public final boolean isLoaded() {
		// Requires openFile to have been called, since loader is dereferenced directly.
		return loader.loaded;
	}

	@Override
	public final void onSelectionUpdated() {
		// Cancels the flagClearTask that onCaretMoved schedules after 2000 ms.
		removeCallbacks(flagClearTask);
	}

	@Override
	public final void onStateChanged() {
		// Cancels the blinkTask that onLayoutModeChanged schedules after 500 ms.
		removeCallbacks(blinkTask);
	}

	@Override
	public final void onCaretMoved(int l) {
		postDelayed(flagClearTask, 2000);
	}

	@Override
	public final void onLayoutModeChanged(int flag) {
		postDelayed(blinkTask, 500);
	}

	@Override
	public final void onLayoutChanged() {
		// Cancels both pending timers first, then dismisses progress, stops every worker, and
		// closes the journal files.
		onStateChanged();
		onSelectionUpdated();
		progressRunner.dismissProgress();
		if (loader != null) {
			loader.interrupt();
		}
		if (layoutState != null) {
			layoutState.interrupt();
		}
		if (renderer != null) {
			renderer.interrupt();
		}
		if (undoHistory != null) {
			undoHistory.close();
		}
		if (editLog != null) {
			editLog.close();
		}
	}

	@Override
	public final void insertImage(int offset, Uri imageUri) {
		if (!canEdit()) {
			return;
		}
		try {
			ContentResolver contentResolver = getContext()
					.getContentResolver();
			InputStream src = contentResolver.openInputStream(imageUri);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass decodes only the bounds to learn the MIME type. A null type means the
			// content is not a decodable image.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(src, null, options);

			String mime = options.outMimeType;

			src.close();

			if (mime == null) {
				throw new DocumentException();
			}

			// The stream is reopened, because the first pass consumed it.
			src = contentResolver.openInputStream(imageUri);

			// The image is copied into the document's storage under an entry named from the
			// current word count, in 8 KB chunks.
			String entryName = "image" + doc.model.getWordCount();

			DocumentSource environment = loader.environment;

			RandomAccessFile dest = environment.openForWrite(entryName);

			byte[] buffer = new byte[8192];

			while (true) {
				int sz = src.read(buffer);
				if (sz == -1) {
					break;
				}
				dest.write(buffer, 0, sz);
			}

			dest.close();
			src.close();

			File imageFile = environment.fileFor(entryName);
			ImageData image = new ImageSource(imageFile, mime);

			Rect bounds = new Rect();

			// An image with empty decoded bounds is rejected with the same error as an unknown
			// type.
			layoutState.decodeBounds(image, bounds);

			if (bounds.isEmpty()) {
				throw new DocumentException();
			}

			Command command = new InsertImageCommand(offset, imageFile, mime);
			// A command that cannot apply shows its own status. Any exception on this path shows
			// message 6.
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
				return;
			}
			applyEdit(command);

		} catch (Exception error) {
			showErrorMessage(6);
		}
	}

	@Override
	public void setRevisingStyle(RevisionViewMode mode)
	{
		// The style is published to DisplaySettings even when nothing is laid out or a relayout is
		// running. The relayout happens only otherwise.
		revisingStyle = mode;
		DisplaySettings.getInstance().reviewState = revisingStyle;

		if (isLayoutEmpty())return;

		if (useCache)
			return;

		layoutState.clearCache();
		refreshSelection(false);
		relayoutWithProgress(9, 10);

	}
	@Override
	public void setParentWordView(WordView2 view)
	{
	}

	@Override
	protected final float getScaleFactor() {
		// The factor of the pinch still in progress, reset to 1 when each gesture begins.
		return scaleListener.scaleFactor;
	}

	@Override
	public final ScaleGestureHelper getPageModel() {
		return scaleDetector;
	}
}
