/*
 * Kinds of stored record entities; EmbeddedObjectExtractor assigns six of these constants to the
 * RecordEntity objects it creates.
 */
package com.lanrobex.office.powerpoint.persist;

public enum RecordType {
	CurrentUserAtom,
	UserEditAtom,
	PersistDirectoryAtom,

	DocumentContainer,
	MainMasterContainer,
	NotesContainer,
	SlideContainer,
	HandoutContainer,

	ExternalOleObjectStg,
	ExternalOleObject,
	OliveArtPicutre,
	Sound
}
