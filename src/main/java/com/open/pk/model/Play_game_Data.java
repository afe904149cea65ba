/*
 * One game of the game call's list: its id, name, open and close times, result date and status,
 * each kept as the backend's text. Gson matches the fields to JSON keys by name, so renaming a
 * field loses its value.
 */
package com.open.pk.model;

public class Play_game_Data {
    String g_id;
    String g_name;
    String open_time;
    String close_time;
    String result_date;
    String status;

    public String getgId() {
        return g_id;
    }

    public String getgName() {
        return g_name;
    }

    public String getOpenTime() {
        return open_time;
    }

    public String getCloseTime() {
        return close_time;
    }

    public String getResult_date() {
        return result_date;
    }

    public String getStatus() {
        return status;
    }
}
