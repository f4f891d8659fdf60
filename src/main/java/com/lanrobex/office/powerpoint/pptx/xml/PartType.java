package com.lanrobex.office.powerpoint.pptx.xml;

/**
 * The kinds of parts of a presentation package.
 */
public enum PartType {
	ContentTypes, Relationships, CoreProperties, ApplicationProperties, Presentation, PresentationProperties,
	ViewProperties, SlideMaster, SlideLayout, Slide, NotesMaster, NotesSlide, handoutMaster, Theme, TableStyles,
	CommentAuthors, Comments, Charts, CustomXML
}
