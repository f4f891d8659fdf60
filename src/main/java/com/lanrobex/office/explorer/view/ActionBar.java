/*
 * Inflates a header layout into this relative layout and exposes its title, its menu icon and a
 * row of icon buttons built from action items. Each added item becomes its own button view with
 * the item as its tag. The bar is the click listener of every such button and runs the item of
 * whichever view was tapped. Page actions move a view pager to a fixed page.
 */
package com.lanrobex.office.explorer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.R;

public class ActionBar extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater inflater;
	private RelativeLayout header;
	private TextView titleView;
	private ImageView menuView;
	private LinearLayout actionsView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		header = (RelativeLayout) inflater.inflate(R.layout.explorer_actionbar, null);
		this.addView(header);

		titleView = (TextView) header.findViewById(R.id.actionbar_title);
		actionsView = (LinearLayout) header.findViewById(R.id.actionbar_actions);
		menuView = (ImageView) header.findViewById(R.id.actionbar_menu);

		// The styled attributes are recycled after reading. A null title means the attribute was
		// absent, so the layout's own text stays.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		final String title = a.getString(R.styleable.ActionBar_title);
		if (title != null) {
			setTitle(title);
		}
		a.recycle();
	}

	public void setMenuVisibility(int visibility) {
		menuView.setVisibility(visibility);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitle(int resid) {
		titleView.setText(resid);
	}

	public void setOnTitleClickListener(OnClickListener listener) {
		titleView.setOnClickListener(listener);
	}

	/**
	 * An item supplies the icon for its button and the work done when that button is tapped.
	 */
	public interface ActionItem {
		int getIconRes();

		void run();
	}

	public abstract static class IconAction implements ActionItem {

		private final int iconRes;

		public IconAction(int iconRes) {
			this.iconRes = iconRes;
		}

		@Override
		public final int getIconRes() {
			return iconRes;
		}
	}

	public final static class PageAction extends IconAction {

		private ViewPager pager;
		private int page;

		public PageAction(ViewPager pager, int page, int iconRes) {
			super(iconRes);
			this.pager = pager;
			this.page = page;
		}

		@Override
		public final void run() {
			pager.setCurrentItem(page);
		}

	}

	@Override
	public void onClick(View v) {
		// Views whose tag is not an ActionItem are ignored, so only buttons built by inflateAction
		// run anything.
		Object tag = v.getTag();
		if (tag instanceof ActionItem) {
			ActionItem action = (ActionItem) tag;
			action.run();
		}
	}

	public final void addAction(ActionItem item) {
		// Inserting at the current child count appends, so buttons keep the order they were added
		// in. For example, the third item added lands at index 2.
		final int index = actionsView.getChildCount();
		actionsView.addView(inflateAction(item), index);
	}

	public int getActionCount() {
		return actionsView.getChildCount();
	}

	private View inflateAction(ActionItem item) {
		// Passing actionsView as parent without attaching gives the item layout params suited to
		// the row; addAction attaches the view afterwards.
		View view = inflater.inflate(R.layout.explorer_actionbar_item, actionsView, false);
		ImageButton button = (ImageButton) view.findViewById(R.id.actionbar_item);
		button.setImageResource(item.getIconRes());
		view.setTag(item);
		view.setOnClickListener(this);

		return view;
	}
}
