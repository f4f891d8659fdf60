package com.lanrobex.office.wio.docmodel.journal;

import android.util.SparseIntArray;

import com.google.common.base.Throwables;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.tasks.ComponentStack;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.Lifecycle;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.color.ThemeColorMap;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.wio.docmodel.operations.ObjectInitializer;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Document model backed by a state file and a transaction log.
 */
public final class LoggedDocumentModel implements DocumentInfo {
	/**
	 * Close modes.
	 */
	private static final int JM_NONE = 0, JM_NORMAL = 1;

	/**
	 * Object record kinds.
	 */
	private static final int CH_INSERT = 6, CH_SET_ROOT = 7;

	/**
	 * Log record kinds.
	 * 
	 */
	private static final int CH_TXDATA = 0, CH_BEGIN = 1, CH_COMMIT = 2,
			CH_ROLLBACK = 3, CH_REDO = 4, CH_RESET = 5;

	/**
	 * Returns the file name of the given log slot.
	 */
	private static String logFileName(int n) {
		return n == 0 ? "log0.bin" : "log1.bin";
	}

	/** Name of the state file. */
	private static final String headerTitle = "state.bin";

	/** The root. */
    private Bookmark root;

	/** The nodes. */
	public final List<Bookmark> nodes = new ArrayList<Bookmark>();
	
	/** Shared buffer for small log records. */
	private final byte[] smallBuffer = new byte[128];

	/** The storage holding the state and log files. */
	DocumentSource storage;

	/** The footnotes. */
	private SectionStore footnoteStore;

	/** The endnotes. */
	private SectionStore endnoteStore;

	/** The comments. */
	private SectionStore commentStore;

	/** The main document. */
	public ChangeTarget mainStore;

	/** The paragraphs. */
	public final List<ImageData> paragraphs;

	/** The layout items. */
	private final List<LayoutItem> textRuns;

	/** The section stores. */
	public Map<Integer, SectionStore> sectionStores;

	/** The headers. */
	private SectionStore headerStore;

	/** The footers. */
	private SectionStore footerStore;

	/**
	 * Style ids by name.
	 * 
	 */
	final Map<String, Short> fontIds;

	/** The names. */
	public final List<String> names;

	/** The section definitions. */
	private final List<ThemeColorMap> sectionDefs;

	/** The property table. */
	public BookmarkTable propertyTable;

	/** The document defaults. */
	public DocumentDefaults defaults;

	/** The storage state. */
	public int state;

	/**
	 * The pending transaction tag.
	 * 
	 * 
	 */
	DocumentInfo.Tag pendingTransaction;

	/**
	 * Number of applied transactions.
	 * 
	 * 
	 */
	public int transactionDepth;

	/** The undo base. */
	int undoBase;

	/**
	 * The open transaction.
	 * 
	 * 
	 */
	ComponentGroup openTransaction;

	/** The callbacks. */
	public DocumentModelCallbacks callbacks;

	/** The change listeners. */
	ArrayList<Lifecycle> listeners;

	/**
	 * When replying a log, the variable is set to true. All operations
	 * pertaining logging should be skipped.
	 */
	private boolean replaying;

	/**
	 * # of referenced paragraphs.
	 */
	private SparseIntArray refCounts;

	/**
	 * # of total ref counts.
	 */
	private int totalRefs;

	/**
	 * Flag kept in the state file.
	 * 
	 * 
	 */
	private boolean dirtyFlag;

	/**
	 * The state file.
	 * 
	 * 
	 */
	private RandomAccessFile stateFile;

	/** The log file. */
	private RandomAccessFile logFile;

	/** The undo stack. */
	private ComponentStack undoStack;

	/** The log index. */
	private int logIndex;

	/** The time stamp. */
	long timestamp;

	/** The name. */
	String name;

	/**
	 * Whether the next commit writes the state in the background.
	 */
	boolean flushPending;

