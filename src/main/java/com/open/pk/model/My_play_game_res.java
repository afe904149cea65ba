/*
 * Answer of the play_game_history call: a status in result and the list of bet rows.
 */
package com.open.pk.model;

import java.util.List;

public class My_play_game_res {
    String result;
    List<My_Play_game_data> data;

    public String getResult() {
        return result;
    }

    public List<My_Play_game_data> getData() {
        return data;
    }
}
