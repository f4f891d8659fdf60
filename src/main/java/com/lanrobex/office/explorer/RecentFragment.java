/*
 * Shows recently used apps and recent files grouped into today, yesterday, the last seven days and
 * earlier, each group in its own grid backed by its own list and adapter. onAfterAction reloads
 * all lists from AppInfoCache and RecentFiles. refreshAdapters then clears highlights, notifies
 * every adapter, and hides each empty group after today together with its title and divider.
 * Reloads run on resume, on the notify.recent.data.action broadcast while resumed, and after
 * deletes or removals. Selection mode is kept on the today adapter alone: a long press or the home
 * action enters it, taps then toggle highlights, and getSelectedFiles gathers the highlighted
 * items from all four adapters.
 */
package com.lanrobex.office.explorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrobex.office.explorer.adapter.PopAppsAdapter;
import com.lanrobex.office.explorer.adapter.RecentFileAdapter;
import com.lanrobex.office.explorer.adapter2.AppEntry;
import com.lanrobex.office.explorer.adapter2.AppInfoCache;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.model.RecentFile;
import com.lanrobex.office.explorer.files.cloud.FileUtils;
import com.lanrobex.office.explorer.files.cloud.RecentFiles;
import com.lanrobex.office.explorer.view.MGridView;

import java.util.ArrayList;
import java.util.List;

