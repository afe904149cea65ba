/*
 * Answer of the check_bhav call: a status in res plus data text.
 */
package com.open.pk.model;

public class Check_Bhav {
    String res;
    String data;

    public String getRes() {
        return res;
    }

    public String getData() {
        return data;
    }
}
