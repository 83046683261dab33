package com.google.firebase.database;

/**
 * Replacement for Firebase Realtime Database: receives the value read at a path.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
