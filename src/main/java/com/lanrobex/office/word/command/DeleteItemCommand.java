/*
 * Removes the bookmark span found by a key as one model transaction, and keeps the transaction
 * handle so that undo can pause it and lower the model depth. canApply needs a non-empty key that
 * still finds a bookmark. The command never merges and reports itself as not reversible, and its
 * body stores a version and the Base64 key.
 */
package com.lanrobex.office.word.command;

import java.util.Scanner;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.RangeList;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.StringUtils;

public class DeleteItemCommand extends Command {

    private ComponentGroup handle;
    private String key;

    /**
     * Package-private constructor that CommandReader calls through reflection before parseBody
     * fills the key.
     */
    DeleteItemCommand() {
    }

    public DeleteItemCommand(String key) {
        this.key = key;
    }

    @Override
    public boolean canApply(WordDocument content, PageRange layout) {
        return !StringUtils.isEmpty(key) && content.getChangeTarget().findBookmark(key) != null;
    }

    @Override
    public void apply(WordDocument content) {
        LoggedDocumentModel model = content.model;
        ChangeTarget target = content.getChangeTarget();
        // The span is looked up again here rather than kept from canApply, so the removal acts on
        // the document as it is now.
        RangeList.Span<BookmarkInfo> span = target.findBookmark(key);

        model.beginTransaction();
        target.removeSpan(span);
        handle = model.commitTransaction();
    }

    @Override
    public boolean isMergeable() {
        return false;
    }

    @Override
    public boolean isReversible() {
        return false;
    }

    @Override
    public void undo(WordDocument content) {
        // handle is set only by apply, so undo has to follow an apply on the same instance.
        handle.pause();
    	LoggedDocumentModel model = content.model;
        model.decrementDepth();
    }

    private static final int VERSION = 1;

    @Override
    protected String serializeBody() {
        return String.format("%d %s", VERSION, StringUtils.encodeBase64(key));
    }

    @Override
    protected void parseBody(String content) {
        Scanner scanner = new Scanner(content);
        int version = scanner.nextInt();

        if (version != VERSION) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }

        // Base64 keeps a key that contains spaces as a single Scanner token.
        key = StringUtils.decodeBase64(scanner.next());
    }
}
