package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.TemplateFile;

/**
 * Downloads one Google Docs file, passing true first; CloudSyncManager$5 is the same call with
 * false.
 */
public final class CloudSyncManager$3 implements Runnable {
    final CloudSyncManager manager;
    private final TemplateFile val$googleDoc;

    public CloudSyncManager$3(CloudSyncManager manager, TemplateFile googleDoc) {
        this.manager = manager;
        this.val$googleDoc = googleDoc;
    }

    @Override
    public final void run() {
        this.manager.gdocsManager.download(true, this.val$googleDoc, this.manager.handler);
    }
}
