package com.raldator.scrollshota5.view.picker;

import java.util.ArrayList;

/**
 * Lets a {@link FileChooseInterceptor} finish the picker later with the chosen files.
 */
public interface PickerCallback {
    void finishWithResult(ArrayList<String> selectedFiles, boolean isOriginal, int resultCode);
}
