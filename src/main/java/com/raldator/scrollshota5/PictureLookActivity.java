/*
 * Shows a swipeable, zoomable viewer for a list of photos passed as JSON in the "DATA" extra. The
 * "MODIFY" extra picks one of two modes: a modify mode with back and delete, or a finishing mode
 * with save and complete. initViews builds the pager and starts the entry animation, and the end
 * of its fade-in calls toggleFullscreen so the bars slide into view. Later page taps either toggle
 * the bars and background again or open PictureLookItemActivity for a photo whose createType is 2.
 * uiState and backgroundState keep the bar and background animations paired. hasSaved makes the
 * media scan and toast happen at most once, however many exit paths call saveImage.
 */
package com.raldator.scrollshota5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.AnchorInfo;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.DisplayUtil;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.PhotoRepository;
import com.raldator.scrollshota5.util.ShareUtil;
import com.raldator.scrollshota5.view.picker.ImageLoader;
import com.raldator.scrollshota5.widget.picker.PicturePreviewPageView;
import com.raldator.scrollshota5.widget.picker.PreviewViewPager;
import com.raldator.scrollshota5.widget.picker.subsamplingview.ImageEventListener;
import com.raldator.scrollshota5.widget.picker.subsamplingview.ImageSource;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PictureLookActivity extends BaseActivity {

    /**
     * Decoded from the "DATA" extra; deletions remove entries in place, so its size drives the
     * pager count, the title and whether the screen stays open.
     */
    private List<PhotoRealmBean> photos;
    /**
     * View made by the loader engine and laid over the pager in the container until the current
     * page reports its image loaded.
     */
    ImageView placeholderView;
    @BindView(R.id.container)
    FrameLayout containerView;
    @BindView(R.id.viewpager)
    PreviewViewPager viewPager;
    @BindView(R.id.navigationView)
    RelativeLayout navigationView;
    @BindView(R.id.back_icon)
    ImageView back_icon;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_del)
    TextView tv_del;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    private PictureLookAdapter pagerAdapter;
    /**
     * Index of the page on screen; onPageSelected keeps it in step, and the adapter's load
     * listener and updateTitle read it.
     */
    private int currentPosition;
    /**
     * How far the title bar is pushed up before the entry animation: the title height plus the
     * status bar height, so it starts clear of the status bar area as well.
     */
    private int navigationOffset;
    /**
     * How far the bottom bar is pushed down while hidden, equal to the title height.
     */
    private int bottomOffset;
    /**
     * Set by the first saveImage call that passes its guards and never cleared, so later calls
     * from back, complete or onDestroy return at once.
     */
    private boolean hasSaved;
    /**
     * From the "MODIFY" extra and true when the extra is absent; only false allows saving.
     */
    private boolean isModify;
    /**
     * 打开页面是全屏还是半屏的背景，1半屏，0全屏
     */
    private int uiState = 1;

    /**
     * 切换当前状态的背景，黑或者白
     */
    private int backgroundState = 0;

    /**
     * Keeps currentPosition and the title in step with the selected page; the other two callbacks
     * do nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * On KitKat and above, asks the media scanner to index the file and, once it reports the
     * content Uri, broadcasts a scan request for that Uri. Below KitKat it broadcasts a
     * media-mounted intent for the file instead. The method is synchronized on the activity.
     */
    private synchronized void scanMediaFile(final String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            File file = new File(path);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }


    /**
     * Acts only in the finishing mode, only with at least one photo, and only once. It hands the
     * first photo's file, not the current page's, to the media scanner and shows the saved toast.
     */
    private void saveImage() {
        if (photos == null || photos.size() == 0) return;
        if (hasSaved) return;
        if (isModify) return;

        hasSaved = true;
        String fileName = photos.get(0).realmGet$url();
        final String path = FileUtils.getAppPath(fileName);

        scanMediaFile(path);
        ToastUtils.showShort(getString(R.string.toast_save));
    }

    /**
     * Asks before deleting. tv_clean and view_del only close the dialog. tv_ok deletes the photo
     * with the given id from PhotoRepository and from the list.
     */
    private void showDeleteDialog(final String id) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_del)
                .cancelableOnTouchOutside(false)
                .backgroundBlurPercent(0.05F)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.bg_30000))
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView text_content = anyLayer.getView(R.id.tv_number);
                        text_content.setText(getResources().getString(R.string.dialog_del_tip_4));
                    }
                })
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                    }
                }, R.id.tv_clean)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                    }
                }, R.id.view_del)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        PhotoRepository.getInstance().deleteById(id);
                        anyLayer.dismiss();
                        // The id was read from the current pager item, so removing that same index
                        // keeps the list and the repository matched. notifyDataSetChanged then
                        // rebuilds every page, because the adapter's getItemPosition returns
                        // POSITION_NONE.
                        photos.remove(viewPager.getCurrentItem());
                        pagerAdapter.notifyDataSetChanged();
                        updateTitle();
                        // Result code 1 is set after any deletion, even when the screen stays
                        // open.
                        setResult(1);
                        // Deleting the last photo closes the screen, since an empty pager has
                        // nothing to show.
                        if (photos.size() == 0) {
                            finish();
                        }
                    }
                }, R.id.tv_ok)
                .show();
    }

    /**
     * 显示标题
     */
    private void showNavigation() {
        navigationView.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2));
    }


    /**
     * Fades the container from transparent to opaque over 280 ms. prepareEnterAnimation left
     * uiState at 0, so the toggleFullscreen at the end takes its show branch: the bars slide in
     * and the status bar returns. The uri argument is not read.
     */
    private void fadeInContainer(final Uri uri) {

        containerView.setAlpha(0);
        containerView.animate()
                .alpha(1)
                .setDuration(280)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        toggleFullscreen();
                    }
                }).start();
    }

    /**
     * Always moves the bars off screen first. The fade-in runs when the "anchor_info" extra or the
     * uri is null.
     */
    private void startEnterAnimation(final Uri uri) {

        prepareEnterAnimation();

        final AnchorInfo info = getIntent().getParcelableExtra("anchor_info");
        if (info != null && uri != null) {

        } else {
            fadeInContainer(uri);
        }
    }

    /**
     * Flips between two states. uiState 1 has the bars shown on a light background. uiState 0 has
     * the bars hidden, a dark background, and the window flag from ImmersionBar.hideStatusBar.
     */
    private void toggleFullscreen() {

        if (uiState == 1) {
            hideNavigation();
            hideBottomBar();
            setDarkBackground();
            ImmersionBar.hideStatusBar(getWindow());
            uiState = 0;
        } else {
            showNavigation();
            showBottomBar();
            setLightBackground();
            ImmersionBar.showStatusBar(getWindow());
            uiState = 1;
        }
    }

    /**
     * Builds "position/total" with integer addition before the string join: currentPosition 0 with
     * 3 photos gives "1/3". In the finishing mode a single photo leaves the title as the layout
     * set it; the modify mode always sets it.
     */
    private void updateTitle() {
        if (!isModify) {
            if (photos.size() > 1) {
                tv_title.setText(currentPosition + 1 + "/" + photos.size());
            }
        } else {
            tv_title.setText(currentPosition + 1 + "/" + photos.size());
        }

    }

    /**
     * 黑色的背景颜色。
     */
    private void setDarkBackground() {
        // The backgroundState check pairs this with setLightBackground and makes a repeated call
        // do nothing. Padding is cleared so the image fills the screen while the bars are hidden.
        if (backgroundState == 0) {
            viewPager.setPadding(0, 0, 0, 0);
            backgroundState = 1;
            ValueAnimator animator = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.WHITE, Color.BLACK);
            animator.setDuration(500);
            // ArgbEvaluator blends each color channel separately; a plain int animation would step
            // through the raw integers between the two colors.
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
    }

    /**
     * 白色背景颜色
     */
    private void setLightBackground() {
        // Acts only when the background is dark. At startup backgroundState is still 0, so the
        // first show of the bars leaves padding and color untouched.
        if (backgroundState == 1) {
            // Padding keeps the image clear of the shown title bar and bottom bar, 88 and 68 in
            // the units SizeUtils.dp2px takes.
            viewPager.setPadding(0, SizeUtils.dp2px(88.0F), 0, SizeUtils.dp2px(68.0F));
            backgroundState = 0;
            ValueAnimator animator = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.BLACK, Color.WHITE);
            animator.setDuration(500);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // saveImage runs here and again from onDestroy, but hasSaved lets only the first call
        // save.
        saveImage();
        finish();
    }

    /**
     * 调整一些属性准备开始显示动画
     */
    private void prepareEnterAnimation() {
        // Puts the title bar above the screen and the bottom bar below it. Setting uiState to 0
        // makes the toggle that ends the fade-in switch to the shown state.
        navigationView.setTranslationY(-navigationOffset);
        ll_bottom.setTranslationY(bottomOffset);
        ImmersionBar.hideStatusBar(getWindow());
        uiState = 0;
    }

    /**
     * 隐藏标题
     */
    private void hideNavigation() {
        // Slides by the bar's measured height, not by navigationOffset.
        navigationView.animate()
                .translationY(-navigationView.getHeight())
                .setInterpolator(new AccelerateInterpolator(2));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_look;
    }

    public void setClickListeners() {
        // The five buttons share one listener that first drops rapid repeat clicks. Share and
        // delete act on the current pager item; complete saves before closing.
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_share, R.id.tv_del, R.id.tv_complete, R.id.tv_save}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_share:
                    // 分享
                    ShareUtil.share(this, photos.get(viewPager.getCurrentItem()));
                    break;
                case R.id.tv_save:
                    saveImage();
                    break;
                case R.id.tv_del:
                    showDeleteDialog(photos.get(viewPager.getCurrentItem()).getId());
                    break;
                case R.id.tv_complete:
                    saveImage();
                    finish();
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Catches exits that skip the save and complete buttons; the isModify and hasSaved guards
        // in saveImage stop it from saving in modify mode or saving twice.
        saveImage();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // "DATA" must hold a JSON array of PhotoRealmBean with at least one entry, because the
        // entry animation reads the current item straight away.
        photos = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        isModify = getIntent().getBooleanExtra("MODIFY", true);

        navigationOffset = getResources().getDimensionPixelSize(R.dimen.title_height) + DisplayUtil.statusBarHeight;
        bottomOffset = getResources().getDimensionPixelSize(R.dimen.title_height);

        // Added to the container after the pager, so it draws on top until a page load hides it.
        placeholderView = ImageLoader.getInstance().getEngine().createView(this);
        containerView.addView(placeholderView);


        currentPosition = getIntent().getIntExtra("current_position", 0);

        pagerAdapter = new PictureLookAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // currentPosition is already set, so the listener's update on this call changes nothing
        // but the title.
        viewPager.setCurrentItem(currentPosition);

        startEnterAnimation(FileUtils.findImageUri(this, FileUtils.getAppPath(photos.get(viewPager.getCurrentItem()).realmGet$url())));
        updateTitle();

        // The finishing mode calls consumeRewardCount each time this screen opens, hides back and
        // delete, and shows complete. The modify mode shows back with its icon and hides complete
        // and save.
        if (!isModify) {
            App.getInstance().consumeRewardCount();
            back_icon.setVisibility(View.GONE);
            tv_complete.setVisibility(View.VISIBLE);
            tv_del.setVisibility(View.GONE);
        } else {
            back_icon.setVisibility(View.VISIBLE);
            back_icon.setImageResource(R.mipmap.back_icon);
            tv_complete.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
        }
        setClickListeners();
    }

    public void hideBottomBar() {
        ll_bottom.animate()
                .translationY(bottomOffset)
                .setInterpolator(new AccelerateInterpolator(2));
    }

    public void showBottomBar() {
        ll_bottom.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Builds one PicturePreviewPageView per page on demand. getItemPosition returns POSITION_NONE
     * so that notifyDataSetChanged destroys and rebuilds every page, and after a deletion each
     * page's captured position and image match the shortened list.
     */
    class PictureLookAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PicturePreviewPageView pageView = new PicturePreviewPageView(container.getContext());
            pageView.setMaxScale(15);
            pageView.setOnClickListener(itemClickListener);
            // Pages built ahead of the current one also load. Only the load for currentPosition,
            // while the placeholder is still visible, removes the placeholder and unlocks swiping.
            // Nothing happens once the activity is finishing.
            pageView.getOriginImageView().setOnImageEventListener(new ImageEventListener() {
                @Override
                public void onImageLoaded(int sWidth, int sHeight) {
                    if (isFinishing()) {
                        return;
                    }

                    if (position == currentPosition && placeholderView.getVisibility() == View.VISIBLE) {
                        placeholderView.setVisibility(View.GONE);
                        viewPager.setScrollEnabled(true);
                    }
                }
            });

            // Each page reads its image from the app path built from the photo's url.
            pageView.setOriginImage(ImageSource.fromPath(FileUtils.getAppPath(photos.get(position).realmGet$url())));
            pageView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            pageView.setTag(position);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A photo with createType 2 opens the item viewer when the bars are shown (uiState 1). Its
     * urls string goes as "DATA", which that screen splits on commas. Any other tap toggles
     * fullscreen, so in the full-screen state the first tap on such a photo brings the bars back
     * instead of opening it.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photos.get(viewPager.getCurrentItem()).realmGet$createType() == 2 && uiState == 1) {
                startActivity(new Intent(PictureLookActivity.this, PictureLookItemActivity.class)
                        .putExtra("DATA", photos.get(viewPager.getCurrentItem()).realmGet$urls()));
            } else {
                toggleFullscreen();
            }
        }

    };
}
