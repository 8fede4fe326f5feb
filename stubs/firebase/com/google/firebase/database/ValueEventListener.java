/*
 * Stand-in for the Firebase Realtime Database client: see FirebaseDatabase. Told of a watched
 * node's value, and of each change to it.
 */
package com.google.firebase.database;

/**
 * Unlike Firebase, has no onCancelled.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);
}
