package com.lanrobex.office.word.clipboard;

import android.content.Context;
import android.text.ClipboardManager;

import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.storage.DocumentSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The editor's own clipboard: the formatted copy as a document model in the app's cache, beside
 * the plain text on the system clipboard. What another application copied is pasted as plain
 * text.
 */
public final class ClipboardHelper {
    private static final String TEXT = "text.txt";

    public final ClipboardManager clipboardManager;
    private final DocumentSource store;
    private LoggedDocumentModel model;
    private boolean cleared;

    @SuppressWarnings("deprecation")
    public ClipboardHelper(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        store = new DocumentSource(new File(context.getCacheDir(), "clipboard"));
    }

    public void open() {
        store.tempDir.mkdirs();
    }

    /** Empties the clipboard, for a new copy. */
    public void clear() {
        store.lock();
        cleared = true;
    }

    /** The copy: a new model after clear, the stored one otherwise. */
    public LoggedDocumentModel getDocumentModel() {
        if (model == null) {
            model = new LoggedDocumentModel(store, cleared, !cleared);
        }
        return model;
    }

    /** Puts the copy's plain text on the system clipboard and keeps it to recognise it later. */
    @SuppressWarnings("deprecation")
    public void setText(String text) throws IOException {
        clipboardManager.setText(text);
        try (OutputStream out = new FileOutputStream(store.createTempFile(TEXT))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** True when the system clipboard holds text this editor did not copy. */
    @SuppressWarnings("deprecation")
    public boolean isPlainText() throws IOException {
        File file = store.getFile(TEXT);
        if (!file.isFile()) {
            return true;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        CharSequence current = clipboardManager.getText();
        return current == null || !current.toString().equals(new String(bytes, StandardCharsets.UTF_8));
    }

    /** Closes a copy that was read for pasting; a new copy is closed by whoever filled it. */
    public void close() {
        if (model != null && !cleared) {
            try {
                model.close(1);
            } catch (IOException ignored) {
            }
        }
        model = null;
    }
}
