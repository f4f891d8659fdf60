package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.RangeList;

import java.util.Scanner;

/**
 * Marks the range between start and end as the named bookmark, replacing an existing
 * bookmark with the same name.
 *
 */
public class InsertBookmarkCommand extends Command {

    private int start;

    private int end;

    private ComponentGroup savedState;

    private String name;

    InsertBookmarkCommand() {
    }

    public InsertBookmarkCommand(int start, int end, String name) {
        this.start = start;
        this.end = end;

        this.name = name;
    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange selection) {
        // start equal to end is allowed and gives a zero-length bookmark. An empty name is
        // rejected.
        return start<=end && !StringUtils.isEmpty(name);
    }

    @Override
    public final void apply(WordDocument doc) {
        LoggedDocumentModel model = doc.model;
        ChangeTarget changeTarget = doc.getChangeTarget();
        
        model.beginTransaction();

        BookmarkInfo properties = new BookmarkInfo();
        properties.put(400, new StringProperty(this.name));
        // Looked up by name, so after apply at most one bookmark with this name exists.
        RangeList.Span<BookmarkInfo> info = changeTarget.findBookmark(this.name);

        if (info != null) {
            // The old bookmark is removed inside the same transaction, so undo restores it together
            // with reverting the new one.
            changeTarget.removeSpan(info);
        }

        int length = end - start;
        changeTarget.setProperties(start, length, properties);
        savedState = model.commitTransaction();
    }

    /**
     * Neither apply nor undo sets a snapshot for this command.
     */
    @Override
    public final void undo(WordDocument doc) {
        savedState.pause();
        doc.model.decrementDepth();
    }

    @Override
    public final boolean isMergeable() {
        // Never merged with neighbouring commands.
        return false;
    }

    @Override
    public final boolean isReversible() {
        return false;
    }

    @Override
    protected final String serializeBody() {
        // Base64 keeps spaces in the code from splitting the token that parseBody reads with
        // Scanner.
        return String.format("%d %d %d %s", 1, start, end, StringUtils.encodeBase64(name));
    }

    @Override
    protected final void parseBody(String body) {
        Scanner scan = new Scanner(body);

        int version = scan.nextInt();
        if (version != 1) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }

        start = scan.nextInt();
        end = scan.nextInt();

        name = StringUtils.decodeBase64(scan.next());
    }

}
