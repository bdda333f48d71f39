// Stand-in for Realm Java's engine (see README): ties an object to its row.
package io.realm;

import io.realm.internal.Row;

public class ProxyState {

    private final Row row;

    ProxyState(Row row) {
        this.row = row;
    }

    public Row getRow$realm() {
        return row;
    }
}
