// Stand-in for Realm Java's engine (see README): one model class of an open file, its columns and
// its rows. A column index is the field's position in the file's "fields".
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Table {

    private final String className;
    private final Map<String, Table> tables;
    private final List<String> columnNames = new ArrayList<>();
    private final List<RealmFieldType> columnTypes = new ArrayList<>();
    private final List<String> linkedClassNames = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();
    private long primaryKey = -1;

    /**
     * @param tables every table of the same file by class name, where link targets are found.
     */
    public Table(String className, Map<String, Table> tables) {
        this.className = className;
        this.tables = tables;
    }

    public String getClassName() {
        return className;
    }

    public void addColumn(String name, RealmFieldType type, String linkedClassName) {
        columnNames.add(name);
        columnTypes.add(type);
        linkedClassNames.add(linkedClassName);
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    /**
     * -1 when the class has no such field.
     */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    /**
     * @throws IllegalArgumentException when the class has no such field.
     */
    public long getFieldColumnIndex(String fieldName) {
        long column = getColumnIndex(fieldName);
        if (column < 0) {
            throw new IllegalArgumentException("Class " + className + " has no field '" + fieldName + "'");
        }
        return column;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public Table getLinkTarget(long columnIndex) {
        return tables.get(linkedClassNames.get((int) columnIndex));
    }

    public boolean hasPrimaryKey() {
        return primaryKey >= 0;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(long columnIndex) {
        primaryKey = columnIndex;
    }

    /**
     * The rows' values, one per column: Long, Float, Double, Boolean, String, Date, byte[], the
     * row index of a link (Integer) or a list of them (List of Integer), or null.
     */
    public List<Object[]> getRows() {
        return rows;
    }
}
