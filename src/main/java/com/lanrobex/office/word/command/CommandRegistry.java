/*
 * Keeps a two-way table between short names and command classes, filled once when the class loads.
 * CommandWriter uses it to name a command's class, and CommandReader uses it to find the class for
 * a name. Each of the twelve names and classes appears in it once.
 */
package com.lanrobex.office.word.command;

import java.util.HashMap;
import java.util.Map;

abstract class CommandRegistry {

    static final Map<Class<? extends Command>, String> classToName = new HashMap<Class<? extends Command>, String>();
    static final Map<String, Class<? extends Command>> nameToClass = new HashMap<String, Class<? extends Command>>();

    static {
        register("ispt", InsertParagraphsCommand.class);
        register("isim", InsertImageCommand.class);
        register("ishl", InsertHyperlinkCommand.class);
        register("edhl", EditHyperlinkCommand.class);
        register("d", DeleteRangeCommand.class);
        register("isbm", InsertBookmarkCommand.class);
        register("db", DeleteItemCommand.class);
        register("tli", SetRangeFlagCommand.class);
        register("iid", RotateCommand.class);
        register("p", PasteCommand.class);
        register("fmfs", ApplyPropertiesCommand.class);
        register("fmps", ApplyStyleCommand.class);
    }

    /**
     * Both maps are written together so that a name and its class always resolve to each other.
     */
    private static void register(String name, Class<? extends Command> type) {
        classToName.put(type, name);
        nameToClass.put(name, type);
    }

}
