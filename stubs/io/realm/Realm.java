// Stand-in for Realm Java's engine (see README): keeps the default configuration and counts the
// open instances of each file. The file itself is read by DynamicRealm.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public class Realm implements Closeable {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Integer> openInstances = new HashMap<>();

    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        countInstance(configuration, 1);
    }

    static synchronized void countInstance(RealmConfiguration configuration, int change) {
        String path = configuration.getFile().getAbsolutePath();
        openInstances.put(path, getGlobalInstanceCount(configuration) + change);
    }

    /**
     * The instances of the configuration's file, typed or dynamic, that are open and not yet closed.
     */
    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        Integer count = openInstances.get(configuration.getFile().getAbsolutePath());
        return count == null ? 0 : count;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first.");
        }
        return new Realm(configuration);
    }

    /**
     * Null when none is set.
     */
    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            countInstance(configuration, -1);
        }
    }
}
