/*
 * Sits between an open, create or recover request and the editor activity that does the work. It
 * picks or registers a TempDirs temp directory for the document, starts the editor for a result
 * with that path in the TEMP_PATH_KEY extra, and releases the directory or offers recovery when
 * the editor returns. Ownership of a temp directory is settled by comparing TempDirs.claimTask
 * with this activity's task id. Four managed dialogs carry the user's choices; their listeners
 * read pendingDoc, otherTaskId and recoveryDirs, which must be set before showDialog and are saved
 * across recreation.
 */
package com.lanrobex.office.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;
import com.lanrobex.util.FileUtils;
import com.lanrobex.util.TaskUtil;
import com.lanrobex.office.R;
import com.lanrobex.office.analytics.Analytics;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.recovery.TempDirs;

import java.util.ArrayList;

public class EditorLauncher extends Activity {
    /**
     * Answers RECOVER_DLG and SHARED_DLG about pendingDoc; every handler does nothing while
     * pendingDoc is null.
     */
    final class RecoverDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        @Override
        public final void onCancel(DialogInterface dialog) {
            // Cancelling gives the document up: its task id is cleared in TempDirs and the
            // launcher closes.
            if (pendingDoc != null) {
                TempDirs.clearTaskId(EditorLauncher.this, pendingDoc.tempPath);
                finish();
            }
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (pendingDoc != null) {
                // BUTTON1 is the positive button. For RECOVER_DLG this reopens a loaded entry,
                // which openExistingDocument turns into an ACTION_RECOVER_DOCUMENT launch; for
                // SHARED_DLG it repeats the storage check.
                if (which == AlertDialog.BUTTON1) {
                    openExistingDocument(pendingDoc);
                } else {
                    // Declining recovery locks the source for the same temp path and restarts the
                    // editor with this launcher's own intent action and data, reusing the
                    // directory.
                    String tempPath = pendingDoc.tempPath;

                    cleanupTempDir(tempPath);
                    launchEditor(tempPath);
                }
            }
        }
    }

    /**
     * Drives the recovery list: taps and the context menu open or drop one entry, the positive
     * button clears them all, and cancel just closes the launcher.
     */
    private final class RecoveryListListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {
        /**
         * Releases an entry only when claiming it returns this task's id; an entry held by another
         * task is left as it is.
         */
        private void releaseRecoveredEntry(TempDirs.TempDir entry) {
            String tempPath = entry.tempPath;

            if (getTaskId() == TempDirs.claimTask(EditorLauncher.this, tempPath)) {
                releaseTempFile(tempPath);
            }
        }

        @Override
        public final void onCancel(DialogInterface dialog) {
            finish();
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // Only the positive (clear) button is set on this dialog; it releases each listed
            // entry this task can claim, then finishes.
            if (which == AlertDialog.BUTTON1) {
                int i = 0;
                int n = recoveryDirs.size();
                while (i < n) {
                    releaseRecoveredEntry(recoveryDirs.get(i));
                    ++i;
                }

                finish();
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Every inflated item gets this listener, so onMenuItemClick handles both open and
            // remove for the long-pressed row.
            getMenuInflater().inflate(R.menu.recovery_list_context_menu, menu);

            int i = 0;
            int n = menu.size();
            while (i < n) {
                menu.getItem(i).setOnMenuItemClickListener(this);
                ++i;
            }
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed first, so the list closes whether the entry opens, another
            // task holds it, or the database fails.
            dismissDialog(RECOVERY_LIST_DLG);

            String tempPath = ((TempDirs.TempDir) parent.getItemAtPosition(position)).tempPath;
            try {
                // A task id other than ours means the document was already taken over, so an error
                // screen is shown instead of opening it.
                if (getTaskId() == TempDirs.claimTask(EditorLauncher.this, tempPath)) {
                    openDocumentByPath(tempPath);
                } else {
                    ErrorDisplay.startErrorActivity(EditorLauncher.this, getString(R.string.error_document_already_recovered));
                }
            } catch (SQLiteException ex) {
                ErrorDisplay.handleError(EditorLauncher.this, ex);
            }
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            // The long-pressed row's parent is the ListView, which gives access to its adapter;
            // the position counts the header row, and getItemAtPosition maps it through the
            // wrapping adapter.
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            AdapterView parent = (AdapterView) menuInfo.targetView.getParent();
            int position = menuInfo.position;

            switch (item.getItemId()) {
                case R.id.recovery_list_open:
                    // Open from the menu reuses the tap path; onItemClick reads neither the view
                    // nor the id, so null and 0 are passed.
                    onItemClick(parent, null, position, 0L);
                    return true;
                case R.id.recovery_list_remove:
                    TempDirs.TempDir entry = (TempDirs.TempDir) parent.getItemAtPosition(position);

                    // The entry leaves the list even when another task holds it and it therefore
                    // is not released.
                    releaseRecoveredEntry(entry);

                    ArrayAdapter<TempDirs.TempDir> adapter;
                    Adapter parentAdapter = parent.getAdapter();
                    // A ListView with a header wraps its adapter in HeaderViewListAdapter, so the
                    // ArrayAdapter built in onCreateDialog must be unwrapped before remove can be
                    // called.
                    if (!(parentAdapter instanceof HeaderViewListAdapter)) {
                        //noinspection unchecked
                        adapter = (ArrayAdapter) parentAdapter;
                    } else {
                        //noinspection unchecked
                        adapter = (ArrayAdapter) ((HeaderViewListAdapter) parentAdapter).getWrappedAdapter();
                    }

                    adapter.remove(entry);

                    // Removing the last entry leaves nothing to recover, so the dialog and the
                    // launcher close.
                    if (adapter.isEmpty()) {
                        dismissDialog(RECOVERY_LIST_DLG);
                        finish();
                    }

                    return true;
            }

            return false;
        }
    }

    /**
     * Answers SWITCH_TASK_DLG: yes kills the task holding the document (otherTaskId), and every
     * answer or cancel ends this launcher.
     */
    final class SwitchTaskListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        @Override
        public final void onCancel(DialogInterface dialog) {
            finish();
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == AlertDialog.BUTTON1)
                TaskUtil.killTask(otherTaskId);

            finish();
        }
    }

    /**
     * Orphaned entries shown by RECOVERY_LIST_DLG; set by recoverDocuments before the dialog is
     * shown and saved as a serializable across recreation.
     */
    protected ArrayList<TempDirs.TempDir> recoveryDirs;
    /**
     * Temp path of the editor started for a result; non-null means a launch is outstanding that
     * onActivityResult still has to release or recover.
     */
    protected String launchedTempDirPath;
    /**
     * Set when the launcher pauses or is recreated during an outstanding launch; onResume then
     * replays a cancelled result.
     */
    protected boolean resultPending;
    /**
     * Task id from claimTask when another task holds the document; read by SwitchTaskListener.
     */
    protected int otherTaskId;
    /**
     * Entry the recover or shared-storage dialog is about; only its tempPath is saved, and the
     * entry is read again from TempDirs on recreation.
     */
    protected TempDirs.TempDirEntry pendingDoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are restored before any dialog or onResume handling reads them. A saved
        // launchedTempDirPath means an editor was started whose result this new instance may not
        // receive, so resultPending lets onResume treat it as cancelled.
        if (savedInstanceState != null) {
            otherTaskId = savedInstanceState.getInt("other_task_id");

            String tempPath = savedInstanceState.getString("other_temp_dir_path");
            if (tempPath != null)
                pendingDoc = TempDirs.getEntry(this, tempPath);

            recoveryDirs = (ArrayList<TempDirs.TempDir>) savedInstanceState.getSerializable("recovery_dirs");
            launchedTempDirPath = savedInstanceState.getString("launched_temp_dir_path");

            if (launchedTempDirPath != null)
                resultPending = true;
        }

        super.onCreate(savedInstanceState);

        // Only a fresh start dispatches on the action; a recreated launcher works from its
        // restored state.
        if (savedInstanceState == null) {
            String action = getIntent().getAction();
            try {
                // The three tests are independent. ACTION_NEW_DOCUMENT is matched by equality
                // because "com.lanrobex.office..." does not begin with ACTION_CREATE_PREFIX
                // "com.lanrobex.new", and ACTION_RECOVER_DOCUMENT matches neither prefix.
                if (action.equals(ACTION_RECOVER_DOCUMENT)) {
                    recoverDocuments();
                }

                if (action.equals(ACTION_NEW_DOCUMENT) || action.startsWith(ACTION_CREATE_PREFIX)) {
                    createNewDocument();
                }

                if (action.equals(Intent.ACTION_VIEW) || action.startsWith(ACTION_VIEW_PREFIX)) {
                    openDocument(); // may invoke recovery
                }
            } catch (SQLiteException ex) {
                ex.printStackTrace();
                finish();
            } catch (TempDirs.RecoveryException ex) {
                ErrorDisplay.handleError(this, ex);
            }
        }
    }

    /**
     * The TempDirs record is removed while the document source for that path is locked; subclasses
     * that add no records override this.
     */
    protected void releaseTempFile(String tempPath) {
        DocumentSource source = PathUtil.getSource(tempPath);

        source.lock();
        TempDirs.removeTempDir(this, tempPath);
        source.unlock();
    }

    /**
     * Editor activity to start; createNewDocument, launchEditor and new records in openDocument
     * use it, and subclasses return their own class.
     */
    protected Class<?> getEditorClass() {
        return null;
    }

    /**
     * Takes this launcher's own intent action and data, so a caller needing another URI sets it on
     * getIntent() first, as the Excel and Word launchers do.
     */
    protected final void launchEditor(String tempPath) {
        Intent main = getIntent();

        startEditorActivity(main.getAction(), main.getData(), getEditorClass(), tempPath);
    }

    /**
     * All extras of the launching intent are copied before TEMP_PATH_KEY is set, so the temp path
     * wins if the caller also supplied that key. launchedTempDirPath is recorded before starting
     * so onPause and onActivityResult know a launch is outstanding; request code 0 is the one
     * onActivityResult handles.
     */
    private void startEditorActivity(String action, Uri uri, Class<?> cls, String tempPath) {
        Intent intent = new Intent(action, uri, this, cls);

        // pass extra parameters to entry activity
        intent.putExtras(getIntent());
        intent.putExtra(TEMP_PATH_KEY, tempPath);

        launchedTempDirPath = tempPath;
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with an outstanding launch is handled. RESULT_OK releases the
        // directory and closes; any other code keeps an entry marked loaded by clearing its task
        // id and showing the recovery list, and releases anything else.
        if (requestCode == 0) {
            if (launchedTempDirPath != null) {
                if (resultCode != RESULT_OK) {
                    // try to recover file on failure
                    TempDirs.TempDirEntry entry = TempDirs.getEntry(this, launchedTempDirPath);
                    if (entry == null || !entry.loaded) {
                        releaseTempFile(launchedTempDirPath);
                        finish();
                    } else {
                        TempDirs.clearTaskId(this, launchedTempDirPath);
                        recoverDocuments();
                    }
                } else {
                    releaseTempFile(launchedTempDirPath);
                    finish();
                }

                // Both markers are reset after handling, so a later replay from onResume finds
                // launchedTempDirPath null and does nothing.
                launchedTempDirPath = null;
                resultPending = false;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg;

        // Managed dialogs are built once per id until removed; recoverDocuments and
        // openExistingDocument call removeDialog first so a reshow is rebuilt with current data.
        switch (id) {
            case RECOVER_DLG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.dlg_recover_title);
                builder.setMessage(R.string.dlg_recover_message);

                RecoverDialogListener listener = new RecoverDialogListener();
                builder.setPositiveButton(R.string.yes, listener);
                builder.setNegativeButton(R.string.no, listener);
                builder.setOnCancelListener(listener);

                dlg = builder.create();
            }
            break;
            case RECOVERY_LIST_DLG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // The list dialog needs recoveryDirs, which recoverDocuments sets or onCreate
                // restores before this can run.
                if (recoveryDirs == null)
                    throw new AssertionError();

                builder.setTitle(R.string.document_recovery);

                RecoveryListListener listener = new RecoveryListListener();

                builder.setPositiveButton(R.string.document_recovery_clear, listener);
                builder.setOnCancelListener(listener);

                final View root = LayoutInflater.from(this).inflate(R.layout.list, null);
                final ListView listView = (ListView) root.findViewById(R.id.list);

                final View document_recovery_dialog = LayoutInflater.from(this).inflate(R.layout.document_recovery_dialog, null);

                // Each row shows the entry's toString() in document_recovery_title; a separately
                // inflated copy of the same layout serves as the header.
                final ArrayAdapter arrayAdapter = new ArrayAdapter<>(this,
                        R.layout.document_recovery_dialog,
                        R.id.document_recovery_title,
                        recoveryDirs);

                // The false flag makes the header unselectable; adding a header also makes the
                // ListView wrap the adapter, which onMenuItemClick unwraps.
                listView.addHeaderView(document_recovery_dialog, null, false);

                listView.setOnCreateContextMenuListener(listener);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(listener);

                builder.setView(root);


                dlg = builder.create();
            }
            break;
            case SHARED_DLG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dlg_recover_title);
                // The message depends on whether storage is shared; yes reruns
                // openExistingDocument on pendingDoc, so the mount check is repeated.
                if (!Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState())) {
                    builder.setMessage("unavailable*(&(external_storage((");
                } else {
                    builder.setMessage("shared*(&(external_storage((");
                }

                RecoverDialogListener listener = new RecoverDialogListener();
                builder.setOnCancelListener(listener);
                builder.setPositiveButton(R.string.yes, listener);
                dlg = builder.create();
            }
            break;
            case SWITCH_TASK_DLG: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.dlg_switch_task_title);
                builder.setMessage(R.string.dlg_switch_task_message);

                SwitchTaskListener listener = new SwitchTaskListener();
                builder.setPositiveButton(R.string.yes, listener);
                builder.setNegativeButton(R.string.no, listener);
                builder.setOnCancelListener(listener);

                dlg = builder.create();
            }
            break;
            default:
                dlg = super.onCreateDialog(id);
        }

        return dlg;
    }

    @Override
    protected void onDestroy() {
        // All four managed dialogs are dropped so none is kept with listeners bound to this
        // instance.
        removeDialog(SWITCH_TASK_DLG);
        removeDialog(RECOVER_DLG);
        removeDialog(RECOVERY_LIST_DLG);
        removeDialog(SHARED_DLG);

        super.onDestroy();
    }

    protected void createNewDocument() throws SQLiteException, TempDirs.RecoveryException {
        // The path is derived only from the storage root, the editor's simple name and "_newDoc",
        // so it is the same for every new document of one editor; the record has no original URI.
        String tempPath = PathUtil.getSource(this, FileUtils.getStorageRoot() + getEditorClass().getSimpleName() + "_newDoc").tempDir.getPath();
        TempDirs.addTempDir(this, tempPath, null, getEditorClass());

        launchEditor(tempPath);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Starting the editor pauses the launcher; if it resumes without onActivityResult clearing
        // this flag, onResume handles the launch as cancelled.
        if (launchedTempDirPath != null)
            // on pause, follow the result pattern
            resultPending = true;

        Analytics.pauseSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Results are delivered before onResume, so a real result has already cleared the flag;
        // this replay covers launches whose result never arrived.
        if (resultPending) {
            onActivityResult(0, RESULT_CANCELED, null);
        }

        Analytics.resumeSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Analytics.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Analytics.stopSession(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in onCreate; pendingDoc is stored by temp path only.
        outState.putInt("other_task_id", otherTaskId);
        if (pendingDoc != null)
            outState.putString("other_temp_dir_path", pendingDoc.tempPath);
        outState.putSerializable("recovery_dirs", recoveryDirs);
        outState.putString("launched_temp_dir_path", launchedTempDirPath);
    }

    protected final void recoverDocuments() throws SQLiteException {
        // Null means there is nothing to recover and the launcher closes; otherwise the old list
        // dialog is removed so onCreateDialog builds a new adapter over this list.
        ArrayList<TempDirs.TempDir> recoveryDirs = TempDirs.getOrphanedEntries(this);
        if (recoveryDirs != null) {
            if (recoveryDirs != null) {
                removeDialog(RECOVERY_LIST_DLG);

                this.recoveryDirs = recoveryDirs;

                showDialog(RECOVERY_LIST_DLG);
            }
        } else
            finish();
    }

    protected void openDocument() throws SQLiteException, TempDirs.RecoveryException {
        Intent main = getIntent();
        Uri originalUri = main.getData();

        TempDirs.beginTransaction(this);
        // The transaction ends on every path, so an error here leaves no later write uncommitted.
        try {
            // A known URI has a temp directory: another task holding it leads to the switch-task
            // question, an unloaded entry opens directly, and a loaded one prompts for recovery. A
            // missing entry leads to no action, though the transaction still commits.
            String tempPath = TempDirs.findTempPath(this, originalUri);
            if (tempPath != null) {
                int id = TempDirs.claimTask(this, tempPath);

                if (id != getTaskId()) {
                    otherTaskId = id;

                    showDialog(SWITCH_TASK_DLG);
                } else {
                    TempDirs.TempDirEntry entry = TempDirs.getEntry(this, tempPath);

                    if (entry != null) {
                        if (!entry.loaded) {
                            openExistingDocument(entry);
                        } else {
                            if (entry != null) {
                                pendingDoc = entry;

                                showDialog(RECOVER_DLG);
                            }
                        }
                    }
                }
            } else {
                // Unknown document: derive a temp path from the source path, register it with the
                // original URI and editor class, then launch the editor. A document saved from
                // this one under another name keeps the path derived from it; then the first free
                // one under a numbered folder is taken.
                tempPath = PathUtil.getSource(this, originalUri.getPath()).tempDir.getPath();
                // Example: if the path derived from /docs/a.docx has a record, i=1 tries the one
                // derived from /1/docs/a.docx, then /2/docs/a.docx, until getEntry returns null.
                for (int i = 1; TempDirs.getEntry(this, tempPath) != null; i++)
                    tempPath = PathUtil.getSource(this, "/" + i + originalUri.getPath()).tempDir.getPath();
                // register the new temp dir

                TempDirs.addTempDir(this, tempPath, originalUri, getEditorClass());

                launchEditor(tempPath);
            }
            // Reached only when nothing above threw; endTransaction runs in either case.
            TempDirs.setTransactionSuccessful(this);
        } finally {
            TempDirs.endTransaction(this);
        }
    }

    /**
     * Starts the editor named by the entry's activityClass, not getEditorClass(). When external
     * storage is not mounted and either the temp path or a file URI's path lies under the storage
     * root, the shared-storage dialog is shown instead; a non-file URI is not checked, so only the
     * temp path can trigger it.
     */
    protected final void openExistingDocument(TempDirs.TempDirEntry existing) {
        if (existing != null) {
            String tempPath = existing.tempPath;
            Uri originalUri = existing.originalUri;

            String extRoot = FileUtils.getStorageRoot();
            String state = Environment.getExternalStorageState();

            if (!Environment.MEDIA_MOUNTED.equals(state)
                    && (tempPath.startsWith(extRoot)
                    || (originalUri != null
                    && FileUtils.isFileUri(originalUri)
                    && originalUri.getPath().startsWith(extRoot)))) {
                if (existing != null) {
                    removeDialog(SHARED_DLG);

                    pendingDoc = existing;

                    showDialog(SHARED_DLG);
                }
            } else {
                // An entry not marked loaded opens fresh with its source locked: ACTION_VIEW with
                // the original URI, or ACTION_NEW_DOCUMENT when there is none. A loaded entry gets
                // ACTION_RECOVER_DOCUMENT on the same temp path.
                if (!existing.loaded) {
                    DocumentSource source = PathUtil.getSource(tempPath);

                    source.lock();
                    if (originalUri != null)
                        startEditorActivity(Intent.ACTION_VIEW, originalUri, existing.activityClass, tempPath);
                    else
                        startEditorActivity(ACTION_NEW_DOCUMENT, null, existing.activityClass, tempPath);
                } else {
                    startEditorActivity(ACTION_RECOVER_DOCUMENT, originalUri, existing.activityClass, tempPath);
                }
            }
        }
    }

    /**
     * A path without a record gives null, which openExistingDocument ignores.
     */
    protected final void openDocumentByPath(String tempPath) {
        TempDirs.TempDirEntry existing = TempDirs.getEntry(this, tempPath);

        openExistingDocument(existing);
    }

    /**
     * Only locks the source for the path; the declined-recovery branch calls it before relaunching
     * on the same directory.
     */
    protected static void cleanupTempDir(String tempPath) {
        PathUtil.getSource(tempPath).lock();
    }

    /**
     * Actions dispatched in onCreate and handed to editors by openExistingDocument.
     */
    private static final String ACTION_RECOVER_DOCUMENT = "com.lanrobex.office.Intent.RECOVER_DOCUMENT";
    private static final String ACTION_NEW_DOCUMENT = "com.lanrobex.office.Intent.NEW_DOCUMENT";
    private static final String ACTION_CREATE_PREFIX = "com.lanrobex.new";
    private static final String ACTION_VIEW_PREFIX = "com.lanrobex.edit";

    /**
     * Extra key under which the editor receives its temp directory path.
     */
    private static final String TEMP_PATH_KEY = "com.lanrobex.office.TEMP_PATH";
    /**
     * Managed dialog ids; the four values 1 to 4 are distinct.
     */
    private static final int RECOVER_DLG = 2;
    private static final int RECOVERY_LIST_DLG = 3;

    private static final int SHARED_DLG = 4;
    private static final int SWITCH_TASK_DLG = 1;
}
