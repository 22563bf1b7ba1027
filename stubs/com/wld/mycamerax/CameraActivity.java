// Stand-in for the camera screen of the app's local camera module MyCameraX, with the address the
// module added to its result. The camera (and the location lookup) is a device the host lacks, so
// the shutter "takes" a picture from a setting. Settings, as Java system properties:
//   camera.source   path of the picture the shutter takes; it is copied to the path the caller asked for
//   camera.address  the place returned as "address" (empty when unset)
// The shutter returns RESULT_OK with "picture_path_key" (the written path) and "address"; the cancel
// button and back return RESULT_CANCELED without data.
package com.wld.mycamerax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    /** The picture path, both in the request and in the result. */
    public static final String PICTURE_PATH_KEY = "picture_path_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(v -> takePicture());
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(shutter);
        layout.addView(cancel);
        setContentView(layout);
    }

    /** Copies the camera.source picture to the requested path and returns it with the address. */
    private void takePicture() {
        String source = System.getProperty("camera.source", "");
        if (!new File(source).isFile()) {
            Toast.makeText(this, "没有可拍摄的图片（camera.source）", Toast.LENGTH_SHORT).show();
            return;
        }
        File picture = new File(getIntent().getStringExtra(PICTURE_PATH_KEY));
        try {
            picture.getParentFile().mkdirs();
            Files.copy(new File(source).toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Toast.makeText(this, "拍照失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(PICTURE_PATH_KEY, picture.getAbsolutePath());
        data.putExtra("address", System.getProperty("camera.address", ""));
        setResult(RESULT_OK, data);
        finish();
    }
}
