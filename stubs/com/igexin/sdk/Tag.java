package com.igexin.sdk;

/** Stand-in for the push SDK, which no registry serves and whose servers are not here: only what this app calls. */
public class Tag {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
