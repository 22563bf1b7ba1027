/*
 * Reads the Uri list once from SharedPreferences JSON and fills a parallel paths array lazily, one
 * MediaStore query per page. Page changes, the starting position and each badge toggle all end in
 * updatePage, which rebuilds the title and the badge from selectedPaths. The selection is kept as
 * file paths in pick order, so a photo's badge shows its 1-based place in that order. finish is
 * overridden so that the result is set on every way out.
 */
package com.raldator.scrollshota5;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.PickerBean;
import com.raldator.scrollshota5.view.picker.ImageLoader;
import com.raldator.scrollshota5.widget.picker.BadgeView;

import java.util.ArrayList;

/**
 * Pages through the picker's photos (content Uris left under "long_image" by PhotoPickerActivity)
 * and lets the badge select or deselect the shown one. On leaving it hands back the selected file
 * paths ("picture_selected") and "select_original" as RESULT_CANCELED, which the picker takes over.
 */
public class PickerPreviewActivity extends BaseActivity {
    private ArrayList<Uri> uris;
    /**
     * Parallel to uris. An entry stays null until pathAt resolves it, and stays null when the
     * query finds no row, so that index is queried again on the next call.
     */
    private String[] paths;
    /**
     * Paths in pick order; a path's index plus 1 is its badge number. It starts as the picker's
     * list and is returned in finish.
     */
    private ArrayList<String> selectedPaths;
    private boolean isOriginal;
    /**
     * Upper bound that toggleSelection checks before adding; it is 9 when the extra is absent.
     */
    private int maxCount;
    private ViewPager viewPager;
    private TextView tv_title;
    private BadgeView badge;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picker_preview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This is the JSON the picker stored under "long_image"; its Uri list fixes the page count
        // and the indices used everywhere below.
        uris = new Gson().fromJson(SPUtils.getInstance().getString("long_image"), PickerBean.class).getImageUri();
        paths = new String[uris.size()];
        selectedPaths = getIntent().getStringArrayListExtra("picture_selected");
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        isOriginal = getIntent().getBooleanExtra("select_original", false);
        // Only additions are checked against this limit, so an incoming list already over it is
        // kept as it is.
        maxCount = getIntent().getIntExtra("max_count", 9);
        viewPager = findViewById(R.id.viewpager);
        tv_title = findViewById(R.id.tv_title);
        badge = findViewById(R.id.badge);
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage();
            }
        });
        // Selecting page 0 while it is already current fires no onPageSelected, so the direct
        // updatePage call below covers that case.
        viewPager.setCurrentItem(getIntent().getIntExtra("current_position", 0));
        updatePage();
        setOnClickListeners(new int[]{R.id.back_icon, R.id.badge}, view -> {
            if (view.getId() == R.id.back_icon) {
                finish();
            } else {
                toggleSelection();
            }
        });
    }

    private void updatePage() {
        int position = viewPager.getCurrentItem();
        tv_title.setText((position + 1) + "/" + uris.size());
        // -1 for an unselected photo gives an empty badge. For example, the third path in
        // selectedPaths shows "3".
        int order = selectedPaths.indexOf(pathAt(position));
        badge.setText(order < 0 ? "" : String.valueOf(order + 1));
        badge.refresh(false);
    }

    private void toggleSelection() {
        String path = pathAt(viewPager.getCurrentItem());
        // A photo whose path could not be resolved cannot be selected.
        if (path == null) {
            return;
        }
        // If remove returns true, the photo was selected and is now dropped, and every later
        // photo's number moves down by one. Otherwise the photo is added unless the limit is
        // reached: with maxCount 9 and 9 selected, a tenth tap shows the toast and changes
        // nothing.
        if (!selectedPaths.remove(path)) {
            if (selectedPaths.size() >= maxCount) {
                ToastUtils.showShort("最多选择" + maxCount + "张");
                return;
            }
            selectedPaths.add(path);
        }
        updatePage();
    }

    /**
     * File path of a page's content Uri, looked up in the MediaStore once.
     */
    private String pathAt(int position) {
        // Both updatePage and toggleSelection call this, so the cache spares a repeat query each
        // time the user pages back.
        if (paths[position] == null) {
            // try-with-resources closes the cursor and also accepts a null cursor, which the check
            // below then rejects.
            try (Cursor cursor = getContentResolver().query(uris.get(position),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Column 0 is DATA, the only column in the projection.
                    paths[position] = cursor.getString(0);
                }
            }
        }
        return paths[position];
    }

    /**
     * Leaving by either back hands the selection back to the picker.
     */
    @Override
    public void finish() {
        // isOriginal goes back unchanged, since nothing on this screen sets it.
        setResult(RESULT_CANCELED, new Intent()
                .putStringArrayListExtra("picture_selected", selectedPaths)
                .putExtra("select_original", isOriginal));
        super.finish();
    }

    /**
     * Each page is an ImageView built and loaded by the picker's ImageLoader engine. The view
     * itself serves as the page key, which is why isViewFromObject compares identity.
     */
    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = ImageLoader.getInstance().getEngine().createView(container.getContext());
            ImageLoader.getInstance().getEngine().loadImage(imageView, uris.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages that leave the ViewPager's offscreen range are removed here, so they are
            // rebuilt and reloaded when they come back.
            container.removeView((View) object);
        }
    }
}
