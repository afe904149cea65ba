package com.open.pk.model;

/**
 * A grid bet: the grid's kind ("jantri", "andr" or "bhr"), the number and the amount.
 */
public class playgame_data {
    String name;
    String number;
    String amount;

    public playgame_data(String name, String number, String amount) {
        this.name = name;
        this.number = number;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }
}
