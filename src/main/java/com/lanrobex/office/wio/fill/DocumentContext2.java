package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.DocumentNode;
import com.lanrobex.office.wio.sprm.FileInformationBlock;

public interface DocumentContext2 {
	public int getFootnoteIndex(int charStartIndex);

	public int getCommentIndex(int charStartIndex);

	/**
	 * The endnote lookup takes an anchor position, while the footnote, comment and text box
	 * lookups take a start position.
	 */
	public int getEndnoteIndex(int charEndnoteAnchor);

	public int getTextBoxIndex(int charStartIndex);

	public FileInformationBlock getFileInformationBlock();

	public DocumentModel getDocument();

	public void startNode(DocumentNode element, int nodeCp);

	public void addBookmark(Bookmark bookmark, int cp);

	public void endNode(DocumentNode element, int nodeCp);
}
