package com.raldator.scrollshota5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.adapter.ImageSplitterAdapter;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.ImagePieceBean;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.fragment.BorderColorFragment;
import com.raldator.scrollshota5.fragment.BorderThicknessFragment;
import com.raldator.scrollshota5.fragment.GridStyleFragment;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.ImageStitcher;
import com.raldator.scrollshota5.util.PhotoRepository;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Nine-grid cut of the photo in the "FILE_PATH" extra. The grid style, border colour and border
 * thickness panels send their choices as broadcasts; each one cuts the photo again. Save writes
 * the pieces to the crop folder and the whole picture to the save folder, records them (type 2)
 * and opens the crop result.
 */
public class ImageSplitterActivity extends BaseActivity {

    private static final String ACTION_GRID_STYLE = "graphic_screenshot_cut_grid_style";
    private static final String ACTION_BORDER_COLOR = "graphic_screenshot_cut_border_color";
    private static final String ACTION_BORDER_THICKNESS = "graphic_screenshot_cut_border_thickness";

    // The defaults are the items the panels show as selected first.
    private int numX = 3;
    private int numY = 3;
    private boolean isRound = true;
    private float aspectRatio = 1f;
    private int borderColor = 0xffffffff;
    private int borderRatio = 0;

    private Bitmap source;
    private final List<ImagePieceBean> pieces = new ArrayList<>();
    private ImageSplitterAdapter adapter;
    private GridLayoutManager layoutManager;
    private final Fragment[] panels = {new GridStyleFragment(), new BorderColorFragment(), new BorderThicknessFragment()};
    private TextView[] tabs;
    private boolean saving;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_splitter;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        source = decode(getIntent().getExtras().getString("FILE_PATH"));
        if (source == null) {
            ToastUtils.showShort("图片加载失败");
            finish();
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(this, numX);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageSplitterAdapter(pieces);
        recyclerView.setAdapter(adapter);

        // After a re-creation the panels come back by their tags.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < panels.length; i++) {
            Fragment restored = manager.findFragmentByTag("panel" + i);
            if (restored != null) {
                panels[i] = restored;
            } else {
                transaction.add(R.id.fl_panel, panels[i], "panel" + i);
            }
        }
        transaction.commit();
        tabs = new TextView[]{findViewById(R.id.tv_grid_style), findViewById(R.id.tv_border_color),
                findViewById(R.id.tv_border_thickness)};
        showPanel(0);

        registerReceiver(new String[]{ACTION_GRID_STYLE, ACTION_BORDER_COLOR, ACTION_BORDER_THICKNESS});
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.tv_grid_style, R.id.tv_border_color,
                R.id.tv_border_thickness}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_save:
                    save();
                    break;
                case R.id.tv_grid_style:
                    showPanel(0);
                    break;
                case R.id.tv_border_color:
                    showPanel(1);
                    break;
                case R.id.tv_border_thickness:
                    showPanel(2);
                    break;
            }
        });
        cut();
    }

    /**
     * Decodes the photo, halving it until its longer side is at most 2048 px.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void showPanel(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < panels.length; i++) {
            if (i == index) {
                transaction.show(panels[i]);
            } else {
                transaction.hide(panels[i]);
            }
            tabs[i].setTextColor(i == index ? 0xFF222222 : 0xFF999999);
        }
        transaction.commit();
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        switch (intent.getAction()) {
            case ACTION_GRID_STYLE:
                numX = intent.getIntExtra("NUM_X", numX);
                numY = intent.getIntExtra("NUM_Y", numY);
                isRound = intent.getBooleanExtra("IS_ROUND", isRound);
                aspectRatio = intent.getFloatExtra("ASPECT_RATIO", aspectRatio);
                break;
            case ACTION_BORDER_COLOR:
                borderColor = intent.getIntExtra("BORDER_C", borderColor);
                break;
            case ACTION_BORDER_THICKNESS:
                borderRatio = intent.getIntExtra("BORDER_RATIO", borderRatio);
                break;
        }
        cut();
    }

    /**
     * Crops the middle of the photo to the grid's shape (numX columns and numY rows of cells whose
     * width is aspectRatio times their height), cuts it and borders each piece.
     */
    private void cut() {
        float ratio = numX * aspectRatio / numY;
        int width = source.getWidth();
        int height = source.getHeight();
        if (width > height * ratio) {
            width = (int) (height * ratio);
        } else {
            height = (int) (width / ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        pieces.clear();
        for (ImagePieceBean piece : ImageStitcher.getInstance().splitBitmap(cropped, numX, numY, isRound)) {
            // The corner radius is the one splitBitmap gave the piece, so the border follows it.
            piece.bitmap = ImageStitcher.getInstance().addBorder(piece.bitmap, width, borderRatio, isRound, borderColor);
            pieces.add(piece);
        }
        layoutManager.setSpanCount(numX);
        adapter.notifyDataSetChanged();
    }

    /**
     * The pieces are "<time>_<n>.png" in the crop folder and the whole picture "<time>.jpg" in the
     * save folder, so deleting the record finds the pieces by the whole picture's stem. The files
     * are written on a worker thread.
     */
    private void save() {
        if (saving) return;
        saving = true;
        String stem = String.valueOf(System.currentTimeMillis());
        List<ImagePieceBean> saved = new ArrayList<>(pieces);
        int rows = numY;
        int columns = numX;
        new Thread(() -> {
            try {
                StringBuilder urls = new StringBuilder();
                for (ImagePieceBean piece : saved) {
                    String pieceName = stem + "_" + (piece.index + 1) + ".png";
                    write(piece.bitmap, FileUtils.getCropPath(pieceName), Bitmap.CompressFormat.PNG);
                    urls.append(urls.length() > 0 ? "," : "").append(pieceName);
                }
                // Bordered pieces are larger than the cut, so the whole picture is sized from them.
                Bitmap whole = ImageStitcher.getInstance().stitchBitmaps(saved, saved.get(0).bitmap.getWidth() * columns,
                        saved.get(0).bitmap.getHeight() * rows, rows, columns);
                write(whole, FileUtils.getAppPath(stem + ".jpg"), Bitmap.CompressFormat.JPEG);
                runOnUiThread(() -> openResult(stem + ".jpg", urls.toString()));
            } catch (IOException e) {
                runOnUiThread(() -> {
                    saving = false;
                    ToastUtils.showShort(getString(R.string.toast_save_fail));
                });
            }
        }).start();
    }

    private static void write(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
    }

    private void openResult(String name, String urls) {
        PhotoRepository.getInstance().insertWithUrls(name, urls, 2);
        PhotoRealmBean bean = new PhotoRealmBean();
        bean.setUrl(name);
        bean.setUrls(urls);
        bean.setCreateType(2);
        List<PhotoRealmBean> beans = new ArrayList<>();
        beans.add(bean);
        // Closes the picker and this screen, down to MainActivity, as the line splice does.
        ActivityUtils.finishOtherActivities(MainActivity.class, true);
        startActivity(new Intent(this, PictureSaveCropActivity.class)
                .putExtra("DATA", new Gson().toJson(beans))
                .putExtra("TYPE", 2));
    }
}
