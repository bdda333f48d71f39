// Stand-in for Realm Java's engine (see README): an object of any model class, read by field name.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.List;

public class DynamicRealmObject {

    private final ProxyState proxyState;

    DynamicRealmObject(Row row) {
        proxyState = new ProxyState(row);
    }

    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The class name of this object.
     */
    public String getType() {
        return proxyState.getRow$realm().getTable().getClassName();
    }

    public RealmFieldType getFieldType(String fieldName) {
        return getTable().getColumnType(getTable().getFieldColumnIndex(fieldName));
    }

    /**
     * The field's value: Long, Float, Double, Boolean, String, Date, byte[], a DynamicRealmObject
     * for a link, a RealmList of them for a list, or null.
     */
    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        long column = getTable().getFieldColumnIndex(fieldName);
        Object value = proxyState.getRow$realm().getValue(column);
        switch (getTable().getColumnType(column)) {
            case OBJECT:
                return value == null ? null : (E) new DynamicRealmObject(new Row(getTable().getLinkTarget(column), (Integer) value));
            case LIST:
                RealmList<DynamicRealmObject> list = new RealmList<>();
                if (value != null) {
                    for (Integer index : (List<Integer>) value) {
                        list.add(new DynamicRealmObject(new Row(getTable().getLinkTarget(column), index)));
                    }
                }
                return (E) list;
            default:
                return (E) value;
        }
    }

    public DynamicRealmObject getObject(String fieldName) {
        return get(fieldName);
    }

    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return get(fieldName);
    }

    private Table getTable() {
        return proxyState.getRow$realm().getTable();
    }
}
