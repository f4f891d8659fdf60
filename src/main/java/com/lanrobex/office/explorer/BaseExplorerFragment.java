/*
 * Base class for explorer screens that show one shared list of FileItem entries in both a ListView
 * and a GridView, each with its own BaseFileAdapter, and pass user actions on to the hosting
 * BaseExplorerActivity. A tap either flips an item's highlight while in selection mode or opens
 * the entry, and a long tap starts selection mode. Share, rename and delete act on the selected
 * items, and a successful file rename also moves its starred and recent records to the new path.
 * Subclasses inflate their layout and assign the view fields before calling onCreateView here,
 * then fill in hooks such as onOpenFile, prepareActionBar and onDataChanged.
 */
package com.lanrobex.office.explorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.explorer.adapter.BaseFileAdapter;
import com.lanrobex.office.explorer.database.RecentFileDatabase;
import com.lanrobex.office.explorer.files.cloud.FileUtils;
import com.lanrobex.office.explorer.files.cloud.RecentFiles;
import com.lanrobex.office.explorer.files.cloud.StarredFiles;
import com.lanrobex.office.explorer.model.FileItem;
import com.lanrobex.office.explorer.model.RecentFile;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseExplorerFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Trigger events and request actions for this Fragment
     */
    protected BaseExplorerActivity host;

    /**
     * True while the grid is the active display mode; it starts true and is flipped only by
     * toggleViewAndSync, and the host is told each new value through setDisplayModeSelected.
     */
    protected boolean gridShown;

    /**
     * Views in layout
     */
    protected ListView listView;
    protected GridView gridView;

    /**
     * Both adapters show the same files list; the selection-mode flag is read from listAdapter and
     * copied to gridAdapter, so the two must be set together.
     */
    protected BaseFileAdapter listAdapter;
    protected BaseFileAdapter gridAdapter;

    /**
     * Hidden in landscape and shown otherwise by applyOrientation; it may stay null, and then
     * orientation changes leave the layout alone.
     */
    protected RelativeLayout topBar;
    protected ImageView menuButton;
    protected TextView titleView;

    /**
     * Path obtained from RecentFiles when a file is opened.
     */
    private String tempPath;

    /**
     * Items shown in the list and grid.
     */
    protected ArrayList<FileItem> files = new ArrayList<FileItem>();

    protected BaseExplorerFragment() {
        gridShown = true;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any activity that is not a BaseExplorerActivity,
        // so every later host call can assume that type.
        host = (BaseExplorerActivity) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // topBar must already be assigned at this point, as FunctionsFragment does, or the first
        // orientation pass skips it; the view returned is the support Fragment default (null), so
        // subclasses return their own root.
        applyOrientation(getResources().getConfiguration());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Called only when the activity handles configuration changes itself, so the top bar
        // follows rotation without recreating the view.
        applyOrientation(newConfig);
    }

    private void applyOrientation(Configuration newConfig) {
        if (topBar != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * titleView, menuButton and the menu helpers below have no null checks and need the subclass
     * to assign the views first.
     */
    protected final void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    protected final void setTitle(String title) {
        titleView.setText(title);
    }

    protected final void setMenuVisibility(int visibility) {
        menuButton.setVisibility(visibility);
    }

    protected final void setupMenuButton() {
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                host.toggleMenu();
            }
        });
    }

    /**
     * Default title is empty; screens with a title override this.
     */
    protected String getTitle() {
        return "";
    }

    public void prepareActionBar() {
        // left empty
    }

    /**
     * Tell the host which display mode is shown.
     */
    public void refreshHost() {
        host.setDisplayModeSelected(gridShown);
    }

    public final ArrayList<FileItem> getFiles() {
        return files;
    }

    public final boolean isGridShown() {
        return gridShown;
    }

    public boolean isSelectionMode() {
        // With no listAdapter the fragment counts as not selecting.
        return listAdapter == null ? false : listAdapter.isSelectionMode();
    }

    public void toggleSelectionMode() {
        if (listAdapter != null) {
            // The host gets the new state, the negation of the current flag, before the flip; for
            // example false sends true, sets listAdapter to true and gridAdapter copies true.
            host.setMultiChoiceSelected(!listAdapter.isSelectionMode());
            listAdapter.setSelectionMode(!listAdapter.isSelectionMode());
            gridAdapter.setSelectionMode(listAdapter.isSelectionMode());
            refreshAdapters();
        }
    }

    public void exitSelectionMode() {
        // Does nothing unless selection mode is on, so it is harmless to call repeatedly.
        if (isSelectionMode()) {
            listAdapter.setSelectionMode(false);
            gridAdapter.setSelectionMode(false);
            host.setMultiChoiceSelected(false);
            refreshAdapters();
        }
    }

    public ArrayList<FileItem> getSelectedFiles() {
        // Selection is taken from gridAdapter whenever it exists, whichever view is visible; the
        // result is null only when both adapters are null.
        if (gridAdapter != null) {
            return gridAdapter.getSelectedItems();
        }
        return listAdapter != null ? listAdapter.getSelectedItems() : null;
    }

    /**
     * Open the given entry; folders are handed to onOpenFile.
     */
    public void openEntry(FileItem file) {
        // check that the file entry exists in the system
        if (!file.exists()) {
            // A missing entry shows a message and stops before any open attempt.
            host.showMessageDialog(host.getString(R.string.explorer_open_inexistent_file));
            return;
        }

        if (file.isDirectory()) {
            // Folders go to the onOpenFile hook; the base hook does nothing, so subclasses decide
            // how to navigate.
            onOpenFile(file);
        } else {
            RecentFiles recentFiles = new RecentFiles();
            // A fresh thumbnail path is made and kept in tempPath before the file is opened with
            // it.
            tempPath = RecentFiles.newThumbnailPath(host);
            FileUtils.openFile(host, file, tempPath);
        }
    }

    protected void onOpenFile(FileItem file) {

    }

    public final void createNewDocument() {
        host.hideMenu();

        Intent newDoc = new Intent();
        // An implicit intent with a custom action; startActivity throws ActivityNotFoundException
        // if no activity resolves it.
        newDoc.setAction("com.lanrobex.office.explorer.OfficeNewDocumentActivity");
        startActivity(newDoc);
    }

    public final void shareFile() {
        ArrayList<FileItem> files = getSelectedFiles();

        // More than one selected item shows a message; otherwise the first selected item is
        // shared.
        if (files.size() > 1) {
            host.showMessageDialog(getString(R.string.explorer_dialog_single_file));
        } else {
            FileItem file = files.get(0);
            if (file.isDirectory()) {
                host.showMessageDialog(getString(R.string.explorer_dialog_not_for_folder));
            } else {
                // send the document as an attachment
                Context context = host;

                Intent intent = new Intent(Intent.ACTION_SEND);
                // Subject and body use plain string keys, next to the standard EXTRA_STREAM
                // attachment.
                intent.putExtra("subject", file.name);
                intent.putExtra("body", context
                        .getString(R.string.explorer_email_message));
                // The attachment is a file Uri built from the entry's path.
                intent.putExtra(Intent.EXTRA_STREAM, Uri
                        .fromFile(new File(file.getPath())));

                // MIME type is chosen by suffix: "notes.txt" gives text/plain, "a.gz" gives
                // application/x-gzip, "report.docx" falls to application/octet-stream.
                if (file.name.endsWith(".gz")) {
                    intent.setType("application/x-gzip");
                } else if (file.name.endsWith(".txt")) {
                    intent.setType("text/plain");
                } else {
                    intent.setType("application/octet-stream");
                }

                context.startActivity(intent);
            }
        }

    }

    public void onDataChanged() {

    }

    /**
     * Rename file
     */
    public final void showRenameDialog() {
        ArrayList<FileItem> files = getSelectedFiles();

        // Same single-item rule as sharing; the dialog itself reads the selection when it is
        // built.
        if (files.size() > 1) {
            host.showMessageDialog(getString(R.string.explorer_dialog_single_file));
        } else {
            // renameFile removes RENAME_DIALOG when the name is unchanged and after every rename
            // attempt; Back only cancels it, so it is removed here to be built for this file.
            host.removeDialog(BaseExplorerActivity.RENAME_DIALOG);
            host.showDialog(BaseExplorerActivity.RENAME_DIALOG);
        }
    }

    public void renameFile(String fileName) {
        boolean result = false;

        // Only the first selected item is renamed.
        FileItem uriEntry = getSelectedFiles().get(0);

        // check for invalid characters in the new file name
        String[] invalidCharacters = {"/", "\\", ":", "*", "?", "\"", "<", ">", "|"};
        boolean containsInvalidCharacters = false;
        // The scan stops at the first forbidden character; for "a:b" the toast shows and the
        // method returns with the rename dialog still open.
        for (String character : invalidCharacters) {
            if (fileName.contains(character)) {
                containsInvalidCharacters = true;
                break;
            }
        }
        if (containsInvalidCharacters) {
            Toast.makeText(host, R.string.explorer_rename_invalid_character,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // An unchanged name just closes the dialog, with no toast.
        if ((fileName != null) && (fileName.equals(uriEntry.name))) {
            host.removeDialog(BaseExplorerActivity.RENAME_DIALOG);
            return;
        }
        // The target sits in the same folder: parent "/sdcard/docs" and name "b.txt" give
        // "/sdcard/docs/b.txt".
        String parent = uriEntry.getParent();
        String newPath = parent;

        if (parent != null) {
            newPath = parent + "/" + fileName;
        }

        FileItem newFile = FileItem.fromFile(new File(newPath));
        // A name already taken in the folder shows a toast and returns, leaving the dialog open
        // for another try.
        if (FileUtils.existsInParent(newFile)) {
            Toast.makeText(host, R.string.explorer_rename_same_file,
                    Toast.LENGTH_LONG).show();
            return;

        }
        // check that this file or folder entry exists in the real system
        if (uriEntry.exists()) {
            // A snapshot of every field is taken before renameTo, because uriEntry then reports
            // the new path; the copy keeps the old identity for the starred and recent lookups.
            FileItem copy = new FileItem();
            copy.name = uriEntry.name;
            copy.setDirectory(uriEntry.isDirectory());
            copy.setPath(uriEntry.getPath());
            copy.setModified(uriEntry.getModified());
            copy.setSize(uriEntry.getSize());
            copy.setType(uriEntry.getType());
            copy.setParent(uriEntry.getParent());
            copy.setSelected(uriEntry.isSelected());
            copy.setHighlighted(uriEntry.isHighlighted());
            copy.setPinned(uriEntry.isPinned());

            // Asked before the rename: isStarred drops entries whose file no longer exists.
            StarredFiles starredFiles = new StarredFiles();
            // The starred check uses the snapshot and has to happen while the old file still
            // exists.
            boolean starred = starredFiles.isStarred(copy, host);
            result = uriEntry.renameTo(newFile);

            // Starred and recent records are updated only after a successful rename of a file, not
            // a folder.
            if (result && !uriEntry.isDirectory()) {
                RecentFiles recentFiles = new RecentFiles();
                // Recent membership is checked with the old snapshot.
                boolean recent = RecentFiles.containsRecentFile(copy);

                // The old entry is unstarred before the renamed one is starred, so the list holds
                // only the new path.
                if (starred) {
                    // remove from the starred list the previous copy of the
                    // file
                    StarredFiles.unstarFile(copy, host);
                    // add to the starred list the new copy of the file
                    StarredFiles.starFile(uriEntry, host);
                }

                if (recent) {
                    String oldPath = copy.getPath();
                    String renamedPath = uriEntry.getPath();
                    // The shared static recent list is created on demand before use.
                    if (RecentFiles.recentItems == null) {
                        RecentFiles.recentItems = new ArrayList<RecentFile>();
                    }
                    RecentFile recentFile = new RecentFile();
                    recentFile.setPath(renamedPath);
                    // Only when the new path is not already recent is an entry added, at index 0
                    // so it shows first, and the database row updated.
                    if (!RecentFiles.containsRecentFile(recentFile)) {
                        RecentFiles.recentItems.add(0, recentFile);
                        // point the stored recent entry at the renamed file
                        RecentFileDatabase database = new RecentFileDatabase(host);
                        database.open();
                        // Single quotes are doubled for the SQL string literal, so "it's.doc"
                        // becomes "it''s.doc".
                        String escapedOldPath = oldPath.replace("'", "''");
                        database.execute("update Recent_File set URL = '" + renamedPath.replace("'", "''")
                                + "' where URL = '" + escapedOldPath + "'");
                        database.database.close();
                    }
                }
            }
        }

        // Success refreshes both adapters, which clears the list selection; either outcome gets a
        // toast.
        if (result) {
            refreshAdapters();
            Toast.makeText(host, R.string.explorer_renamed, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(host, R.string.explorer_rename_failed,
                    Toast.LENGTH_LONG).show();
        }

        // Every attempt that reaches this point closes the dialog.
        host.removeDialog(BaseExplorerActivity.RENAME_DIALOG);
    }

    public void onBeforeAction() {

    }

    public final void showDeleteDialog() {
        ArrayList<FileItem> files = getSelectedFiles();

        if (files.size() > 1) {
            host.showMessageDialog(getString(R.string.explorer_dialog_single_file));
        } else {
            // The delete flow uses FILE_INFO_DIALOG; it is removed first so it is rebuilt for the
            // current selection.
            host.removeDialog(BaseExplorerActivity.FILE_INFO_DIALOG);
            host.showDialog(BaseExplorerActivity.FILE_INFO_DIALOG);
        }
        // Runs in both branches, so the selection is cleared even when only the message is shown.
        refreshAdapters();
    }

    public void onAfterAction() {

    }

    public void refreshAdapters() {
        // Needs both adapters set; the selection is cleared before both views are redrawn.
        listAdapter.clearSelection();
        listAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes files directly, so both adapters must list items in the same order
        // as files.
        FileItem entry = files.get(position);

        // In selection mode a list row flips its checkbox and copies the result into highlighted,
        // while a grid cell flips highlighted and paints text_color when on and null_color when
        // off.
        if (listAdapter.isSelectionMode()) {
            if (parent instanceof ListView) {
                CheckBox selectCheck = (CheckBox) view
                        .findViewById(R.id.file_selected);
                selectCheck.setChecked(!selectCheck.isChecked());
                entry.setHighlighted(selectCheck.isChecked());
            } else if (parent instanceof GridView) {
                entry.setHighlighted(!entry.isHighlighted());
                if (entry.isHighlighted()) {
                    view.setBackgroundColor(host.getResources().getColor(
                            R.color.text_color));
                } else {
                    view.setBackgroundColor(host.getResources().getColor(
                            R.color.null_color));
                }
            }
        } else {
            // Outside selection mode a tap opens the entry.
            openEntry(entry);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        FileItem entry = files.get(position);
        // The host menu is shown on every long tap, even while already selecting.
        host.showMenu();

        if (!listAdapter.isSelectionMode()) {
            toggleSelectionMode();
            // The item is highlighted after toggleSelectionMode and its refreshAdapters call, so
            // the pressed item is marked after the adapters are notified.
            entry.setHighlighted(true);
            if (parent instanceof ListView) {
                CheckBox selected = (CheckBox) view
                        .findViewById(R.id.file_selected);
                selected.setChecked(true);
            } else if (parent instanceof GridView) {
                view.setBackgroundColor(host.getResources().getColor(
                        R.color.text_color));
            }

            // The long tap counts as consumed only when it started selection mode.
            return true;
        }
        return false;
    }

    protected final void toggleView() {
        // Shows whichever view matches the current gridShown and reports it, without changing the
        // mode.
        if (gridShown) {
            gridShown = true;
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            gridShown = false;
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        host.setDisplayModeSelected(gridShown);
    }

    public final void toggleViewAndSync() {
        // The mode flips and the scroll position carries over; a grid whose first visible item is
        // 12 opens the list at item 12.
        if (gridShown) {
            gridShown = false;
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listAdapter.notifyDataSetChanged();
            listView.setSelection(gridView.getFirstVisiblePosition());
        } else {
            gridShown = true;
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            gridAdapter.notifyDataSetChanged();
            gridView.setSelection(listView.getFirstVisiblePosition());
        }

        host.setDisplayModeSelected(gridShown);
    }

    public void onHomeSelected() {

    }

    public void onPathChanged() {

    }

    public void onBackPressed() {

    }

    /**
     * open FTP server
     */
    public final void openFtpServer() {
        // An explicit intent starts FTPServiceActivity.
        Intent intent = new Intent(host, FTPServiceActivity.class);
        startActivity(intent);
    }

    protected void finishHost() {
        host.finish();
    }

}
