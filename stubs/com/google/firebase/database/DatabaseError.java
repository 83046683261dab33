package com.google.firebase.database;

/**
 * Replacement for Firebase Realtime Database: a failed read. The in-memory tree never fails.
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
