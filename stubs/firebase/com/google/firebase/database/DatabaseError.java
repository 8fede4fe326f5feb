/*
 * Stand-in for the Firebase Realtime Database client: see FirebaseDatabase. An error that the
 * database reports to a listener; FirebaseUI's adapter logs it. The in-memory tree makes none.
 */
package com.google.firebase.database;

/**
 * Lacks getMessage and getCode, which Firebase's DatabaseError has.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
