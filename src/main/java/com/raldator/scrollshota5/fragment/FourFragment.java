/*
 * History screen that lists saved photos from PhotoRepository in a three-column grid, with a
 * two-page banner and an empty-state view. loadPhotos copies the stored records into plain
 * objects, switches between the list and the empty view, and rebuilds the adapter. Manage mode is
 * entered and left through the tv_save label and lets the user select photos to delete or share
 * from the bottom bar. The current selection lives in selectedIds, which the adapter reports
 * through onSelectChanged, and tapping a photo opens PictureLookActivity with the whole list as
 * JSON.
 */
package com.raldator.scrollshota5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.scrollshota5.PictureLookActivity;
import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.adapter.HomeBannerAdapter;
import com.raldator.scrollshota5.adapter.PictureListAdapter;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.scrollshota5.bean.HomeBannerBean;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.PhotoRepository;
import com.raldator.scrollshota5.util.ShareUtil;
import com.raldator.scrollshota5.widget.picker.GridItemDecoration;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.banner.Banner;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class FourFragment extends BaseFragment {


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.banner_null)
    Banner banner_null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_null)
    LinearLayout ll_null;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.ll_banner)
    LinearLayout ll_banner;

    @BindView(R.id.tv_close_ad)
    TextView tv_close_ad;

    /**
     * Host activity cast to BaseActivity, so manage mode can toggle its swipe-back gesture.
     */
    private BaseActivity activity;
    private List<PhotoRealmBean> photos;
    private PictureListAdapter adapter;
    /**
     * Ids reported by the adapter; null until the first selection change, and reset to an empty
     * list after a delete.
     */
    private List<String> selectedIds;
    private List<PhotoRealmBean> selectedPhotos;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters: loadPhotos creates the adapter that exitManageMode then uses, and
        // updateTitle needs photos already set.
        activity = (BaseActivity) requireActivity();
        loadPhotos();
        initBanner();
        exitManageMode();
        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so edits made in PictureLookActivity appear; this also recreates
        // the adapter, so manage mode and its selection end with it.
        loadPhotos();
        exitManageMode();
    }

    private void initBanner() {
        List<HomeBannerBean> homeBannerBeans = new ArrayList<>();
        homeBannerBeans.add(new HomeBannerBean(HomeBannerBean.LineSplicing));
        homeBannerBeans.add(new HomeBannerBean(HomeBannerBean.Crop));
        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter();
        banner_null.setPages(homeBannerBeans, homeBannerAdapter);
        // Keeps every banner page alive, which is two pages here.
        banner_null.setOffscreenPageLimit(homeBannerBeans.size());
        banner_null.setCurrentPage(0);
        banner_null.start();
    }

    public void loadPhotos() {
        // The Realm results are serialized with asJSON and read back by Gson, so photos holds
        // detached copies that are not tied to Realm.
        RealmResults<PhotoRealmBean> realmPhotos = PhotoRepository.getInstance().findAllNewestFirst();
        photos = new Gson().fromJson(realmPhotos.asJSON(), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        // With an empty list the manage button is hidden, since there is nothing to select.
        if (photos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
            tv_save.setVisibility(View.VISIBLE);
        } else {
            ll_null.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
        }
        updateTitle(0);
        initRecyclerView();
    }

    private void exitManageMode() {
        adapter.setManageMode(false);
        adapter.notifyDataSetChanged();
        tv_save.setText(R.string.manager);
        updateTitle(0);
        ll_bottom.setVisibility(View.GONE);
        activity.getSwipeBackLayout().setEnableGesture(true);
    }

    private void initRecyclerView() {
        adapter = new PictureListAdapter(activity, photos);
        adapter.setOnItemListener(new PictureListAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position) {
                if (isRapidClick()) return;
                // Passes the tapped index and the whole list as JSON; 12 is the request code.
                startActivityForResult(new Intent(activity, PictureLookActivity.class)
                        .putExtra("MODIFY", true)
                        .putExtra("current_position", position)
                        .putExtra("DATA", new Gson().toJson(photos)), 12);
            }

            @Override
            public void onSelectChanged(List<String> selectedIds) {
                // Keeps the adapter's list itself; the title then shows the selected count over
                // the total.
                FourFragment.this.selectedIds = selectedIds;
                updateTitle(selectedIds.size());
            }
        });

        // Added once: this runs on every reload, and each added decoration would widen the spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new GridItemDecoration());
        recyclerView.setAdapter(adapter);
    }

    protected void setClickListeners() {
        setOnClickListeners(new int[]{R.id.tv_save, R.id.tv_del, R.id.tv_share}, view -> {
            if (isRapidClick()) return;
            switch (view.getId()) {
                case R.id.tv_save:
                    // The label doubles as the mode flag: R.string.manager means not managing, so
                    // a tap enters manage mode, and any other text leaves it.
                    if (getResources().getString(R.string.manager).equals(tv_save.getText().toString())) {
                        enterManageMode();
                    } else {
                        exitManageMode();
                    }
                    break;
                case R.id.tv_del:
                    // Without a selection, both actions only show a toast.
                    if (selectedIds == null || selectedIds.size() == 0) {
                        ToastUtils.showShort(getString(R.string.toast_sel_del_image));
                    } else {
                        showDeleteDialog(selectedIds);
                    }
                    break;
                case R.id.tv_share:
                    if (selectedIds == null || selectedIds.size() == 0) {
                        ToastUtils.showShort(getString(R.string.toast_sel_share_image));
                    } else {
                        shareSelected();
                    }
                    break;
            }
        });
    }

    private void enterManageMode() {
        tv_save.setText(R.string.clean);
        adapter.setManageMode(true);
        updateTitle(0);
        adapter.notifyDataSetChanged();
        ll_bottom.setVisibility(View.VISIBLE);
        // Swipe-back stays off while managing and is restored by exitManageMode.
        activity.getSwipeBackLayout().setEnableGesture(false);
    }

    private void showDeleteDialog(List<String> selectedIds) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_del)
                .cancelableOnTouchOutside(false)
                .backgroundBlurPercent(0.05f)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.bg_30000))
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ((TextView) anyLayer.getView(R.id.tv_number)).setText(getResources().getString(R.string.dialog_del_tip_3));
                    }

                })
                .onClick((layer, v) -> layer.dismiss(), R.id.tv_clean)
                .onClick((layer, v) -> layer.dismiss(), R.id.view_del)
                .onClick((layer, v) -> {
                    // Deletes by id, then reloads, which builds a new adapter; selectedIds is
                    // emptied because the old ids no longer match the shown items.
                    PhotoRepository.getInstance().deleteByIds(selectedIds);
                    layer.dismiss();

                    this.selectedIds = new ArrayList<>();
                    loadPhotos();
                    // If photos remain, manage mode is re-entered on the new adapter so the user
                    // can keep selecting; otherwise it is left, and tv_save stays hidden.
                    if (photos.size() == 0) {
                        tv_save.setVisibility(View.GONE);
                        exitManageMode();
                    } else {
                        enterManageMode();
                    }
                }, R.id.tv_ok)
                .show();
    }


    private void shareSelected() {
        // Builds a fresh list each time and keeps the order of photos, not the order of selection.
        selectedPhotos = new ArrayList<>();
        for (PhotoRealmBean photo : photos) {
            if (selectedIds.contains(photo.getId())) {
                selectedPhotos.add(photo);
            }
        }
        ShareUtil.sharePhotos(activity, selectedPhotos);
    }

    /**
     * Zero means no selection and shows only the total: with 10 photos it formats "10", and with 3
     * selected it formats "3/10". Requires photos to be non-null.
     */
    public void updateTitle(int selected) {
        if (selected == 0) {
            tv_title.setText(getResources().getString(R.string.history_making, photos.size() + ""));
        } else {
            tv_title.setText(getResources().getString(R.string.history_making, selected + "/" + photos.size()));
        }
    }


    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.activity_picture_list;
    }
}
