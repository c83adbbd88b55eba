// Stand-in for Firebase Realtime Database's DatabaseReference: a path, nothing more.
package com.google.firebase.database;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) { this.path = path; }

    public DatabaseReference child(String pathString) { return new DatabaseReference(path + "/" + pathString); }

    @Override
    public String toString() { return path.isEmpty() ? "/" : path; }
}
