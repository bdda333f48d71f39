// Stand-in for Realm Java's engine (see README): opens a Realm file and reads its classes and
// objects. The stand-in's file is UTF-8 JSON, encrypted with AES/ECB/PKCS5Padding under the first
// 32 bytes of the key when the file has a key. Nothing is ever written back to the file.
package io.realm;

import android.util.Base64;

import io.realm.exceptions.RealmFileException;
import io.realm.internal.Row;
import io.realm.internal.Table;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DynamicRealm implements Closeable {

    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final long version;
    private Map<Table, Integer> rowCountsAtTransactionStart;
    private final RealmConfiguration configuration;
    private boolean closed;

    private DynamicRealm(RealmConfiguration configuration, JSONObject file) throws Exception {
        this.configuration = configuration;
        version = file.optLong("schemaVersion", 0);
        JSONArray classes = file.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            String name = classes.getJSONObject(i).getString("name");
            tables.put(name, new Table(name, tables));
        }
        for (int i = 0; i < classes.length(); i++) {
            readClass(classes.getJSONObject(i));
        }
        Realm.countInstance(configuration, 1);
    }

    /**
     * @throws RealmFileException NOT_FOUND when there is no file, ACCESS_ERROR when it can't be
     *                            read, or isn't a Realm file that opens with the configured key.
     */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        File file = configuration.getFile();
        if (!file.exists()) {
            throw new RealmFileException(RealmFileException.Kind.NOT_FOUND, "No Realm file at " + file, null);
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            byte[] key = configuration.getEncryptionKey();
            if (key != null) {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // Only the first 32 bytes of the key decrypt the file here, so bytes 32 to 63
                // never matter, and a key shorter than 32 bytes fails as ACCESS_ERROR. Realm Java
                // uses all 64 bytes of the key.
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"));
                bytes = cipher.doFinal(bytes);
            }
            return new DynamicRealm(configuration, new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR, "Unable to open " + file + ": " + e, e);
        }
    }

    private void readClass(JSONObject json) throws Exception {
        Table table = tables.get(json.getString("name"));
        JSONArray fields = json.getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            String linkedClass = field.optString("linkedClass", null);
            RealmFieldType type = RealmFieldType.valueOf(field.getString("type"));
            if ((type == RealmFieldType.OBJECT || type == RealmFieldType.LIST) && !tables.containsKey(linkedClass)) {
                throw new IllegalArgumentException("Unknown linked class " + linkedClass);
            }
            table.addColumn(field.getString("name"), type, linkedClass);
        }
        if (json.has("primaryKey")) {
            table.setPrimaryKey(table.getColumnIndex(json.getString("primaryKey")));
        }
        JSONArray objects = json.optJSONArray("objects");
        for (int i = 0; objects != null && i < objects.length(); i++) {
            JSONObject object = objects.getJSONObject(i);
            Object[] row = new Object[(int) table.getColumnCount()];
            for (int column = 0; column < row.length; column++) {
                String name = table.getColumnName(column);
                row[column] = object.isNull(name) ? null : readValue(table.getColumnType(column), object, name);
            }
            table.getRows().add(row);
        }
    }

    private static Object readValue(RealmFieldType type, JSONObject object, String name) throws Exception {
        switch (type) {
            case INTEGER:
                return object.getLong(name);
            case FLOAT:
                return (float) object.getDouble(name);
            case DOUBLE:
                return object.getDouble(name);
            case BOOLEAN:
                return object.getBoolean(name);
            case DATE:
                return new Date(object.getLong(name));
            case BINARY:
                return Base64.decode(object.getString(name), Base64.DEFAULT);
            case OBJECT:
                return object.getInt(name);
            case LIST:
                JSONArray indexes = object.getJSONArray(name);
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < indexes.length(); i++) {
                    list.add(indexes.getInt(i));
                }
                return list;
            default:
                return object.getString(name);
        }
    }

    public long getVersion() {
        return version;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(tables);
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        Table table = tables.get(className);
        if (table == null) {
            throw new IllegalArgumentException("Class " + className + " is not in the schema");
        }
        return new RealmQuery<>(table);
    }

    public void beginTransaction() {
        rowCountsAtTransactionStart = new HashMap<>();
        for (Table table : tables.values()) {
            rowCountsAtTransactionStart.put(table, table.getRows().size());
        }
    }

    public DynamicRealmObject createObject(String className) {
        return createObject(className, null);
    }

    /**
     * The new object holds the primary key value, and null in every other field.
     */
    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        if (rowCountsAtTransactionStart == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        Table table = tables.get(className);
        Object[] row = new Object[(int) table.getColumnCount()];
        if (table.hasPrimaryKey()) {
            row[(int) table.getPrimaryKey()] = primaryKeyValue;
        }
        table.getRows().add(row);
        return new DynamicRealmObject(new Row(table, table.getRows().size() - 1));
    }

    /**
     * Drops every object created since beginTransaction.
     */
    public void cancelTransaction() {
        // Only rows appended since beginTransaction are removed. Realm Java's cancelTransaction
        // rolls back every change made in the transaction.
        for (Map.Entry<Table, Integer> entry : rowCountsAtTransactionStart.entrySet()) {
            List<Object[]> rows = entry.getKey().getRows();
            rows.subList(entry.getValue(), rows.size()).clear();
        }
        rowCountsAtTransactionStart = null;
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            Realm.countInstance(configuration, -1);
        }
    }
}
