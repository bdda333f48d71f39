// Stand-in for Realm Java's engine (see README): a Realm file that could not be opened.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {

    public enum Kind {
        /** The file is not a Realm file, or not one that opens with the given key. */
        ACCESS_ERROR,
        /** There is no file at the configured path. */
        NOT_FOUND
    }

    private final Kind kind;

    public RealmFileException(Kind kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
