/*
 * A keyed pool. release files an item under its key unless that item is already present or maxSize
 * is reached, and acquire removes and returns the item last released for that key, or null. Both
 * methods are synchronized.
 */
package app.pool;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjectPool<T, U> {
    public HashMap<T, ArrayList<U>> items;

    public int maxSize;

    public ObjectPool(int count) {
        // A count of 1 or less leaves maxSize at 0, so release keeps nothing.
        if (count > 1) {
            maxSize = count;
        }
    }

    public synchronized U acquire(T type) {
        if (type == null || items == null || items.isEmpty()) {
            return null;
        }

        ArrayList<U> list = items.get(type);
        if (list == null || list.isEmpty()) {
            return null;
        }

        int index = list.size() - 1;
        U result = list.get(index);
        list.remove(index);
        return result;
    }


    public synchronized void release(T type, U item) {
        if (items == null) {
            items = new HashMap<>();
        }

        ArrayList<U> list = items.get(type);
        if (list == null) {
            list = new ArrayList<>(maxSize);
            items.put(type, list);
        }

        if (list.contains(item)) {
            return;
        }

        if (list.size() < maxSize) {
            list.add(item);
        }
    }
}
