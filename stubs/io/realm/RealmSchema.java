// Stand-in for Realm Java's schema (Realm's native part runs only on Android): the stored
// classes by name.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RealmSchema {
    private final JsonObject tables;

    RealmSchema(JsonObject tables) {
        this.tables = tables;
    }

    /** The stored class of that simple name; an empty one if nothing is stored under it yet. */
    public RealmObjectSchema get(String className) {
        if (!tables.has(className)) {
            tables.add(className, new JsonArray());
        }
        return new RealmObjectSchema(tables.getAsJsonArray(className));
    }
}
