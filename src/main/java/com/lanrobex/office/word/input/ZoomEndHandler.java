/*
 * On every touch, ignores the event itself, puts the view into the ScaleEndRendPendding mode, and
 * then reports a zoom change of 1.2 to it.
 */
package com.lanrobex.office.word.input;

import android.view.MotionEvent;

/**
 * 缩放结束后的触摸事件处理
 */
public final class ZoomEndHandler implements TouchHandler {
    @Override
    public final void onTouch(MotionEvent motionEvent, WordView2 view) {
        view.setEditMode(WordViewCallback.ViewStatus.ScaleEndRendPendding);
        view.onZoomChanged(1.2f);
    }
}
