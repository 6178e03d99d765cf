package thunderheadeng.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A set that compares its elements by identity and iterates in insertion order.
 */
public class LinkedIdentityHashSet<E> extends AbstractSet<E> implements Serializable {
    private static final long serialVersionUID = 1L;
    // The map rehashes its keys when it is read back, so identity hashes of the new objects apply.
    private final LinkedHashMap<Key, E> d_map;

    public LinkedIdentityHashSet(int expectedSize) {
        d_map = new LinkedHashMap<>(expectedSize * 4 / 3 + 1);
    }

    @Override
    public boolean add(E e) {
        Key key = new Key(e);
        if(d_map.containsKey(key))
            return false;
        d_map.put(key, e);
        return true;
    }

    @Override
    public boolean contains(Object o) {
        return d_map.containsKey(new Key(o));
    }

    @Override
    public boolean remove(Object o) {
        return d_map.keySet().remove(new Key(o));
    }

    @Override
    public Iterator<E> iterator() {
        return d_map.values().iterator();
    }

    @Override
    public int size() {
        return d_map.size();
    }

    private static class Key implements Serializable {
        private static final long serialVersionUID = 1L;
        private final Object d_obj;

        private Key(Object obj) {
            d_obj = obj;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key && ((Key)o).d_obj == d_obj;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(d_obj);
        }
    }
}
