// Stand-in for Firebase Realtime Database (not served here): a value read from the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The value as stored: a String, Double or Boolean, or a Map for a node.
     */
    public Object getValue() {
        return value;
    }

    /**
     * The value read into the given class, as Firebase maps a node onto an object's fields.
     */
    public <T> T getValue(Class<T> valueType) {
        Gson gson = new Gson();
        return value == null ? null : gson.fromJson(gson.toJsonTree(value), valueType);
    }
}
