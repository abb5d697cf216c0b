/*
 * Mutable bean holding a link's name and description. The no-arg constructor leaves both null, and
 * each setter replaces one field without touching the other.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

/**
 * Name and description of a direct link, persisted by {@link LinkUtil}.
 */
public class LinkData {

    private String name;
    private String description;

    public LinkData() {
    }

    public LinkData(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
