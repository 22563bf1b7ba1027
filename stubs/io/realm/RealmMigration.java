// Stand-in for Realm Java's migration hook (Realm's native part runs only on Android).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
