/*
 * Answer of the check_refferid call: a status in res and a parent_id.
 */
package com.open.pk.model;

public class Reffer_model {
    String res;
    String parent_id;

    public String getRes() {
        return res;
    }

    public String getParentId() {
        return parent_id;
    }
}
