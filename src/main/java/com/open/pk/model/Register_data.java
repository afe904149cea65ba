/*
 * One player record of the register answer. Gson fills each field from the JSON key of the same
 * name, so renaming a field loses its value. code is the only numeric field; the rest are text.
 */
package com.open.pk.model;

public class Register_data {
    String player_id;
    String wallet;
    String p_f_name;
    String p_mobile;
    int code;
    String parent_id;
    String p_password;

    public String getPlayerId() {
        return player_id;
    }

    public String getWallet() {
        return wallet;
    }

    public String getpFName() {
        return p_f_name;
    }

    public String getpMobile() {
        return p_mobile;
    }

    public int getCode() {
        return code;
    }

    public String getParentId() {
        return parent_id;
    }

    public String getpPassword() {
        return p_password;
    }
}
