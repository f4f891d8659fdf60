/*
 * Inserts characters at a position and tags exactly those characters with a field property that
 * holds the escaped address, all in one model transaction. canApply rejects positions without a
 * node and replaces unprintable characters in text, so apply inserts and measures the filtered
 * text when canApply ran first. undo pauses the committed transaction, lowers the model's depth
 * and reports the characters removed. serializeBody and parseBody carry version, position, text
 * and address.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.format.FieldCode;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

/**
 * Inserts the given characters and makes them a hyperlink to the given address.
 *
 */
public class InsertHyperlinkCommand extends Command {

    private int position;

    private String text;

    private String address;

    /**
     * Set only by apply, which stores the committed transaction here; undo relies on it to pause
     * that transaction.
     */
    private ComponentGroup savedState;

    /**
     * Leaves every field unset; parseBody fills position, text and address.
     */
    InsertHyperlinkCommand() {
    }

    public InsertHyperlinkCommand(int position, String text, String address) {
        this.position = position;
        this.text = text;
        this.address = address;

    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange target) {
    	// A position with no node gives false, and text is then left unfiltered.
    	if(!doc.hasNodeAt(position)){
    		return false;
    	}
        // filter for invalid characters
        text = StringUtils.replaceUnprintable(text);
        return true;
    }

    @Override
    public final void apply(WordDocument doc) {
        LoggedDocumentModel model = doc.model;
        
        model.beginTransaction();

        ChangeTarget changeTarget = doc.getChangeTarget();
        changeTarget.insertText(position, text);

        int length = text.length();
        // The link covers exactly the inserted characters, measured after filtering.
        FieldPropertyCollector link = new FieldPropertyCollector();
        link.put(700, new StringProperty(FieldCode.escape(address)));
        changeTarget.setProperties(position, length, link);

        savedState = model.commitTransaction();

        // Zero removed and length added. undo reports the reverse.
        snapshot = new CommandSnapshot(position, 0, length);

    }

    @Override
    public final void undo(WordDocument doc) {
        savedState.pause();
        doc.model.decrementDepth();
        // text is unchanged since apply, so this matches the inserted length: text "ab" gives the
        // snapshot (position, 2, 0).
        int length = text.length();
        snapshot = new CommandSnapshot(position, length, 0);
    }

    @Override
    protected final String serializeBody() {
        // Base64 keeps whitespace in the text or address from splitting Scanner tokens in parseBody.
        return String.format("%d %d %s %s", 1, position, StringUtils.encodeBase64(text), StringUtils.encodeBase64(address));
    }

    @Override
    protected final void parseBody(String body) {
        Scanner scan = new Scanner(body);

        // Only version 1 bodies are read; any other number throws.
        int version = scan.nextInt();
        if (version != 1) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }

        position = scan.nextInt();

        // Tokens are decoded in the order serializeBody wrote them: text first, then address.
        text = StringUtils.decodeBase64(scan.next());
        address = StringUtils.decodeBase64(scan.next());
    }

}
