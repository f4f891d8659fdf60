package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.powerpoint.binary.format.records.document.PersistDirectoryAtom;
import com.lanrobex.office.powerpoint.binary.format.records.document.PptFileHeader;
import com.lanrobex.office.powerpoint.binary.format.records.document.UserEditAtom;
import com.lanrobex.office.stream.SeekableStream;
import com.lanrobex.storage.CompoundDocument;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Utility data structure to track document edits and locates the offsets of all records.
 *
 */
public final class DocumentIndex {
	/**
	 * key is package-private, so only code in this package can read the edit atom.
	 */
	public static final class Pair<K, V> {
		K key;
		public V value;
		
		Pair() { }
	}
	
	public CompoundDocument root;			//compound document root
	
	/**
	 * Holds 0xfffff when the chain has more than one edit; LegacyLoader.isLoaded treats that as
	 * not loaded.
	 */
	public int persistOffset;				//the offset of the persist dir for normal loading
	/**
	 * Newest edit first: the chain starts at the current user record and walks back.
	 */
	public LinkedList<Pair<UserEditAtom, PersistDirectoryAtom>> records;	//the capture of edit history
	public EncryptedOutput pictures;		//the buffer that contains the picture stream
	
	private PptFileHeader currentUser;		//the current user record
	
	public DocumentIndex(CompoundDocument root) throws IOException {
		this.root = root;
		
		//read current user record
		SeekableStream s = root.getStream("Current User");
		// The current user record gives the offset of the newest edit, which starts the chain.
		try {
			currentUser = new PptFileHeader(s);
		} finally {
			s.close();
		}
		records = new LinkedList<DocumentIndex.Pair<UserEditAtom,PersistDirectoryAtom>>();
		readEdits(currentUser.persistSeed);
		// The do-while loop always adds at least one edit, so getFirst() cannot fail here.
		if (records.size() == 1) {
			persistOffset = records.getFirst().key.persistDirOffset;
		} else {
			persistOffset = 0xfffff;
		}
	}
	
	/**
	 * Create a list of edit records
	 * @param offset the offset of the first edit record to read
	 */
	private void readEdits(int offset) throws IOException {
		Set<Integer> visited = new HashSet<Integer>();
		do {
			// A revisited offset means the chain loops, which would otherwise never end.
			if (!visited.add(offset)) throw new FileCorruptedException();	//the edit chain refers back to an edit already read
			SeekableStream s = root.getStream("PowerPoint Document");
			UserEditAtom uea;
			PersistDirectoryAtom pda;
			try {
				s.seek(offset);
				uea = new UserEditAtom(s);
				uea.setOffset(offset);
				// The persist directory is read at the offset held in maxPersistId.
				int seed = uea.maxPersistId;
				s.seek(seed);
				pda = new PersistDirectoryAtom(s);
				pda.setOffset(seed);
			} finally {
				s.close();
			}
			
			//put it to the end of the list
			Pair<UserEditAtom, PersistDirectoryAtom> edit = new Pair<UserEditAtom, PersistDirectoryAtom>();
			edit.key = uea;
			edit.value = pda;
			records.add(edit);
			offset = uea.lastUserEditId;	//follow the chain to the previous edit
		} while (offset > 0);
	}
}
