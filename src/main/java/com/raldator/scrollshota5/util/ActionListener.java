/*
 * Single-method callback interface for a parameterless action that returns nothing.
 */
package com.raldator.scrollshota5.util;

public interface ActionListener {
    void onAction();
}
