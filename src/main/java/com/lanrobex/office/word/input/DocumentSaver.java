/*
 * Saves the loaded document on a background thread. The constructor picks a writer by format: the
 * binary DOC writer, the DOCX writer, or a text writer that uses the encoding from preferences for
 * every other format. run writes the model to a temp file first, then backs up any existing target
 * and copies the result over it, restoring the backup if a later step throws. Progress, success,
 * cancellation and errors reach the optional SaveCallback, and on success the loader's file and
 * format point at the new file.
 */
package com.lanrobex.office.word.input;

import android.content.Context;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.wio.io.DocumentWriter;
import com.lanrobex.office.wio.format.FormatTypes;
import com.lanrobex.office.wio.format.FormatTypes.DocumentFormat;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.wio.io.text.PageCacheWriter;
import com.lanrobex.office.wio.docmodel.ProgressListener;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.fill.DocBinaryWriter;
import com.lanrobex.office.wio.vml.DocxWriter;
import com.lanrobex.office.word.util.AppPreferences;
import com.lanrobex.office.word.util.FileUtils;

import java.io.File;

final class DocumentSaver extends Thread {

    private final File savePath;
    private final FormatTypes.DocumentFormat format;
    private final DocumentWriter writer;
    private final DocumentLoader target;
    /**
     * Volatile because other threads read it. removeBackupFiles sets it after both a completed and
     * a failed save, and the outer catch sets it on errors but not on cancellation.
     */
    volatile boolean failed = false;
    /**
     * May be null: every call site checks it first, so a save without a listener still runs to the
     * end.
     */
    SaveCallback callback;

    public DocumentSaver(Context context, File savePath, DocumentFormat format, DocumentLoader target) {
        super("saver");
        if (savePath == null) {
            throw new NullPointerException("null save path");
        }
        if (format == null || format == DocumentFormat.UNKNOWN) {
            throw new IllegalArgumentException("bad format: " + format);
        }
        this.savePath = savePath;
        this.target = target;

        // UNKNOWN was rejected above, so any format other than DOC and DOCX ends in the text
        // branch.
        if (format == DocumentFormat.DOC) {
            writer = new DocBinaryWriter();
        } else if (format == DocumentFormat.DOCX) {
            writer = new DocxWriter();
        } else {
            String encoding = AppPreferences.getTextEncoding(context);
            writer = new PageCacheWriter(encoding);
        }

        this.format = format;
    }

    @Override
    public synchronized final void start() {
        super.start();
    }

    @Override
    public final void run() {
        LoggedDocumentModel department = target.layout.model;
        ProgressListener saveTask;
        File backupFile = null;
        SaveContext context = target.importer;
        DocumentSource source = target.environment;

        File tempSavePath = source.createTempFile("save.tmp");
        try {
            saveTask = new ProgressListener() {

                private int lastProgress = -1;

                @Override
                public void onProgress(int i) {
                    // Progress is scaled by ten before it is forwarded, so 57 becomes 570, and a
                    // value equal to the last one reported is not forwarded again.
                    i *= 10;
                    if (callback != null && i != lastProgress) {
                        if (i < 1000)
                            i = Math.min(9999, i);
                        callback.onProgress(i);
                    }
                    lastProgress = i;
                }
            };

            // Writing goes to the temp file, so a failure here leaves the target untouched; the
            // exception reaches the outer catch, which deletes the temp file.
            writer.write(tempSavePath, department, source, context, saveTask);
            // Cancellation is checked only after the write finishes. Wrapping the
            // InterruptedException lets the outer catch find it as the cause and report
            // onCancelled instead of an error.
            if (Thread.currentThread().isInterrupted()) {
                throw new RuntimeException(new InterruptedException("operation cancelled"));
            }

            try {
                if (savePath.exists()) {
                    File backup = source.createTempFile("backup.tmp");
                    FileUtils.copyFile(savePath, backup);
                    // only a whole copy may be restored over the target
                    backupFile = backup;
                }
                FileUtils.copyFile(tempSavePath, savePath);
                writer.writeToFile(savePath);
                if (context != null) {
                    // Resources are saved next to the file only when this writer accepts the
                    // context; otherwise the model's resources are dropped.
                    if (writer.supportsResources(context)) {
                        context.saveResources(savePath, target.progressCallback);
                    } else {
                        department.resources = null;
                    }
                }
                // Reached only after every earlier step succeeded, so a failed save leaves the
                // loader pointing at the previous file and format.
                target.file = savePath;
                target.format = format;
                if (callback != null) {
                    callback.onSaved();
                }
            } catch (Exception ex) {
                // restore the previous file from the backup
                String message = "error occurred during saving";
                // No backup exists when the target was absent before the save, so nothing is
                // restored in that case.
                if (backupFile != null) {
                    try {
                        FileUtils.copyFile(backupFile, savePath);
                    } catch (Exception restoreFailed) {
                        // the target may be left broken: the error says so, and the backup is kept
                        ex.addSuppressed(restoreFailed);
                        message += "; the previous file could not be restored";
                        backupFile = null;
                    }
                }
                if (callback != null) {
                    callback.onError(message, ex);
                }
            } finally {
                removeBackupFiles(tempSavePath, backupFile);
            }

        } catch (Exception ex) {
            tempSavePath.delete();
            // The cause is reported in preference to its wrapper, and an InterruptedException
            // cause means cancellation rather than failure.
            Throwable cause = ex.getCause();
            if (cause instanceof InterruptedException) {
                if (callback != null) {
                    callback.onCancelled();
                }
            } else {
                failed = true;
                if (callback != null) {
                    callback.onError("unexpected error occurred during saving", cause != null ? cause : ex);
                }
            }
            return;
        }

    }

    /**
     * Runs in the finally block on both success and failure, so the temp file and any backup never
     * outlive a save, but for a backup that could not be restored (passed here as null).
     */
    private void removeBackupFiles(File tempSavePath, File backupFile) {
        tempSavePath.delete();
        if (backupFile != null) {
            backupFile.delete();
        }
        // Set after a save as after a failed one: WordView.canEdit lets editing go on once it is.
        failed = true;
    }

    /**
     * Every method has an empty body, so a subclass overrides only the events it needs; all are
     * called on the saver thread.
     */
    abstract static class SaveCallback {

        public void onProgress(int progress) {
        }

        public void onSaved() {
        }

        public void onCancelled() {
        }

        public void onError(String description, Throwable cause) {
        }
    }
}
