/*
 * Parses the document container's children and keeps the ones later code reads in named fields,
 * choosing by class and, for slide lists and headers, by instance. The nested InfoList does the
 * same for the list container, holding its macro atom and any list nested inside it.
 */
package com.lanrobex.office.powerpoint.format.binary.records.document;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.document.info.DocInfoAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.persist.PersistDirectory;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundCollection;
import com.lanrobex.office.powerpoint.format.binary.records.shape.HeaderInfo;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListHolder;
import com.lanrobex.office.powerpoint.format.binary.records.show.ShowInfo;

/**
 * The document (DocumentContainer): its atom, text environment, drawing group, the lists of
 * slides, masters and notes, and the show, header and footer and sound settings.
 */
public final class DocumentContainer extends ContainerBase {
	public DocumentAtom documentAtom;
	public SlideListHolder slideListHolder;
	public DrawingContainerInfo drawingInfo;
	public PersistDirectory slideList, masterList, notesList;
	public InfoList infoList;
	public ShowInfo showInfo;
	public HeaderInfo headerInfo;
	public SoundCollection soundCollection;

	public DocumentContainer(byte[] bytes, int offset, int limit) {
		// readHeader must come first, because the next line uses length to bound the children.
		readHeader(bytes, offset);
		// Children start right after the 8-byte header.
		children = Record.parseChildren(bytes, offset + 8, length);
		// When two children match one field, the later one wins, and children matching no field
		// stay only in children.
		for (Record child : children) {
			// PersistDirectory instances 0, 1 and 2 become the slide, master and notes lists, and
			// a HeaderInfo counts only with instance 3. Other instances of these classes are left
			// in children.
			if (child instanceof DocumentAtom)
				documentAtom = (DocumentAtom) child;
			else if (child instanceof SlideListHolder)
				slideListHolder = (SlideListHolder) child;
			else if (child instanceof DrawingContainerInfo)
				drawingInfo = (DrawingContainerInfo) child;
			else if (child instanceof PersistDirectory && child.getInstance() == 0)
				slideList = (PersistDirectory) child;
			else if (child instanceof PersistDirectory && child.getInstance() == 1)
				masterList = (PersistDirectory) child;
			else if (child instanceof PersistDirectory && child.getInstance() == 2)
				notesList = (PersistDirectory) child;
			else if (child instanceof InfoList)
				infoList = (InfoList) child;
			else if (child instanceof ShowInfo)
				showInfo = (ShowInfo) child;
			else if (child instanceof HeaderInfo && child.getInstance() == 3)
				headerInfo = (HeaderInfo) child;
			else if (child instanceof SoundCollection)
				soundCollection = (SoundCollection) child;
		}
	}

	/**
	 * The document's list container (DocInfoList) and in it the macro information.
	 */
	public static final class InfoList extends ContainerBase {
		/**
		 * A list container nested in this one, as findChild picks it.
		 */
		public InfoList container;
		public DocInfoAtom atom;

		/**
		 * Same order as the outer class: the header first, then the children it bounds, then the
		 * lookups over those children.
		 */
		public InfoList(byte[] bytes, int offset, int limit) {
			readHeader(bytes, offset);
			children = Record.parseChildren(bytes, offset + 8, length);
			container = findChild(InfoList.class);
			atom = findChild(DocInfoAtom.class);
		}
	}
}
