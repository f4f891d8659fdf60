/*
 * Loads the persisted records of a PowerPoint binary document into an EntityStore and writes
 * embedded sounds and pictures to temporary files. extractRecords gathers record offsets from
 * every persist directory, reads and parses each record, and files the document, master, notes,
 * slide, handout and external OLE storage records under keys, keeping the first of each. Storing
 * the document container also triggers sound extraction. extractPictures walks a stream of picture
 * records into byte arrays and image files. tempFiles, recordStore and progress are dereferenced
 * without checks, so they must be set first.
 */
package com.lanrobex.office.powerpoint.persist;

import com.google.common.base.Preconditions;
import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.image.blip.art.OliveArtPicture;
import com.lanrobex.office.powerpoint.format.binary.records.base.IdentifiedRecord;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.base.SheetAware;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentContainer;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundCollection;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundCollectionAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundContainer;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundNames;
import com.lanrobex.office.powerpoint.binary.format.records.ole.LinkedAtom;
import com.lanrobex.office.powerpoint.binary.format.records.document.PersistDirectoryAtom;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.powerpoint.records.CachedBytesEntity;
import com.lanrobex.office.powerpoint.records.DocumentIndex;
import com.lanrobex.office.powerpoint.records.EntityInputStream;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.ImageEntity;
import com.lanrobex.office.powerpoint.records.LegacyLoader;
import com.lanrobex.office.powerpoint.records.RecordEntity;
import com.lanrobex.office.powerpoint.records.TrackedInputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

public final class EmbeddedObjectExtractor {
	public TempFileManager tempFiles;
	public EntityStore recordStore;
	/**
	 * progress is asked to throw between steps, so a cancelled load stops at the next record,
	 * sound or picture.
	 */
	public LegacyLoader progress;
	public boolean cancelled;
	public boolean completed;

	public EmbeddedObjectExtractor() {
		this.cancelled = false;
	}

