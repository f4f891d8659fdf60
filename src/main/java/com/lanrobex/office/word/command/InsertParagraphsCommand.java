/*
 * Inserts text that may contain newlines at a position, splitting it into paragraphs whose marks
 * copy the paragraph properties found where they land. canApply filters the text in place and
 * refuses an empty result or a missing node. apply then walks the characters, inserting each run
 * of non-newline text followed by its newline, and can set run properties over the whole inserted
 * length. undo removes exactly the added count recorded in the snapshot, inside its own
 * transaction, and throws unless apply has run. The journal stores the position and the text as
 * Base64.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

/**
 * Insert the given paragraphs
 *
 */
public class InsertParagraphsCommand extends Command {

    private int position;

    private String text;

    /**
     * Set only at the end of apply. It guards undo.
     */
    private boolean executed = false;

    /**
     * Optional. When null, the run-property step in apply is skipped.
     */
    private CharacterProperties properties;


    InsertParagraphsCommand() {
    }

    public InsertParagraphsCommand(int position, String text, CharacterProperties properties) {
        this.position = position;
        this.text = text;
        this.properties = properties;
    }

    @Override
    public final boolean canApply(WordDocument doc, PageRange target) {
    	if(!doc.hasNodeAt(position)){
    		return false;
    	}
    	
        // filter for invalid characters
        text = StringUtils.replaceUnprintable(text);
        // Text made only of unprintable characters becomes empty and is refused.
        return text.length() > 0;
    }

    @Override
    public final void apply(WordDocument doc) {
        int offset = position;
        ChangeTarget target = doc.getChangeTarget();
        char[] chars = text.toCharArray();

        LoggedDocumentModel model = doc.model;
        model.beginTransaction();
        // Both are indices into chars and also offsets from position, because each segment is
        // inserted before later ones at rising offsets.
        int paragraphStart = 0;
        int paragraphEnd = 0;
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            if (chars[i] == '\n') {
                // Consecutive newlines produce empty segments, which are skipped.
                if (paragraphStart < paragraphEnd) {
                    target.insertText(offset + paragraphStart, new String(chars, paragraphStart, paragraphEnd - paragraphStart));
                }
                // For text "ab\nc" at position 10, this inserts "ab" at 10, "\n" at 12 and then
                // "c" at 13. Each insert lands right after the previous one, so the final order
                // matches the text.
                target.insertText(offset + i, "\n");
                // give the new paragraph mark a copy of the paragraph properties found there
                Bookmark style = target.getProperties(offset + i, TableElementType.paragraphProperties);
                target.setProperties(offset + i, style.copy());
                // Both indices move past the newline. After "ab\n", start and end become 3.
                paragraphStart = ++paragraphEnd;
            } else {
                paragraphEnd++;
            }
            // Flushes the last segment when the text does not end with a newline. A trailing
            // newline leaves nothing to flush.
            if (i == size - 1 && paragraphStart < paragraphEnd) {
                target.insertText(offset + paragraphStart, new String(chars, paragraphStart, paragraphEnd - paragraphStart));
            }
        }

        if (this.properties != null) {
            PropertyCollector newStyle = this.properties.toRunProperties();
            // text.length() includes newlines, so the run properties also cover the inserted
            // paragraph marks.
            target.setProperties(this.position, text.length(), newStyle);
        }

        // The committed group is not kept. undo removes the range directly instead.
        model.commitTransaction();

        // addedCount is the full text length, and undo reads it back.
        this.snapshot = new CommandSnapshot(this.position, 0, this.text.length());

        executed = true;
    }

    @Override
    public final void undo(WordDocument doc) {
        if (!executed) {
            throw new IllegalStateException("not executed yet");
        }

        CommandSnapshot snapshot = this.snapshot;
        ChangeTarget target = doc.getChangeTarget();
        // Uses the snapshot rather than position and text, so undo removes exactly what apply
        // reported adding.
        int pos = snapshot.startOffset;
        int len = snapshot.addedCount;
        doc.model.beginTransaction();
        target.removeRange(pos, len);
        doc.model.commitTransaction();
        this.snapshot = new CommandSnapshot(pos, len, 0);
    }

    @Override
    public final boolean isReversible() {
        return true;
    }

    @Override
    protected final String serializeBody() {
        // Base64 keeps spaces and newlines in the text from splitting the Scanner tokens.
        return String.format("%d %d %s", 1, position, StringUtils.encodeBase64(text));
    }

    @Override
    protected final void parseBody(String body) {
        Scanner scan = new Scanner(body);

        int version = scan.nextInt();
        if (version != 1) {
            throw new UnsupportedOperationException("unknown version: " + version);
        }

        position = scan.nextInt();

        text = StringUtils.decodeBase64(scan.next());
    }

}
