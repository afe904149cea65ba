/*
 * Answer of the pending call: a status in result and the list of pending rows.
 */
package com.open.pk.model;

import java.util.List;

public class Pending_Module {
    String result;
    List<PendingModule> data;

    public String getResult() {
        return result;
    }

    public List<PendingModule> getData() {
        return data;
    }
}
