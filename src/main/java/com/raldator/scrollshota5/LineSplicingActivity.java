/*
 * Lets the user set the row scale and order of a list of chosen images, then stitches them into
 * one bitmap off the UI thread, saves it as a JPEG and opens it in a viewer. initViews reads the
 * image paths from the intent, measures each into a LineSplicingBean and builds the adapter and
 * drag helper. The seek bar and the plus and minus buttons feed lineHeight and scale into the
 * adapter. The save button's label doubles as the mode flag: it reads save in size mode and
 * complete in sort mode. Saving goes through canSave (VIP, reward count or a reward ad), a storage
 * permission check, then spliceTask on backgroundExecutor, with the volatile saving flag blocking
 * clicks until the task ends.
 */
package com.raldator.scrollshota5;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.scrollshota5.adapter.LineSplicingAdapter;
import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.LineSplicingBean;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.permission.PermissionDialog;
import com.raldator.scrollshota5.t0.ItemHolderListener;
import com.raldator.scrollshota5.t0.LineDragCallback;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.ImagePicker;
import com.raldator.scrollshota5.util.ImageSplicer;
import com.raldator.scrollshota5.util.PhotoRepository;
import com.raldator.scrollshota5.util.RewardCallback;
import com.raldator.scrollshota5.util.ToastUtil;
import com.raldator.scrollshota5.widget.range.RangeChangeListener;
import com.raldator.scrollshota5.widget.range.RangeSeekBar;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import per.goweii.anylayer.AnyLayer;

/**
 * Implements ItemHolderListener because setupRecycler registers this activity with the adapter,
 * which can then hand a row to onItemSelected.
 */
public class LineSplicingActivity extends BaseActivity implements ItemHolderListener {

