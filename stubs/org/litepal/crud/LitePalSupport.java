// Stand-in for LitePal's model base class (LitePal is not served); the app makes no LitePal calls.
package org.litepal.crud;

public class LitePalSupport {
}
