package com.lanrobex.office.wio.fill;

import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.crypto.XorObfuscation;
import com.lanrobex.office.crypto.EncryptionInfo;
import com.lanrobex.office.crypto.Rc4Cipher;
import com.lanrobex.office.crypto.Rc4KeyData;
import com.lanrobex.office.crypto.Rc4Md5Cipher;
import com.lanrobex.office.crypto.Rc4Sha1Cipher;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;
import com.lanrobex.office.error.UnsupportedFileException;
import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.guid.format.DocumentFormatException;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.sprm.FileInformationBlock;
import com.lanrobex.storage.CompoundDocument;
import com.lanrobex.storage.EntryStream;
import com.lanrobex.ole.CompoundFileWriter;
import com.lanrobex.ole.EntryOutputStream;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;

/**
 * A wrapper around an OLE file with the WordDocument and Data streams of a Word document.
 */
public final class WordBinaryFile {
    private CompoundDocument storage;
    EncryptedOutput document;
    String tableName;
    private boolean encrypted;
    boolean obfuscated;
    int encryptionKeySize;

    public WordBinaryFile(File file) throws IOException, DocumentFormatException {
        this(file, (byte) 0);
    }

    public WordBinaryFile(File file, byte flags) throws IOException, DocumentFormatException {
        storage = CompoundDocument.open(file);
        document = null;

        // The document output is still null at this point, so the information block is read
        // without a decryption handler attached.
        FileInformationBlock fib = new FileInformationBlock(getWordDocumentStream());
        tableName = fib.isUse1Table() ? "1Table" : "0Table";
        encrypted = fib.isEncrypted();
        obfuscated = fib.isObfuscated();
        encryptionKeySize = fib.getKey();

        // An obfuscated file without the encrypted flag is rejected here, before any password is
        // tried.
        if (!encrypted && obfuscated) {
            throw new FileCorruptedException();
        }
    }

    /** Sets up decryption of the streams with the given password; a null password removes it.
     * @throws UnsupportedCryptographyException if the cryptography isn't supported by this implementation */
    public final void decryptWith(String password) throws UnsupportedCryptographyException, InvalidPasswordException, UnsupportedFileException, IOException {
        if (password != null) {
            if (obfuscated) {
                document = XorObfuscation.forPassword(password, encryptionKeySize).encryptedOutput;
            } else if (encrypted) {
                // the encryption header is read from the table stream
                EntryStream stream = storage.getStream(tableName);
                try {

                int position = (int)stream.position();

                // version numbers of the encryption header
                short versionMajor = (short) LittleEndian.readShort(stream);
                short versionMinor = (short) LittleEndian.readShort(stream);

                Rc4Cipher cipher;
                // Version 1.1 reads an Rc4KeyData header for an Rc4Md5Cipher, and versions 2.2,
                // 3.2 and 4.2 read an EncryptionInfo header for an Rc4Sha1Cipher; any other pair,
                // such as 4.4, is rejected.
                if (versionMajor == 1 && versionMinor == 1) {
                    Rc4KeyData header = new Rc4KeyData(stream);
                    cipher = new Rc4Md5Cipher(password, header, true);
                } else if ((versionMajor == 2 || versionMajor == 3 || versionMajor == 4) && versionMinor == 2) {
                    EncryptionInfo header = new EncryptionInfo(stream);
                    cipher = new Rc4Sha1Cipher(password, header, true);
                } else {
                    throw new UnsupportedCryptographyException();
                }

                // the header must fit into the size given by the file information block
                if ((int)(stream.position() - position) > encryptionKeySize)
                    throw new MalformedFormatException();

                document = cipher.getSink();
                } finally {
                    // The table stream is closed on every path, including the unsupported-version
                    // and malformed-header throws.
                    stream.close();
                }
            } else {
                throw new UnsupportedCryptographyException();
            }
        } else {
            document = null;
        }
    }

    public final SectorStreamReader getWordDocumentStream() throws IOException {
        SectorStreamReader stream = getStream("WordDocument");
        // Each call creates a fresh reader and attaches the output current at that moment, so a
        // reader obtained before decryptWith does not pick up a later change to it.
        stream.attachHandler(document, 0x44);
        return stream;
    }

    public final SectorStreamReader getDataStream() throws IOException {
        SectorStreamReader stream = getStream("Data");
        stream.attachHandler(document, 0x00);
        return stream;
    }

    SectorStreamReader getStream(String name) throws IOException {
        return new SectorStreamReader(storage.getStream(name));
    }

    /**
     * Writes all entries except the named ones to the given OLE file.
     */
    public final void copyStreams(CompoundFileWriter writer, HashSet<String> exceptions) throws IOException {
        // Exceptions are removed only from the top-level entry map, so an entry with the same name
        // inside a sub-storage is still copied.
        Map<String, Boolean> children = storage.getEntries();
        for (String name : exceptions)
            children.remove(name);
        // A single buffer, one storage block in size, is reused for every stream copied.
        byte[] buf = new byte[storage.blockSize];
        copyEntries(writer, children, buf);
    }

    private void copyEntries(CompoundFileWriter writer, Map<String, Boolean> entries, byte[] buf) throws IOException {
        for (Map.Entry<String, Boolean> child : entries.entrySet()) {
            String name = child.getKey();
            // A true value marks a storage: it is created and entered on both sides, copied
            // recursively, and then left on both sides in reverse order so the reader and the
            // writer end at the same level.
            if (child.getValue()) {
                writer.addStorage(name);
                writer.enterStorage(name);
                storage.enterStorage(name);
                copyEntries(writer, storage.getEntries(), buf);
                storage.leaveStorage();
                writer.leaveStorage();
            } else {
                EntryStream in = storage.getStream(name);
                try {
                EntryOutputStream out = writer.createStream(name);
                try {
                // Copying stops only when read returns -1; a read of zero bytes simply loops
                // again.
                while (true) {
                    int read = in.read(buf);
                    if (read == -1)
                        break;
                    out.write(buf, 0, read);
                }
                } finally {
                    // The nested finally blocks close the output before the input, even when a
                    // read or a write fails.
                    out.close();
                }
                } finally {
                    in.close();
                }
            }
        }
    }

}
