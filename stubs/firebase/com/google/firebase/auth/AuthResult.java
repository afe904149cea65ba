// Stand-in for Firebase Auth (a sign-in service, not served here): only what the app calls.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
