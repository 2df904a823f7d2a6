// Stand-in for the Firebase Realtime Database, a server that can't be had here:
// one in-memory tree of keys per process. Like the real one, it delivers every
// event later on the main looper, never inside the call that asks for it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    // the tree: Maps of keys, values as written; a write copies the maps on its path,
    // so that a snapshot keeps the values it was made with
    private Object root;
    private final Map<ValueEventListener, String> watchers = new LinkedHashMap<>();
    private long keys;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Accepts any path here, while Firebase throws a DatabaseException for paths holding '.', '#',
     * '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    String newKey() {
        // A counter padded to 19 digits, while Firebase push IDs are built from a timestamp and
        // random characters.
        return String.format("-%019d", ++keys);
    }

    void watch(String path, ValueEventListener listener) {
        watchers.put(listener, path);
        deliver(path, listener);
    }

    void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(read(root, path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    void write(String path, Object value) {
        Object before = root;
        root = write(root, path.split("/"), 0, value);
        for (Map.Entry<ValueEventListener, String> watcher : watchers.entrySet()) {
            if (!Objects.equals(read(before, watcher.getValue()), read(root, watcher.getValue()))) {
                deliver(watcher.getValue(), watcher.getKey());
            }
        }
    }

    private static Object read(Object node, String path) {
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object write(Object node, String[] keys, int depth, Object value) {
        if (depth == keys.length) {
            return value;
        }
        Map<Object, Object> copy = node instanceof Map ? new HashMap<>((Map<?, ?>) node) : new HashMap<>();
        Object child = write(copy.get(keys[depth]), keys, depth + 1, value);
        if (child == null) {
            copy.remove(keys[depth]);
        } else {
            copy.put(keys[depth], child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
