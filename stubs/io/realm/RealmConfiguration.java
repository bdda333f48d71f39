// Stand-in for Realm Java's engine (see README): where a Realm file lies and how it opens.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private static final int KEY_LENGTH = 64;

    private final File directory;
    private final String fileName;
    private final byte[] key;

    private RealmConfiguration(Builder builder) {
        directory = builder.directory;
        fileName = builder.fileName;
        key = builder.key;
    }

    public String getRealmFileName() {
        return fileName;
    }

    File getFile() {
        return new File(directory, fileName);
    }

    byte[] getEncryptionKey() {
        return key;
    }

    public static class Builder {
        private File directory;
        private String fileName = "default.realm";
        private byte[] key;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        /**
         * Unlike Realm, which rejects a null or empty name with IllegalArgumentException, this
         * stub accepts any name.
         */
        public Builder name(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * A null directory is also accepted here, whereas Realm throws IllegalArgumentException.
         */
        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != KEY_LENGTH) {
                throw new IllegalArgumentException("The encryption key must be " + KEY_LENGTH + " bytes long");
            }
            this.key = key.clone();
            return this;
        }

        /** The stand-in never migrates a file, so the version is not checked against it. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
