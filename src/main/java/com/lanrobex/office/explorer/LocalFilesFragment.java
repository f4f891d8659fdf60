/*
 * Shows a grid of the device's storage directories, with the starred-file entry hidden.
 * onCreateView fills the shared files list from StorageUtils. A tap hands the chosen directory to
 * the PathNavigator on page 1 of the host's pager and switches to that page.
 */
package com.lanrobex.office.explorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.adapter.LocalFileGridAdapter;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.util.StorageUtils;

import java.io.File;

/**
 * The "more" page: the storages of the device; one opens in the local file browser (page 1).
 */
public final class LocalFilesFragment extends BaseExplorerFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.explorer_more, container, false);
		topBar = (RelativeLayout) root.findViewById(R.id.top_bar);
		titleView = (TextView) root.findViewById(R.id.title);
		menuButton = (ImageView) root.findViewById(R.id.menu);
		setMenuVisibility(View.GONE);
		setTitle(getTitle());
		root.findViewById(R.id.starred_file).setVisibility(View.GONE);
		// Cleared first, so the list holds one entry per storage directory even when the view is
		// created again.
		files.clear();
		for (File dir : StorageUtils.getStorageDirectories()) {
			files.add(FileItem.fromFile(dir));
		}
		GridView grid = (GridView) root.findViewById(R.id.storage_gird);
		grid.setAdapter(new LocalFileGridAdapter(host, files));
		grid.setOnItemClickListener(this);
		// The base class's view is not used; root is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Page 1 must be a PathNavigator, or the cast throws ClassCastException. Depth 1 makes the
		// chosen directory the browser's root level.
		PathNavigator browser = (PathNavigator) host.fragments.get(1);
		browser.navigateTo(1, files.get(position).getPath());
		host.viewPager.setCurrentItem(1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long presses are not handled here.
		return false;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.explorer_more);
	}

	@Override
	public void prepareActionBar() {
		// Only the title stays visible: the path bar, logo and add-account item are hidden and the
		// menu is disabled.
		host.setPathVisibility(View.GONE);
		host.setLogoVisibility(View.GONE);
		host.setMenuEnabled(false);
		host.setAddAccountVisibility(View.GONE);
		host.setTitleVisibility(View.VISIBLE);
		host.setTitle(getTitle());
	}
}
