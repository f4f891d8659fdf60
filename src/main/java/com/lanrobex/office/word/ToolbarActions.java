/*
 * Forwards toolbar button callbacks to the WordEditor, reading and changing its public fields
 * directly. Save falls back to save-as in read-only mode. Insert opens an image picker with
 * request code 20, whose result BaseDocumentActivity.onActivityResult passes to handleImageUri.
 * Find/replace, display mode and revision style each open a dialog whose listener applies the
 * choice to the editor's word view or find bar and records a stats event. Full screen toggles the
 * window flags and title bar based on the toolbar's own state.
 */
package com.lanrobex.office.word;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanrobex.office.word.input.PageTheme;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.FindBar;
import com.lanrobex.office.word.ui.dialog.DisplayModeDialog;
import com.lanrobex.office.word.ui.dialog.FindReplaceDialog;
import com.lanrobex.office.word.ui.dialog.RevisionStyleDialog;
import com.lanrobex.office.word.ui.toolbar.WordToolbar;
import com.lanrobex.office.word.util.StatsReporter;

import junit.framework.Assert;

/**
 * 工具栏处理
 */
final class ToolbarActions implements WordToolbar.ToolbarListener {

    WordEditor editor;

    ToolbarActions(WordEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onFileClicked() {
        editor.showFileMenu(false);
    }

    @Override
    public final void onSaveClicked() {
        if (editor.isReadOnly()) {
           //当前为只读模式 则显示另存为
            editor.showSaveAsDialog(false);
        } else {
            editor.saveFile(false);
        }
    }

    @Override
    public final void onInsertClicked() {
        // Asks for any openable image. If no app can handle the request, the exception is caught
        // and a message is shown instead.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            editor.startActivityForResult(intent, 20);
        } catch (Exception ex) {
            editor.showMessageResource(R.string.word_no_available_app);
        }
    }

    @Override
    public final void onFindReplaceClicked() {
        new FindReplaceDialog(editor, new FindReplaceDialog.FindReplaceListener() {
            @Override
            public void onFind(String findText, String replaceText, boolean matchCase) {
                // The dialog's result is copied into the editor's FindBar before show(). A null
                // replacement becomes "", and a null word view or find text fails the asserts with
                // an AssertionFailedError.
                FindBar findBar = editor.findReplaceBar;
                findBar.setVisibility(View.VISIBLE);
                WordView2 wordView = editor.wordView;
                Assert.assertNotNull(wordView);
                Assert.assertNotNull(findText);
                String replacement = replaceText == null ? "" : replaceText;
                findBar.wordView = wordView;
                findBar.findText = findText;
                findBar.replaceText = replacement;
                findBar.matchCase = matchCase;
                findBar.findRequested = true;
                StatsReporter.reportUserEvent("toolbar-find/replace-find");
                findBar.show();
            }
        }).show();
    }

    @Override
    public final void onFullScreenClicked() {
        WordToolbar toolBar = editor.toolBar;
        View titleContainer = editor.titleContainer;
        Window window = editor.getWindow();
        // The toolbar's checked state, not the window flags, decides the direction. Leaving full
        // screen restores the title bar and clears both flags. Entering it hides the title bar,
        // adds the flags and unchecks loadingPanel. titleContainer may be null, in which case only
        // the window flags change.
        if (toolBar.isFullScreen()) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            toolBar.setFullScreenButtonChecked(false);
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            editor.loadingPanel.setChecked(false);
            toolBar.setFullScreenButtonChecked(true);
        }
    }

    @Override
    public final void onDisplaySettingsClicked() {
        new DisplayModeDialog(editor, new DisplayModeDialog.DisplayModeListener() {
            @Override
            public void onDisplayModeSelected(WordViewCallback.ThemeMode style) {
                // The stats event matches the chosen theme, and a mode outside these three sends
                // no event. The quick scroll bar then takes the page background colour of that
                // theme, so it matches the view.
                if (style == WordViewCallback.ThemeMode.NORMAL)
                    StatsReporter.reportUserEvent("toolbar-display-settings-normal");
                else if (style == WordViewCallback.ThemeMode.NIGHT)
                    StatsReporter.reportUserEvent("toolbar-display-settings-night");
                else if (style == WordViewCallback.ThemeMode.GREEN)
                    StatsReporter.reportUserEvent("toolbar-display-settings-green");
                editor.wordView.setDisplayMode(style);
                PageTheme theme = PageTheme.forTheme(style);
                editor.quickScrollBar.setBackgroundColor(theme.background);
            }
        }).show();
    }

    @Override
    public final void onRevisionStyleClicked() {
        new RevisionStyleDialog(editor, new RevisionStyleDialog.RevisionStyleListener() {
            @Override
            public void onStyleSelected(WordViewCallback.RevisionViewMode style) {
                // The event names follow the chosen revision view. Any style is applied to the
                // word view whether or not an event was sent.
                if (style == WordViewCallback.RevisionViewMode.FinalStat)
                    StatsReporter.reportUserEvent("toolbar-revision_style_final");
                else if (style == WordViewCallback.RevisionViewMode.OriginalStat)
                    StatsReporter.reportUserEvent("toolbar-revision_style_origin");
                else if (style == WordViewCallback.RevisionViewMode.OriginalShowReviStat)
                    StatsReporter.reportUserEvent("toolbar-revision_style_originshowrevi");
                editor.wordView.setRevisingStyle(style);
            }
        }).show();
    }
}
