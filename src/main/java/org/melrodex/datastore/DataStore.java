/*
 * A data store identified only by its name.
 */
package org.melrodex.datastore;

public class DataStore {
    private final String name;

    public DataStore(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
