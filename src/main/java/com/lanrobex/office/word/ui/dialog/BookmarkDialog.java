/*
 * Shows a list of bookmark names in a dialog and reports the user's choice to an optional
 * listener. Tapping a row opens that bookmark and tapping its delete icon deletes it; either
 * action then closes the dialog. The adapter reads the list passed to the constructor directly,
 * and an empty-state view takes the list's place when it has no entries.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.widget.EmptyListView;

import java.util.List;

public final class BookmarkDialog extends Dialog {

    public interface BookmarkListener {
        void onBookmarkOpen(String bookmark);

        void onBookmarkDelete(String bookmark);
    }

    private FrameLayout root;
    private ListView list;
    private List<String> bookmarks;
    private ListAdapter adapter;
    /**
     * May be left null, in which case taps only dismiss the dialog.
     */
    public BookmarkListener listener;

    private final class BookmarkAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        @Override
        public final int getCount() {
            // The count comes straight from the caller's list, which the constructor stores
            // without copying.
            return BookmarkDialog.this.bookmarks.size();
        }

        private String bookmarkAt(int position) {
            return BookmarkDialog.this.bookmarks.get(position);
        }

        @Override
        public Object getItem(int position) {
            return bookmarkAt(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every row reports id 0, so the handlers go by position rather than id.
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // Builds a fresh row from the item layout on each call, showing the name in dark grey.
            View v = this.inflater.inflate(R.layout.word_bookmark_list_item, null);
            TextView title = (TextView) v.findViewById(R.id.titleTextView);
            title.setTextColor(Color.DKGRAY);
            title.setText(this.bookmarkAt(position));

            ((ImageView) v.findViewById(R.id.deleteImageButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BookmarkDialog.this.listener != null) {
                        // The name is looked up by the position captured when this row was built.
                        String bookmark = adapter.getItem(position).toString();
                        BookmarkDialog.this.listener.onBookmarkDelete(bookmark);
                    }
                    dismiss();
                }
            });

            return v;
        }
    }

    public BookmarkDialog(Context context, List<String> bookmarks) {
        super(context);
        this.bookmarks = bookmarks;
        // Sets the title through Dialog's resource-id overload.
        this.setTitle(R.string.word_bookmarks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame stacks the empty-state view under the list, and setEmptyView makes the list
        // switch between the two depending on whether the adapter has items.
        this.root = new FrameLayout(getContext());
        this.root.setBackgroundColor(Color.WHITE);
        this.setContentView(this.root);
        final EmptyListView emptyView = new EmptyListView(getContext());
        this.root.addView(emptyView);
        this.list = new ListView(getContext());
        this.list.setEmptyView(emptyView);
        root.addView(this.list);
        adapter = new BookmarkAdapter();
        this.list.setAdapter(adapter);
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Open, like delete, notifies the listener first and then dismisses.
                if (BookmarkDialog.this.listener != null) {
                    String bookmark = adapter.getItem(position).toString();
                    BookmarkDialog.this.listener.onBookmarkOpen(bookmark);
                }
                dismiss();
            }
        });
    }
}
