/*
 * Appends text to a file opened in append mode, and writes a newline first so that new output
 * starts on its own line. Every write is flushed at once, and writes made before open or after
 * close do nothing.
 */
package com.lanrobex.office.word.command;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public final class LogWriter {

    public PrintWriter writer;

    public void open(File file) throws IOException {
        writer = new PrintWriter(new FileOutputStream(file, true));
        write("\n");
    }

    public void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    public void write(String line) {
        if (writer != null) {
            writer.write(line);
            writer.flush();
        }
    }

}
