package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.adapter.LocalFileGridAdapter;
import com.lanrobex.office.explorer.adapter.LocalFileListAdapter;
import com.lanrobex.office.explorer.files.cloud.FileUtils;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.util.AppStoreConfig;

import java.io.File;

/**
 * The local file browser: lists a folder of the storage root; a folder opens inside it, a
 * breadcrumb of the PathView goes back to that level, Back goes up one level.
 */
public final class PathNavigator extends BaseExplorerFragment {
	/** Depth 1 is the storage root, as PathView counts. */
	private int depth = 1;
	private String path = AppStoreConfig.ROOT_DIR.getPath();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.explorer_local_file, container, false);
		topBar = (RelativeLayout) root.findViewById(R.id.top_bar);
		titleView = (TextView) root.findViewById(R.id.title);
		menuButton = (ImageView) root.findViewById(R.id.menu);
		setupMenuButton();
		listView = (ListView) root.findViewById(R.id.file_list);
		gridView = (GridView) root.findViewById(R.id.file_gird);
		listAdapter = new LocalFileListAdapter(host, files);
		gridAdapter = new LocalFileGridAdapter(host, files);
		listView.setAdapter(listAdapter);
		gridView.setAdapter(gridAdapter);
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		gridView.setOnItemLongClickListener(this);
		toggleView();
		super.onCreateView(inflater, container, savedInstanceState);
		navigateTo(depth, path);
		return root;
	}

	/** The other pages send "notify.local.data.action" after they delete or rename a file. */
	private final BroadcastReceiver reload = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			navigateTo(depth, path);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		host.registerReceiver(reload, new IntentFilter("notify.local.data.action"));
	}

	@Override
	public void onPause() {
		super.onPause();
		host.unregisterReceiver(reload);
	}

	/** Shows the folder at path, which is depth levels below the storage root plus one. */
	public void navigateTo(int depth, String path) {
		this.depth = depth;
		this.path = path;
		FileUtils.listFiles(path, files);
		FileUtils.sortFiles(files, 0);
		setTitle(depth == 1 ? getString(R.string.explorer_local_file) : new File(path).getName());
		if (host.pathView != null) {
			host.pathView.setPathState(2, depth, path);
		}
		if (listAdapter != null) {
			refreshAdapters();
		}
	}

	public String getPath() {
		return path;
	}

	@Override
	protected void onOpenFile(FileItem folder) {
		navigateTo(depth + 1, folder.getPath());
	}

	/** The refresh item: the folder is listed again. */
	@Override
	public void onBeforeAction() {
		navigateTo(depth, path);
	}

	/** The delete item: asks (DELETE_SOURCE), and onDataChanged deletes the selection. */
	@Override
	public void onHomeSelected() {
		if (getSelectedFiles().size() == 0) {
			if (isSelectionMode()) {
				host.showMessageDialog(getString(R.string.explorer_dialog_do_select));
			} else {
				toggleSelectionMode();
			}
		} else {
			host.showDialog(BaseExplorerActivity.DELETE_SOURCE);
		}
	}

	@Override
	public void onDataChanged() {
		for (FileItem file : getSelectedFiles()) {
			FileUtils.deleteFile(host, file);
		}
		navigateTo(depth, path);
	}

	/** Menu items for local files: all but download, which is for cloud files. */
	@Override
	public void refreshHost() {
		super.refreshHost();
		host.setNewDocumentVisibility(View.VISIBLE);
		host.setInformationVisibility(View.VISIBLE);
		host.setSendByEmailVisibility(View.VISIBLE);
		host.setRenameVisibility(View.VISIBLE);
		host.setRefreshVisibility(View.VISIBLE);
		host.setDownloadVisibility(View.GONE);
		host.setUploadVisibility(View.VISIBLE);
		host.setDisplayModeVisibility(View.VISIBLE);
		host.setRemoteManagementVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		finishHost();
	}

	@Override
	protected void finishHost() {
		if (depth > 1) {
			navigateTo(depth - 1, new File(path).getParent());
		} else {
			super.finishHost();
		}
	}

	@Override
	protected String getTitle() {
		return getString(R.string.explorer_local_file);
	}

	@Override
	public void prepareActionBar() {
		host.setLogoVisibility(View.GONE);
		host.setTitleVisibility(View.GONE);
		host.setAddAccountVisibility(View.GONE);
		host.setPathVisibility(View.VISIBLE);
		host.setMenuEnabled(true);
		host.pathView.setPathState(2, depth, path);
	}
}
