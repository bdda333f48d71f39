// Stand-in for Realm Java's engine (see README): the sort orders of RealmQuery.findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