	/**
	 * Constructor.
	 */
	public LoggedDocumentModel(DocumentSource store, boolean clear, boolean b) {
		// b asks to load the existing state and log. If no state or log file is found, a fresh
		// model is created instead: clear is passed to ChangeTarget and also skips default
		// formatting. An IOException anywhere, a state or log that loadState can't read or replay
		// included, leaves the model in state 2.
		storage = store;
		state = 0;
		transactionDepth = 0;
		undoBase = transactionDepth;
		paragraphs = new ArrayList<ImageData>();
		textRuns = new ArrayList<LayoutItem>();
		sectionStores = new HashMap<Integer, SectionStore>();
		fontIds = new HashMap<String, Short>();
		names = new ArrayList<String>();
		sectionDefs = new ArrayList<ThemeColorMap>();
		propertyTable = new BookmarkTable();
		defaults = new DocumentDefaults();
		listeners = new ArrayList<Lifecycle>();
		replaying = false;
		refCounts = new SparseIntArray();
		totalRefs = 0;
		dirtyFlag = false;
		boolean loadFailed = false;
		try {
			if (b) {
				stateFile = storage.openForRead(headerTitle);
				if (stateFile == null) {
					loadFailed = true;
				} else {
					// State file layout: an int selector (0 or 1) at offset 0, then two 1024-byte
					// slots. Each slot holds 0, the log index, the log length to replay, the title
					// via writeUTF, and the dirty flag.
					stateFile.seek(0);
					int n = stateFile.readInt();
					if (n != 0 && n != 1) {
						throw new IOException("Unexpected read!");
					}
					// Slot n starts at 4 + 1024 * n, so slot 1 begins at 1028.
					stateFile.seek(4 + 1024 * n);
					Assert.assertEquals(0, stateFile.readInt());
					logIndex = stateFile.readInt();
					int length = stateFile.readInt();
					name = stateFile.readUTF();
					// syncLog stores a null title as "", so an empty title reads back as null.
					if (name != null && name.length() == 0) {
						name = null;
					}
					dirtyFlag = stateFile.readBoolean();
					logFile = store.openForRead(logFileName(logIndex));
					if (logFile == null) {
						stateFile.close();
						stateFile = null;
						loadFailed = true;
					} else if (!loadState(length)) {
						logFile.close();
						logFile = null;
						stateFile.close();
						stateFile = null;
						loadFailed = true;
					}
				}
			}
			if (!b || loadFailed) {
				timestamp = System.currentTimeMillis();
				openTransaction = null;
				undoStack = new ComponentStack();
				mainStore = new ChangeTarget(this, 0, clear);
				stateFile = store.openForWrite(headerTitle);
				// 0x804 = 2052 bytes, the selector plus two 1024-byte slots; writing 0 selects
				// slot 0.
				stateFile.setLength(0x804);
				stateFile.writeInt(0);
				stateFile.getFD().sync();

				logIndex = 0;
				logFile = store.openForWrite(logFileName(logIndex));

				// With clear set, no defaults are filled and no snapshot is written.
				if (!clear) {
					initializeDefaults();
					writeState();
				}
			}
		} catch (IOException ex) {
			// The log and state files are closed here; state 2 then marks the model as failed.
			if (logFile != null) {
				try {
					logFile.close();
				} catch (IOException e) {
				}
			}
			if (stateFile != null) {
				try {
					stateFile.close();
				} catch (IOException e) {
				} finally {
					stateFile = null;
				}
			}
			setState(2);
		}
	}

	/**
	 * Always creates a fresh, cleared model; nothing is loaded from storage.
	 */
	public LoggedDocumentModel(DocumentSource storage, boolean clear) {
		this(storage, true, false);
	}

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the new state
	 */
	public final void setState(int state) {
		// State 2 is sticky: once an I/O failure sets it, no later call changes it.
		if (this.state != 2) {
			this.state = state;
		}
	}

	/**
	 * Called once the last transaction has been undone by pausing it: the undo is logged, so
	 * replaying the log undoes it too.
	 */
	public final void decrementDepth() {
		transactionDepth--;
		logControl(CH_ROLLBACK);
		try {
			syncLog();
		} catch (IOException ex) {
			throw Throwables.propagate(ex);
		}
	}

