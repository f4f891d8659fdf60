/*
 * Resolves a typeface by name, looking first in a primary map, then in a secondary map, and
 * finally asking the platform by family name. Each map also serves as its own lock, and while the
 * map's loader thread is alive a lookup waits on that map until it is notified.
 */
package com.lanrobex.office.util;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class TypefaceCache {
    private static Map<String, Typeface> primaryTypefaces = new HashMap<String, Typeface>();
    private static Map<String, Typeface> secondaryTypefaces = new HashMap<String, Typeface>();

    private static Thread primaryLoader;
    private static Thread secondaryLoader;

    public static Typeface getTypeface(String name, int style) {
        synchronized (primaryTypefaces) {
            if (primaryLoader != null && primaryLoader.isAlive())
                try {
                    // Waits once and not in a loop, so any notify on the map lets the lookup
                    // continue; an interrupt is rethrown as an unchecked RuntimeException.
                    primaryTypefaces.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            if (primaryTypefaces.containsKey(name)) {
                // Typeface.create derives the requested style from the cached base typeface.
                return Typeface.create(primaryTypefaces.get(name), style);
            }
        }

        synchronized (secondaryTypefaces) {
            if (secondaryLoader != null && secondaryLoader.isAlive())
                try {
                    secondaryTypefaces.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            if (secondaryTypefaces.containsKey(name)) {
                return Typeface.create(secondaryTypefaces.get(name), style);
            }
        }
        return Typeface.create(name, style);
    }

}
