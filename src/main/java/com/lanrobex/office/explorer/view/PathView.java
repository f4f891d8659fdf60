/*
 * Shows a breadcrumb for the current folder as a storage icon followed by up to two clickable
 * labels, joined by connector images. setPathState takes a depth and a path, picks which pieces
 * are visible and which images they show, and then labels them from the path. Each clickable piece
 * keeps a depth in its view id and a path in its tag. Tapping a piece whose depth differs from the
 * current one asks the activity's current fragment, if it is a PathNavigator, to go there. The
 * context must be a BaseExplorerActivity, because clicks cast it to one.
 */
package com.lanrobex.office.explorer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.BaseExplorerActivity;
import com.lanrobex.office.explorer.BaseExplorerFragment;
import com.lanrobex.office.explorer.PathNavigator;
import com.lanrobex.office.explorer.R;
import com.lanrobex.office.explorer.util.AppStoreConfig;

import java.io.File;

public class PathView extends LinearLayout implements View.OnClickListener {

	private Context context;

	private View root;

	private ImageView iconView;

	private ImageView connectView1;

	private ImageView connectView2;

	private ImageView connectView3;

	private TextView pathText1;

	private TextView pathText2;

	/**
	 * Depth of the folder shown. It selects which pieces setPathState shows, and onClick compares
	 * tapped view ids against it.
	 */
	private int depth;

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		root = LayoutInflater.from(this.context).inflate(R.layout.explorer_path_view, null);
		addView(root);
		iconView = (ImageView) root.findViewById(R.id.path_view_icon);
		// View ids here serve as depths rather than resource ids, since onClick reads them that
		// way. The icon's tag is the root directory path.
		iconView.setId(0);
		iconView.setTag(AppStoreConfig.ROOT_DIR.toString());
		pathText1 = (TextView) root.findViewById(R.id.path_view1);
		pathText2 = (TextView) root.findViewById(R.id.path_view2);
		connectView1 = (ImageView) root.findViewById(R.id.path_connect_view1);
		connectView2 = (ImageView) root.findViewById(R.id.path_connect_view2);
		connectView3 = (ImageView) root.findViewById(R.id.path_connect_view3);
		iconView.setOnClickListener(this);
		pathText1.setOnClickListener(this);
		pathText2.setOnClickListener(this);
	}

	public final void setPathState(int storagetype, int depth, String path) {
		this.depth = depth;
		// Depth 0 hides every piece, leaving the bar empty.
		if (this.depth == 0) {
			iconView.setVisibility(View.GONE);
			connectView1.setVisibility(View.GONE);
			pathText1.setVisibility(View.GONE);
			connectView2.setVisibility(View.GONE);
			pathText2.setVisibility(View.GONE);
			connectView3.setVisibility(View.GONE);
		} else if (this.depth == 1) {
			iconView.setVisibility(View.VISIBLE);
			// With id 1, tapping the icon at a deeper level navigates to depth 1 with the root
			// directory path.
			iconView.setId(1);

			// storagetype 1, 2 and 3 select the internal, SD card and USB images; any other value
			// keeps the previous image.
			if (storagetype == 1) {
				iconView.setImageResource(R.drawable.explorer_internal_storage);
			} else if (storagetype == 2) {
				iconView.setImageResource(R.drawable.explorer_sdcard_storage);
			} else if (storagetype == 3) {
				iconView.setImageResource(R.drawable.explorer_usb_storage);
			}

			connectView1.setVisibility(View.VISIBLE);
			connectView1.setImageResource(R.drawable.explorer_path_head1);
			pathText1.setVisibility(View.GONE);
			connectView2.setVisibility(View.GONE);
			pathText2.setVisibility(View.GONE);
			connectView3.setVisibility(View.GONE);
		} else if (this.depth == 2) {
			// Depth 2 and deeper leave the icon as an earlier call set it.
			connectView1.setImageResource(R.drawable.explorer_path_connect2);
			connectView2.setVisibility(View.VISIBLE);
			// At depth 2 only the first label is shown, styled as the current folder and given id
			// 2.
			pathText1.setBackgroundResource(R.drawable.explorer_current_path);
			pathText1.setVisibility(View.VISIBLE);
			pathText1.setId(2);
			connectView2.setImageResource(R.drawable.explorer_path_head2);
			pathText2.setVisibility(View.GONE);
			connectView3.setVisibility(View.GONE);
		} else {
			connectView1.setImageResource(R.drawable.explorer_path_connect1);
			pathText1.setVisibility(View.VISIBLE);
			// Beyond depth 2 the first label stands for the parent at depth - 1 and the second for
			// the current folder at depth. For example, depth 5 gives the ids 4 and 5.
			pathText1.setId(depth - 1);
			pathText1.setBackgroundResource(R.drawable.explorer_path);
			connectView2.setVisibility(View.VISIBLE);
			connectView2.setImageResource(R.drawable.explorer_path_connect2);
			pathText2.setVisibility(View.VISIBLE);
			pathText2.setId(depth);
			connectView3.setVisibility(View.VISIBLE);
			connectView3.setImageResource(R.drawable.explorer_path_head2);
		}
		setPathView(path);
	}

	private void setPathView(String path) {
		// A null path leaves the labels' texts and tags unchanged. Depths 0 and 1 set no text.
		if (path != null) {
			File file = new File(path);
			File parent = file.getParentFile();
			String filename = file.getName();

			if (depth == 2) {
				pathText1.setText(filename);
				pathText1.setTag(path);
			} else if (depth >= 3) {

				// For depth 4 and path "/a/b/c/d", the first label's tag is "/a/b/c" and its text
				// "..."; the second label shows "d" with the full path as its tag. At depth 3 the
				// first label names the folder its tag goes to.
				pathText1.setTag(parent.toString());
				pathText2.setTag(path);
				if (depth == 3) {
					pathText1.setText(parent.getName());
					pathText2.setText(filename);
				} else if (depth > 3) {
					pathText1.setText("...");
					pathText2.setText(filename);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the piece for the current depth does nothing. Otherwise depth is updated before
		// the fragment check, so it changes even when no navigation follows.
		if (depth != id) {
			depth = id;
			BaseExplorerFragment baseFragment = ((BaseExplorerActivity) context).getCurrentFragment();
			if (baseFragment instanceof PathNavigator) {
				PathNavigator pathFragment = (PathNavigator) baseFragment;
				// The tag is the path string set by the constructor or by setPathView.
				String path = (String) v.getTag();
				pathFragment.navigateTo(depth, path);
			}
		}
	}

}
