package com.raldator.scrollshota5.view.picker;

import android.content.Context;

import com.raldator.scrollshota5.widget.picker.PickerAdapter;

/**
 * Picker settings given once to {@link ImageLoader#init}: the application context and the image
 * engine that loads every picture the picker and the viewers show.
 */
public class PickerConfig {
    Context context;
    PickerAdapter adapter;

    public static class PickerConfigBuilder {
        private final PickerConfig config = new PickerConfig();

        public PickerConfigBuilder setContext(Context context) {
            config.context = context;
            return this;
        }

        public PickerConfigBuilder setAdapter(PickerAdapter adapter) {
            config.adapter = adapter;
            return this;
        }

        public PickerConfig build() {
            return config;
        }
    }
}
