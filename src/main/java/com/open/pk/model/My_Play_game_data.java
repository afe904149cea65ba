/*
 * One bet of the play_game_history answer: the game, the ah, bh and no values, the amount staked
 * and the amount won. All are kept as text, filled by Gson from keys of the same names.
 */
package com.open.pk.model;

public class My_Play_game_data {
    String game;
    String ah;
    String bh;
    String no;
    String amt;
    String win_amt;

    public String getGame() {
        return game;
    }

    public String getAh() {
        return ah;
    }

    public String getBh() {
        return bh;
    }

    public String getNo() {
        return no;
    }

    public String getAmt() {
        return amt;
    }

    public String getWinAmt() {
        return win_amt;
    }
}
