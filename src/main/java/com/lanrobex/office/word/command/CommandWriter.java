package com.lanrobex.office.word.command;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public final class CommandWriter extends CommandRegistry {

    public File file;
    public PrintWriter writer;

    public void open(File file) throws IOException {
        this.file = file;
        writer = new PrintWriter(file);
        writer.println(1);
    }

    public void writeCommand(Command command) {
        if (writer != null) {
            Class<?> type = command.getClass();
            String typeStr = classToName.get(type);
            writer.println(typeStr);

            String body = command.serializeBody();
            writer.println(body);
            // Flushing after each command keeps the file complete up to the last command written.
            writer.flush();
        }
    }

    public void writeCommands(List<Command> commands) {
        if (writer != null) {
            for (final Command cmd : commands) {
                writeCommand(cmd);
            }
        }
    }

    public void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

}