	/**
	 * Writes a 20-byte control record, as replayRecord reads it: the kind, 0 and the trailer.
	 */
	private void logControl(int kind) {
		if (!replaying) {
			try {
				logFile.writeInt(kind);
				logFile.writeInt(0);
				logFile.writeInt(0);
				logFile.writeInt(transactionDepth);
				logFile.writeInt(0);
			} catch (IOException ex) {
				setState(2);
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * Initialize defaults.
	 */
	public final void initializeDefaults() {
		propertyTable.clear();
		DocumentDefaults.populate(this);
		DocumentDefaults defs = defaults;
		if (defs.paragraphDefault == null) {
			ParagraphPropertyCollector coll = new ParagraphPropertyCollector();
			coll.put(204, CellType.of(200));
			coll.put(206, CellType.of(276));
			coll.put(205, CellType.of(0));
			defs.paragraphDefault = coll;
		}
		if (defs.runDefault == null) {
			PropertyCollector props = new PropertyCollector();
			props.put(107, CellType.of(22));
			int id = indexOfName("Calibri");
			props.put(100, new IntProperty(id, 7));
			props.put(102, new IntProperty(id, 7));
			props.put(103, new IntProperty(id, 7));
			defs.runDefault = props;
		}
	}

	/**
	 * Rollback.
	 */
	private void rollback() {
		// Used for CH_ROLLBACK, and repeatedly for CH_RESET, while replaying. Listeners see start
		// and end around the retraction.
		Assert.assertTrue(pendingTransaction != null
				|| undoStack.hasPending());
		pendingTransaction = null;
		notifyBeforeChange();
		undoStack.retractTransaction();
		--transactionDepth;
		notifyAfterChange();
		try {
			syncLog();
		} catch (IOException ex) {
			setState(2);
			throw Throwables.propagate(ex);
		}
	}

	/**
	 * Begin transaction.
	 */
	public final void beginTransaction() {
		pendingTransaction = null;
		// Transactions do not nest: a second begin before commit fails this assertion.
		Assert.assertNull(openTransaction);
		try {
			undoStack.eraseUnreplayed();
			transactionDepth++;
			if (transactionDepth == undoBase) {
				undoBase = -1;
			}
			openTransaction = new ComponentGroup();
			logControl(CH_BEGIN);
		} catch (IOException ex) {
			setState(2);
			throw new RuntimeException(ex);
		}
		notifyBeforeChange();
	}

	/**
	 * Commit transaction.
	 */
	public final ComponentGroup commitTransaction() {
		Assert.assertNotNull(openTransaction);
		ComponentGroup transaction = openTransaction;
		undoStack.pushTransaction(openTransaction);
		openTransaction = null;
		logControl(CH_COMMIT);
		notifyAfterChange();
		// Normally the log is fsynced and its length recorded. With flushPending, a full snapshot
		// is written instead, before the caller edits on, and the flag is cleared so only this
		// commit is affected. A failure there only shows as state 2.
		if (!flushPending) {
			try {
				syncLog();
			} catch (IOException ex) {
				setState(2);
				throw Throwables.propagate(ex);
			}
		} else {
			flushPending = false;
			try {
				writeState();
			} catch (Throwable t) {
				setState(2);
			}
		}
		return transaction;
	}

	/**
	 * Load state.
	 * 
	 * @param n
	 *            the log position to replay up to
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private boolean loadState(int n) throws IOException {
		// Log file layout: a serialized snapshot (see writeState) followed by framed records. n is
		// the length recorded in the state file; only records below it are replayed.
		try {
			// Suppresses log writes and syncs while the replayed records re-run beginTransaction,
			// commitTransaction and the like.
			replaying = true;
			logFile.seek(0);
			{
				FileInputStream fs = new FileInputStream(logFile.getFD());
				BufferedInputStream bis = new BufferedInputStream(fs);
				ObjectInputStream is = new ObjectInputStream(bis);
				long pos = 0;
				try {
					timestamp = is.readLong();
					transactionDepth = is.readInt();
					undoBase = is.readInt();
					root = (Bookmark) is.readObject();
					propertyTable = (BookmarkTable) is.readObject();
					nodes.clear();
					nodes.addAll((ArrayList<Bookmark>) is.readObject());
					defaults = (DocumentDefaults) is.readObject();
					mainStore = (ChangeTarget) is.readObject();
					mainStore.attach(this);
					footnoteStore = (SectionStore) is.readObject();
					if (footnoteStore != null) {
						footnoteStore.attach(this);
					}
					headerStore = (SectionStore) is.readObject();
					if (headerStore != null) {
						headerStore.attach(this);
					}
					footerStore = (SectionStore) is.readObject();
					if (footerStore != null) {
						footerStore.attach(this);
					}
					endnoteStore = (SectionStore) is.readObject();
					if (endnoteStore != null) {
						endnoteStore.attach(this);
					}
					commentStore = (SectionStore) is.readObject();
					if (commentStore != null) {
						commentStore.attach(this);
					}
					paragraphs.clear();
					paragraphs.addAll((ArrayList<ImageData>) is.readObject());
					textRuns.clear();
					textRuns.addAll((ArrayList<LayoutItem>) is.readObject());
					sectionDefs.clear();
					sectionDefs.addAll((ArrayList<ThemeColorMap>) is
							.readObject());
					// One zero reference count per loaded paragraph; keys ascend, as
					// SparseIntArray.append expects.
					for (int i = 0; i < paragraphs.size(); i++) {
						refCounts.append(i, 0);
					}

					resources = (SaveContext) is.readObject();
					undoStack = (ComponentStack) is.readObject();
					// The file length minus the bytes still buffered or unread gives the offset
					// where the records after the snapshot begin.
					pos = logFile.length() - bis.available();
				} finally {
					try {
						is.close();
					} finally {
						try {
							bis.close();
						} finally {
							fs.close();
						}
					}
				}
				// Closing the streams may close the shared descriptor too, so the log is opened
				// again, as writeState does.
				logFile = storage.openForRead(logFileName(logIndex));
				logFile.seek(pos);
				// Replay must stop exactly at n; a record crossing n fails the assertion below.
				while (logFile.getFilePointer() < n) {
					replayRecord();
				}
				Assert.assertEquals(n, logFile.getFilePointer());
				return true;
			}
		} catch (IOException ex) {
			// I/O errors are fatal and propagate. Any other Exception, such as
			// ClassNotFoundException, fails the load as one, so the stored document is not replaced.
			setState(2);
			throw ex;
		} catch (Exception ex) {
			throw new IOException(ex);
		} finally {
			replaying = false;
		}
	}

	/**
	 * Record frame as replayRecord reads it: 0 (CH_TXDATA), 4 + length, type as the store index,
	 * the data, then a 12-byte trailer of 4 + length, transactionDepth and 0. Example: 10 data
	 * bytes give a 34-byte record. Nothing is written while replaying.
	 */
	public final void appendRecord(int type, byte[] data, int length)
			throws IOException {
		if (!replaying) {
			try {
				logFile.writeInt(0);
				logFile.writeInt(4 + length);
				logFile.writeInt(type);
				logFile.write(data, 0, length);
				logFile.writeInt(4 + length);
				logFile.writeInt(transactionDepth);
				logFile.writeInt(0);
			} catch (IOException ex) {
				setState(2);
				throw ex;
			}
		}
	}

	/**
	 * Close.
	 * 
	 * @param mode
	 *            the mode
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public final void close(int mode) throws IOException {
		pendingTransaction = null;
		// Snapshotting first means the next open replays only the trailing reset record.
		if (mode == JM_NORMAL) {
			writeState();
		}
		if (stateFile != null) {
			stateFile.close();
		}
		logFile.close();
		undoStack.clear();
		mainStore.destroy();
		if (footnoteStore != null) {
			footnoteStore.destroy();
		}
		if (headerStore != null) {
			headerStore.destroy();
		}
		if (footerStore != null) {
			footerStore.destroy();
		}
		if (endnoteStore != null) {
			endnoteStore.destroy();
		}
		if (commentStore != null) {
			commentStore.destroy();
		}
		// JM_NONE discards the document: the current log and the state file are deleted after both
		// are closed. Other modes keep them for the next open.
		if (mode == JM_NONE) {
			storage.delete(logFileName(logIndex));
			storage.delete(headerTitle);
		}
		listeners.clear();
		resources = null;
	}

	/**
	 * Adds the node.
	 * 
	 * @param node
	 *            the node
	 * @return the int
	 */
	public final int addNode(Bookmark node) {
		new ObjectInitializer(mainStore, node).initialize();
		logObject(CH_INSERT, node);
		return nodes.size() - 1;
	}

	/**
	 * Gets the root.
	 * 
	 * @return the root
	 */
	@Override
	public final Bookmark getRoot() {
		return root;
	}

	/**
	 * Gets the headers.
	 * 
	 * @return the headers
	 */
	@Override
	public final EntryList getHeaders() {
		if (headerStore == null) {
			try {
				// Stores are created on first use. The number passed to SectionStore is the index
				// replayRecord maps back (0 main, 1 headers, 2 footers, 3 footnotes, 4 endnotes, 5
				// comments), so both must stay in step.
				headerStore = new SectionStore(this, 1);
			} catch (IOException ex) {
				setState(2);
				throw new RuntimeException(ex);
			}
		}
		return headerStore;
	}

	/**
	 * Gets the footers.
	 * 
	 * @return the footers
	 */
	@Override
	public final EntryList getFooters() {
		if (footerStore == null) {
			try {
				footerStore = new SectionStore(this, 2);
			} catch (IOException ex) {
				setState(2);
				throw new RuntimeException(ex);
			}
		}
		return footerStore;
	}

	/**
	 * Gets the notes.
	 * 
	 * @return the notes
	 */
	@Override
	public final EntryList getNotes() {
		if (footnoteStore == null) {
			try {
				footnoteStore = new SectionStore(this, 3);
			} catch (IOException ex) {
				setState(2);
				throw new RuntimeException(ex);
			}
		}
		return footnoteStore;
	}

	/**
	 * Gets the fields.
	 * 
	 * @return the fields
	 */
	@Override
	public final EntryList getFields() {
		if (endnoteStore == null) {
			try {
				endnoteStore = new SectionStore(this, 4);
			} catch (IOException ex) {
				setState(2);
				throw new RuntimeException(ex);
			}
		}
		return endnoteStore;
	}

	/**
	 * Gets the flags.
	 * 
	 * @return the number of nodes
	 */
	@Override
	public final int getFlags() {
		return nodes.size();
	}

	/**
	 * Gets the node at index.
	 * 
	 * @param index
	 *            the index
	 * @return the node at index, or null if out of range
	 */
	@Override
	public final Bookmark getNodeAtIndex(int index) {
		return (index < 0 || index >= nodes.size()) ? null : nodes.get(index);
	}

	/**
	 * Gets the styles.
	 * 
	 * @return the styles
	 */
	@Override
	public final TextStory getStyles() {
		return mainStore;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	@Override
	public final String getTitle() {
		return name;
	}

	/**
	 * Gets the meta data.
	 * 
	 * @return the meta data
	 */
	@Override
	public final DocumentDefaults getMetadata() {
		return defaults;
	}

	/**
	 * Notify.
	 */
	private void notifyBeforeChange() {
		for (Lifecycle c : listeners) {
			c.onStart();
		}
	}

	/**
	 * Notify.
	 */
	private void notifyAfterChange() {
		for (Lifecycle c : listeners) {
			c.onEnd();
		}
	}

	/**
	 * Replays the record at the current log position.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void replayRecord() throws IOException {
		// Control records are 20 bytes: kind, a 0 marker, and a 12-byte trailer.
		int type = logFile.readInt();
		switch (type) {
		case CH_BEGIN:
			if (logFile.readInt() == 0) {
				logFile.skipBytes(12);
				beginTransaction();
			}
			break;
		case CH_COMMIT:
			if (logFile.readInt() == 0) {
				logFile.skipBytes(12);
				commitTransaction();
			}
			break;
		case CH_ROLLBACK:
			if (logFile.readInt() == 0) {
				logFile.skipBytes(12);
				rollback();
			}
			break;
		case CH_REDO:
			if (logFile.readInt() == 0) {
				logFile.skipBytes(12);
				Assert.assertTrue(undoStack.hasPending());
				notifyBeforeChange();
				undoStack.restoreTransaction();
				transactionDepth++;
				notifyAfterChange();
				try {
					syncLog();
				} catch (IOException ex) {
					setState(2);
					throw Throwables.propagate(ex);
				}
			}
			break;
		case CH_RESET:
			if (logFile.readInt() == 0) {
				// CH_RESET as written by writeState: kind, 0, 0, target depth, kind. Transactions
				// above the target depth are rolled back; right after a snapshot the target equals
				// the loaded depth, so nothing is undone.
				logFile.skipBytes(4);
				int to = logFile.readInt();
				logFile.skipBytes(4);
				while (to < transactionDepth) {
					rollback();
				}
			}
			break;
		case CH_INSERT:
			addNode((Bookmark) readObjectRecord(logFile));
			break;
		case CH_SET_ROOT:
			setRoot((Bookmark) readObjectRecord(logFile));
			break;
		case CH_TXDATA: {
			int length = logFile.readInt();
			int k = logFile.readInt();
			// Small bodies reuse smallBuffer, so apply must consume data before the next record is
			// read. The length field includes the 4-byte store index, hence length - 4.
			byte[] data = allocBuffer(length - 4);
			logFile.read(data, 0, length - 4);
			logFile.skipBytes(12);
			ChangeTarget table = null;
			switch (k) {
			case 0:
				table = mainStore;
				break;
			case 1:
				table = headerStore;
				break;
			case 2:
				table = footerStore;
				break;
			case 3:
				table = footnoteStore;
				break;
			case 4:
				table = endnoteStore;
				break;
			case 5:
				table = commentStore;
				break;
			}
			table.apply(data, length - 4);
			break;
		}
		default:
			throw new IOException("Bad log format.");
		}
	}

	private Object readObjectRecord(RandomAccessFile file) throws IOException {
		int length = file.readInt();
		// Same shared-buffer rule. The bytes are deserialized before returning, so later reuse of
		// the buffer does not change the result.
		byte[] data = allocBuffer(length);
		file.read(data, 0, length);
		file.skipBytes(12);
		ObjectInputStream src = new ObjectInputStream(new ByteArrayInputStream(
				data, 0, length));
		Object node = null;
		try {
			node = src.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A deserialization failure is printed and then reported as a bad log, the same as a null
		// object.
		if (node == null) {
			throw new IOException("Bad log format.");
		}
		src.close();
		return node;
	}

	/**
	 * Adds the listener.
	 * 
	 * @param l
	 *            the l
	 */
	public final void addListener(Lifecycle l) {
		listeners.add(l);
	}

	/**
	 * Sets the root.
	 * 
	 * @param z
	 *            the new root
	 */
	public final void setRoot(Bookmark z) {
		this.root = z;
		logObject(CH_SET_ROOT, z);
	}

	/**
	 * Sets the node at index.
	 * 
	 * @param index
	 *            the index
	 * @param node
	 *            the node
	 */
	public final void setNode(int index, Bookmark node) {
		nodes.set(index, node);
	}

	/**
	 * Returns a body buffer guaranteed to work only for the current segment.
	 */
	private byte[] allocBuffer(int length) {
		return length > smallBuffer.length ? new byte[length] : smallBuffer;
	}

	// Writes the object as a record that readObjectRecord reads back: kind, length, bytes and a
	// 12-byte trailer.
	private void logObject(int id, Object obj) {
		if (!replaying) {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			bs.reset();
			try {
				ObjectOutputStream os = new ObjectOutputStream(bs);
				os.writeObject(obj);
				os.flush();
				os.close();
				logFile.writeInt(id);
				logFile.writeInt(bs.size());
				logFile.write(bs.toByteArray());
				logFile.writeInt(0);
				logFile.writeInt(transactionDepth);
				logFile.writeInt(0);
			} catch (IOException ex) {
				setState(2);
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * Gets the sections.
	 * 
	 * @return the sections
	 */
	@Override
	public final EntryList getSections() {
		if (commentStore == null) {
			try {
				commentStore = new SectionStore(this, 5);
			} catch (IOException e) {
				setState(2);
				throw Throwables.propagate(e);
			}
		}
		return commentStore;
	}

	/**
	 * Gets the count.
	 * 
	 * @return the number of paragraphs
	 */
	@Override
	public final int getCount() {
		return paragraphs.size();
	}

	/**
	 * Gets the word count.
	 * 
	 * @return the number of paragraphs
	 */
	@Override
	public final int getWordCount() {
		return paragraphs.size();
	}
	
	@Override
	public final ImageData getPropertiesAt(int index) {
		// refCounts doubles as the lock. Each fetch adds one reference to that paragraph and to
		// totalRefs; removeAt balances it.
		synchronized (refCounts) {
			int refc = refCounts.get(index);
			refc++;
			refCounts.put(index, refc);
			totalRefs++;
		}
		return paragraphs.get(index);
	}

	@Override
	public final void removeAt(int para) {
		synchronized (refCounts) {
			int refc = refCounts.get(para);
			refc--;
			refCounts.put(para, refc);
			totalRefs--;
			// Wakes threads waiting on refCounts for references to drop.
			refCounts.notifyAll();
		}
	}

	@Override
	public final void setNodeAt(int index, ImageData p) {
		// The cast requires the entry to be a DelegatingSource, as addParagraph creates; the index
		// stays and only the content changes.
		synchronized (refCounts) {
			((DelegatingSource)paragraphs.get(index)).source = p;
		}
	}

	/**
	 * Paragraphs are stored wrapped so setNodeAt can replace their content in place. The new index
	 * gets a zero count, keeping refCounts keys ascending.
	 */
	public final int addParagraph(ImageData p1) {
		int index = paragraphs.size();
		paragraphs.add(new DelegatingSource(p1));
		refCounts.append(index, 0);
		return index;
	}

	/**
	 * Gets the revision.
	 * 
	 * @return the number of layout items
	 */
	@Override
	public final int getRevision() {
		return textRuns.size();
	}

	/**
	 * Gets the table at.
	 * 
	 * @param b
	 *            the b
	 * @return the table at
	 */
	@Override
	public final LayoutItem getTableAt(int b) {
		return textRuns.get(b);
	}

	public final int addTextRun(LayoutItem h1) {
		int index = textRuns.size();
		textRuns.add(h1);
		return index;
	}

	/**
	 * Adds a shape made in the editor with the id that the DOC writer numbers its shape records
	 * by: one past the highest id of the model's shapes.
	 */
	public final int addNewShape(LayoutItem shape) {
		int last = 1024;
		for (LayoutItem item : textRuns) {
			if (item.hasShapeId()) {
				last = Math.max(last, Integer.parseInt(item.getShapeId()));
			}
		}
		shape.setBlockAlign(new StringProperty(String.valueOf(last + 1)));
		return addTextRun(shape);
	}

	/**
	 * Gets the shape at. Always returns the first section definition.
	 * 
	 * 
	 * @param index
	 *            the index
	 * @return the shape at
	 */
	@Override
	public final ThemeColorMap getShapeAt(int index) {
		return sectionDefs.get(0);
	}

	/**
	 * Adds a section definition.
	 * 
	 * @param def
	 *            the definition
	 * @return the index of the added definition
	 */
	public final int addSectionDef(ThemeColorMap def) {
		int index = sectionDefs.size();
		sectionDefs.add(def);
		return index;
	}

	/**
	 * Index of node.
	 * 
	 * @param n1
	 *            the n1
	 * @return the int
	 */
	public final int indexOfNode(Bookmark n1) {
		return propertyTable.add(n1);
	}

	/**
	 * Gets the image at.
	 * 
	 * @param b
	 *            the b
	 * @return the image at
	 */
	@Override
	public final Bookmark getImageAt(int b) {
		return propertyTable.getAt(b);
	}

	/**
	 * Index of name.
	 * 
	 * @param m1
	 *            the m1
	 * @return the int
	 */
	@Override
	public final int indexOfName(String m1) {
		return propertyTable.indexOfName(m1);
	}

	/**
	 * Gets the text at.
	 * 
	 * @param b
	 *            the b
	 * @return the text at
	 */
	@Override
	public final String getTextAt(int b) {
		return propertyTable.getName(b);
	}

	/**
	 * Gets the number of fonts.
	 * 
	 * @return the number of fonts
	 */
	@Override
	public final int getPageCount() {
		return propertyTable.size();
	}

	/**
	 * Syncs the log and records its position in the state file.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void syncLog() throws IOException {
		if (!replaying) {
			try {
				// The log must be durable before the state file records its length, so the
				// recorded length never points past fsynced data.
				logFile.getFD().sync();
			} catch (IOException ex) {
				setState(2);
				throw ex;
			}
		} else {
			return;
		}
		// After a failure (state 2), or without a state file, only the log is fsynced. The state
		// file keeps its last recorded length.
		if (stateFile == null || state == 2) {
			return;
		}
		try {
			stateFile.seek(0);
			int n = stateFile.readInt();
			if (n != 0 && n != 1) {
				throw new IOException("Unexpected read!");
			}
			// Fill the slot not currently selected, then switch the selector; the selected slot is
			// untouched until the switch. One sync covers both writes.
			int k = 1 - n;
			stateFile.seek(4 + 1024 * k);
			stateFile.writeInt(0);
			stateFile.writeInt(logIndex);
			int length = (int) logFile.getFilePointer();
			stateFile.writeInt(length);
			String title = name == null ? "" : name;
			// A slot is 1024 bytes: three ints (12), the UTF length prefix (2) and the flag (1)
			// leave 1009 bytes for the encoded title.
			stateFile.writeUTF(title);
			stateFile.writeBoolean(dirtyFlag);
			stateFile.seek(0);
			stateFile.writeInt(k);
			stateFile.getFD().sync();
		} catch (IOException ex) {
			setState(2);
			throw ex;
		}
	}

	/**
	 * Writes a full snapshot to the other log slot and ends it with a CH_RESET carrying the
	 * current depth. It then switches to that log and records it in the state file. Only after
	 * that is the old log deleted, so a failure before syncLog leaves the state file pointing at
	 * the old, intact log.
	 */
	final void writeState() throws IOException {
		RandomAccessFile target = null;
		try {
			int n = 1 - logIndex;
			String title = logFileName(n);
			target = storage.openForWrite(title);
			target.setLength(0);
			FileOutputStream fs = new FileOutputStream(target.getFD());
			BufferedOutputStream bos = new BufferedOutputStream(fs);
			ObjectOutputStream os = new ObjectOutputStream(bos);
			os.writeLong(timestamp);
			os.writeInt(transactionDepth);
			os.writeInt(undoBase);
			os.writeObject(root);
			os.writeObject(propertyTable);
			os.writeObject(nodes);
			os.writeObject(defaults);
			os.writeObject(mainStore);
			os.writeObject(footnoteStore);
			os.writeObject(headerStore);
			os.writeObject(footerStore);
			os.writeObject(endnoteStore);
			os.writeObject(commentStore);
			os.writeObject(paragraphs);
			os.writeObject(textRuns);
			os.writeObject(sectionDefs);
			os.writeObject(resources);
			os.writeObject(undoStack);
			os.flush();
			os.close();
			bos.close();
			fs.flush();
			fs.close();
			// Reopened after closing the streams; writing continues at the end of the snapshot.
			RandomAccessFile newFile = storage.openForWrite(title);
			newFile.seek(newFile.length());
			// CH_RESET, 0, 0, depth, CH_RESET: 20 bytes, read back by the CH_RESET case in
			// replayRecord.
			newFile.writeInt(CH_RESET);
			newFile.writeInt(0);
			newFile.writeInt(0);
			newFile.writeInt(transactionDepth);
			newFile.writeInt(CH_RESET);
			RandomAccessFile t = logFile;
			int index = logIndex;
			logFile = newFile;
			logIndex = n;
			syncLog();
			t.close();
			storage.delete(logFileName(index));
		} catch (IOException ex) {
			setState(2);
			throw ex;
		} finally {
			if (target != null) {
				try {
					target.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public volatile SaveContext resources;

	
}
