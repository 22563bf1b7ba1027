package com.raldator.scrollshota5;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.ScreenshotUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one local picture for a sticker (started with "type" = "local"): it opens the system
 * picker, copies the chosen picture into the app's external cache so callers get a plain file,
 * and returns result 121 with its absolute "path". Cancelling just closes the screen.
 */
public class SimplePhotoActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simple_photo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // After a re-creation the picker is already open.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getExternalCacheDir(), "local" + System.currentTimeMillis());
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                setResult(121, new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (IOException e) {
                ScreenshotUtils.showToast(this, "图片读取失败");
            }
        }
        finish();
    }
}
