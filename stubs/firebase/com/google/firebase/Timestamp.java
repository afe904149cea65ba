// Stand-in for Firebase's Timestamp (its SDK is not served here): only what the app calls.
package com.google.firebase;

import java.util.Date;

public class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    public Timestamp(Date date) {
        seconds = Math.floorDiv(date.getTime(), 1000);
        nanoseconds = (int) Math.floorMod(date.getTime(), 1000) * 1000000;
    }
}
