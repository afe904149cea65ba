/*
 * One row of the pending answer: a date, an amount and a status, each kept as text.
 */
package com.open.pk.model;

public class PendingModule {
    String date;
    String amount;
    String status;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
