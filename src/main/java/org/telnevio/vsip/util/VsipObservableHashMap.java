package org.telnevio.vsip.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * A HashMap whose observers are notified after every change: put, putAll, remove and clear.
 * With watchValueChanged, values that are themselves Observable are watched while they are in
 * the map, so a change inside a value is passed on to this map's observers too.
 */
public class VsipObservableHashMap<K, V> extends Observable implements Map<K, V> {

    private final HashMap<K, V> mMap = new HashMap<K, V>();
    private final boolean mWatchValueChanged;

    private final Observer mValueObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            notifyObservers(data);
        }
    };

    public VsipObservableHashMap(boolean watchValueChanged) {
        mWatchValueChanged = watchValueChanged;
    }

    private void watch(V value) {
        if (mWatchValueChanged && value instanceof Observable) {
            ((Observable) value).addObserver(mValueObserver);
        }
    }

    private void unwatch(V value) {
        if (mWatchValueChanged && value instanceof Observable) {
            ((Observable) value).deleteObserver(mValueObserver);
        }
    }

    private void changed() {
        setChanged();
        notifyObservers();
    }

    @Override
    public V put(K key, V value) {
        V old = mMap.put(key, value);
        if (old != value) {
            unwatch(old);
            watch(value);
        }
        changed();
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            V old = mMap.put(entry.getKey(), entry.getValue());
            if (old != entry.getValue()) {
                unwatch(old);
                watch(entry.getValue());
            }
        }
        changed();
    }

    @Override
    public V remove(Object key) {
        V old = mMap.remove(key);
        unwatch(old);
        changed();
        return old;
    }

    @Override
    public void clear() {
        for (V value : mMap.values()) {
            unwatch(value);
        }
        mMap.clear();
        changed();
    }

    @Override
    public V get(Object key) {
        return mMap.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mMap.containsValue(value);
    }

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    /**
     * The views are the backing map's own: removing through them is not reported to observers.
     */
    @Override
    public Set<K> keySet() {
        return mMap.keySet();
    }

    @Override
    public Collection<V> values() {
        return mMap.values();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return mMap.entrySet();
    }
}
