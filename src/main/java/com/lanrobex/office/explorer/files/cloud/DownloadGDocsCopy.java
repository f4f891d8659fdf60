package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.TemplateFile;

/**
 * Downloads one Google Docs file, passing false first; DownloadGDocsFile is the same call with
 * true.
 */
public final class DownloadGDocsCopy implements Runnable {
    final CloudSyncManager manager;
    private final TemplateFile googleDoc;

    public DownloadGDocsCopy(CloudSyncManager manager, TemplateFile googleDoc) {
        this.manager = manager;
        this.googleDoc = googleDoc;
    }

    @Override
    public final void run() {
        this.manager.gdocsManager.download(false, this.googleDoc, this.manager.handler);
    }
}
