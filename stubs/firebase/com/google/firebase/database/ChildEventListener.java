/*
 * Stand-in for the Firebase Realtime Database client: see FirebaseDatabase. Told of each child that
 * a watched node gets, and of each change to one.
 */
package com.google.firebase.database;

/**
 * Firebase's interface also has onChildRemoved, onChildMoved and onCancelled; this stub has only
 * these two.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);
}
