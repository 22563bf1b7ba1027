/*
 * Shows text in a custom toast layout, reusing one Toast built on the application instance.
 */
package com.raldator.scrollshota5.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.app.App;

public class ToastUtil {

    private static Toast toast;

    public static void showShort(Context context, String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        if (toast == null)
            toast = new Toast(App.getInstance());
        // Each call inflates a fresh view into the shared Toast, so a new message replaces the
        // previous view and duration.
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_toast, null);
        TextView tv_toast = view.findViewById(R.id.tv_toast);
        tv_toast.setText(text);
        toast.setView(view);
        toast.setDuration(duration);

        toast.show();

    }
}