	public void extractRecords(final DocumentIndex index) throws IOException {
		// The set drops offsets listed by more than one directory atom, so each record is read
		// once. HashSet order is arbitrary, so records are not visited in file order, and "first"
		// below means first visited.
		Set<Integer> offsets = new HashSet<Integer>();
		for (final DocumentIndex.Pair<?, ?> entry : index.records) {
			final PersistDirectoryAtom record = (PersistDirectoryAtom) entry.value;
			record.collectOffsets(offsets);
		}
		Integer[] array = offsets.toArray(new Integer[offsets.size()]);
		for (int id : array) {
			progress.throwIfCancelled();
			EntityInputStream stream = new EntityInputStream(index, id);
			// When index.pictures is set, every record except the one at persistOffset is read
			// through that sink, tagged with the stream's persist id. The stream must be fresh
			// (size -1, no tracker), or checkState throws IllegalStateException.
			if (id != index.persistOffset) {
				EncryptedOutput crypt = index.pictures;
				Preconditions.checkState(stream.size == -1);
				Preconditions.checkState(stream.tracker == null);
				if (crypt != null) {
					stream.tracker = crypt.getSink();
					stream.tracker.beginBlock(stream.persistId);
				}
			}
			int offset = (int) stream.base;

			byte[] bs;
			if (stream != null) {
				bs = new byte[(int) stream.length()];
				stream.read(bs);
			} else {
				bs = null;
			}
			stream.close();

			final Record record = Record.parseRecord(bs, 0);
			if (record == null) {
				continue;
			}
			// The persist id becomes the record's sheet id. When a record is both SheetAware and
			// an IdentifiedRecord, the SheetAware setter is used.
			if (record instanceof SheetAware) {
				((SheetAware) record).setSheetId(id);
			} else if (record instanceof IdentifiedRecord) {
				((IdentifiedRecord) record).sheetId = id;
			}

			/* Container records */
			if (1000 == record.type) {
				// Unlike the keys below, this one carries no persist id, so one entry stands for
				// the whole document.
				EntityKey key = new EntityKey("/", "DocumentContainer");
				// if there are 2 documentContainers in one doc,
				// just keep the first one

				if (!recordStore.containsKey(key)) {
					RecordEntity entity = new RecordEntity(key);
					entity.record = record;
					entity.style = RecordType.DocumentContainer;
					entity.index = offset;
					recordStore.add(entity);

					// Sounds are extracted only for the container actually stored, not for a later
					// duplicate.
					extractSounds((DocumentContainer) record);
				}
			} else if (1016 == record.type) {
				// Masters, notes, slides, handouts and OLE storages are keyed by persist id, so
				// each distinct record gets its own entry.
				EntityKey key = new EntityKey("/", "MainMasterContainer", id);
				if (!recordStore.containsKey(key)) {
					RecordEntity entity = new RecordEntity(key);
					entity.record = record;
					entity.style = RecordType.MainMasterContainer;
					entity.index = offset;
					recordStore.add(entity);
				}
			} else if (1008 == record.type) {

				EntityKey key = new EntityKey("/", "NotesContainer", id);
				if (!recordStore.containsKey(key)) {
					RecordEntity entity = new RecordEntity(key);
					entity.record = record;
					entity.style = RecordType.NotesContainer;
					entity.index = offset;
					recordStore.add(entity);
				}
			} else if (1006 == record.type) {
				EntityKey key = new EntityKey("/", "SlideContainer", id);
				if (!recordStore.containsKey(key)) {
					RecordEntity entity = new RecordEntity(key);
					entity.record = record;
					entity.style = RecordType.SlideContainer;
					entity.index = offset;
					recordStore.add(entity);
				}
			} else if (4041 == record.type) {
				// handout
				EntityKey key = new EntityKey("/", "HandoutContainer", id);
				if (!recordStore.containsKey(key)) {
					RecordEntity entity = new RecordEntity(key);
					entity.record = record;
					entity.style = RecordType.HandoutContainer;
					entity.index = offset;
					recordStore.add(entity);
				}
			} else if (4113 == record.type) {
				// A record of type 4113 must be parsed as a LinkedAtom; otherwise the cast throws
				// ClassCastException and ends the load.
				LinkedAtom linkedAtom = (LinkedAtom) record;
				linkedAtom.sheetId = id;
				EntityKey key = new EntityKey("/", "ExternalOleObjectStg", id);
				if (!recordStore.containsKey(key)) {
					RecordEntity entity = new RecordEntity(key);
					entity.record = linkedAtom;
					entity.style = RecordType.ExternalOleObjectStg;
					entity.index = offset;
					recordStore.add(entity);
				}
			}
		}
	}

	/**
	 * Copies each sound in the document's sound collection to a temp file and registers it as a
	 * CachedBytesEntity keyed by its numeric id. It returns quietly when the container, the
	 * collection, its atom or its sound list is missing or empty.
	 */
	private void extractSounds(DocumentContainer documentContainer)
			throws IOException {
		if (documentContainer == null)
			return;

		SoundCollection soundContainer = documentContainer.soundCollection;
		if (soundContainer == null)
			return;

		SoundCollectionAtom soundCollection = soundContainer.atom;
		SoundContainer[] bins = soundContainer.sounds;
		if (soundCollection == null)
			return;
		if (bins == null || bins.length <= 0) {
			return;
		}

		for (int i = 0; i != bins.length; i++) {
			// The id atom's text must be a decimal integer such as "3"; otherwise parseInt throws
			// NumberFormatException and the remaining sounds are not stored. The id also goes into
			// the file name and the key.
			int slot = Integer.parseInt(bins[i].idAtom.text);
			String displayName = bins[i].nameAtom.text;
			String ext = bins[i].extensionAtom.text;
			byte[] sound = bins[i].dataAtom.data;
			progress.throwIfCancelled();
			if (null == sound || sound.length <= 0) {
				continue;
			}
			File file = tempFiles.createTempFile("SoundObject", "Sound"
					+ SoundNames.fileName(displayName, ext) + String.valueOf(slot), ext);
			EntityKey key = new EntityKey("/", "Sound", slot);
			if (!recordStore.containsKey(key)) {
				CachedBytesEntity entity = new CachedBytesEntity(key);
				try {
					FileOutputStream output = new FileOutputStream(file);
					output.write(sound);
					output.flush();
					output.close();
				} catch (FileNotFoundException e) {
					throw e;
				} catch (IOException e) {
					throw e;
				}
				entity.file = file;
				// Only a weak reference to the bytes is kept, so the file is the lasting copy once
				// the array is collected.
				entity.cache = new WeakReference<byte[]>(sound);
				recordStore.add(entity);
			}
		}
	}

