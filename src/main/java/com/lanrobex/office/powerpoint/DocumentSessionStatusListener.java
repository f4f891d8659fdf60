package com.lanrobex.office.powerpoint;

/**
 * Told how a document session goes: started, progress (0 to 10000), ready, failed, ended.
 */
public interface DocumentSessionStatusListener {
    void onSessionStarted();

    void onDocumentProgressChanged(int progress);

    void onDocumentReady();

    void onDocumentException(Exception ex);

    void onSessionEnded();
}
