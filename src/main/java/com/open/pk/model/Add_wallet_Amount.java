/*
 * Answer of the playgame call; result holds the backend's status text.
 */
package com.open.pk.model;

public class Add_wallet_Amount {
    String result;

    public String getResult() {
        return result;
    }
}
