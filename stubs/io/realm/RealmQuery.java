// Stand-in for Realm Java's engine (see README): filters and sorts the objects of one class.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E> {

    private final Table table;
    private final List<DynamicRealmObject> objects = new ArrayList<>();

    RealmQuery(Table table) {
        this.table = table;
        for (int i = 0; i < table.getRows().size(); i++) {
            objects.add(new DynamicRealmObject(new Row(table, i)));
        }
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return in(fieldName, Collections.singletonList(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return in(fieldName, Collections.singletonList(value));
    }

    /**
     * An empty array here simply drops every object, whereas Realm throws IllegalArgumentException
     * for a null or empty array.
     */
    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, Arrays.asList(values));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return in(fieldName, Arrays.asList(values));
    }

    private RealmQuery<E> in(String fieldName, Collection<?> values) {
        long column = table.getFieldColumnIndex(fieldName);
        Iterator<DynamicRealmObject> iterator = objects.iterator();
        while (iterator.hasNext()) {
            if (!values.contains(iterator.next().realmGet$proxyState().getRow$realm().getValue(column))) {
                iterator.remove();
            }
        }
        return this;
    }

    public long count() {
        return objects.size();
    }

    /**
     * Returns a copy of the current matches that later writes never update, unlike Realm's live
     * results.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        return new RealmResults<>((Collection<E>) objects);
    }

    /**
     * Nulls come first in ascending order, last in descending order.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        final long column = table.getFieldColumnIndex(fieldName);
        Comparator<DynamicRealmObject> comparator = new Comparator<DynamicRealmObject>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(DynamicRealmObject a, DynamicRealmObject b) {
                Comparable<Object> x = (Comparable<Object>) a.realmGet$proxyState().getRow$realm().getValue(column);
                Comparable<Object> y = (Comparable<Object>) b.realmGet$proxyState().getRow$realm().getValue(column);
                if (x == null || y == null) {
                    return x == y ? 0 : x == null ? -1 : 1;
                }
                return x.compareTo(y);
            }
        };
        Collections.sort(objects, sortOrder == Sort.ASCENDING ? comparator : Collections.reverseOrder(comparator));
        return findAll();
    }
}
