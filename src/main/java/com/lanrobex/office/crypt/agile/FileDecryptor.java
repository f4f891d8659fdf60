/*
 * Provides two static helpers over EncryptedDocument.open: one reports whether a password opens a
 * file, and the other writes the decrypted contents to another file.
 */
package com.lanrobex.office.crypt.agile;

import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.error.InvalidPasswordException;
import com.lanrobex.office.error.UnsupportedCryptographyException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class FileDecryptor
{
    public static boolean tryDecrypt(String path, String password) throws UnsupportedCryptographyException, FileCorruptedException, IOException
    {
        File aFile = new File(path);
        boolean bOK;
        // Only a wrong password yields false; corrupt or unsupported files still throw.
        try {
            EncryptedDocument.open(aFile, password, null);
            bOK = true;
        } catch (InvalidPasswordException e) {
            bOK = false;
        }

        return bOK;

    }

    public static void decryptTo(File encryptedFile, File outFile, String password) throws UnsupportedCryptographyException, FileCorruptedException, IOException, InvalidPasswordException
    {
        InputStream inputStream = EncryptedDocument.open(encryptedFile, password, null).openStream();
        RandomAccessFile randomAccessFile = new RandomAccessFile(outFile, "rw");
        try {
            // Truncating first stops old bytes of a longer existing output file from surviving
            // past the new data.
            randomAccessFile.setLength(0);
            int readSize = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns no bytes.
            while( (readSize = inputStream.read(buffer)) > 0)
            {
                randomAccessFile.write(buffer, 0, readSize);
            }
        } finally {
            randomAccessFile.close();
        }
        inputStream.close();
    }

}
