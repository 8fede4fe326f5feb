/*
 * Stand-in for the Firebase Realtime Database client: see FirebaseDatabase. A path in the tree,
 * which can be read, watched and written.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(pathString);
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /** The tree is in memory, so the write is done when this returns. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        database.update(path, update);
        // Already complete, unlike Firebase, whose Task completes once the server takes the write.
        return Tasks.forResult(null);
    }

    /** The whole tree is in memory, so it is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
