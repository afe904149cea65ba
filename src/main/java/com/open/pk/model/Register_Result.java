/*
 * Answer of the register call: a status in res and the list of player records.
 */
package com.open.pk.model;

import java.util.List;

public class Register_Result {
    String res;
    List<Register_data> data;

    public String getRes() {
        return res;
    }

    public List<Register_data> getData() {
        return data;
    }
}
