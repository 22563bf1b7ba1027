// Stand-in for Realm Java's query results (Realm's native part runs only on Android): the rows
// found, as a list.
package io.realm;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        super(rows);
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Removes these rows from the store (written at the transaction's commit). */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        synchronized (realm) {
            realm.table(clazz).removeAll(this);
        }
        clear();
        return any;
    }

    /** The rows as a JSON array of their fields. */
    public String asJSON() {
        JsonArray array = new JsonArray();
        for (E row : this) {
            array.add(realm.gson.toJsonTree(row));
        }
        return array.toString();
    }
}
