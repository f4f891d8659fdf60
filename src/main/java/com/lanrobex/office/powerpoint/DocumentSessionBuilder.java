/*
 * Collects what a DocumentSession needs into one PresentationContext and then creates the session
 * from it. The constructor fills in the file, and the setters fill in context.cache,
 * context.tempFiles, context.document and context.pool; each setter returns the builder so calls
 * can be chained. build must come last: it checks that each of those fields is set and that the
 * file exists, then hands that same context object to the new session together with the status
 * listener.
 */
package com.lanrobex.office.powerpoint;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.lanrobex.office.FileStorageProvider;
import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.powerpoint.platform.FontManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import proguard.annotation.Keep;

public class DocumentSessionBuilder {
    private DocumentSessionStatusListener listener;
    protected PresentationContext context;

    /**
     * A null file or context fails here with NullPointerException, not later inside build.
     */
    public DocumentSessionBuilder(File file, Context appContext) {
        Preconditions.checkNotNull(file);
        Preconditions.checkNotNull(appContext);
        context = new PresentationContext(file, appContext);
    }

    public final DocumentSessionBuilder setProgressListener(
            ErrorMessageSource progressListener) {
        context.cache = progressListener;
        return this;
    }

    /**
     * One provider backs both the temp-file manager and the font manager.
     */
    public final DocumentSessionBuilder setStorageProvider(
            FileStorageProvider provider) {
        context.tempFiles = new TempFileManager(provider);
        context.document = new FontManager(provider);
        return this;
    }

    public final DocumentSessionBuilder setSessionConfig(SessionConfig config) {
        context.pool = config;
        return this;
    }

    @Keep
    public DocumentSessionBuilder setSessionStatusListener(
            DocumentSessionStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Throws NullPointerException if any setter other than setSessionStatusListener was skipped; a
     * listener that was never set reaches the session as null.
     */
    @Keep
    public DocumentSession build() throws IOException {
        File file = context.file;
        Preconditions.checkNotNull(file);
        Preconditions.checkNotNull(context.cache);
        Preconditions.checkNotNull(context.tempFiles);
        Preconditions.checkNotNull(context.document);
        Preconditions.checkNotNull(context.pool);
        // The message text comes from the object given to setProgressListener, which is why that
        // null check runs first.
        if (!file.exists())
            throw new FileNotFoundException(
                    context.cache.getMessage(101));
        if (file.canRead() && file.canWrite())
            ;
        DocumentSession session = new DocumentSession(context);
        session.listener = listener;
        return session;
    }
}
