// Stand-in for Firebase Realtime Database (not served here): the in-memory tree never fails a
// read, so no error is ever handed to onCancelled; the type is there for the listeners' signature.
package com.google.firebase.database;

public class DatabaseError {
}
