/*
 * Keeps at most one value per Identifier in a ConcurrentHashMap. A second value with an existing
 * key is logged and dropped rather than replacing the first. toHashMap returns the live map, so
 * changes made through it affect this object.
 */
package id.unify.sdk;

import java.util.concurrent.ConcurrentHashMap;

class IdentifiableListenerMap<V extends Identifiable> {
    static final String TAG = IdentifiableListenerMap.class.getSimpleName();
    private ConcurrentHashMap<Identifier, V> internalHashMap = new ConcurrentHashMap<>();


    void put(V value) {
        Identifier key = value.getIdentifier();
        if (!internalHashMap.containsKey(key)) {
            internalHashMap.put(key, value);
        } else {
            UnifyIDLogger.safeLog(TAG, String.format("Watch out! key: %s already exists in the map!", key));
        }
    }

    /**
     * Removal is by the value's identifier, so the entry under that key is removed even if it
     * holds a different object.
     */
    void remove(V value) {
        Identifier key = value.getIdentifier();
        internalHashMap.remove(key);
    }

    void clear() {
        internalHashMap.clear();
    }

    ConcurrentHashMap<Identifier, V> toHashMap() {
        return internalHashMap;
    }
}
