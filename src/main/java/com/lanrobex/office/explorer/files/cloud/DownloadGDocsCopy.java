package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.GDocsFile;

/**
 * Downloads one Google Docs file, passing false first; DownloadGDocsFile is the same call with
 * true.
 */
public final class DownloadGDocsCopy implements Runnable {
    final CloudSyncManager manager;
    private final GDocsFile googleDoc;

    public DownloadGDocsCopy(CloudSyncManager manager, GDocsFile googleDoc) {
        this.manager = manager;
        this.googleDoc = googleDoc;
    }

    @Override
    public final void run() {
        this.manager.gdocsManager.download(false, this.googleDoc, this.manager.handler);
    }
}
