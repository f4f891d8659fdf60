package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.GDocsFile;

/**
 * Downloads one Google Docs file, passing true first; DownloadGDocsCopy is the same call with
 * false.
 */
public final class DownloadGDocsFile implements Runnable {
    final CloudSyncManager manager;
    private final GDocsFile googleDoc;

    public DownloadGDocsFile(CloudSyncManager manager, GDocsFile googleDoc) {
        this.manager = manager;
        this.googleDoc = googleDoc;
    }

    @Override
    public final void run() {
        this.manager.gdocsManager.download(true, this.googleDoc, this.manager.handler);
    }
}
