// Stand-in for Realm Java (its native part runs only on Android): a small object store kept as a
// JSON file under the configured name in the app's files folder. Committed rows survive a
// restart; the migration runs when the stored schema version is lower than the configured one.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    final Gson gson = new Gson();
    private final File file;
    private final long version;
    /** Rows as last committed, by class simple name. */
    private final JsonObject stored;
    /** Rows as objects, by class simple name, read from stored when first asked for. */
    private final Map<String, List<RealmObject>> tables = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        defaultInstance = null;
    }

    /** One store for the whole process, opened on first use. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new Realm(defaultConfiguration);
        }
        return defaultInstance;
    }

    private Realm(RealmConfiguration configuration) {
        file = new File(context.getFilesDir(), configuration.name);
        version = configuration.schemaVersion;
        JsonObject root = new JsonObject();
        if (file.exists()) {
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                root = gson.fromJson(reader, JsonObject.class);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        stored = root.has("tables") ? root.getAsJsonObject("tables") : new JsonObject();
        long oldVersion = root.has("version") ? root.get("version").getAsLong() : version;
        if (oldVersion < version && configuration.migration != null) {
            configuration.migration.migrate(new DynamicRealm(new RealmSchema(stored)), oldVersion, version);
            write();
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> table(Class<E> clazz) {
        List<RealmObject> rows = tables.get(clazz.getSimpleName());
        if (rows == null) {
            rows = new ArrayList<>();
            JsonArray json = stored.getAsJsonArray(clazz.getSimpleName());
            if (json != null) {
                for (JsonElement row : json) {
                    rows.add(gson.fromJson(row, clazz));
                }
            }
            tables.put(clazz.getSimpleName(), rows);
        }
        return (List<E>) rows;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** True when no class has a row. */
    public synchronized boolean isEmpty() {
        for (Map.Entry<String, JsonElement> entry : stored.entrySet()) {
            if (!tables.containsKey(entry.getKey()) && entry.getValue().getAsJsonArray().size() > 0) {
                return false;
            }
        }
        for (List<RealmObject> rows : tables.values()) {
            if (!rows.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Committed rows are already written and the store is shared by the process: nothing to free. */
    public void close() {
    }

    /** Changes stay in memory until commitTransaction writes them. */
    public void beginTransaction() {
    }

    public synchronized void commitTransaction() {
        for (Map.Entry<String, List<RealmObject>> entry : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmObject row : entry.getValue()) {
                rows.add(gson.toJsonTree(row));
            }
            stored.add(entry.getKey(), rows);
        }
        write();
    }

    /** A failing transaction leaves the rows as last committed. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            synchronized (this) {
                tables.clear();
            }
            throw e;
        }
        commitTransaction();
    }

    /** Adds a new row of the class with its @PrimaryKey field set to the given value. */
    public synchronized <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (java.lang.reflect.Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    field.set(object, primaryKeyValue);
                }
            }
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    private void write() {
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("tables", stored);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(gson.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
