// Stand-in for Realm Java's engine (see README): the model classes of an open file.
package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RealmSchema {

    private final Map<String, Table> tables;

    RealmSchema(Map<String, Table> tables) {
        this.tables = tables;
    }

    /**
     * In the file's order.
     */
    public Set<RealmObjectSchema> getAll() {
        Set<RealmObjectSchema> all = new LinkedHashSet<>();
        for (Table table : tables.values()) {
            all.add(new RealmObjectSchema(table));
        }
        return all;
    }

    /**
     * null when the file has no such class.
     */
    public RealmObjectSchema get(String className) {
        Table table = tables.get(className);
        return table == null ? null : new RealmObjectSchema(table);
    }
}
