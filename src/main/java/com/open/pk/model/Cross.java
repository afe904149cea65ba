package com.open.pk.model;

/**
 * A crossing or no-to-no bet row: its place in the list, the number and the amount.
 */
public class Cross {
    int pos;
    String number;
    String price;

    public Cross(int pos, String number, String price) {
        this.pos = pos;
        this.number = number;
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }
}
