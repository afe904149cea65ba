/*
 * Answer of the wallet_check call: a status in res and the balance as text.
 */
package com.open.pk.model;

public class Wallet_balance {
    String res;
    String wallet;

    public String getRes() {
        return res;
    }

    public String getWallet() {
        return wallet;
    }
}
