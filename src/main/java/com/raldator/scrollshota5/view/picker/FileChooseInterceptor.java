package com.raldator.scrollshota5.view.picker;

import android.app.Activity;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Optional check run before the picker returns its selection; it travels to the picker as the
 * Parcelable extra "PARAM_FILE_CHOOSE_INTERCEPTOR".
 */
public interface FileChooseInterceptor extends Parcelable {
    /**
     * @return false to keep the picker open; the interceptor may finish it later through callback
     */
    boolean intercept(Activity activity, ArrayList<String> selectedFiles, boolean isOriginal, int resultCode,
                      PickerCallback callback);
}
