package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.ExplorerItem;

/**
 * Downloads one Dropbox item, passing false first; CloudSyncManager$4 is the same call with true.
 */
public final class CloudSyncManager$6 implements Runnable {
    final CloudSyncManager manager;
    private final ExplorerItem val$item;

    public CloudSyncManager$6(CloudSyncManager manager, ExplorerItem explorerItem) {
        this.manager = manager;
        this.val$item = explorerItem;
    }

    @Override
    public final void run() {
        this.manager.dropboxManager.downloadFile(false, this.val$item, this.manager.handler);
    }
}
