// Stand-in for Realm Java's engine (see README): one row of a Table.
package io.realm.internal;

public class Row {

    private final Table table;
    private final int index;

    public Row(Table table, int index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getColumnIndex(String columnName) {
        return table.getColumnIndex(columnName);
    }

    public Object getValue(long columnIndex) {
        return table.getRows().get(index)[(int) columnIndex];
    }
}
