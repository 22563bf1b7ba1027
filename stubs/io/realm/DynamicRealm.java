// Stand-in for Realm Java's untyped store view used by migrations (Realm's native part runs only
// on Android).
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
