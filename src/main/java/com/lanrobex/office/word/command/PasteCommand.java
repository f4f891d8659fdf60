package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

/**
 * Pastes another document model into this one at position as one recorded transaction.
 */
public class PasteCommand extends Command {

	private int position;

	private int insertedLength;

	private LoggedDocumentModel document;

	private ComponentGroup savedState;

	private String text;

	PasteCommand() {
	}

	public PasteCommand(LoggedDocumentModel document, int position) {
		this.document = document;
		this.position = position;
	}

	@Override
	public final boolean canApply(WordDocument wordDoc, PageRange range) {
		return wordDoc.hasNodeAt(position);
	}

	@Override
	public final void apply(WordDocument wordDoc) {
		// Only the first apply logs the document. Later applies resume the recorded transaction,
		// so insertedLength and text keep their first values.
		if (savedState == null) {
			wordDoc.model.beginTransaction();
			// The value logDocument returns becomes the inserted count in every snapshot of this
			// command.
			insertedLength = wordDoc.getChangeTarget().logDocument(document, position);
			savedState = wordDoc.model.commitTransaction();

			TextStory store = document.mainStore;
			// text holds the main story's full text with unprintable characters replaced; redo
			// inserts it.
			text = StringUtils.replaceUnprintable(document.mainStore.getTextRange(0, store.getLength()).toString());
		} else {
			// Re-apply the recorded transaction.
			savedState.resume();
			// Resuming must raise the depth to match the decrementDepth done in undo.
			wordDoc.model.transactionDepth++;
		}

		this.snapshot = new CommandSnapshot(position, 0, insertedLength);
	}

	@Override
	public final void redo(WordDocument wordDoc) {
		// Redo inserts text as paragraphs through a new command instead of resuming the
		// transaction.
		Command cmd = new InsertParagraphsCommand(position, text, null);
		cmd.apply(wordDoc);
		this.snapshot = cmd.snapshot;
	}

	@Override
	public final void undo(WordDocument wordDoc) {
		this.savedState.pause();
		wordDoc.model.decrementDepth();
		this.snapshot = new CommandSnapshot(position, insertedLength, 0);
	}

	@Override
	protected final String serializeBody() {
		// text is Base64-encoded so that spaces in it cannot split the Scanner tokens parseBody
		// reads.
		return String.format("%d %d %d %s", 1, this.position, this.insertedLength, StringUtils.encodeBase64(text));
	}

	@Override
	protected final void parseBody(String body) {
		Scanner scanner = new Scanner(body);
		int version = scanner.nextInt();
		if (version != 1) {
			throw new UnsupportedOperationException("unknown version: " + version);
		}

		this.position = scanner.nextInt();
		this.insertedLength = scanner.nextInt();
		this.text = scanner.hasNext() ? StringUtils.decodeBase64(scanner.next()) : "";
	}

}
