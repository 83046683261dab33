package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Replacement for Firebase Realtime Database: a path in the in-memory tree of {@link FirebaseDatabase}.
 */
public class DatabaseReference {
    private static final Gson GSON = new Gson();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    private String[] segments() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    /** Stores the object as a JSON tree at this path, replacing what was there; null removes it. */
    public void setValue(Object value) {
        String[] names = segments();
        JsonElement tree = GSON.toJsonTree(value);
        synchronized (database) {
            JsonObject parent = database.root;
            for (int i = 0; i < names.length - 1; i++) {
                JsonElement next = parent.get(names[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(names[i], next);
                }
                parent = next.getAsJsonObject();
            }
            if (tree.isJsonNull()) {
                parent.remove(names[names.length - 1]);
            } else {
                parent.add(names[names.length - 1], tree);
            }
        }
    }

    /** Hands the listener the value stored now at this path, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node = database.root;
        synchronized (database) {
            for (String name : segments()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
