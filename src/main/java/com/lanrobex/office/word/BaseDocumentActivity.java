/*
 * Base activity for the word editor screens: it sets up the window, keeps the title in step with
 * the document name and a modified flag, and routes activity results to subclasses. onCreate
 * prepares stats, UI helpers, theme, the progress feature and the soft-input mode before
 * super.onCreate, then loads the title format. setDocumentName and setModified share documentName,
 * modified and titleFormat, and the title is rebuilt on the UI thread. onActivityResult handles
 * three request codes: 30 for preferences, 10 for a save-as result and 20 for a picked image, and
 * passes the last two to the abstract handlers.
 */
package com.lanrobex.office.word;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.office.word.util.StatsReporter;
import com.lanrobex.office.word.util.UiUtils;
import com.lanrobex.office.wio.format.FormatTypes.DocumentFormat;

import java.io.File;
import java.util.Locale;

abstract class BaseDocumentActivity extends Activity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatsReporter.init(this);
        UiUtils.init(this);
        this.setTheme(android.R.style.Theme_Light);
        // A window feature has to be requested before any content is added to the window, so this
        // runs ahead of super.onCreate and any subclass layout.
        requestWindowFeature(Window.FEATURE_PROGRESS);

        final Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        AppPreferences.applyScreenOrientation(this);

        super.onCreate(savedInstanceState);

        // titleFormat has to be set before the next call. onCreate runs on the UI thread, so
        // runOnUiThread runs the title runnable at once, and a null format would make
        // String.format throw.
        titleFormat = getString(R.string.word_open_doc_title);
        // The read-only title stands as the name until a subclass sets the real document name.
        setDocumentName(getString(R.string.word_read_only_file_title));
    }

    private String documentName;
    /**
     * Document modified flag.
     */
    private boolean modified;

    private String titleFormat;

    /**
     * Stores the name and sets the title to titleFormat filled with that name, adding a trailing
     * '*' while modified is true. For example, with a format of "%s", name "a.docx" and modified
     * true, the title becomes "a.docx*".
     */
    protected final void setDocumentName(final String name) {
        runOnUiThread(new Runnable() {
            public void run() {
                documentName = name;

                String displayName = documentName;
                if (modified) {
                    displayName += '*';
                }
                final String title = String.format(titleFormat, displayName);
                BaseDocumentActivity.this.setTitle(title);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls the superclass first and then forwards the activity to
        // StatsReporter.
        StatsReporter.trackActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.trackActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsReporter.trackActivityStop(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatsReporter.trackActivityPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mInflater = getMenuInflater();
        mInflater.inflate(R.menu.word_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Only the settings item is handled. Any other item returns false, so the event is not
        // treated as consumed.
        boolean result = false;
        int id = item.getItemId();
        if (id == R.id.word_menu_setting) {
            StatsReporter.reportUserEvent("other-settings");
            Intent intent = new Intent(this, WordPreferencesActivity.class);
            startActivityForResult(intent, REQUEST_PREFS);
            result = true;
        }
        return result;
    }

    /**
     * Request code for the preferences screen. The save-as flow uses the literal 10, and the image
     * picker uses 20, which ToolbarActions passes when it opens the picker.
     */
    private static final int REQUEST_PREFS = 30;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The preferences branch ignores resultCode and reapplies the orientation, because the
        // user may have changed it while away.
        if (requestCode == REQUEST_PREFS) {
            AppPreferences.applyScreenOrientation(this);
        } else if (requestCode == 10 && resultCode == 1) {
            String savePath = data.getStringExtra("com.lanrobex.office.word.SavePathResult");
            File saveFile = new File(savePath);

            DocumentFormat saveFormat = (DocumentFormat) data
                    .getSerializableExtra("com.lanrobex.office.word.SaveFileFormat");
            // A stats event is sent only for DOCX, DOC and plain text. Any other format is still
            // passed on to handleSaveResult.
            if (saveFormat == DocumentFormat.DOCX) {
                StatsReporter.reportUserEvent("toolbar-file-save-as-docx");
            } else if (saveFormat == DocumentFormat.DOC) {
                StatsReporter.reportUserEvent("toolbar-file-save-as-doc");
            } else if (saveFormat == DocumentFormat.PLAIN_TEXT) {
                StatsReporter.reportUserEvent("toolbar-file-save-as-txt");
            }
            boolean aboutToExit = data.getBooleanExtra(
                    "com.lanrobex.office.word.AboutToExit", false);
            handleSaveResult(saveFile, saveFormat, aboutToExit);

        } else if (requestCode == 20 && resultCode != Activity.RESULT_CANCELED) {
            // Any result that is not cancelled counts as an image pick, and an intent without a
            // data URI is ignored.
            Uri imageUri = data.getData();
            if (imageUri != null) {
                handleImageUri(imageUri);
            }
        }
    }

    protected abstract void handleSaveResult(File saveFile, DocumentFormat saveFormat,
            boolean aboutToExit);

    protected abstract void handleImageUri(Uri imageUri);

    /**
     * Marks the source's temp directory as loaded in the recovery records. Any exception is
     * swallowed, so callers get no failure signal.
     */
    protected final void releaseSession(DocumentSource docSource) {
        try {
            com.lanrobex.office.recovery.TempDirs.markLoaded(this, docSource.tempDir.getPath());
        } catch (Exception ignore) {
        }
    }

    /**
     * Records the new file's URI as the original path of the source's temp directory, inside a
     * recovery transaction that is marked successful before it ends. Any exception is swallowed.
     */
    protected final void finishSave(File newFile, DocumentSource docSource) {
        try {
            com.lanrobex.office.recovery.TempDirs.beginTransaction(this);
            Uri uri = Uri.fromFile(newFile);
            com.lanrobex.office.recovery.TempDirs.setOriginalPath(this,
                    docSource.tempDir.getPath(), uri);
            com.lanrobex.office.recovery.TempDirs.setTransactionSuccessful(this);
            com.lanrobex.office.recovery.TempDirs.endTransaction(this);
        } catch (Exception ignore) {
        }
    }

    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    protected final void setModified(boolean modified) {
        this.modified = modified;
        // Calling setDocumentName again with the current name rebuilds the title, so the '*'
        // appears or disappears.
        setDocumentName(documentName);
    }

    protected final void setProgressValue(final int value) {
        runOnUiThread(new Runnable() {
            public void run() {
                // A positive value switches the bar from indeterminate to determinate and shows
                // it. Zero or a negative value only passes through to setProgress, whose scale for
                // the window progress bar runs from 0 to 10000.
                if (value > 0) {
                    setProgressBarIndeterminate(false);
                    setProgressBarVisibility(true);
                }
                setProgress(value);
            }
        });
    }

    protected final void shareByEmail(File sharedFile) {
        final String subject = getString(R.string.word_email_subject);
        final String body = getString(R.string.word_email_body);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
        // The check lowercases with Locale.US so it does not depend on the device locale.
        // "NOTES.TXT" is sent as text/plain, and every other file is sent as
        // application/octet-stream.
        if (sharedFile.getName().toLowerCase(Locale.US).endsWith(".txt")) {
            intent.setType("text/plain");
        } else {
            intent.setType("application/octet-stream");
        }
        Intent.createChooser(intent, getString(R.string.word_choose_email_client));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMessageResource(R.string.word_main_dialog_not_found_email_client);
        }
    }

    protected final void showMessageResource(int resId) {
        final String message = getString(resId);
        showMessage(message);
    }

    protected final void showMessage(final String message) {
        // Null or empty messages are dropped. The toast is posted to the UI thread, so background
        // tasks can call this.
        if (message != null && message.length() != 0) {
            runOnUiThread(new Runnable() {
                public void run() {
                    UiUtils.showToast(BaseDocumentActivity.this, message);
                }
            });
        }
    }
}
