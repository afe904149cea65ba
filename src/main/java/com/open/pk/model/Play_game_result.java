/*
 * Answer of the game call: a status in result and the list of games.
 */
package com.open.pk.model;

import java.util.List;

public class Play_game_result {
    String result;
    List<Play_game_Data> data;

    public String getResult() {
        return result;
    }

    public List<Play_game_Data> getData() {
        return data;
    }
}
