/*
 * Reads a command log in the format CommandWriter produces. The constructor accepts only a first
 * line holding the version 1. Each readCommand call then consumes two lines, a type name and a
 * body, builds the registered class through its no-argument constructor, and lets that instance
 * parse the body. Every failure is rethrown as an IOException carrying the original exception as
 * its cause.
 */
package com.lanrobex.office.word.command;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public final class CommandReader extends CommandRegistry {

    public Scanner scanner;

    public CommandReader(File file) throws IOException {
        scanner = new Scanner(file);
        int version;
        try {
            version = Integer.parseInt(scanner.nextLine());
        } catch (RuntimeException e) {
            // The scanner is closed before throwing, so a rejected file is not left open.
            close();
            IOException exception = new IOException();
            exception.initCause(e);
            throw exception;
        }
        if (version != 1) {
            close();
            IOException exception = new IOException();
            exception.initCause(new UnsupportedOperationException("unknown version: " + version));
            throw exception;
        }
    }

    public Command readCommand() throws IOException {
        try {
            String typeStr = scanner.nextLine();
            // Only the first whitespace-separated token of the type line is used as the registered
            // name.
            String type = new Scanner(typeStr).next();

            String content = scanner.nextLine();

            // A name with no registered class gives null here, and the resulting exception is
            // wrapped like any other failure.
            Command command = nameToClass.get(type).newInstance();
            command.parseBody(content);
            return command;
        } catch (Exception e) {
            IOException exception = new IOException();
            exception.initCause(e);
            throw exception;
        }
    }

    public void close() {
        if (scanner != null) {
            scanner.close();
            scanner = null;
        }
    }

}
