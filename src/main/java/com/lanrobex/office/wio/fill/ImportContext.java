package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.sprm.FileInformationBlock;

/**
 * What the readers of a binary document's tables ask of the import: the document model, and the
 * model indexes of the file's fonts, styles and lists.
 */
public interface ImportContext {
	public FileInformationBlock getFib();

	public DocumentModel getDocument();

	public void addFont(Bookmark font, int index);

	public int getFontId(int index);

	public int getStyleId(int styleIndex);

	public void addList(ListProperties list, int index);

	public void addListDefinition(ListProperties list, int index);

	public int getListId(int index);

	public int getListDefinitionId(int index);
}
