// Stand-in for Realm Java's model base class (Realm's native part runs only on Android). The
// store keeps a subclass's own fields.
package io.realm;

public abstract class RealmObject {
}
