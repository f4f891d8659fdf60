package com.lanrobex.office.word.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lanrobex.office.wio.format.FormatTypes;
import com.lanrobex.office.word.gesture2.InputHandler;
import com.lanrobex.office.word.gesture2.InputHandler.HandlerRegistry;
import com.lanrobex.office.word.gesture2.InputHandler.HandlerRegistry.Mode;
import com.lanrobex.office.word.render.WordDocument;

import java.io.File;
import java.util.EnumSet;

/**
 * Operations a document view exposes to its host: document state, saving, scrolling, selection and
 * cursor control, text and mark editing, and rendering.
 */
public interface WordViewCallback {
    /**
     * 跳转到书签
     * @param name
     */
    void goToBookmark(String name);
    /**
     * 能否缩小
     * @return
     */
    boolean canZoomOut();
    /**
     * 能否放大
     * @return
     */
    boolean canZoomIn();
    /**
     * 插入超链接
     * @param text
     * @param address
     */
    void insertHyperlink(String text, String address);
    /**
     * 应用段落属性
     * @param start
     * @param end
     * @param style
     */
    void applyParagraphProperties(int start, int end, ResolvedStyle style);
    /**
     * 获取当前文档对象
     * @return
     */
    WordDocument getWordDoc();
    /**
     * 缩小
     */
    void zoomOut();

    /**
     * The same TaskCallback type is used for saveDocument progress.
     */
    void setTaskListener(TaskCallback listener);
    /**
     * 文档保存
     * @param savePath
     * @param format
     * @param callback
     */
    void saveDocument(File savePath, final FormatTypes.DocumentFormat format,
            TaskCallback callback);
    /**
     * 设置选区
     * @param start
     * @param end
     */
    void setSelection(int start, int end);
    /**
     * 获取X轴偏移量最大值
     * @return
     */
    int getMaxScrollX();
    /**
     * 获取Y轴偏移量最大值
     * @return
     */
    int getMaxScrollY();
    /**
     * 粘贴剪贴板内容
     */
    void paste();
    /**
     * 惯性滚动
     * @param startX
     * @param startY
     * @param velocityX
     * @param velocityY
     * @param minX
     * @param maxX
     * @param minY
     * @param maxY
     */
    void fling(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY);

    void invalidate();
    
    void zoomIn();
    
    void increaseIndent(int start, int end);
    
    void deleteBookmark(String name);
    
    void applyCharacterProperties(int start, int end, CharacterProperties properties);
    
    CharacterProperties getCharacterPropertiesAt(int start, int end);
    /**
     * 获取Scroll横向偏移量
     * @return
     */
    int getScrollX();
    
    /**
     * 获取Scroll纵向偏移量
     * @return
     */
    int getScrollY();
    /**
     * 切换编号或项目符号列表
     * @param start
     * @param end
     * @param numbered
     */
    void toggleList(int start, int end, boolean numbered);
    /**
     * 清除选区
     */
    void clearSelection();
    /**
     * 复制到剪贴板
     * @param start
     * @param end
     */
    void copy(final int start, final int end);

    void deleteText(int start, int end);
    /**
     * 选中所在位置的单词
     * @param offset
     */
    void selectWordAt(int offset);
    /**
     * 插入书签
     * @param start
     * @param end
     * @param name
     */
    void insertBookmark(int start, int end, String name);
    /**
     * 获取范围内的段落属性
     * @param start
     * @param end
     * @return
     */
    ResolvedStyle getParagraphPropertiesAt(final int start, final int end);
    /**
     * 获取光标
     */
    int getSelectionStart();
    /**
     * 获取选区尾
     * @return
     */
    int getSelectionEnd();
    
    void insertText(String text);
    /**
     * 修改超链接地址
     * @param address
     */
    void editHyperlink(int position, String address);
    /**
     * 获取范围内的文本
     * @param start
     * @param end
     * @return
     */
    String getTextAt(int start, int end);
    /**
     * 设置光标
     * @param start
     * @param end
     * @param isCursorVisible
     */
    void setCursorVisible(int start, int end, boolean isCursorVisible);
    /**
     * 获取该view下的LayoutIndex
     * @param forPainting
     * @return
     */
    int getLayoutIndex(boolean forPainting);
    /**
     * 返回该view
     * @return
     */
    View getContentView();
    /**
     * 选择范围
     * @param start
     * @param end
     * @param isCursorVisible
     */
    void setRangeVisible(int start,int end,boolean isCursorVisible);

