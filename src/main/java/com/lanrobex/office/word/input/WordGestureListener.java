/*
 * Receives gesture and double-tap callbacks from Android's GestureDetector for the word view, and
 * passes most of them to the view's editor. Down, confirmed single tap and double-tap events are
 * returned as handled without further action when the view cannot be edited. A down on an empty
 * layout is reported as unhandled; any other down stops a running scroller before the editor sees
 * it. onTouchUp belongs to neither listener interface and runs only when called directly.
 */
package com.lanrobex.office.word.input;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanrobex.office.word.drawing.ShapeGeometry;
import com.lanrobex.office.word.drawing.ShapeHandle;
import com.lanrobex.office.word.util.StatsReporter;

public final class WordGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    public enum ScrollEdge {
        /** 当前滚动的位置在顶部 */
        AT_TOP,
        /** 底部 */
        AT_BOTTOM,
        /** 左部 */
        AT_LEFT,
        /** 右部 */
        AT_RIGHT,
        /** 不知道什么情况 */
        UNKOWN
    }

    /**
     * In this class it turns true only in showKeyboard.
     */
    public boolean softInputShown;
    public ShapeHandle touchMode;
    protected boolean pendingDrag;
    public boolean tapPending;
    public ShapeGeometry defaultStyle;
    public ShapeGeometry currentStyle;
    public ScrollEdge scrollEdge;
    final WordView2 view;

    WordGestureListener(WordView2 view) {
        this.softInputShown = false;
        this.touchMode = ShapeHandle.None;
        this.pendingDrag = false;
        this.tapPending = false;
        this.defaultStyle = ShapeGeometry.Idle.instance();
        this.currentStyle = this.defaultStyle;
        this.scrollEdge = ScrollEdge.UNKOWN;
        this.view = view;
        // The default style is attached to the view here, and currentStyle starts out as that same
        // instance.
        this.defaultStyle.attach(view);
    }

    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        StatsReporter.reportUserEvent("view-on-down");
        // tapPending is cleared on every down, before any of the early returns.
        this.tapPending = false;
        // A view with no laid-out document reports the down as unhandled.
        if (this.view.isLayoutEmpty()) {
            return false;
        }
        if (!this.view.canEdit()) {
            return true;
        }
        // A down stops a scroll animation still in progress, so the touch acts on a page that is
        // no longer moving.
        if (!this.view.scroller.isFinished()) {
            this.view.scroller.stop();
        }
        return this.view.getEditor().onDown(motionEvent);
    }

    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX,
            final float distanceY) {
        this.view.getEditor().onScroll(motionEvent, motionEvent2, distanceX, distanceY);
        // The context menu is hidden on every scroll step, after the editor has handled it.
        this.view.hideContextMenu();
        return true;
    }

    @Override
    public final void onShowPress(final MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        // Single taps are handled in onSingleTapConfirmed, which the detector calls only once a
        // double tap has been ruled out.
        return true;
    }

    public final void onTouchUp(final MotionEvent motionEvent) {
        StatsReporter.reportUserEvent("view-on-tapup");
        this.view.getEditor().onUp(motionEvent);
        // dragger may be null; when it is present, its active flag is cleared on every up.
        if (this.view.dragger != null) {
            this.view.dragger.active = false;
        }
        if (this.view.scroller.isFinished() && this.tapPending) {
            final WordViewCallback.ViewScaleListener clientNotifier = this.view.clientNotifier;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        StatsReporter.reportUserEvent("onSingleTapConfirmed");
        if (!this.view.canEdit()) {
            return true;
        }
        this.view.requestFocus();
        return this.view.getEditor().onSingleTap(motionEvent);
    }

    public final void showKeyboard() {
        this.view.requestFocus();
        // The view takes focus before showSoftInput is called, and the flag records that the
        // keyboard was requested.
        this.view.inputMethodManager.showSoftInput(this.view, 0);
        this.softInputShown = true;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        // The work is done in onDoubleTapEvent, which receives the down, move and up events of the
        // second tap.
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(final MotionEvent motionEvent) {
        if (this.view.canEdit()) {
            // The handler receives the editor's view rather than this.view.
            TouchHandler.DOUBLE_TAP.onTouch(motionEvent, this.view.getEditor().getView());
        }
        return true;
    }

    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        this.view.getEditor().onLongPress(motionEvent);
    }

    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        // Fling handling, including whether the fling is consumed, is left entirely to the editor.
        return this.view.getEditor().onFling(motionEvent, motionEvent2, velocityX, velocityY);
    }
}