	/**
	 * Reads consecutive picture records from the stream's position until the stream ends or a
	 * non-picture type appears, and stores each as an ImageEntity keyed by its start position. A
	 * bad length or a short read throws FileCorruptedException, and an instance not listed for the
	 * format throws IllegalArgumentException.
	 */
	public void extractPictures(TrackedInputStream stream) throws IOException {
		PictureFormat picture = null;
		int recordType = 0;
		int recordLength = 0;
		int instances = 0;
		int consumed = 0;
		int trueLength = 0;
		byte data[] = null;

		while (stream.position() < stream.length()) {

			progress.throwIfCancelled();

			consumed = (int) stream.position();

			stream.startBlock();
			boolean simple = false;

			final int version = LittleEndian.readShort(stream);

			// The header word keeps a 4-bit version in its low bits and a 12-bit instance above
			// them: 0x3D40 gives instance 0x3D4 = 980, which is EMF's primary id.
			instances = (version & 0xFFF0) >> 4;
			// Masking to 16 bits keeps the type unsigned, so 0xF01A reads as 61466 rather than as
			// a negative short.
			recordType = 0xFFFF & LittleEndian.readShort(stream);

			recordLength = LittleEndian.readInt(stream);

			// A type outside 61447 and 61464 to 61719 ends the loop after its 8 header bytes are
			// already read.
			if (recordType == 61447
					|| (61464 <= recordType && recordType <= 61719)) {
				// a picture record, keep going
			} else {
				break;
			}

			picture = PictureFormat.fromCode(recordType);

			// The declared length must fit in what remains of the stream, which also bounds the
			// size of the data array.
			if (recordLength < 0
					|| recordLength > stream.length() - stream.position()) {
				throw new FileCorruptedException();
			}

			data = new byte[recordLength];

			// An instance in primaryIds means one 16-byte block comes before the trailer; one in
			// secondaryIds means two blocks, of which only the second is kept. For JPEG, 1130 is
			// primary and 1131 is secondary.
			int[] primary = picture.primaryIds;
			boolean found = false;
			for (int id : primary) {
				if (id == instances) {
					simple = true;
					found = true;
					break;
				}
			}
			if (!found) {
				for (int id : picture.secondaryIds) {
					if (id == instances) {
						simple = false;
						found = true;
						break;
					}
				}
			}
			if (!found) {
				throw new IllegalArgumentException();
			}

			trueLength = 0;

			if (simple) {
				// read the first 16-byte block
				stream.startBlock();
				int count = 16;
				trueLength += 16;
				count = stream.read(data, 0, 16);
				if (count != 16) {
					throw new FileCorruptedException();
				}
			} else {
				// skip the first 16 bytes, then read the next 16
				stream.startBlock();
				// data follows the record's layout: the kept block lands at 0, and for a secondary
				// instance data[16..31] stays zero because the trailer starts at 32.
				stream.skip(16);
				stream.startBlock();
				int count = 16;
				trueLength += 32;
				count = stream.read(data, 0, 16);
				if (count != 16) {
					throw new FileCorruptedException();
				}
			}

			// read the trailer
			trueLength += picture.trailerSize;
			// EMF's 34-byte trailer with a primary instance makes trueLength 50, so a record
			// shorter than 50 bytes is rejected.
			if (trueLength > recordLength) {
				throw new FileCorruptedException();
			}
			stream.startBlock();
			int count = stream.read(data, trueLength - picture.trailerSize,
					picture.trailerSize);
			if (count != picture.trailerSize) {
				throw new FileCorruptedException();
			}

			// read rest
			int remain = recordLength - trueLength;
			trueLength += remain;
			stream.startBlock();
			count = stream.read(data, trueLength - remain, remain);
			if (count != remain) {
				throw new FileCorruptedException();
			}

			// recordType - 61464 selects the picture kind, so EMF's 61466 gives 2.
			OliveArtPicture olivePic = OliveArtPicture.create(recordType - 61464);
			olivePic.data = data;

			olivePic.setOffset(consumed);

			progress.throwIfCancelled();
			File file = tempFiles.createTempFile("PersistPicture",
					"OliveArtPicture" + String.valueOf(consumed),
					OliveArtPicture.extensionFor(recordType - 61464));

			File cacheFile = tempFiles.createTempFile("PersistPicture",
					"OliveArtPicture" + String.valueOf(consumed), ".picture");

			// consumed, the record's start position, names both files and keys the entity, so
			// pictures at different positions are stored separately.
			EntityKey key = new EntityKey("/", "OliveArtPicture", consumed);
			if (!recordStore.containsKey(key)) {
				ImageEntity entity = new ImageEntity(key);
				entity.width = olivePic.getWidth();
				entity.height = olivePic.getHeight();
				try {
					FileOutputStream output = new FileOutputStream(file);
					output.write(olivePic.getPictureBytes());
					output.flush();
					output.close();

					FileOutputStream output1 = new FileOutputStream(cacheFile);
					output1.write(olivePic.data);
					output1.flush();
					output1.close();
				} catch (Exception e) {
					throw new IOException(e);
				}
				entity.file = file;
				entity.cacheFile = cacheFile;
				entity.imageRef = new WeakReference<OliveArtPicture>(olivePic);
				entity.name = OliveArtPicture.extensionFor(recordType - 61464);
				recordStore.add(entity);
			}
		}
	}

