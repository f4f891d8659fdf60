/*
 * Hosts the word document editor as an Android activity: onCreate builds the screen in code, then
 * opens the document named by the launching intent's data URI as a new file, a recovery of
 * temporary files, a readable local file, or a stream copied by DocumentLoadTask. openFile detects
 * the format, asks for a password when the file check says so, and hands the file to the word
 * view, which reports progress, completion and errors back through the listener methods here.
 * Those methods post their UI work with runOnUiThread. documentFile is the shared save target:
 * when it is null or unwritable the editor is read-only, which hides save items and steers users
 * to save-as. finish writes an optional PNG thumbnail and broadcasts it before the activity
 * closes.
 */
package com.lanrobex.office.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.storage.PathUtil;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.error.UnsupportedFileException;
import com.lanrobex.office.wio.format.FormatTypes;
import com.lanrobex.office.word.gesture2.InputHandler;
import com.lanrobex.office.word.input.WordView;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.widget.QuickScrollBar;
import com.lanrobex.office.word.ui.FindBar;
import com.lanrobex.office.word.ui.dialog.FileDialog;
import com.lanrobex.office.word.ui.dialog.PasswordDialog;
import com.lanrobex.office.word.ui.dialog.SaveAsTypeDialog;
import com.lanrobex.office.word.ui.dialog.WordCountDialog;
import com.lanrobex.office.word.ui.dialog.WordCountThread;
import com.lanrobex.office.word.ui.toolbar.LoadingPanel;
import com.lanrobex.office.word.ui.toolbar.WordToolbar;
import com.lanrobex.office.word.ui.toolbar.view.WebSearchTool;
import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.office.word.util.DebugLog;
import com.lanrobex.office.word.util.FileUtils;
import com.lanrobex.office.word.util.SharedCache;
import com.lanrobex.office.word.util.StatsReporter;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.word.util.UiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Registers itself as the word view's operation and scroll listener and as the quick scroll bar's
 * change listener, so the callback methods below are how those components report back into the
 * activity.
 */
