// Stand-in for Realm Java's engine (see README): the schema of one model class.
package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Set;

public class RealmObjectSchema {

    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    public String getClassName() {
        return table.getClassName();
    }

    public boolean hasPrimaryKey() {
        return table.hasPrimaryKey();
    }

    public String getPrimaryKey() {
        if (!table.hasPrimaryKey()) {
            throw new IllegalStateException(getClassName() + " doesn't have a primary key.");
        }
        return table.getColumnName(table.getPrimaryKey());
    }

    /**
     * In the file's order, the same on every call.
     */
    public Set<String> getFieldNames() {
        Set<String> names = new LinkedHashSet<>();
        for (long i = 0; i < table.getColumnCount(); i++) {
            names.add(table.getColumnName(i));
        }
        return names;
    }

    public RealmFieldType getFieldType(String fieldName) {
        return table.getColumnType(table.getFieldColumnIndex(fieldName));
    }
}
