/*
 * Shows the pieces of one photo, given as comma-separated paths in the "DATA" extra, in a zoomable
 * pager. Its title and page label both read "n/total". initViews builds the pager and starts a
 * fade-in. The end of the fade hides the title bar and status bar and darkens the background. Page
 * taps do nothing, so the screen stays in that dark full-screen state.
 */
package com.raldator.scrollshota5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.DisplayUtil;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.view.picker.ImageLoader;
import com.raldator.scrollshota5.widget.picker.PicturePreviewPageView;
import com.raldator.scrollshota5.widget.picker.PreviewViewPager;
import com.raldator.scrollshota5.widget.picker.subsamplingview.ImageEventListener;
import com.raldator.scrollshota5.widget.picker.subsamplingview.ImageSource;
import com.gyf.immersionbar.ImmersionBar;

public class PictureLookItemActivity extends BaseActivity {

    /**
     * From splitting "DATA" on commas. String.split drops trailing empty strings, so "a,b," gives
     * two paths, the same as "a,b".
     */
    String[] photoPaths;
    ImageView placeholderView;
    @BindView(R.id.container)
    FrameLayout containerView;
    @BindView(R.id.viewpager)
    PreviewViewPager viewPager;
    @BindView(R.id.navigationView)
    RelativeLayout navigationView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_page)
    TextView tv_page;
    private PictureItemAdapter pagerAdapter;
    private int currentPosition;
    private int navigationOffset;
    /**
     * 0 for the light background and 1 for dark; it starts at 0, so the first setDarkBackground
     * call runs.
     */
    private int backgroundState;
    private int entryStep;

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
     * 更新标题
     */
    private void updateTitle() {
        // Both views get the same text: position 1 of 4 paths shows "2/4".
        tv_title.setText(currentPosition + 1 + "/" + photoPaths.length);
        tv_page.setText(currentPosition + 1 + "/" + photoPaths.length);
    }

    /**
     * 黑色的背景颜色。
     */
    private void setDarkBackground() {
        // Clears the container's padding, not the pager's, while the color animates from white to
        // black over 500 ms.
        if (backgroundState == 0) {
            backgroundState = 1;
            containerView.setPadding(0, 0, 0, 0);
            ValueAnimator animator = ObjectAnimator.ofInt(containerView, "backgroundColor", Color.WHITE, Color.BLACK);
            animator.setDuration(500);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
    }

    /**
     * 调整一些属性准备开始显示动画
     */
    private void prepareEnterAnimation() {
        // navigationOffset covers the title height plus the status bar, so the bar starts fully
        // hidden.
        navigationView.setTranslationY(-navigationOffset);
        ImmersionBar.hideStatusBar(getWindow());
    }

    /**
     * 隐藏标题
     */
    private void hideNavigation() {
        navigationView.animate()
                .translationY(-navigationView.getHeight())
                .setInterpolator(new AccelerateInterpolator(2));
    }

    /**
     * 进入动画
     */
    private void startEnterAnimation(final Uri uri) {

        prepareEnterAnimation();

        // Unlike the list viewer, there is no anchor check; the fade-in always runs.
        fadeInContainer(uri);
    }

    private void fadeInContainer(final Uri uri) {

        containerView.setAlpha(0);
        containerView.animate()
                .alpha(1)
                .setDuration(280)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs once when the fade ends. The title bar, placed off screen by
                        // prepareEnterAnimation, is slid by its own height, and the background
                        // turns dark.
                        hideNavigation();
                        setDarkBackground();
                        ImmersionBar.hideStatusBar(getWindow());
                        entryStep = 0;
                    }
                }).start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_child;
    }

    public void setClickListeners() {
        setOnClickListeners(new int[]{R.id.back_icon}, v -> {
            if (isRapidClick()) return;
            if (v.getId() == R.id.back_icon) {
                finish();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // "DATA" must be present, since split is called on it directly.
        photoPaths = getIntent().getStringExtra("DATA").split(",");
        placeholderView = ImageLoader.getInstance().getEngine().createView(this);
        navigationOffset = getResources().getDimensionPixelSize(R.dimen.title_height) + DisplayUtil.statusBarHeight;
        containerView.addView(placeholderView);


        currentPosition = getIntent().getIntExtra("current_position", 0);

        pagerAdapter = new PictureItemAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentPosition);

        // fadeInContainer does not read the uri passed here.
        startEnterAnimation(FileUtils.findImageUri(this, FileUtils.getAppPath(photoPaths[viewPager.getCurrentItem()])));
        updateTitle();
        setClickListeners();
    }

    /**
     * Same pattern as the list viewer's adapter: POSITION_NONE makes a data change rebuild every
     * page, and pages read their images from FileUtils.getCropPath.
     */
    class PictureItemAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return photoPaths.length;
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
            pageView.setOnClickListener(emptyClickListener);
            pageView.getOriginImageView().setOnImageEventListener(new ImageEventListener() {
                @Override
                public void onImageLoaded(int sWidth, int sHeight) {
                    if (isFinishing()) {
                        return;
                    }

                    // Only the current page's load removes the placeholder and unlocks swiping;
                    // pages loaded ahead leave it.
                    if (position == currentPosition && placeholderView.getVisibility() == View.VISIBLE) {
                        placeholderView.setVisibility(View.GONE);
                        viewPager.setScrollEnabled(true);
                    }
                }
            });

            pageView.setOriginImage(ImageSource.fromPath(FileUtils.getCropPath(photoPaths[position])));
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
     * Page taps are consumed without any action, so nothing toggles the bars after the entry
     * animation.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
}