public class WordEditor extends BaseDocumentActivity implements
        WordViewCallback.OperationListener, WordViewCallback.ScrollListener,
        QuickScrollBar.QuickScrollChangeListener {

    /**
     * The toolbar, word view, loading panel, scroll bar and find bar are created and wired in
     * onCreate; other methods assume onCreate got past its view setup.
     */
    protected WordToolbar toolBar;
    protected WordView2 wordView;
    protected LoadingPanel loadingPanel;
    protected QuickScrollBar quickScrollBar;
    protected FindBar findReplaceBar;
    /**
     * Set only when android.R.id.title exists and its parent is a ViewGroup; otherwise it stays
     * null.
     */
    protected View titleContainer;

    /**
     * Built from the TEMP_PATH intent extra and passed to openFile, DocumentLoadTask,
     * releaseSession and finishSave; recovery looks for autosave.dat and stream.dat inside it.
     */
    DocumentSource tempFiles;

    private RelativeLayout rootLayout;
    private ZoomControls zoomControls;
    /**
     * Non-null only when the data URI was not a readable path and the document is being streamed
     * in; onDestroy cancels it.
     */
    private DocumentLoadTask streamLoader;
    /**
     * Save target. isReadOnly treats null or an unwritable file as read-only; it is set for
     * writable opened files, recovery from a readable URI, and after a successful save-as.
     */
    private File documentFile = null;
    /**
     * Both flags are written in onCreate and read inside UI-thread runnables; either one
     * suppresses the read-only toast after loading.
     */
    volatile boolean newDocument = false;
    volatile boolean recovered = false;
    /**
     * Written only inside setSaving's UI-thread runnable; while true the back key shows a wait
     * message instead of exiting.
     */
    private boolean saving = false;
    /**
     * Filled from the bitmapPath extras in onCreate and read by finish to decide whether a
     * thumbnail is written.
     */
    private final ThumbnailSpec thumbnail = new ThumbnailSpec();

    /**
     * Makes the low-memory release in onProgress run at most once per activity.
     */
    private volatile boolean loadWarningShown = false;
    private final ToolbarActions toolBarClickListener = new ToolbarActions(this);
    private final WordEditorCallback motionListener = new WordEditorCallback(this);

    /**
     * Posted by updateZoomControls with a two-second delay so the zoom buttons disappear after the
     * last zoom tap.
     */
    private final Runnable hideZoomRunnable = new Runnable() {
        @Override
        public final void run() {
            zoomControls.hide();
        }
    };

    /**
     * Holds the most recently created editor; assigned at the start of onCreate.
     */
    private static WordEditor instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        {
            // Looks up the window title view, if any, so its container can be kept for later use.
            View title = findViewById(android.R.id.title);
            if (title != null) {
                ViewParent titleParent = title.getParent();
                if (titleParent instanceof ViewGroup) {
                    titleContainer = (View)titleParent;
                }
            }
        }

        // All views are placed in one RelativeLayout whose rules refer to sibling ids, so each
        // referenced view gets its id before a later view's rule reads it with getId.
        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);

        wordView = new WordView(this);

        toolBar = new WordToolbar(this, wordView);
        findReplaceBar = new FindBar(this);

        // Hidden until find or replace is used; its id must be set here because the scroll bar and
        // word view rules below are placed BELOW it.
        findReplaceBar.setVisibility(View.GONE);
        findReplaceBar.setId(R.id.find_replace_bar);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        findReplaceBar.setLayoutParams(relParams);
        rootLayout.addView(findReplaceBar);

        toolBar.setOnWordToolbarItemClickListener(toolBarClickListener);
        toolBar.setId(R.id.tool_bar);
        RelativeLayout.LayoutParams toolParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        toolParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A negative bottom margin equal to the toolbar's intrinsic height pushes it just past the
        // bottom edge of the parent, so it starts out of view.
        toolParams.bottomMargin = -toolBar.getIntrinsicHeight();
        toolBar.setLayoutParams(toolParams);
        rootLayout.addView(toolBar);

        quickScrollBar = new QuickScrollBar(this);
        quickScrollBar.setQuickScrollChangeListener(this);
        quickScrollBar.setId(R.id.quick_scroll_bar);
        RelativeLayout.LayoutParams quickScrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll bar runs down the right edge, filling the space between the find bar and the
        // toolbar.
        quickScrollParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        quickScrollParams
                .addRule(RelativeLayout.BELOW, findReplaceBar.getId());
        quickScrollParams.addRule(RelativeLayout.ABOVE, toolBar.getId());
        quickScrollBar.setLayoutParams(quickScrollParams);
        rootLayout.addView(quickScrollBar);

        wordView.setVerticalScrollChangeListener(this);
        wordView.setMotionListener(motionListener);

        RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // word view shouldn't overlap with scrollbar
        wordParams.addRule(RelativeLayout.LEFT_OF, quickScrollBar.getId());
        wordParams.addRule(RelativeLayout.BELOW, findReplaceBar.getId());
        wordParams.addRule(RelativeLayout.ABOVE, toolBar.getId());
        // A View-typed local shadows the field so the id, layout and padding calls below go
        // through the plain View API.
        View wordView = this.wordView;
        wordView.setId(R.id.word_view);
        wordView.setLayoutParams(wordParams);
        // Keeps the existing left, top and right padding and sets only the bottom padding from the
        // toolbar's current height.
        wordView.setPadding(wordView.getPaddingLeft(), wordView
                .getPaddingTop(), wordView.getPaddingRight(), toolBar.getHeight());
        rootLayout.addView(wordView);

        loadingPanel = new LoadingPanel(this);
        // The loading panel is given the toolbar reference directly after construction.
        loadingPanel.toolBar = toolBar;
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the word view's left and bottom edges, so the panel sits in the lower-left
        // corner of the document area.
        loadingParams
                .addRule(RelativeLayout.ALIGN_LEFT, wordView.getId());
        loadingParams.addRule(RelativeLayout.ALIGN_BOTTOM, wordView
                .getId());
        loadingPanel.setLayoutParams(loadingParams);
        loadingPanel.setVisibility(View.GONE);
        rootLayout.addView(loadingPanel);

        zoomControls = new ZoomControls(this);
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each zoom tap changes the word view's zoom, then updateZoomControls refreshes
                // button states and restarts the hide timer.
                StatsReporter.reportUserEvent("other-zoom-in");
                WordEditor.this.wordView.zoomIn();
                updateZoomControls();
            }
        });
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                StatsReporter.reportUserEvent("other-zoom-out");
                WordEditor.this.wordView.zoomOut();
                updateZoomControls();
            }
        });
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_BOTTOM,
                wordView.getId());
        // Centred horizontally and aligned to the bottom of the word view; hidden until the first
        // zoom change calls updateZoomControls.
        zoomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        zoomControls.setLayoutParams(zoomParams);
        zoomControls.setVisibility(View.GONE);
        rootLayout.addView(zoomControls);

        // Runs before the intent check, so the toolbar icon is set even when the activity closes
        // at once.
        applyWebSearchIcon();

        final Intent intent = getIntent();
        // With no intent or no data URI there is nothing to open; finish runs while documentFile
        // and the thumbnail file are still null, so no thumbnail or broadcast is produced.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        /*
         * Start the progress bar.
         */
        setProgressBarIndeterminate(true);
        // The indeterminate title progress bar stays until a load callback sets a value.
        setProgressBarVisibility(true);

        tempFiles = PathUtil.createDocumentSource(intent
                .getStringExtra("com.lanrobex.office.TEMP_PATH"));

        {
            // A thumbnail target is recorded only for a non-empty path; missing size extras
            // default to -1, which later fails the positive-size check in finish.
            final String path = intent.getStringExtra("bitmapPath");
            if (!StringUtils.isEmpty(path)) {
                thumbnail.file = new File(path);
                thumbnail.width = intent.getIntExtra("bitmapWidth", -1);
                thumbnail.height = intent.getIntExtra("bitmapHeigth", -1);
            }
        }

        final String action = intent.getAction();
        final Uri uri = intent.getData();
        // The action chooses one of four open paths: new document, recovery, readable local file,
        // or stream load.
        if (action.equals("com.lanrobex.office.Intent.NEW_DOCUMENT")) {
            // open a brand new document
            final File newDocument = new File(uri.getPath());
            // A new document has no save target, so documentFile stays null and the editor starts
            // read-only until a save-as.
            this.newDocument = true;
            setDocumentName(getString(R.string.word_untitled_doc));
            openFile(newDocument);
            StatsReporter.reportOtherEvent("open-new");
        } else if (action.equals("com.lanrobex.office.Intent.RECOVER_DOCUMENT")) {
            // attempt recovery
            StatsReporter.reportOtherEvent("open-recover");
            // Recovery requires the temporary directory to exist; otherwise a
            // FileNotFoundException naming it is reported and nothing is opened.
            File path = tempFiles.tempDir;
            if (!path.exists()) {
                ErrorDisplay.handleError(this, new FileNotFoundException(path
                        .getPath()));
                return;
            }
            setDocumentName(getString(R.string.word_untitled_doc));

            // Lookup order: autosave.dat first; if missing, the data URI's file when it is a
            // readable path (which also becomes the save target), else stream.dat. For example, no
            // autosave and a readable URI opens the original file as writable target.
            File found = tempFiles.getFile("autosave.dat");
            if (!found.exists()) {
                if (FileUtils.isReadablePath(uri)) {
                    found = new File(uri.getPath());
                    setDocumentName(found.getName());
                    documentFile = found;
                } else {
                    found = tempFiles.getFile("stream.dat");
                }
            }
            // The same directory-path error is reported when the chosen candidate does not exist
            // either.
            if (!found.exists()) {
                ErrorDisplay.handleError(this, new FileNotFoundException(path
                        .getPath()));
                return;
            }
            // Marks the session as recovered before opening, which later suppresses the read-only
            // toast and is what isCancelled reports.
            this.recovered = true;
            openFile(found);
        } else {
            if (FileUtils.isReadablePath(uri)) {
                StatsReporter.reportOtherEvent("open-normal");
                // opening a document
                File src = new File(uri.getPath());
                // Only a writable file becomes documentFile; a read-only file still opens, but
                // saving then goes through save-as.
                if (src.canWrite()) {
                    documentFile = src;
                    StatsReporter.reportOtherEvent("open-writable");
                } else {
                    StatsReporter.reportOtherEvent("open-non-writable");
                }
                setDocumentName(src.getName());
                openFile(src);
            } else {
                StatsReporter.reportOtherEvent("open-stream");
                // A non-readable URI such as a content stream is copied into the temporary area by
                // the load task instead of being opened directly.
                streamLoader = new DocumentLoadTask(this, uri, tempFiles);
                streamLoader.execute();
            }
        }
    }

    /**
     * Clears the shared cache, detects the format, rejects unknown formats, decides whether a
     * password is needed, then calls wordView.openFile with this activity as listener. Every
     * failure is passed to ErrorDisplay and stops the open.
     */
    protected final void openFile(File file) {
        final FormatTypes.DocumentFormat format;
        try {
            // Cleared before detection so nothing cached for a previous document survives into
            // this one.
            SharedCache.getInstance().clear();
            // check the file format
            format = FormatTypes.detectFormat(file);
        } catch (FileNotFoundException e) {
            ErrorDisplay.handleError(this, e);
            return;
        }

        // A null result is treated the same as UNKNOWN: reported as an unsupported file named
        // after the file.
        if (format == null || format == FormatTypes.DocumentFormat.UNKNOWN) {
            StatsReporter.reportOtherEvent("format-unknown");
            ErrorDisplay.handleError(this, new UnsupportedFileException(file
                    .getName()));
            return;
        }
        if (format == FormatTypes.DocumentFormat.DOCX) {
            StatsReporter.reportOtherEvent("format-docx");
        } else if (format == FormatTypes.DocumentFormat.DOC) {
            StatsReporter.reportOtherEvent("format-doc");
        } else if (format == FormatTypes.DocumentFormat.PLAIN_TEXT) {
            StatsReporter.reportOtherEvent("format-txt");
        }
        // The file length is narrowed to int for the memory report.
        StatsReporter.reportMemory(format, (int) file.length());

        final boolean checkPassword;
        try {
            // The password check depends on format: DOC uses isOfficeFile, DOCX reads the header
            // through a stream that the finally block closes even when the check throws, plain
            // text never asks.
            if (format == FormatTypes.DocumentFormat.DOC) {
                checkPassword = FileUtils.isOfficeFile(file);
            } else if (format == FormatTypes.DocumentFormat.DOCX) {
                InputStream inputStream = new FileInputStream(file);
                try {
                    checkPassword = FileUtils.isOleHeader(inputStream);
                } finally {
                    inputStream.close();
                }
            } else if (format == FormatTypes.DocumentFormat.PLAIN_TEXT) {
                checkPassword = false;
            } else {
                // Any other detected format is thrown here and reported by the catch below, so
                // only DOC, DOCX and plain text reach the word view.
                throw new UnsupportedFileException();
            }
        } catch (Exception e) {
            ErrorDisplay.handleError(this, e);
            e.printStackTrace();
            return;
        }

        // When a password is needed the open is deferred to the dialog; entering one opens with
        // that password, and cancelling leaves the activity through finishWithResult.
        if (checkPassword) {
            new PasswordDialog(this,
                    new PasswordDialog.PasswordListener() {
                        @Override
                        public final void onPasswordEntered(String password) {
                            wordView.openFile(file, tempFiles, format,
                                    password, WordEditor.this);
                        }

                        @Override
                        public final void onCancel() {
                            finishWithResult();
                        }
                    }).show();
        } else {
            wordView.openFile(file, tempFiles, format, null,
                    WordEditor.this);
        }
    }

    /**
     * Example: a document opened from a stream has documentFile null, so this returns true; a
     * writable local file returns false until its permission changes.
     */
    protected final boolean isReadOnly() {
        return documentFile == null || !documentFile.canWrite();
    }

    /*
     * This is bound to the back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: leave full screen first, then block while saving, then offer
        // the file menu when there are unsaved changes, else exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (toolBar.isFullScreen()) {
                toolBarClickListener.onFullScreenClicked();
                return true;
            }

            if (saving) {
                showMessage(getString(R.string.word_saving_please_wait));
                return true;
            } else if (wordView.hasUnsavedChanges()) {
                showFileMenu(true);
                return true;
            } else {
                // After finishWithResult the event still falls through to the superclass handler.
                finishWithResult();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending stream copy, then detaches the word view from the input handler
        // registry and clears the shared cache so they stop referring to this activity's document.
        if (streamLoader != null) {
            streamLoader.cancel(true);
        }
        if (wordView != null) {
            wordView.onLayoutChanged();
            InputHandler.HandlerRegistry.getInstance().remove(wordView);
        }
        SharedCache.getInstance().clear();

        System.gc();
    }

    @Override
    public final boolean isCancelled() {
        // Reports the recovered flag, so it is true only for sessions opened through the recovery
        // action.
        return recovered;
    }

    @Override
    public final void onProgress(int progress) {
        // Memory is checked only on multiples of 200, such as 400 or 600; the first low-memory hit
        // frees word view resources on the UI thread and sets the flag so it does not repeat.
        if (progress % 200 == 0 && DebugLog.isMemoryLow() && !loadWarningShown) {
            loadWarningShown = true;

            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    wordView.releaseResources();
                }
            });
        }

        setProgressValue(progress);
    }

    @Override
    public final void onScrollX(int max) {
        // Forwards the range to the quick scroll bar as its maximum.
        quickScrollBar.setMax(max);
    }

    @Override
    public final void onScrollY(int value) {
        // Moves the quick scroll bar thumb to follow the document's vertical position.
        quickScrollBar.setCurrentValue(value);
    }

    @Override
    public final void onScrollPosition(int value) {
        // Dragging the quick scroll bar moves the word view so the given position is visible.
        wordView.setCursorVisible(0, value, true);
    }

    @Override
    public final void onStart5() {
        // Marks progress complete, releases the temporary session, fades in the loading panel, and
        // warns about a read-only file; all of this runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                setProgressValue(10000);

                releaseSession(tempFiles);
                LoadingPanel loading = loadingPanel;
                loading.startAnimation(AnimationUtils.loadAnimation(
                        loading.getContext(), android.R.anim.fade_in));
                loading.setVisibility(View.VISIBLE);

                // The warning appears only for an existing file opened without a writable save
                // target, not for new or recovered documents.
                if (!newDocument && !recovered && isReadOnly()) {
                    UiUtils.showLongToast(WordEditor.this,
                            R.string.word_recommend_save_readonly_file_for_edit);
                }
            }
        });
    }

    @Override
    public final void onFinish() {
        finishWithResult();
    }

    @Override
    public final void onSuccess() {
        // Shows the wrong-password message and then leaves the editor.
        showMessageResource(R.string.word_wrong_password);
        finishWithResult();
    }

    @Override
    public final void onError(Throwable throwable) {
        // Lets the user choose between continuing with what loaded and leaving the editor.
        throwable.printStackTrace();

        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                new AlertDialog.Builder(WordEditor.this)
                        .setTitle(R.string.word_warning)
                        .setMessage(R.string.word_loading_erorr_prompt)
                        .setPositiveButton(
                                R.string.word_ignore_the_warning,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Continuing repeats the onStart5 steps: complete
                                        // progress, release the session, show the loading panel
                                        // and the read-only warning, then close the dialog.
                                        setProgressValue(10000);
                                        releaseSession(tempFiles);
                                        LoadingPanel loading = loadingPanel;
                                        loading
                                                .startAnimation(AnimationUtils
                                                        .loadAnimation(
                                                                loading
                                                                        .getContext(),
                                                                android.R.anim.fade_in));
                                        loading.setVisibility(View.VISIBLE);

                                        if (!newDocument && !recovered
                                                && isReadOnly()) {
                                            UiUtils
                                                    .showLongToast(
                                                            WordEditor.this,
                                                            R.string.word_recommend_save_readonly_file_for_edit);
                                        }

                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(
                                R.string.word_exit_recommended,
                                new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Choosing exit leaves through finishWithResult so the
                                        // caller still receives the result intent.
                                        finishWithResult();
                                    }
                                }).create().show();
            }
        });
    }

    protected final void updateZoomControls() {
        // Removing the pending hide before reposting restarts the two-second timer: taps at 0 s
        // and 1.5 s hide the controls at 3.5 s.
        rootLayout.removeCallbacks(hideZoomRunnable);

        if (zoomControls.getVisibility() != View.VISIBLE) {
            zoomControls.show();
        }

        // Buttons are enabled from the word view's current zoom limits, so a button greys out once
        // its limit is reached.
        zoomControls.setIsZoomInEnabled(wordView.canZoomIn());
        zoomControls.setIsZoomOutEnabled(wordView.canZoomOut());

        rootLayout.postDelayed(hideZoomRunnable, 2000);
    }

    /**
     * Shows the file menu with items hidden by context, and handles the chosen item.
     */
    protected final void showFileMenu(final boolean aboutToExit) {
        // item indices: 0 close, 2 save, 3 save as, 4 save and send, 7 word count
        int[] itemVisibility = FileDialog.copyDefaultVisibility();

        // When exiting, send and word count are hidden and save-as shows only for read-only files;
        // a writable file on exit is left with close and save.
        if (aboutToExit) {
            itemVisibility[4] = View.GONE;
            itemVisibility[3] = isReadOnly() ? View.VISIBLE
                    : View.GONE;
            itemVisibility[7] = View.GONE;
        }

        // Read-only documents have nowhere to save, so save and save-and-send are hidden in every
        // case.
        if (isReadOnly()) {
            itemVisibility[2] = View.GONE;
            itemVisibility[4] = View.GONE;
        }

        new FileDialog(this, new FileDialog.FileDialogListener() {

            @Override
            public void onFileActionSelected(int position) {
                // Positions match the item indices above: close without saving, save and exit,
                // save as, save and send, and word count.
                switch (position) {
                    case 0:
                        StatsReporter.reportUserEvent("toolbar-file-no-save-exit");
                        finishWithResult();
                        break;
                    case 2:
                        StatsReporter.reportUserEvent("toolbar-file-save-exit");
                        saveFile(true);
                        break;
                    case 3:
                        StatsReporter.reportUserEvent("toolbar-file-save-as");
                        showSaveAsDialog(aboutToExit);
                        break;
                    case 4:
                        StatsReporter.reportUserEvent("toolbar-file-save-send");
                        // Share runs as the after-save step, so the mail is sent with
                        // documentFile.
                        save(false, new Runnable() {
                            @Override
                            public final void run() {
                                shareByEmail(documentFile);
                            }
                        });
                        break;
                    case 7:
                        StatsReporter
                                .reportUserEvent("toolbar-file-word-count");
                        // The count runs in a WordCountThread over the current document, and the
                        // dialog is given that thread.
                        WordCountThread thread = new WordCountThread(wordView
                                .getWordDoc());
                        new WordCountDialog(WordEditor.this, thread).show();
                        break;
                    default:
                        break;
                }
            }
        }, itemVisibility, getString(R.string.word_file)).show();

    }

    /**
     * After a save type is chosen, opens WordChooseSavePathActivity with the format and exit flag
     * as extras under request code 10; plain text first needs a confirmation.
     */
    protected final void showSaveAsDialog(final boolean aboutToExit) {
        new SaveAsTypeDialog(this, new SaveAsTypeDialog.SaveAsTypeListener() {
            @Override
            public void onSaveTypeSelected(
                    final FormatTypes.DocumentFormat format) {
                // Plain text goes through a confirmation first; only the confirming button starts
                // the path chooser.
                if (format == FormatTypes.DocumentFormat.PLAIN_TEXT) {
                    UiUtils.showConfirmDialog(WordEditor.this,
                            R.string.word_save_text_file_message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(WordEditor.this,
                                            WordChooseSavePathActivity.class);
                                    intent
                                            .putExtra(
                                                    "com.lanrobex.office.word.SaveFileFormat",
                                                    format);
                                    intent
                                            .putExtra(
                                                    "com.lanrobex.office.word.AboutToExit",
                                                    aboutToExit);
                                    startActivityForResult(
                                            intent,
                                            10);

                                }
                            });
                } else {
                    Intent intent = new Intent(WordEditor.this,
                            WordChooseSavePathActivity.class);
                    intent.putExtra("com.lanrobex.office.word.SaveFileFormat",
                            format);
                    intent.putExtra("com.lanrobex.office.word.AboutToExit",
                            aboutToExit);
                    startActivityForResult(intent,
                            10);
                }
            }
        }).show();
    }

    /**
     * Posts to the UI thread so callbacks on any thread can call it; the save button stays
     * disabled while a save is in progress.
     */
    private void setSaving(final boolean isSaving) {
        runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                saving = isSaving;
                if (saving) {
                    toolBar.setSaveButtonEnabled(false);
                } else {
                    toolBar.setSaveButtonEnabled(true);
                }
            }
        });
    }

    /**
     * Save to the current file, exiting afterwards when exitAfter is true.
     */
    protected final void saveFile(final boolean exitAfter) {
        save(exitAfter, null);
    }

    /**
     * Marks saving, then registers a task callback on the word view; when its onStart runs, the
     * flag is cleared, a toast shown, and either the editor exits or the document is marked
     * unmodified and onSaved runs.
     */
    private void save(final boolean exitAfter, final Runnable onSaved) {
        setSaving(true);

        final WordViewCallback.TaskCallback callback = new WordViewCallback.TaskCallback() {
            @Override
            public void onProgress(int progress) {
                setProgressValue(progress);
            }

            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        setSaving(false);
                        showMessage(getString(R.string.word_all_file_saved_toast));
                        if (exitAfter) {
                            finishWithResult();
                        } else {
                            setModified(false);
                            if (onSaved != null) {
                                onSaved.run();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFinish() {
                setSaving(false);
            }

            // On error progress is set to 10000, the message is shown and the saving flag is
            // cleared so the save button works again.
            @Override
            public void onError(String message, Throwable throwable) {
                throwable.printStackTrace();

                setProgressValue(10000);
                showMessage(message);
                setSaving(false);
            }

        };
        wordView.setTaskListener(callback);
    }

    /**
     * Saves to the chosen file and format; on success the editor exits when exitAfter is set,
     * otherwise the new file becomes the save target.
     */
    @Override
    protected final void handleSaveResult(final File file,
                                          final FormatTypes.DocumentFormat format, final boolean exitAfter) {
        setSaving(true);
        final WordViewCallback.TaskCallback callback = new WordViewCallback.TaskCallback() {

            @Override
            public void onProgress(int progress) {
                setProgressValue(progress);
            }

            @Override
            public void onStart() {
                final Runnable afterSave = new Runnable() {
                    @Override
                    public final void run() {
                        // Switching to the new file updates documentFile, the title, and the
                        // temporary session through finishSave; saving to the same File object
                        // skips this.
                        if (file != documentFile) {
                            documentFile = file;
                            setDocumentName(documentFile.getName());
                            finishSave(documentFile, tempFiles);
                        }
                    }
                };
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        setSaving(false);
                        showMessage(getString(R.string.word_all_file_saved_toast));
                        if (exitAfter) {
                            finishWithResult();
                        } else {
                            setModified(false);
                            if (afterSave != null) {
                                afterSave.run();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                setSaving(false);
            }

            @Override
            public void onError(String message, Throwable throwable) {
                setProgressValue(10000);
                showMessage(message);
                setSaving(false);
                throwable.printStackTrace();
            }

        };
        // The word view performs the save and reports through the callback above.
        wordView.saveDocument(file, format, callback);
    }

    @Override
    protected final void handleImageUri(final Uri uri) {
        final WordView2 view = this.wordView;
        if (view.deleteSelection()) {
            view.insertImage(view.getSelectionStart(), uri);
        }
    }

    /**
     * Writes a thumbnail only when there is a save target, a thumbnail file, positive size extras
     * and a word view, then broadcasts the outcome before finishing.
     */
    @Override
    public void finish() {
        /*
         * Generate a thumbnail, if a thumbnail target was set, and notify the
         * recent file list about it.
         */
        if (documentFile != null
                && thumbnail.file != null
                && thumbnail.width > 0
                && thumbnail.height > 0
                && wordView != null) {
            final File thumbnailFile = thumbnail.file;
            final int width = thumbnail.width;
            final int height = thumbnail.height;
            boolean createBitmapResult = false;
            try {
                View wordView = this.wordView;
                // The bitmap matches the view's current size; a zero width or height makes
                // createBitmap throw, which the catch turns into a false result.
                final Bitmap source = Bitmap.createBitmap(wordView.getWidth(),
                        wordView.getHeight(), Bitmap.Config.ARGB_8888);
                this.wordView.showBitmap(source);
                final Bitmap thumbnail;
                // ThumbnailUtils exists from API level 8 and crops to the target aspect ratio;
                // older versions fall back to scaling the whole bitmap to the target size.
                if (Build.VERSION.SDK_INT >= 8) { // compat: android 2.2
                    thumbnail = ThumbnailUtils.extractThumbnail(source, width,
                            height);
                } else {
                    thumbnail = Bitmap.createScaledBitmap(source, width, height,
                            true);
                }
                source.recycle();

                // An existing thumbnail is deleted before being rewritten as a full-quality PNG.
                if (thumbnailFile.exists()) {
                    thumbnailFile.delete();
                }
                FileOutputStream fout = new FileOutputStream(thumbnailFile);
                thumbnail.compress(Bitmap.CompressFormat.PNG,
                        100 /* quality */, fout);
                fout.close();
                thumbnail.recycle();
                createBitmapResult = true;
            } catch (Exception e) {
                createBitmapResult = false;
            }
            // The broadcast is sent even when the thumbnail failed, with isCreateBitmap telling
            // receivers whether the file is valid.
            Intent notifyIntent = new Intent(
                    "notify.recent.file");
            notifyIntent.putExtra("filePath", documentFile.getAbsolutePath());
            notifyIntent.putExtra("thumbnailPath", thumbnailFile
                    .getAbsolutePath());
            notifyIntent.putExtra("isCreateBitmap", createBitmapResult);
            sendBroadcast(notifyIntent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 30 is handled here, by reapplying the web search icon from current
        // preferences.
        if (requestCode == 30) {
            applyWebSearchIcon();
        }
    }

    private void applyWebSearchIcon() {
        String currentEngine = AppPreferences.getSearchEngine(this);
        // Only a positive resource id from the icon map is applied to the toolbar.
        int icon = WebSearchTool.SEARCH_ICONS.get(currentEngine);
        if (icon > 0) {
            toolBar.setWebSearchButtonIcon(icon);
        }
    }

    @Override
    protected final void finishWithResult() {
        final Intent result = new Intent();
        if (documentFile != null) {
            result.putExtra("filePath",
                    documentFile.getAbsolutePath());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Thumbnail target read from the launch intent; width and height of -1 mean none were given.
     */
    private static final class ThumbnailSpec {
        File file;
        int width;
        int height;

        private ThumbnailSpec() {
        }
    }
}
