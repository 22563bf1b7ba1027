/*
 * Keeps one byte array in a static field any code can replace.
 */
package com.raldator.scrollshota5.util;

public class ByteHolder {
    public static byte[] bytes;

    public ByteHolder() {
    }
}
