// Stand-in for Realm Java's engine (see README): an unrecoverable error of the engine.
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
