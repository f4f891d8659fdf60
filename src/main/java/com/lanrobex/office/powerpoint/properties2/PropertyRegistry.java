/*
 * A process-wide singleton maps property identifiers to display names and property classes to
 * their first identifier. Every method is synchronized, so registrations and lookups from
 * different threads are serialized.
 */
package com.lanrobex.office.powerpoint.properties2;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of property identifiers, and the first identifier of each property class's range, for
 * diagnostics.
 */
public final class PropertyRegistry {
    private static final PropertyRegistry INSTANCE = new PropertyRegistry();

    private final SparseArray<String> names = new SparseArray<String>();
    private final Map<Class<?>, Integer> ranges = new HashMap<Class<?>, Integer>();

    public static PropertyRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int identifier, String name) {
        // Registering an identifier again replaces its name.
        names.put(identifier, name);
    }

    public synchronized void register(Class<?> owner, int firstIdentifier) {
        ranges.put(owner, firstIdentifier);
    }

    public synchronized String getName(int identifier) {
        String name = names.get(identifier);
        // An unregistered identifier gives its decimal form; for example, 1802 gives "1802".
        return name != null ? name : String.valueOf(identifier);
    }
}