    void showKeyboard();
    /**
     * 绘制完成回调接口
     * @param bitmap
     */
    void showBitmap(Bitmap bitmap);

    void setRevisingStyle(RevisionViewMode v);

    Context getContext();

    /**
     * Interface fields are implicitly public static final, so this single logging listener is
     * shared by every user. It only prints scale begin and end to standard output.
     */
    static ViewScaleListener DEFAULT_CLIENT_NOTIFIER = new ViewScaleListener() {

        @Override
        public void onScaleBegin() {
            System.out.println("postViewScaleBegin");
        }

        @Override
        public void onScaleEnd(float zoomRatio) {
            System.out.println("postViewScaleEnd:" + zoomRatio);
        }
        
    };
    
    interface  EditListener{
        void onSelectionCleared();

        void onRangeChanged(int start, int end);

        void onMessage(String what);

        void onSizeChanged(int width, int height);

        /**
         * types holds the kinds of marks the revision change applies to.
         */
        public void onRevisionChanged(int OkOrCancel , EnumSet<MarkType> types);

    }

    /**
     * Start, progress, error and finish events for a long task such as saving.
     */
    interface TaskCallback {

        public void onStart();

        public void onError(String msg, Throwable ex);

        public void onFinish();

        public void onProgress(int progress);

    }

    /**
     * Told when a finger first touches the view.
     */
    interface TouchCallback {
        void onTouchStart();
    }

    interface ViewScaleListener {

        public void onScaleBegin();

        /**
         * zoomRatio is the ratio reached when the scale gesture ends.
         */
        public void onScaleEnd(float zoomRatio);
    }

    /**
     * Each view status is tied to one input-handler Mode. Adding a status needs a matching Mode
     * for the registry to look up.
     */
    enum ViewStatus {
        Normal(Mode.Normal),
        ScaleBegin(Mode.ScaleBegin),
        Scale(Mode.Scale),
        ScaleEndRendPendding(Mode.ScaleEndRendPendding),

        SelectDocText(Mode.SelectDocText),
        
        SelectShape(Mode.SelectShape),
        EditShapeText(Mode.EditShapeText),

        DraggingCursorIndicatorStatus(Mode.DraggingCursorIndicator),
        DraggingSelectionStartStatus(Mode.DraggingSelectionStart),
        DraggingSelectionEndStatus(Mode.DraggingSelectionEnd),

        DragginShapeImageStatus(Mode.DragginShapeImage);

        private Mode mode;
        private ViewStatus(Mode mode){
            this.mode=mode;
        }
        /**
         * The handler comes from the shared registry, keyed by the given host and this status's
         * mode.
         */
        public InputHandler toViewState(WordView2 cur){
            return HandlerRegistry.getInstance().getHandler(cur,mode);
        }
    };

    interface ScrollListener{
        
        void onScrollX(int x);
        
        void onScrollY(int y);
        
    }

    enum LayoutMode {
        Normal,
        LayoutPlainText,
        LayoutFloatable,
        ReLayoutAll,
    }

    enum  RevisionViewMode{
        FinalStat,OriginalStat,OriginalShowReviStat,FinalShowReviStat
    }

    /**
     * Kinds of document marks, passed as an EnumSet to onRevisionChanged.
     */
    enum MarkType {
        HYPERLINK,
        COMMENTS,
        FOOT_NOTE,
        END_NOTE,
        FORMAT_REVISION,
    }

    /**
     * isCancelled lets a running operation ask whether it should stop.
     */
    interface OperationListener {
        public void onStart5();
        public void onProgress(int progress);
        public void onFinish();
        public void onError(Throwable e);
        public void onSuccess();
        public boolean isCancelled();
    }

    enum ThemeMode {
        NORMAL,
        GREEN,
        NIGHT
    }
    
    /**
     * Marker interface with no methods.
     */
    interface ViewMarker {
    }

}
