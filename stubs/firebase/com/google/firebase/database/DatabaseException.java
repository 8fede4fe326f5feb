/*
 * Stand-in for the Firebase Realtime Database client: see FirebaseDatabase. What a failed read
 * or conversion throws.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
