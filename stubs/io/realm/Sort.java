// Stand-in for Realm Java's sort order (Realm's native part runs only on Android).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
