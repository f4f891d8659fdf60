/*
 * Shows the text of one footnote or endnote in a full-width, scrollable dialog. The constructor
 * reads the span properties at the given anchor position and picks the note list and entry. It
 * wraps that entry in its own WordDocument and places a NoteView inside a padded white vertical
 * LinearLayout inside a ScrollView. onCreate installs the ScrollView only if the constructor built
 * it. NoteView lays out its PageRange while being measured, at the measured width, and reports the
 * layout's anchor as its height; it draws that range on each onDraw and redraws whenever an image
 * finishes loading.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.PaintStyle;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.UiUtils;

public final class FootnoteDialog extends Dialog {

    /**
     * Renders one WordDocument through a single PageRange that spans the document's whole length,
     * from 0 to getLength().
     */
    private static final class NoteView extends View {

        private PageRange painter;
        private WordDocument noteContext;

        private ImageLoader viewport;

        private PaintStyle drawState = new PaintStyle();

        public NoteView(Context context, WordDocument document) {
            super(context);
            noteContext = document;
            // When an image finishes loading, the layout may need repainting, so the view asks for
            // a redraw; postInvalidate may be called from any thread.
            viewport = new ImageLoader(context, new ImageLoader.ImageLoadListener() {
                @Override
                public void onImageLoaded(int offset, int length, int imageIndex, int imageCount) {
                    NoteView.this.postInvalidate();
                }
            });
            painter = PageRange.create(0, noteContext.getLength(), 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            painter.draw(canvas, drawState, noteContext, viewport);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // super.onMeasure fixes the measured width from the width spec, and that width is then
            // the one the note text is laid out to.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int w = getMeasuredWidth();
            painter.setLocked(true);
            // The range is locked and given the width before layout runs, because the layout
            // depends on that width.
            painter.setWeight(w);
            try {
                painter.layout(noteContext, viewport);
            } catch (InterruptedException ex) {
            }
            // The height comes from getAnchor() after layout, so the ScrollView can scroll through
            // the whole note; if layout was interrupted, whatever getAnchor reports is used as is.
            setMeasuredDimension(w, painter.getAnchor());
        }
    }

    /**
     * Stays null when the anchor carries no note reference; onCreate then sets no content view.
     */
    private ScrollView scrollView;

    public FootnoteDialog(Context context, WordDocument document, int anchor) {
        super(context);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        final LoggedDocumentModel model = document.model;
        final ChangeTarget txt = document.getChangeTarget();

        // If content is footnote, just use footnote. Otherwise, possibly endnote.
        final Bookmark locator = txt.getProperties(anchor, TableElementType.spanProperties);
        EntryList notes;
        // 125 looks up a footnote reference, 124 an endnote reference
        int noteIndex = locator.getInt(125, -1);
        if (noteIndex == -1) {
            noteIndex = locator.getInt(124, -1);
            if (noteIndex == -1) {
                // Returning here leaves scrollView null and the title unset.
                return;
            }
            // Endnote text comes from the endnote list (getFields) and footnote text from
            // getNotes; noteIndex indexes whichever list was chosen.
            notes = model.getFields();
            setTitle(R.string.word_endnote_title);
        } else {
            notes = model.getNotes();
            setTitle(R.string.word_footnote_title);
        }

        final TextStory content = notes.getEntryAt(noteIndex);

        final LinearLayout contentView = new LinearLayout(context);
        final int padding = UiUtils.dpToPx(5);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        scrollView = new ScrollView(context);
        scrollView.addView(contentView);

        // A separate WordDocument over the shared model and the note's story, so NoteView lays out
        // only the note text and not the main body.
        final WordDocument document2 = WordDocument.create(model, content);
        final NoteView view = new NoteView(context, document2);

        contentView.addView(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (scrollView != null) {
            setContentView(scrollView);
        }
    }


}
