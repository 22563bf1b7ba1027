/*
 * Callback interface with two parameterless handlers, a primary and a secondary action.
 */
package com.raldator.scrollshota5.util;

public interface DualActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
