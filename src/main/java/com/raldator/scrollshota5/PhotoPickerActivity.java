/*
 * Shows the device's photos in a grid and lets the user pick them, in one of two modes read from
 * the intent. SelectionManager loads the media into the RecyclerView and holds the ordered list of
 * selected paths. AlbumPicker fills a drop-down list whose choice switches the album shown. In
 * mode 1, tapping a photo opens PickerPreviewActivity with request code 100, whose answer either
 * resyncs the selection or finishes this screen through the optional interceptor, and "next"
 * passes the selection to LineSplicingActivity. In mode 2, tapping opens ImageSplitterActivity for
 * that single file, and a VIP broadcast can lift the selection limit in mode 1.
 */
package com.raldator.scrollshota5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.scrollshota5.adapter.PhotoAdapter;
import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.AlbumBean;
import com.raldator.scrollshota5.bean.AnchorInfo;
import com.raldator.scrollshota5.bean.PhotoBean;
import com.raldator.scrollshota5.bean.PickerBean;
import com.raldator.scrollshota5.util.ImagePicker;
import com.raldator.scrollshota5.view.picker.AlbumPicker;
import com.raldator.scrollshota5.view.picker.FileChooseInterceptor;
import com.raldator.scrollshota5.view.picker.PickerCallback;
import com.raldator.scrollshota5.view.picker.SelectionManager;
import com.raldator.scrollshota5.view.picker.UriLoadCallback;
import com.raldator.scrollshota5.widget.picker.SquareRelativeLayout;
import com.raldator.scrollshota5.widget.picker.ItemSpacingDecoration;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PhotoPickerActivity extends BaseActivity implements PickerCallback {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.picker_bottom)
    LinearLayout picker_bottom;

    /**
     * Holds the selected paths; their list order gives the badge numbers and the order handed to
     * the preview and splicing screens.
     */
    private final SelectionManager selectionManager = new SelectionManager();
    private final AlbumPicker albumPicker = new AlbumPicker();
    private PopupWindow albumPopup;
    /**
     * Optional hook from the caller; when null, a confirmed selection finishes the screen at once.
     */
    private FileChooseInterceptor fileChooseInterceptor;
    private View albumPopupView;
    private ListView albumListView;
    private GridLayoutManager layoutManager;
    /**
     * Taken from the intent (default 9), or raised to 999 by refreshVipState for VIP users in mode
     * 1.
     */
    private int maxCount;
    private int minCount;
    private int rowCount;
    private int mode;//1图片选择  2选图切图

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Defaults apply when the caller omits an extra: at most 9, at least 1, 3 columns, mode 1.
        maxCount = getIntent().getIntExtra("PARAM_MAX_COUNT", 9);
        rowCount = getIntent().getIntExtra("PARAM_ROW_COUNT", 3);
        minCount = getIntent().getIntExtra("PARAM_MIN_COUNT", 1);
        mode = getIntent().getIntExtra("PARAM_MODE", 1);
        fileChooseInterceptor = getIntent().getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");
        // Reads rowCount, maxCount and mode, so it must run after the extras above are stored.
        initRecyclerAndPicker();
        // Broadcasts with this action arrive in onBroadcastReceived below.
        registerReceiver(new String[]{"scrollShot_vip_update"});
        bindClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview's result (request 100) is handled, and only when it carries data.
        if (requestCode == 100 && data != null) {
            ArrayList<String> resultSelection = data.getStringArrayListExtra("picture_selected");
            boolean resultOriginal = data.getBooleanExtra("select_original", false);
            // Backing out of the preview still returns the selection made there, so it replaces
            // the local one; RESULT_OK instead confirms it and may finish this screen.
            if (resultCode == Activity.RESULT_CANCELED) { // 同步选择缓存
                selectionManager.setSelectedPaths(resultSelection);
            } else if (resultCode == Activity.RESULT_OK) {
                confirmSelection(resultSelection, resultOriginal, Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 trigger ImagePicker actions once any permission result arrives; the grant
        // values are not inspected.
        if (permissions.length > 0 || grantResults.length > 0) {
            switch (requestCode) {
                case 1:
                    ImagePicker.getInstance().showNoNetToast(this);
                    break;
                case 2:
                    ImagePicker.getInstance().loadPrice(this);
                    ImagePicker.getInstance().dismissDialog();
                    break;
            }
        }
    }

    /**
     * Grid callbacks from PhotoAdapter. This listener only reacts to deselection and taps; the
     * selection itself lives in SelectionManager.
     */
    private final PhotoAdapter.PhotoActionListener photoActionListener = new PhotoAdapter.PhotoActionListener() {

        @Override
        public void onItemSelected(String path) {
        }

        @Override
        public void onItemDeselected(String path) {
            // Removing one path shifts the positions of later ones, so the visible badges are
            // renumbered.
            updateVisibleBadges();
        }

        @Override
        public void onItemClick(int position, PhotoBean photoBean, View view) {
            if (BaseActivity.isRapidClick()) return;
            if (mode == 1) {
                // The preview needs the current URIs, which arrive through a callback; an empty
                // list or a cancelled load opens nothing.
                selectionManager.loadUris(new UriLoadCallback() {
                    @Override
                    public void onUrisLoaded(ArrayList<Uri> mediaUris) {
                        if (!CollectionUtils.isEmpty(mediaUris)) {
                            // 预览
                            openPreview(PhotoPickerActivity.this, mediaUris, selectionManager.getSelectedPaths(), position,
                                    true, maxCount, rowCount, fileChooseInterceptor, AnchorInfo.newInstance(view), 100);
                        }
                    }

                    @Override
                    public void onLoadCancelled() {
                    }
                });
            } else if (mode == 2) {
                // Mode 2 ignores the selection list and sends only the tapped file's path.
                Intent intent = new Intent(PhotoPickerActivity.this, ImageSplitterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("FILE_PATH", photoBean.getFilePath());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    private void updateVisibleBadges() {
        // Only items the layout manager currently has on screen are visited.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            View child = layoutManager.findViewByPosition(i);
            if (child instanceof SquareRelativeLayout) {
                SquareRelativeLayout square = (SquareRelativeLayout) child;
                if (square != null) {
                    String filePath = (String) square.getTag();
                    if (selectionManager.getSelectedPaths().contains(filePath)) {
                        // Shows the 1-based place in the selection: with [a, b, c] selected and a
                        // removed, c's badge changes from 3 to 2.
                        square.badge.setText(String.valueOf(selectionManager.getSelectedPaths().indexOf(filePath) + 1));
                        square.badge.refresh(false);
                    }
                }
            }
        }
    }

    private void confirmSelection(ArrayList<String> selectedFiles, boolean isOriginal, int resultCode) {
        if (fileChooseInterceptor != null) {
            // A false return leaves the activity open; the interceptor also receives this activity
            // as its PickerCallback.
            if (!fileChooseInterceptor.intercept(this, selectedFiles, isOriginal, resultCode, this)) {
                return;
            }
        }
        finishWithResult(selectedFiles, isOriginal, resultCode);
    }

    private void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    private void showAlbumPopup() {
        // Created on first use and reused; the list inside it was filled in initRecyclerAndPicker.
        if (albumPopup == null) {
            albumPopup = new PopupWindow(albumPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background drawable and outside-touchable flag let taps outside the popup
            // dismiss it.
            albumPopup.setBackgroundDrawable(new BitmapDrawable());
            albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Passing null only turns the title arrow back down.
                    onAlbumSelected(null);
                }
            });
            albumPopup.setOutsideTouchable(true);
            albumPopup.setTouchable(true);
            albumPopup.setFocusable(true);
        }
        // The arrow points up while the list is open and is turned back down in onAlbumSelected.
        resetTitleArrow();
        albumPopup.showAsDropDown(findViewById(R.id.navigationView));
    }

    private void onAlbumSelected(AlbumBean albumInfo) {
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_down, 0);
        // Null means the list closed without a choice.
        if (albumInfo == null) {
            return;
        }
        tv_title.setText(albumInfo.getDisplayName());
        selectionManager.switchAlbum(albumInfo);
        // Dismissing fires the listener set in showAlbumPopup, which calls this method again with
        // null; that call only resets the arrow and returns.
        albumPopup.dismiss();
    }

    private void refreshVipState() {
        // Mode 2 is excluded, so its hidden bottom bar stays as initRecyclerAndPicker set it and
        // its limit is unchanged.
        if (App.getInstance().isVipUser() && mode == 1) {
            maxCount=999;
            picker_bottom.setVisibility(View.GONE);
            selectionManager.setMaxCount(maxCount);
        }
    }

    private void initRecyclerAndPicker() {
        // The span count is the column count. This manager must exist before updateVisibleBadges
        // can run.
        layoutManager = new GridLayoutManager(this, rowCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        selectionManager.setup(this, recyclerView, photoActionListener, maxCount, rowCount, mode);
        selectionManager.startLoading(this);
        // Paths the caller already picked start out selected.
        ArrayList<String> list = getIntent().getStringArrayListExtra("PARAM_SELECTED");
        if (!CollectionUtils.isEmpty(list)) {
            selectionManager.setSelectedPaths(list);
        }
        albumPopupView = View.inflate(this, R.layout.dialog_system_album, null);
        albumListView = albumPopupView.findViewById(R.id.listView);
        albumPicker.setup(this, albumListView, albumSelectListener);
        albumPicker.loadAlbums();
        // Mode 2 handles one photo per tap, so the upgrade bar and next button are hidden; other
        // modes check VIP state instead.
        if (mode == 2) {
            picker_bottom.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);
        } else {
            refreshVipState();
        }
    }

    private void openLineSplicing() {
        Intent intent = new Intent(PhotoPickerActivity.this, LineSplicingActivity.class);
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selectionManager.getSelectedPaths());
        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果PopupWindow正在显示，不处理触摸事件
        if (albumPopup != null && albumPopup.isShowing()) {
            // Returning false drops the event, so the grid and toolbar ignore touches while the
            // album list is open.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void resetTitleArrow() {
        tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_top, 0);
    }

    public void finishWithResult(ArrayList<String> selectedFiles, boolean isOriginal, int resultCode) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selectedFiles);
        intent.putExtra("EXTRA_RESULT_ORIGINAL", isOriginal);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Hands the URIs and interceptor over through SPUtils under "long_image" as Gson JSON rather
     * than in the intent; everything else goes as extras. The answer returns to onActivityResult
     * with requestCode.
     */
    public void openPreview(Activity context, ArrayList<Uri> previewUris, ArrayList<String> selectedPaths, int position,
                            boolean isOriginal, int maxCount, int rowCount, FileChooseInterceptor interceptor, AnchorInfo anchorInfo, int requestCode) {
        PickerBean pickerBean = new PickerBean();
        pickerBean.setImageUri(previewUris);
        pickerBean.fileChooseInterceptor = interceptor;
        SPUtils.getInstance().put("long_image", new Gson().toJson(pickerBean));//放到缓存
        Intent intent = new Intent(context, PickerPreviewActivity.class);
        intent.putExtra("current_position", position);
        intent.putStringArrayListExtra("picture_selected", selectedPaths);
        intent.putExtra("select_original", isOriginal);
        intent.putExtra("max_count", maxCount);
        // Takes this activity's minCount field, since there is no parameter for it.
        intent.putExtra("min_count", minCount);
        intent.putExtra("row_count", rowCount);
        intent.putExtra("anchor_info", anchorInfo);
        context.startActivityForResult(intent, requestCode);
    }

    private final AlbumPicker.AlbumSelectListener albumSelectListener = new AlbumPicker.AlbumSelectListener() {
        @Override
        public void onAlbumSelected(AlbumBean albumInfo) {
            // Forwards an album chosen in the drop-down list to the handler above.
            PhotoPickerActivity.this.onAlbumSelected(albumInfo);
        }
    };

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        if ("scrollShot_vip_update".equals(intent.getAction())) {
            refreshVipState();
        }
    }

    public void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_title, R.id.tv_next, R.id.picker_bottom}, view -> {
            // Every handler first drops rapid repeat taps through isRapidClick.
            if (BaseActivity.isRapidClick()) return;
            int id = view.getId();
            if (id == R.id.back_icon) {
                finish();
            } else if (id == R.id.tv_title) {
                // When the list is showing, this only resets the arrow; otherwise the list opens.
                if (albumPopup != null && albumPopup.isShowing()) {
                    onAlbumSelected(null);
                } else {
                    showAlbumPopup();
                }
            } else if (id == R.id.tv_next) {
                // With the default minCount of 1 and nothing selected, a toast states the minimum
                // and splicing does not start.
                if (selectionManager.getSelectedPaths().size() < minCount) {
                    showToast(getResources().getString(R.string.least_num, minCount));
                } else {
                    openLineSplicing();
                }
            } else if (id == R.id.picker_bottom) {
                // Logs the event tag before opening ImagePicker's pay dialog with 5.
                onExtraInfo("023_2.0.0_function14");
                ImagePicker.getInstance().showPayDialog(this, 5);
            }
        });
    }
}
