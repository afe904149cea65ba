package com.open.pk.model;

/**
 * One number of a betting grid, such as "05".
 */
public class Model {
    String name;

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
