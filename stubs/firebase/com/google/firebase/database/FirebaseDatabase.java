/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
 * no registry here serves: one in-memory tree shared by the whole app process, whose listeners are
 * told of every write. It has only the members that the app and FirebaseUI's adapter call.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    // Each node is a map of child keys, in key order, to nodes or values. A write replaces the
    // nodes on its path with new ones, so the tree from before the write stays whole to compare.
    private Map<String, Object> root = new TreeMap<>();
    final Map<ChildEventListener, List<String>> childListeners = new LinkedHashMap<>();
    final Map<ValueEventListener, List<String>> valueListeners = new LinkedHashMap<>();
    private long lastPush;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** A new key: unique in this process, and later keys sort after earlier ones. */
    String pushKey() {
        // Decimal milliseconds, not Firebase's 20-character push IDs.
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis());
        return String.valueOf(lastPush);
    }

    /** Reports the children that the path has now, then each change to them. */
    void listen(List<String> path, ChildEventListener listener) {
        childListeners.put(listener, path);
        tell(listener, path, null, get(root, path));
    }

    /** Reports the path's value now, then each time it changes. */
    void listen(List<String> path, ValueEventListener listener) {
        valueListeners.put(listener, path);
        listener.onDataChange(new DataSnapshot(new DatabaseReference(this, path), get(root, path)));
    }

    /** Sets each of the values' keys under the path, and tells the listeners what changed. */
    void update(List<String> path, Map<String, Object> values) {
        Map<String, Object> before = root;
        root = with(root, path, 0, values);
        for (Map.Entry<ChildEventListener, List<String>> listener : new ArrayList<>(childListeners.entrySet())) {
            tell(listener.getKey(), listener.getValue(), get(before, listener.getValue()), get(root, listener.getValue()));
        }
        for (Map.Entry<ValueEventListener, List<String>> listener : new ArrayList<>(valueListeners.entrySet())) {
            Object now = get(root, listener.getValue());
            if (!Objects.equals(get(before, listener.getValue()), now)) {
                listener.getKey().onDataChange(new DataSnapshot(new DatabaseReference(this, listener.getValue()), now));
            }
        }
    }

    private void tell(ChildEventListener listener, List<String> path, Object before, Object now) {
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
        if (!(now instanceof Map) || now.equals(old)) {
            return;
        }
        String previous = null;
        // No child is ever reported removed or moved, unlike Firebase.
        for (Map.Entry<?, ?> child : ((Map<?, ?>) now).entrySet()) {
            String key = (String) child.getKey();
            DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, path).child(key), child.getValue());
            if (!old.containsKey(key)) {
                listener.onChildAdded(snapshot, previous);
            } else if (!old.get(key).equals(child.getValue())) {
                listener.onChildChanged(snapshot, previous);
            }
            previous = key;
        }
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> with(Object node, List<String> path, int depth, Map<String, Object> values) {
        Map<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        if (depth == path.size()) {
            // A null value is stored, not deleted, and a key with slashes is not split into a
            // path, unlike Firebase's updateChildren.
            copy.putAll(values);
        } else {
            copy.put(path.get(depth), with(copy.get(path.get(depth)), path, depth + 1, values));
        }
        return copy;
    }
}
