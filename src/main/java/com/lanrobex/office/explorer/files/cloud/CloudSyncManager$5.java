package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.TemplateFile;

/**
 * Downloads one Google Docs file, passing false first; CloudSyncManager$3 is the same call with
 * true.
 */
public final class CloudSyncManager$5 implements Runnable {
    final CloudSyncManager manager;
    private final TemplateFile val$googleDoc;

    public CloudSyncManager$5(CloudSyncManager manager, TemplateFile googleDoc) {
        this.manager = manager;
        this.val$googleDoc = googleDoc;
    }

    @Override
    public final void run() {
        this.manager.gdocsManager.download(false, this.val$googleDoc, this.manager.handler);
    }
}
