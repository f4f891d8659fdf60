/*
 * Shows, in a scrollable dialog, every comment linked to one section of a Word document, each as a
 * title line above a rendered view of its text. documentInit runs first in the constructor and
 * walks the section's bookmark elements, filling two parallel lists: the comment stories and their
 * titles. createScrollView then reads those lists and the shared document model to build one
 * TextView and one CommentView per comment. onCreate only installs the finished ScrollView.
 * CommentView lays out its story at the width it is measured with and takes its height from that
 * layout.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.PaintStyle;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.UiUtils;
import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.ElementCursor;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

import java.util.ArrayList;
import java.util.List;

public final class CommentsDialog extends Dialog {

    private final ScrollView scrollView;

    /**
     * Renders one comment story by laying it out and drawing it with its own paint style and image
     * loader.
     */
    private static final class CommentView extends View {

        private WordDocument comment;
        private ImageLoader viewport;
        private PageRange layout;
        private PaintStyle renderState;

        public CommentView(Context context, WordDocument comment) {
            super(context);
            this.renderState = new PaintStyle();
            this.comment = comment;
            // postInvalidate queues a redraw and, unlike invalidate, may be called from any
            // thread, so an image that finishes loading after the first draw still appears.
            this.viewport = new ImageLoader(context, new ImageLoader.ImageLoadListener() {
                @Override
                public void onImageLoaded(int sourceIndex, int x, int y, int channel) {
                    CommentView.this.postInvalidate();
                }
            });
            // The page range spans the story from offset 0 to its length, so the whole comment is
            // laid out as one block.
            this.layout = PageRange.create(0, comment.getLength(), 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            layout.draw(canvas, renderState, comment, viewport);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width comes from the parent's measure spec through super.onMeasure. The layout
            // is then rerun at that width and the view's height becomes the layout's anchor value,
            // so text wraps to the dialog width and the ScrollView gets the full height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            layout.setLocked(true);
            layout.setWeight(width);
            try {
                layout.layout(comment, viewport);
            } catch (InterruptedException e) {
                // an interrupted layout keeps the height measured so far
            }
            setMeasuredDimension(width, layout.getAnchor());
        }
    }

    public CommentsDialog(Context context, final WordDocument document, int sectionId) {
        super(context);
        // documentInit must run before createScrollView, which reads storage, stories and
        // commentTitles; swapping the two calls would leave those fields null.
        documentInit(context, document, sectionId);
        scrollView = createScrollView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(scrollView);
    }

    private ScrollView createScrollView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        int padding = UiUtils.dpToPx(5);
        layout.setPadding(padding, padding, padding, padding);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        // stories and commentTitles have the same length and order, so index i pairs each title
        // with its story. Each story gets its own WordDocument built over the shared model.
        for (int i = 0; i < stories.size(); i++) {
            TextView title = new TextView(context);
            title.setText(commentTitles.get(i));
            layout.addView(title);
            WordDocument document = WordDocument.create(storage, stories.get(i));
            layout.addView(new CommentView(context, document));
        }
        return scrollView;
    }

    private LoggedDocumentModel storage;
    private List<TextStory> stories;
    private List<String> commentTitles;

    private void documentInit(final Context context, final WordDocument document,
            int sectionId) {
        // Setting the window width to MATCH_PARENT lets the comment views measure against the full
        // screen width instead of the default dialog width.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        this.storage = document.model;
        LoggedDocumentModel storage = this.storage;
        ChangeTarget sectionView = document.getChangeTarget();
        EntryList sections = storage.getSections();
        String titleFormat = context.getString(R.string.word_comment_title_format);
        String unknowAuthor = context.getString(R.string.word_unknown_author);

        stories = new ArrayList<TextStory>();
        commentTitles = new ArrayList<String>();

        setTitle(R.string.word_view_comments);
        ElementCursor<Bookmark> iter = sectionView.getElements(sectionId);

        while (iter.hasNext()) {
            Bookmark link = iter.nextElement();
            // property 1300 holds the index of the linked comment
            int index = link.getProperty(1300, -1);
            // Bookmarks with no linked comment return the default -1 and are skipped, adding to
            // neither list, which keeps the two lists aligned.
            if (index != -1) {
                stories.add(sections.getEntryAt(index));
                Bookmark comment = sections.getNodeAt(index);
                // The unknown-author string is used when no node exists at the index, and it is
                // also passed as the default when the node lacks the author property.
                String author = unknowAuthor;
                if (comment != null) {
                    // property 1400 holds the comment's author
                    author = comment.getProperty(1400, unknowAuthor);
                }
                // Titles number comments from one: the comment at index 0 is shown as number 1,
                // filled into the format string together with the author.
                commentTitles.add(String.format(titleFormat, index + 1, author));
            }
        }
    }

}
