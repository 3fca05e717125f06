/*
 * Immutable value holder: the three strings are fixed in the constructor, stored as given even
 * when null, and only read through getters.
 */
package com.solsavio.mobile.haiwai.entities;

/**
 * A Facebook user as the Graph "me" reply gives it.
 */
public class User {

    private final String id;
    private final String name;
    private final String email;

    public User(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