public final class RecentFragment extends BaseExplorerFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private View rootView;
    private MGridView recentAppGrid;
    /**
     * Four parallel groups: each adapter is built over one of the lists below, and those lists are
     * never reassigned after onCreateView, only refilled by RecentFiles.loadRecentFiles.
     */
    private MGridView todayGrid, yesterdayGrid, sevenDaysGrid, earlierGrid;
    private RecentFileAdapter todayAdapter, yesterdayAdapter, sevenDaysAdapter, earlierAdapter;
    private ArrayList<RecentFile> todayFiles, yesterdayFiles, sevenDaysFiles, earlierFiles;
    /**
     * Title and divider views that are hidden together with their grid when the group is empty;
     * today has none, as its grid is never hidden.
     */
    private View yesterdayTitle, yesterdaySplit, earlierTitle, earlierSplit;
    private View sevenDaysTitle, sevenDaysSplit;
    private ScrollView scrollView;
    private List<AppEntry> appList;
    private PopAppsAdapter appAdapter;
    /**
     * Reloads everything when notify.recent.data.action is broadcast, as PopAppsAdapter does after
     * launching an installed app; it only receives between onResume and onPause.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("Recent", "action--->" + action);

            if ("notify.recent.data.action".equals(action)) {
                onAfterAction();
                refreshAdapters();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.explorer_recent_file, container, false);

        this.topBar = (RelativeLayout) this.rootView.findViewById(R.id.top_bar);
        this.titleView = (TextView) this.rootView.findViewById(R.id.title);
        this.menuButton = (ImageView) this.rootView.findViewById(R.id.menu);
        this.setMenuVisibility(View.GONE);
        this.setTitleVisibility(View.VISIBLE);
        this.setTitle(this.getString(R.string.explorer_recent));

        this.setMenuVisibility(View.VISIBLE);
        this.setupMenuButton();

        super.onCreateView(inflater, container, savedInstanceState);

        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.scrollview_recent);

        this.recentAppGrid = (MGridView) this.scrollView.findViewById(R.id.recent_app);
        // This list is kept as the app adapter's list; onAfterAction later clears and refills it
        // rather than replacing it.
        this.appList = AppInfoCache.getRecentApps(this.host);
        this.appAdapter = new PopAppsAdapter(this.appList);
        this.recentAppGrid.setAdapter(this.appAdapter);

        this.todayGrid = (MGridView) this.scrollView.findViewById(R.id.recentfile_gird_today);
        // The four lists start empty and are first filled when onResume runs onAfterAction.
        this.todayFiles = new ArrayList<RecentFile>();
        this.todayAdapter = new RecentFileAdapter(this.host, this.todayFiles, 0);
        this.todayGrid.setAdapter(this.todayAdapter);
        // All four grids share this fragment as click and long-click listener, which tells them
        // apart by comparing the parent with each grid field.
        this.todayGrid.setOnItemClickListener(this);
        this.todayGrid.setOnItemLongClickListener(this);

        this.yesterdayGrid = (MGridView) this.scrollView.findViewById(R.id.recentfile_gird_yesterday);
        this.yesterdayFiles = new ArrayList<RecentFile>();
        this.yesterdayAdapter = new RecentFileAdapter(this.host, this.yesterdayFiles, 1);
        this.yesterdayGrid.setAdapter(this.yesterdayAdapter);
        this.yesterdayTitle = this.scrollView.findViewById(R.id.text_yesterday);
        this.yesterdaySplit = this.scrollView.findViewById(R.id.view_split2);
        this.yesterdayGrid.setOnItemClickListener(this);
        this.yesterdayGrid.setOnItemLongClickListener(this);

        this.sevenDaysGrid = (MGridView) this.scrollView.findViewById(R.id.recentfile_gird_7days);
        this.sevenDaysFiles = new ArrayList<RecentFile>();
        this.sevenDaysAdapter = new RecentFileAdapter(this.host, this.sevenDaysFiles, 2);
        this.sevenDaysGrid.setAdapter(this.sevenDaysAdapter);
        this.sevenDaysTitle = this.scrollView.findViewById(R.id.text_7days);
        this.sevenDaysSplit = this.scrollView.findViewById(R.id.view_split3);
        this.sevenDaysGrid.setOnItemClickListener(this);
        this.sevenDaysGrid.setOnItemLongClickListener(this);

        this.earlierGrid = (MGridView) this.scrollView.findViewById(R.id.recentfile_gird_earlier);
        this.earlierFiles = new ArrayList<RecentFile>();
        this.earlierAdapter = new RecentFileAdapter(this.host, this.earlierFiles, 3);
        this.earlierGrid.setAdapter(this.earlierAdapter);
        this.earlierTitle = this.scrollView.findViewById(R.id.text_earlier);
        this.earlierSplit = this.scrollView.findViewById(R.id.view_split4);
        this.earlierGrid.setOnItemClickListener(this);
        this.earlierGrid.setOnItemLongClickListener(this);

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, as onPause unregisters it.
        IntentFilter filter = new IntentFilter("notify.recent.data.action");
        this.host.registerReceiver(this.receiver, filter);

        // Reloading on every resume makes changes that happened while paused, when the receiver
        // was off, still show.
        this.onAfterAction();
        this.refreshAdapters();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws, so the two calls must stay balanced.
        this.host.unregisterReceiver(this.receiver);
    }

    @Override
    protected String getTitle() {
        return this.host.getString(R.string.explorer_recent);
    }

    /**
     * Menu items offered for recent (local) files: new document, information, send by e-mail,
     * rename and upload are shown; refresh, download, grid/list and remote management are hidden.
     */
    @Override
    public void refreshHost() {
        super.refreshHost();

        this.host.setNewDocumentVisibility(View.VISIBLE);
        this.host.setInformationVisibility(View.VISIBLE);
        this.host.setSendByEmailVisibility(View.VISIBLE);
        this.host.setRenameVisibility(View.VISIBLE);
        this.host.setRefreshVisibility(View.GONE);
        this.host.setDownloadVisibility(View.GONE);
        this.host.setUploadVisibility(View.VISIBLE);
        this.host.setDisplayModeVisibility(View.GONE);
        this.host.setRemoteManagementVisibility(View.GONE);
    }

    @Override
    public void prepareActionBar() {

        this.host.setLogoVisibility(View.GONE);
        this.host.setTitleVisibility(View.VISIBLE);
        this.host.setMenuEnabled(true);
        this.host.setPathVisibility(View.GONE);
        this.host.setAddAccountVisibility(View.GONE);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Selection state is read from todayAdapter for all four grids, because only that
        // adapter's flag is ever switched.
        RecentFileAdapter adapter = (RecentFileAdapter) parent.getAdapter();
        if (this.todayAdapter.isSelectionMode()) {

            if (parent == this.todayGrid && position == 0) {
                // the first cell of today's grid is the new-document cell and cannot be selected
            } else {
                // Toggles the item's highlight and repaints only the tapped cell directly; the
                // adapters are not notified here.
                RecentFile item = (RecentFile) adapter.getItem(position);
                item.setHighlighted(!item.isHighlighted());

                if (item.isHighlighted()) {
                    this.highlightView(view);
                } else {
                    // Reverse of highlightView: clear background and text_color for both labels.
                    view.setBackgroundColor(this.host.getResources().getColor(R.color.null_color));
                    ((TextView) view.findViewById(R.id.file_name)).setTextColor(this.getResources().getColor(R.color.text_color));
                    ((TextView) view.findViewById(R.id.file_date)).setTextColor(this.getResources().getColor(R.color.text_color));
                }
            }

            return;
        }

        // Outside selection mode, today's cell 0 opens the new-document screen and cell n opens
        // todayFiles entry n-1, e.g. tapping position 3 opens todayFiles.get(2). The other grids
        // have no such cell, so their positions index their lists directly.
        if (parent == this.todayGrid) {
            if (position == 0) {
                this.startActivity(new Intent(this.host, OfficeNewDocumentActivity.class));
            } else {
                this.openEntry(this.todayFiles.get(position - 1));
            }
        } else {
            RecentFile item;
            if (parent == this.yesterdayGrid) {
                item = this.yesterdayFiles.get(position);
            } else if (parent == this.sevenDaysGrid) {
                item = this.sevenDaysFiles.get(position);
            } else {
                item = this.earlierFiles.get(position);
            }

            // Directories in the older groups are ignored on tap; today's entries are opened
            // without this check.
            if (!item.isDirectory()) {
                this.openEntry(item);
            }
        }
    }

    /**
     * Rebuilds every list. The second argument to loadRecentFiles selects which list is filled: 0
     * fills the shared RecentFiles.recentItems, and 1 to 4 fill today, yesterday, seven days and
     * earlier.
     */
    @Override
    public void onAfterAction() {
        // Filled in place, as the app adapter holds this list.
        this.appList.clear();
        this.appList.addAll(AppInfoCache.getRecentApps(this.host));
        // A new list is assigned before loading, so anything still holding the previous
        // RecentFiles.recentItems keeps the old contents.
        RecentFiles.recentItems = new ArrayList<RecentFile>();
        RecentFiles.loadRecentFiles(this.host, 0, RecentFiles.recentItems);
        RecentFiles.loadRecentFiles(this.host, 1, this.todayFiles);
        RecentFiles.loadRecentFiles(this.host, 2, this.yesterdayFiles);
        RecentFiles.loadRecentFiles(this.host, 3, this.sevenDaysFiles);
        RecentFiles.loadRecentFiles(this.host, 4, this.earlierFiles);
    }

    @Override
    public void onDataChanged() {

        // Deletes each highlighted file through FileUtils.deleteFile, one at a time, then reloads
        // and repaints; with nothing selected it only reloads.
        ArrayList<FileItem> vector = this.getSelectedFiles();
        for (int i = 0; i < vector.size(); ++i) {
            FileItem file = vector.get(i);

            FileUtils.deleteFile(this.host, file);
        }

        this.onAfterAction();
        this.refreshAdapters();

        // Broadcasts the starred and local data actions so any receivers of those reload too.
        this.host.sendBroadcast(new Intent("notify.starred.data.action"));
        this.host.sendBroadcast(new Intent("notify.local.data.action"));
    }

    @Override
    public void renameFile(String name) {
        // After the base rename, the same two broadcasts as in onDataChanged go out; this
        // fragment's own lists are not reloaded here.
        super.renameFile(name);

        this.host.sendBroadcast(new Intent("notify.starred.data.action"));
        this.host.sendBroadcast(new Intent("notify.local.data.action"));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        RecentFileAdapter adapter = (RecentFileAdapter) parent.getAdapter();
        // A long press does nothing while already selecting or on today's new-document cell;
        // returning false leaves the event unconsumed.
        if (this.todayAdapter.isSelectionMode()) {
            return false;
        }
        if (parent == this.todayGrid && position == 0) {
            return false;
        }
        // Selection mode is entered first because toggleSelectionMode calls refreshAdapters, which
        // clears all highlights; highlighting before it would be wiped.
        this.toggleSelectionMode();
        RecentFile item = (RecentFile) adapter.getItem(position);
        item.setHighlighted(true);
        this.highlightView(view);

        this.host.showMenu();

        return true;
    }

    /**
     * Paints a cell as selected: text_color background with white name and date labels;
     * onItemClick reverses this when the item is unselected.
     */
    private void highlightView(View view) {
        view.setBackgroundColor(this.host.getResources().getColor(R.color.text_color));
        ((TextView) view.findViewById(R.id.file_name)).setTextColor(this.getResources().getColor(R.color.pure_white));
        ((TextView) view.findViewById(R.id.file_date)).setTextColor(this.getResources().getColor(R.color.pure_white));
    }

    @Override
    public void toggleSelectionMode() {
        // The host's multi-choice state is set from the value before the flip, which is the new
        // mode: e.g. off becomes host true and adapter true.
        this.host.setMultiChoiceSelected(!this.todayAdapter.isSelectionMode());
        this.todayAdapter.setSelectionMode(!this.todayAdapter.isSelectionMode());
        this.refreshAdapters();
    }

    @Override
    public void refreshAdapters() {
        // Clearing highlights on every refresh means any reload or mode change also drops the
        // current selection.
        this.todayAdapter.clearSelection();
        this.yesterdayAdapter.clearSelection();
        this.sevenDaysAdapter.clearSelection();
        this.earlierAdapter.clearSelection();
        this.appAdapter.notifyDataSetChanged();
        this.todayAdapter.notifyDataSetChanged();
        this.yesterdayAdapter.notifyDataSetChanged();
        this.sevenDaysAdapter.notifyDataSetChanged();
        this.earlierAdapter.notifyDataSetChanged();

        // Each older group with no entries is hidden with its title and divider; e.g. with no
        // files from yesterday, only today and any non-empty later groups show.
        if (this.yesterdayFiles.size() > 0) {
            this.yesterdayTitle.setVisibility(View.VISIBLE);
            this.yesterdaySplit.setVisibility(View.VISIBLE);
            this.yesterdayGrid.setVisibility(View.VISIBLE);
        } else {
            this.yesterdayTitle.setVisibility(View.GONE);
            this.yesterdaySplit.setVisibility(View.GONE);
            this.yesterdayGrid.setVisibility(View.GONE);
        }

        if (this.sevenDaysFiles.size() > 0) {
            this.sevenDaysTitle.setVisibility(View.VISIBLE);
            this.sevenDaysSplit.setVisibility(View.VISIBLE);
            this.sevenDaysGrid.setVisibility(View.VISIBLE);
        } else {
            this.sevenDaysTitle.setVisibility(View.GONE);
            this.sevenDaysSplit.setVisibility(View.GONE);
            this.sevenDaysGrid.setVisibility(View.GONE);
        }

        if (this.earlierFiles.size() > 0) {
            this.earlierTitle.setVisibility(View.VISIBLE);
            this.earlierSplit.setVisibility(View.VISIBLE);
            this.earlierGrid.setVisibility(View.VISIBLE);
        } else {
            this.earlierTitle.setVisibility(View.GONE);
            this.earlierSplit.setVisibility(View.GONE);
            this.earlierGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public ArrayList<FileItem> getSelectedFiles() {
        // Items come in group order: today, yesterday, seven days, earlier.
        ArrayList<FileItem> vector = this.todayAdapter.getSelectedItems();
        vector.addAll(this.yesterdayAdapter.getSelectedItems());
        vector.addAll(this.sevenDaysAdapter.getSelectedItems());
        vector.addAll(this.earlierAdapter.getSelectedItems());

        return vector;
    }

    @Override
    public boolean isSelectionMode() {
        return this.todayAdapter.isSelectionMode();
    }

    @Override
    public void exitSelectionMode() {
        // Does nothing when not selecting; otherwise it turns selection off in both the adapter
        // and the host, and the refresh clears highlights.
        if (!this.todayAdapter.isSelectionMode()) {
            return;
        }

        this.todayAdapter.setSelectionMode(false);
        this.host.setMultiChoiceSelected(false);
        this.refreshAdapters();
    }

    /**
     * With nothing selected, the first press enters selection mode and a later press asks the user
     * to select something. With a selection, host dialog DELETE_LOCAL_FILE is shown.
     */
    @Override
    public void onHomeSelected() {
        ArrayList<FileItem> vector = this.getSelectedFiles();
        // With a non-empty selection, control falls through to the delete dialog.
        if (vector != null && vector.size() == 0) {
            if (this.todayAdapter.isSelectionMode()) {
                this.host.showMessageDialog(this.getString(R.string.explorer_dialog_do_select));
            } else {
                this.toggleSelectionMode();
            }
            return;
        }

        this.host.showDialog(BaseExplorerActivity.DELETE_LOCAL_FILE);
    }

    @Override
    public void onBackPressed() {
        // Removes each highlighted entry through RecentFiles.removeRecentFile, then reloads;
        // selection mode stays on, but the refresh clears the highlights.
        ArrayList<FileItem> deleteItems = this.getSelectedFiles();
        for (FileItem file : deleteItems) {
            new RecentFiles().removeRecentFile(file, this.host);
        }

        this.onAfterAction();
        this.refreshAdapters();
    }
}