	public void reportProgress(int p) {
		progress.getListener().onProgress(p);
	}

	/**
	 * Each format gives its record type code, the instance values that select one or two leading
	 * 16-byte blocks, and the trailer length. EMF, WMF and PICT use a 34-byte trailer, and the
	 * rest use 1 byte.
	 */
	public enum PictureFormat {
		EMF(61466, 980, 981, 34, ".emf"), WMF(61467, 534, 535, 34, ".wmf"), PICT(
				61468, 1346, 1347, 34, ".pict"), JPEG(61469, 1130, 1762, 1131,
				1763, 1, ".jpeg"), PNG(61470, 1760, 1761, 1, ".png"), DIB(61471,
				1960, 1961, 1, ".dib"), TIFF(61481, 1764, 1765, 1, ".tiff"), JPEG2(
				61482, 1130, 1762, 1131, 1763, 1, ".jpeg");

		private int code;
		int[] primaryIds;
		int[] secondaryIds;
		public final int trailerSize;
		public final String extension;

		PictureFormat(int force, int one, int two, int three,
				String extension) {
			this.code = force;

			this.primaryIds = new int[] { one };
			this.secondaryIds= new int[] { two };
			this.trailerSize = three; // magic number
			this.extension = extension;
		}

		/**
		 * Used by JPEG and JPEG2, this form sets primary ids 1130 and 1762, secondary ids 1131 and
		 * 1763, and a 1-byte trailer directly, not from its numeric arguments.
		 */
		PictureFormat(int force, int one, int two, int three, int four,
				int five, String extension) {
			this.code = force;

			this.primaryIds = new int[] { 1130, 1762 };
			this.secondaryIds = new int[] { 1131, 1763 };
			this.trailerSize = 1;// magic number
			this.extension = extension;
		}

		/**
		 * Linear search over the constants; a code that no constant lists throws
		 * NoSuchElementException, which extractPictures does not catch.
		 */
		public static PictureFormat fromCode(int type) {
			for (PictureFormat pic : values()) {
				if (pic.code == type)
					return pic;
			}
			throw new NoSuchElementException();
		}
	}
}
