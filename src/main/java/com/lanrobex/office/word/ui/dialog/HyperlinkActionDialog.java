/*
 * Lists the actions that apply at a marked text position and reports the one the user taps.
 * getActionsFor builds the action list in a fixed order from the set of mark types, always ending
 * with SELECT_TEXT. ActionItem pairs each action with its label, and its toString supplies the row
 * text that ArrayAdapter shows. On a tap, the listener, if set, gets the action and the dialog
 * dismisses. With no listener, a tap does nothing and the dialog stays open.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback.MarkType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class HyperlinkActionDialog extends Dialog {

	public static interface ActionListener {
		void onActionSelected(HyperlinkAction action);
	}

    public enum HyperlinkAction {
        OPEN_HYPERLINK(R.string.word_open_hyperlink),
		COPY_HYPERLINK(R.string.word_copy_hyperlink),
		EDIT_HYPERLINK(R.string.word_edit_hyperlink),
		VIEW_COMMENTS(R.string.word_view_comments),
		VIEW_FOOT_NOTE(R.string.word_view_footnote),
		VIEW_END_NOTE(R.string.word_view_endnote),
		VIEW_FORMAT_REVISION(R.string.word_view_revision),
		SELECT_TEXT(R.string.word_select_text);

        /**
         * Resource id of the label text, resolved by ActionItem.
         */
        final int stringResId;

        HyperlinkAction(int stringResId) {
            this.stringResId = stringResId;
        }

		/**
		 * Order is fixed no matter how the set iterates, e.g. {HYPERLINK, FOOT_NOTE} gives OPEN,
		 * COPY, EDIT, VIEW_FOOT_NOTE, SELECT_TEXT; an empty set gives only SELECT_TEXT.
		 */
		static List<HyperlinkAction> getActionsFor(EnumSet<MarkType> types) {
			List<HyperlinkAction> actions = new ArrayList<>();

			if (types.contains(MarkType.HYPERLINK)) {
				actions.add(HyperlinkAction.OPEN_HYPERLINK);
				actions.add(HyperlinkAction.COPY_HYPERLINK);
				actions.add(HyperlinkAction.EDIT_HYPERLINK);
			}
			if (types.contains(MarkType.COMMENTS)) {
				actions.add(HyperlinkAction.VIEW_COMMENTS);
			}
			if (types.contains(MarkType.FOOT_NOTE)) {
				actions.add(HyperlinkAction.VIEW_FOOT_NOTE);
			}
			if (types.contains(MarkType.END_NOTE)) {
				actions.add(HyperlinkAction.VIEW_END_NOTE);
			}
			if (types.contains(MarkType.FORMAT_REVISION)) {
				actions.add(HyperlinkAction.VIEW_FORMAT_REVISION);
			}
			actions.add(HyperlinkAction.SELECT_TEXT);

			return actions;
        }
    }

	private ListView listView;
	private FrameLayout container;
	private ListAdapter adapter;
	/**
	 * Public so callers can assign it after construction; while it is null, taps are ignored.
	 */
	public ActionListener listener;

	public HyperlinkActionDialog(Context context, String title, EnumSet<MarkType> types) {
		super(context);

		setTitle(title);
		listView = new ListView(context);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				if (listener != null) {
					// The adapter holds only ActionItems and the list has no header, so position
					// indexes the items directly and the cast holds.
					ActionItem item = (ActionItem) adapter.getItem(position);
					listener.onActionSelected(item.action);
					dismiss();
				}
			}
		});
		List<ActionItem> items = ActionItem.createItems(context, HyperlinkAction.getActionsFor(types));
		// simple_list_item_1 shows each item's toString(), which is its label.
		adapter = new ArrayAdapter<>(context,
				android.R.layout.simple_list_item_1,
				items);
		listView.setAdapter(adapter);

		container = new FrameLayout(context);
		container.setBackgroundColor(Color.WHITE);
		container.addView(listView);

		setContentView(container);
	}

	/**
	 * One of the available actions. Used as the list model.
	 */
	private static final class ActionItem {

		final String label;
		final HyperlinkAction action;

		static List<ActionItem> createItems(Context context, List<HyperlinkAction> actions) {
			List<ActionItem> items = new ArrayList<>();
			for (HyperlinkAction action : actions) {
				items.add(new ActionItem(context, action));
			}
			return items;
		}

		private ActionItem(Context context, HyperlinkAction action) {
			this.action = action;
			// The label is resolved once, when the item is created.
			label = context.getString(action.stringResId);
		}

		@Override
		public String toString() {
			return label;
		}
	}

}
