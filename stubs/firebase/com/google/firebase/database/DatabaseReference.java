// Stand-in for Firebase Realtime Database (not served here): a path in the in-memory tree.
// Listeners are called on the main thread, as the real SDK calls them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static long pushed;
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Keys here are "-" and a 19-digit zero-padded counter shared by the process, e.g.
            // "-0000000000000000001" first; Firebase builds its push keys from the time and random
            // characters.
            return child(String.format("-%019d", ++pushed));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!(node.get(key) instanceof Map)) {
                    node.put(key, new HashMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(key);
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                Gson gson = new Gson();
                node.put(last, gson.fromJson(gson.toJsonTree(value), Object.class));
            }
            String changed = String.join("/", path);
            for (Map.Entry<String, List<ValueEventListener>> entry : database.listeners.entrySet()) {
                if ((changed + "/").startsWith(entry.getKey() + "/") || (entry.getKey() + "/").startsWith(changed + "/")) {
                    for (ValueEventListener listener : entry.getValue()) {
                        notify(listener, entry.getKey());
                    }
                }
            }
        }
        // Unlike Firebase, whose task completes only once the server accepts the write, this task
        // is complete at once.
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            String key = String.join("/", path);
            database.listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
            notify(listener, key);
        }
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            List<ValueEventListener> listening = database.listeners.get(String.join("/", path));
            if (listening != null) {
                listening.remove(listener);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notify(ValueEventListener listener, String listened) {
        Object value = database.root;
        for (String key : listened.split("/")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
