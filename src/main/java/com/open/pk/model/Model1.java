package com.open.pk.model;

/**
 * A month of the result history: its label and its "yyyy-MM" id.
 */
public class Model1 {
    String name;
    String id;

    public Model1(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
