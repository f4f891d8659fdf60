/*
 * Interns strings in an open-addressing table with linear probing, returning one StringEntry per
 * distinct key. clear must run before the first intern, because it allocates the 200 buckets; at
 * the initial capacity of 0 the modulo in intern would divide by zero. intern doubles the table
 * once more than half the buckets are used, and rehash reinserts every old entry into the new
 * array.
 */
package com.lanrobex.office.excel.drawing;

public final class StringHashTable {
	protected int size;
    protected StringEntry[] buckets = null;
    protected int capacity = 0;

    /**
     * Only the first four characters contribute to the hash; an empty key
     * hashes to 0.
     */
    private long hashString(String key) {
        long h = 0;
        long len = key.length();
        for (int ii = 0; ii < 4 && ii < len; ii++) {
            // Each step ORs in a character and then shifts 8 bits, so "ab" gives ((97<<8)|98)<<8 =
            // 6382080, which is bucket 80 of 200; keys that share their first four characters
            // start in the same bucket.
            h = (h | key.charAt(ii)) << 8;
        }
        return h;
    }

    /**
     * Clear out the table. This also resets its capacity to the default value,
     * 200.
     */
    public void clear() {
        capacity = 200;
        buckets = new StringEntry[capacity];
        for (int ii = 0; ii < capacity; ii++) {
            buckets[ii] = null;
        }
        size = 0;
    }

    /**
     * Make the table grow. Allocates a table of the new size and reinserts
     * all the elements.
     * 
     * @param newCapacity
     *            The new size of the table to create.
     */
    private void rehash(int newCapacity) {
        StringEntry[] newBuckets = new StringEntry[newCapacity];
        StringEntry[] oldBuckets = buckets;
        int oldCapacity = capacity;
        buckets = newBuckets;
        capacity = newCapacity;
        for (int ii = 0; ii < capacity; ii++) {
            buckets[ii] = null;
        }
        size = 0;

        StringEntry[] table = buckets;
        for (int ii = 0; ii < oldCapacity; ii++) {
            if (null != oldBuckets[ii]) {
                int item = ii;
                StringEntry key = oldBuckets[item];
                if (size > (this.capacity / 2)) {
                    rehash(capacity * 2);
                    table = buckets;
                }
                // Bucket positions depend on capacity, so each old entry is placed again under the
                // new size.
                int hash = (int) (hashString(key.text) % capacity);
                for (;;) {
                    if (null == table[hash]) {
                        table[hash] = key;
                        size++;
                        break;
                    } else if (key.matches(table[hash].text)) {
                         break;
                    }
                    hash++;
                    if (hash >= capacity) {
                        hash = 0;
                    }
                }
            }
        }
    }

    public StringEntry intern(String key) {
        StringEntry[] table = buckets;

        // Growth is checked before inserting: at capacity 200 with size 101, the next call doubles
        // the table to 400.
        if (size > (this.capacity / 2)) {
            rehash(capacity * 2);
            table = buckets;
        }

        // Probing advances one bucket at a time and wraps to 0; the half-full limit guarantees an
        // empty bucket ends the loop.
        int hash = (int) (hashString(key) % capacity);
        for (;;) {
            if (null == table[hash]) {
                table[hash] = new StringEntry(key);
                size++;
                break;
            } else if (table[hash].matches(key)) {
                break;
            }
            hash++;
            if (hash >= capacity) {
                hash = 0;
            }
        }
        return table[hash];
    }
}
