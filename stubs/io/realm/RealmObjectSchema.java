// Stand-in for Realm Java's class schema (Realm's native part runs only on Android): changes the
// stored rows of one class.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class RealmObjectSchema {
    private final JsonArray rows;

    RealmObjectSchema(JsonArray rows) {
        this.rows = rows;
    }

    /** Gives every stored row the field, empty. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        for (JsonElement row : rows) {
            JsonObject object = row.getAsJsonObject();
            if (!object.has(fieldName)) {
                object.add(fieldName, JsonNull.INSTANCE);
            }
        }
        return this;
    }
}