    /**
     * hasPermissions passes only when both are granted, and startSave requests this same array
     * with code 100.
     */
    private final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set on the UI thread in startSave and cleared by spliceTask on the worker or UI thread,
     * hence volatile; while true, every button only shows the save tip and onDestroy leaves the
     * bitmap alone.
     */
    private volatile boolean saving;
    private LineSplicingAdapter adapter;
    /**
     * Rows in display and stitch order; reversing this list in sort mode also changes the order
     * spliceTask stitches in.
     */
    private List<LineSplicingBean> beans;
    /**
     * Row scale as a percent, kept between 5 and 100 by the range listener and the plus and minus
     * buttons.
     */
    private int lineHeight;
    /**
     * lineHeight divided by 100, passed both to the adapter and to ImageSplicer.stitch; 14 gives
     * 0.14.
     */
    private float scale;
    /**
     * Static, so one pool is shared by every instance: three core threads, up to five, extra idle
     * threads dropped after one second, and at most 50 waiting tasks.
     */
    static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));
    /**
     * Result of the last splice; once it is set, startSave returns without splicing again.
     */
    private Bitmap spliceBitmap;
    private AnyLayer anyLayer;
    private ArrayList<String> mImagePaths;
    private ItemTouchHelper itemTouchHelper;


    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    RangeSeekBar seekBar;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.rl_height)
    RelativeLayout rl_height;

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Uses the ItemTouchHelper built in setupRecycler, so this must not run before that
        // method.
        itemTouchHelper.startDrag(viewHolder);
    }

    private boolean hasPermissions() {
        for (final String permission : permissions) {
            final boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float minPercent, float maxPercent, boolean fromUser) {
                // The bar reports a float percent, which is truncated; anything under 5 snaps the
                // bar back to 5, and returning here leaves lineHeight and scale at their previous
                // values.
                int value = (int) minPercent;
                if (value < 5) {
                    seekBar.setProgress(5);
                    return;
                }
                lineHeight = value;
                // For example, 14 percent gives a scale of 0.14, which the adapter receives before
                // redrawing every row.
                scale = lineHeight / 100f;
                adapter.setScale(scale);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // Paths chosen on the previous screen; setupRecycler iterates them, so this list must be
        // present.
        mImagePaths = getIntent().getStringArrayListExtra("EXTRA_RESULT_SELECTION");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setupRecycler();
        // Must come after setupRecycler, because the range listener calls the adapter, which does
        // not exist before then; 14 is the starting percent.
        seekBar.setProgress(14);

        setClickListeners();
    }

    private void setupRecycler() {
        // Each path becomes one row, sized by measureBean, in the order the paths arrived.
        beans = new ArrayList<>();
        for (String imagePath : mImagePaths) {
            LineSplicingBean spliceBean = new LineSplicingBean();
            spliceBean.path = imagePath;
            measureBean(spliceBean);
            beans.add(spliceBean);
        }
        adapter = new LineSplicingAdapter(this, beans);
        adapter.setItemHolderListener(this);
        // itemTouchHelper, set here, is the helper onItemSelected starts drags on.
        LineDragCallback callback = new LineDragCallback(this, adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    Runnable spliceTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs on backgroundExecutor: stitches the rows in their current order at the
                // current scale, then saves and opens the result on this same thread.
                spliceBitmap = ImageSplicer.getInstance().stitch(beans, scale);
                saveAndOpen(spliceBitmap);
                // Cleared only after saveAndOpen returns, so clicks stay blocked through the file
                // write.
                saving = false;
            } catch (OutOfMemoryError e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageSplicer.getInstance().releaseResult();
                        System.gc();
                        saving = false;
                        ToastUtils.showShort(getString(R.string.toast_image_max_tip));
                    }
                });
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_line_splicing;
    }

    public void setClickListeners() {
        // One listener serves all six views; rapid repeat clicks are dropped, and while saving
        // each click only shows the save tip.
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.img_del, R.id.img_add, R.id.img_line_sort, R.id.ll_sort}, v -> {
            if (BaseActivity.isRapidClick()) {
                return;
            }
            if (saving) {
                ToastUtils.showShort(getString(R.string.save_tip));
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon: {
                    String saveStr = getResources().getString(R.string.save);
                    // Any label other than save means sort mode, so back returns to size mode
                    // instead of finishing.
                    if (!saveStr.equals(tv_save.getText().toString())) {
                        showSizeMode();
                        return;
                    }
                    finish();
                }
                break;
                case R.id.img_add: {
                    // Plus steps one percent up to 100 and moves the bar to match; at 100 the
                    // value stays put.
                    if (lineHeight < 100) {
                        lineHeight++;
                    }
                    seekBar.setProgress(lineHeight);
                }
                break;
                case R.id.img_del: {
                    // Minus steps one percent down to 5, the same floor the range listener
                    // enforces.
                    if (lineHeight > 5) {
                        lineHeight--;
                    }
                    seekBar.setProgress(lineHeight);
                }
                break;
                case R.id.ll_sort: {
                    // Flips the row order, which spliceTask then stitches in as well.
                    Collections.reverse(beans);
                    adapter.notifyDataSetChanged();
                }
                break;
                case R.id.img_line_sort: {
                    showSortMode();
                }
                break;
                case R.id.tv_save: {
                    String saveStr = getResources().getString(R.string.save);
                    // In sort mode the button reads complete and only returns to size mode; saving
                    // needs size mode first.
                    if (!saveStr.equals(tv_save.getText().toString())) {
                        showSizeMode();
                        return;
                    }
                    // canSave returns false while it shows a reward ad; a fully watched ad then
                    // calls startSave itself.
                    if (canSave()) {
                        onExtraInfo("021_2.0.0_function12");
                        startSave();
                    }
                }
                break;
            }
        });
    }


    @Override
    public void onBackPressed() {
        //点击物理返回键无效
    }


    private void startSave() {
        // Without both storage permissions, confirming the dialog requests them with code 100;
        // onRequestPermissionsResult then calls startSave, which rechecks them.
        if (!hasPermissions()) {
            PermissionDialog.showPermissionDialog(this, 4, new PermissionDialog.PermissionListener() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(LineSplicingActivity.this, permissions, 100);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // A bitmap from an earlier splice ends the call without splicing again.
            if (spliceBitmap != null) return;
            ToastUtils.showShort(getString(R.string.save_tip));
            // Set before submitting, so clicks are blocked even before the task starts running.
            saving = true;
            backgroundExecutor.execute(spliceTask);
        }
    }


    private LineSplicingBean measureBean(LineSplicingBean bean) {
        // An empty path leaves the bean with its default width and height.
        if (TextUtils.isEmpty(bean.path)) return bean;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.path, options);

        // Rows take the screen width less 32dp and keep the image's aspect ratio: on a 1080px
        // screen at density 3 the width is 1080 − 96 = 984, and a 1000 by 3000 image gets height
        // 2952.
        bean.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32.0F);
        bean.height = (int) (bean.width * ((float) options.outHeight / options.outWidth));
        return bean;
    }

    /**
     * Runs on the worker thread. The failure branch shows its toast on the UI thread.
     */
    private void saveAndOpen(Bitmap spliceBitmap) {
        // A null file means the write failed; that branch only shows a toast.
        File file = FileUtils.saveJpegToFolder(spliceBitmap);
        if (file == null) {
            runOnUiThread(() -> ToastUtil.showShort(this, getString(R.string.toast_save_fail)));
        } else {
            // On success the file name is recorded, every activity but MainActivity is finished,
            // and the viewer opens on a one-item list serialised with Gson under DATA, with MODIFY
            // false.
            PhotoRepository.getInstance().insert(file.getName(), 1);
            com.blankj.utilcode.util.ActivityUtils.finishOtherActivities(MainActivity.class, true);
            List<PhotoRealmBean> pictureInfoBeans = new ArrayList<>();

            PhotoRealmBean realmBean = new PhotoRealmBean();
            realmBean.realmSet$url(file.getName());
            pictureInfoBeans.add(realmBean);

            startActivity(new Intent(this, PictureLookActivity.class)
                    .putExtra("MODIFY", false)
                    .putExtra("DATA", new Gson().toJson(pictureInfoBeans)));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the spliced pixels and the splicer's buffers when the screen goes away, unless the
        // background task is still splicing or writing them; the next splice replaces them then.
        if (!saving) {
            if (spliceBitmap != null) {
                spliceBitmap.recycle();
            }
            ImageSplicer.getInstance().releaseResult();
        }
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        // Returns only when both arrays are empty; otherwise the request code picks the follow-up.
        if (permission.length <= 0 && grantResult.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                ImagePicker.getInstance().showNoNetToast(this);
                break;
            case 2:
                ImagePicker.getInstance().loadPrice(this);
                ImagePicker.getInstance().dismissDialog();
                break;
            case 3:
                checkNetwork(this);
                // anyLayer is dismissed only if it exists and is showing.
                if (anyLayer != null && anyLayer.isShow()) {
                    anyLayer.dismiss();
                }
                break;
            case 100:
                startSave();
                break;
        }
    }

    /**
     * Restores the save label that the back and save handlers test for, and shows the ad icon
     * whatever the reward state until onResume resets it.
     */
    private void showSizeMode() {
        rl_height.setVisibility(View.VISIBLE);
        ll_sort.setVisibility(View.GONE);
        tv_save.setText(getResources().getString(R.string.save));
        tv_save.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_ad_black), null, null, null);
        adapter.setSortMode(false);
        adapter.notifyDataSetChanged();
    }

    private void showSortMode() {
        ll_sort.setVisibility(View.VISIBLE);
        rl_height.setVisibility(View.GONE);
        // The complete label is what marks sort mode to the back and save handlers.
        tv_save.setText(getResources().getString(R.string.complete));
        tv_save.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        adapter.setSortMode(true);
        adapter.notifyDataSetChanged();
    }


    private void showRewardDialog() {
        // Only a fully played ad logs the event and goes on to startSave; otherwise a toast
        // refuses the reward.
        AdHelper.showRewardAd(this, "", false, new RewardCallback() {
            @Override
            public void onResult(boolean isPlayFull) {
                if (isPlayFull) {
                    onExtraInfo("020_2.0.0_function11");
                    startSave();
                } else {
                    ToastUtils.showShort("未看完，不能获得奖励！");
                }

            }

            @Override
            public void onShown() {
            }
        });
    }

    private void checkNetwork(BaseActivity activity) {
        if (NetworkUtils.isConnected()) {
            BFYConfig.getOtherParamsForKey("single_price", "1");
        } else {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean canSave() {
        // VIP users and users with a reward count save directly; everyone else gets the reward ad
        // and a false result.
        if (App.getInstance().isVipUser()) {
            return true;
        }
        if (App.getInstance().hasRewardCount()) {
            return true;
        }
        showRewardDialog();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so the ad icon is hidden when a reward count exists or review
        // state is on, and shown otherwise.
        if (App.getInstance().hasRewardCount() || BFYMethod.isReviewState()) {
            tv_save.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            tv_save.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_ad_black), null, null, null);
        }
    }
}
