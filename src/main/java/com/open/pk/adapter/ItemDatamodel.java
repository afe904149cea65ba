/*
 * Holds a pair of ints, an expense id and a name value, set in the constructor and read through
 * two getters.
 */
package com.open.pk.adapter;

public class ItemDatamodel {
    int ExpenseId;
    int ExpenseName;

    public ItemDatamodel(int expenseId, int expenseName) {
        ExpenseId = expenseId;
        ExpenseName = expenseName;
    }

    public int getExpenseId() {
        return ExpenseId;
    }

    public int getExpenseName() {
        return ExpenseName;
    }
}
