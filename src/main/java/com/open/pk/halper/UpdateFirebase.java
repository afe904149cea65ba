package com.open.pk.halper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class UpdateFirebase {

    /**
     * The player's node, Users/uid.
     */
    public static DatabaseReference getUser(String uid) {
        return FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
    }

    /**
     * The app version that the player must run: a map with "url" and "v".
     */
    public static DatabaseReference getUserUpdated(String uid) {
        return getUser(uid).child("updated");
    }
}
