/*
 * Answer of the check_game call: a status in result plus data text.
 */
package com.open.pk.model;

public class Check_Setting_Module {
    String result;
    String data;

    public String getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
