/*
 * Captures a whole web page as one tall image by loading the page in an AgentWeb WebView,
 * mirroring the screen into an ImageReader and scrolling the page while it takes frames. Pressing
 * start resets state and either asks for screen-capture permission (continuing in onActivityResult
 * under code 11) or reuses the static projection. scrollRunnable then scrolls 1 px every 2 ms and
 * pauses at each multiple of scrollPeriod, where scheduleCapture and captureImage hand the latest
 * frame to ImageStitchTask. That task crops the frame, appends it to stitchedBitmap and restarts
 * scrolling. stopCapture sets scrollDone, so the next frame is stitched as the last slice and the
 * result opens in CropActivity.
 */
package com.raldator.scrollshota5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.s0.BitmapBinder;
import com.raldator.scrollshota5.permission.PermissionDialog;
import com.raldator.scrollshota5.util.SewUtils;
import com.raldator.scrollshota5.util.BitmapSlicer;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.nio.ByteBuffer;

import per.goweii.anylayer.AnyLayer;

public class ScreenshotsWebActivity extends BaseActivity {
    /**
     * Starts as the "urlstr" intent extra and is replaced by the URL reported when each load
     * finishes, so the URL bar shows where redirects ended.
     */
    private String currentUrl;
    @BindView(R.id.back_icon)
    ImageView back_icon;
    @BindView(R.id.ll_url_show)
    LinearLayout ll_url_show;
    @BindView(R.id.tv_url)
    TextView tv_url;
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    @BindView(R.id.rl_red_stroke)
    RelativeLayout rl_red_stroke;
    @BindView(R.id.cl_end)
    ConstraintLayout cl_end;
    @BindView(R.id.iv_reload)
    ImageView iv_reload;
    @BindView(R.id.cl_bottom)
    ConstraintLayout cl_bottom;
    @BindView(R.id.tv_web_title)
    TextView tv_web_title;

    /**
     * False while a load or reload runs; the start button refuses to capture until onPageFinished
     * sets it.
     */
    private boolean pageLoaded;
    private MediaProjectionManager projectionManager;
    private boolean isStopped; // 控制Runnable的退出
    private int scrollOffset; // 当前滚动位置
    private float pageContentHeight; // 网页内容的实际高度
    private float viewportBottom; // 可视区域的底部位置
    private int scrollPeriod = 500; // 每次截取之间滚动的距离
    /**
     * Measured WebView height, re-read after each finished load and each accepted title;
     * scrollPeriod and bottomOffset are derived from it.
     */
    private int viewHeight = 700;
    private int bottomOffset = 0;

    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    /**
     * Static, so a granted projection stays with the class across activity instances, and later
     * starts skip the permission prompt.
     */
    private static MediaProjection mediaProjection;
    private String pageTitle;
    /**
     * Holds the first plane of the frame being turned into a bitmap by ImageStitchTask.
     */
    private ByteBuffer pixelBuffer;

    protected AgentWeb agentWeb;

    /**
     * Must run before createVirtualDisplay, whose target is this reader's surface; frames are
     * full-screen RGBA.
     */
    private void initImageReader() {
        // 创建ImageReader，根据需求选择像素格式和最大图像数量
        imageReader = ImageReader.newInstance(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), PixelFormat.RGBA_8888, 1);
    }

    private WebView getWebView() {
        return agentWeb.getWebCreator().getWebView();
    }

    /**
     * A non-null manager means a request was already made, so repeated starts do nothing until a
     * denial in onActivityResult clears it again.
     */
    private void requestScreenCapture() {
        if (projectionManager != null) {
            return;
        }
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent screenCaptureIntent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(screenCaptureIntent, 11);
    }

    /**
     * 通过Binder把拼接好的Bitmap传给裁剪页
     */
    private void openCropActivity(Bitmap bitmap) {
        Intent intent = new Intent(this, CropActivity.class);
        Bundle bundle = new Bundle();
        // putBinder exists only from API 18, so on older versions the bundle is sent without the
        // bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bundle.putBinder("bitmap", new BitmapBinder(bitmap));
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showUrl() {
        tv_url.setText(currentUrl);
    }

    /**
     * pageLoaded stays false until onPageFinished; the WebView fills ll_web.
     */
    private void loadPage() {
        pageLoaded = false;
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        currentUrl = url;
                        tv_url.setText(currentUrl);
                        pageLoaded = true;
                        iv_reload.setVisibility(View.VISIBLE);
                        // Returning to the top means the measurements below and the first captured
                        // slice both start at scroll 0.
                        getWebView().scrollTo(0, 0);
                        // Posting defers the reads until after the pending layout pass, so the
                        // measured height is current.
                        getWebView().post(()-> {
                            viewHeight = getWebView().getMeasuredHeight();
                            // Example: a 2400 px screen, a 1600 px view and density 3 give 2400 -
                            // 1600 - 276 - 216 = 308 px, which is passed to every crop.
                            bottomOffset = ScreenUtils.getScreenHeight() - viewHeight - SizeUtils.dp2px(92) - SizeUtils.dp2px(72);
                            // Each capture step is the view height minus 400 px, which leaves an
                            // overlap between slices.
                            scrollPeriod = viewHeight - 400;
                            // getContentHeight is in CSS pixels, so it is multiplied by the scale
                            // to compare with view pixels.
                            pageContentHeight = getWebView().getContentHeight() * getWebView().getScale();
                            // Right after scrollTo(0, 0), scrollY is 0, so this is the view height
                            // plus any scroll left by then.
                            viewportBottom = getWebView().getHeight() + getWebView().getScrollY();
                        });
                    }

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        pageTitle = title;
                        // Empty titles, the listed error title and about:blank hide cl_bottom; any
                        // other title shows it and repeats the measurements, since that change of
                        // visibility can change the view height.
                        if (TextUtils.isEmpty(pageTitle) || "网页无法打开".equals(pageTitle) || "about:blank".equals(pageTitle)) {
                            cl_bottom.setVisibility(View.GONE);
                        } else {
                            cl_bottom.setVisibility(View.VISIBLE);
                            getWebView().post(()-> {
                                viewHeight = getWebView().getMeasuredHeight();
                                bottomOffset = ScreenUtils.getScreenHeight() - viewHeight - SizeUtils.dp2px(92) - SizeUtils.dp2px(72);
                                scrollPeriod = viewHeight - 400;
                                pageContentHeight = getWebView().getContentHeight() * getWebView().getScale();
                                viewportBottom = getWebView().getHeight() + getWebView().getScrollY();
                            });
                        }
                        super.onReceivedTitle(view, title);
                    }
                }).createAgentWeb()
                .ready()
                .go(currentUrl);
    }

    /**
     * Created on the main thread, so steps posted here, including those posted from
     * ImageStitchTask's background thread, run on the UI thread.
     */
    Handler scrollHandler = new Handler();

    /**
     * Example: with scrollPeriod 1200 the page moves 1 px every 2 ms and halts for a capture at
     * 1200, 2400 and so on, until the bottom check or stopCapture ends the run.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The content height only grows, picking up content that appears while the page
            // scrolls.
            if (pageContentHeight < getWebView().getContentHeight() * getWebView().getScale()) {
                pageContentHeight = getWebView().getContentHeight() * getWebView().getScale();
            }

            // A page whose content is within 10 px of the view height has nothing to scroll, so
            // the run ends with a notice.
            if (Math.abs(pageContentHeight - getWebView().getHeight()) < 10) {
                showNotifyDialog(ScreenshotsWebActivity.this);
                scrollHandler.removeCallbacks(this);
                stopCapture();
                return;
            }

            // The first run after start captures the unscrolled top, then resumes 300 ms later,
            // after the 100 ms capture delay.
            if (pendingCapture) {
                pendingCapture = false;
                scheduleCapture();
                scrollHandler.removeCallbacks(this);
                scrollHandler.postDelayed(this, 300);
                return;
            }

            scrollOffset++;
            getWebView().scrollTo(0, scrollOffset);

            // Once stopped, the last frame is taken at the current offset rather than at the next
            // multiple of scrollPeriod.
            if (isStopped) {
                scrollHandler.removeCallbacks(this);
                scheduleCapture();
                return;
            }

            // At each multiple the loop is not reposted; the stitch task posts it again after
            // appending the slice. The scrollbar is hidden for the frame and restored in
            // onPostExecute.
            if (scrollOffset % scrollPeriod == 0) {
                getWebView().setVerticalScrollBarEnabled(false);
                scrollHandler.removeCallbacks(this);
                scheduleCapture();
            } else {
                scrollHandler.postDelayed(this, 2);
            }

            // 已滚动到内容底部时，结束捕获
            if (pageContentHeight < viewportBottom + scrollOffset) {
                // Only flags change here: either the step just posted sees isStopped and captures
                // the final slice, or, at a multiple, the capture just scheduled becomes the final
                // one.
                stopCapture();
            }
        }
    };

    /**
     * Tapping outside does not close it; tvOpen finishes the activity, while view_web_notify and
     * ivDismiss only close the dialog.
     */
    public void showNotifyDialog(Context context) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_web_notify)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.color_4d000000))
                .onClick(R.id.view_web_notify, (layer, view) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tvOpen, (layer, view) -> {
                    finish();
                })
                .onClickToDismiss(R.id.ivDismiss)
                .show();
    }

    private Handler captureHandler = new Handler();
    private Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            captureImage();
        }
    };

    /**
     * acquireLatestImage returns null when no new frame has arrived; in that case the capture is
     * simply tried again 100 ms later. Nothing is captured once the screen has been left.
     */
    private void captureImage() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        try {
            Image image = imageReader.acquireLatestImage();
            // 还没有可用的画面时，稍后再取
            if (image != null) {
                new ImageStitchTask().execute(image);
            } else {
                scheduleCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grows by one slice per capture; null means the next frame is the first slice. It is written
     * on the task's background thread and read on the UI thread.
     */
    private Bitmap stitchedBitmap = null;
    /**
     * Set by stopCapture; when true, the next stitched frame takes the last-slice branch and the
     * result goes to CropActivity.
     */
    private boolean scrollDone = false;

    /**
     * Turns one frame into a bitmap off the UI thread, crops it by its position in the run and
     * appends it to stitchedBitmap.
     */
    public class ImageStitchTask extends AsyncTask<Image, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Image... images) {
            if (images == null || images.length < 1 || images[0] == null) {
                return null;
            }

            Image image = images[0];

            int width = image.getWidth();
            int height = image.getHeight();

            final Image.Plane[] planes = image.getPlanes();
            pixelBuffer = planes[0].getBuffer();

            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be longer than the visible width, so the padding bytes become extra pixel
            // columns and whole rows are copied. Example: width 1080, pixelStride 4, rowStride
            // 4352 gives 32 bytes of padding and a 1088 px wide bitmap.
            int rowPadding = rowStride - pixelStride * width;

            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixelBuffer);

            if (!scrollDone) {
                // 第一张
                if (stitchedBitmap == null) {
                    bitmap = BitmapSlicer.cropForLayout(getApplicationContext(), bitmap, 0, 0, bottomOffset);
                    stitchedBitmap = bitmap;
                }
                // For the first frame both references are equal after the assignment above, so
                // only later frames are appended, and only they restart scrolling.
                if (stitchedBitmap != bitmap) {
                    bitmap = BitmapSlicer.cropForLayout(getApplicationContext(), bitmap, 1, 0, bottomOffset);
                    stitchedBitmap = SewUtils.mergeVertically(stitchedBitmap, bitmap);
                    if (scrollHandler != null) {
                        scrollHandler.removeCallbacks(scrollRunnable);
                        scrollHandler.post(scrollRunnable);
                    }
                }
            } else {
                // 最后一张
                bitmap = BitmapSlicer.cropForLayout(getApplicationContext(), bitmap, 2, scrollOffset % scrollPeriod, bottomOffset);
                // The last slice passes scrollOffset % scrollPeriod, the pixels scrolled since the
                // previous capture: stopping at 3000 with scrollPeriod 1200 passes 600.
                stitchedBitmap = SewUtils.mergeVertically(stitchedBitmap, bitmap);
            }
            // Closing hands the image back to the reader so a later frame can be acquired.
            image.close();

            // 返回拼接后的Bitmap对象
            return stitchedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // 在这里处理拼接完成后的Bitmap对象
            if (scrollDone && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // The crop page opens only after the final slice, not after each middle one, and
                // not once the screen has been left.
                openCropActivity(result);
            }
            getWebView().setVerticalScrollBarEnabled(true);
        }
    }


    /**
     * Pending steps and captures are cleared and the old result freed first, so a second start
     * begins from an empty image at the top.
     */
    final void startCapture() {
        // 开始截屏逻辑
        // 清除上次状态
        scrollHandler.removeCallbacks(scrollRunnable);
        captureHandler.removeCallbacks(captureRunnable);

        if (stitchedBitmap != null) {
            stitchedBitmap.recycle();
            stitchedBitmap = null;
        }
        scrollOffset = 0;
        isStopped = false;
        // Makes the first scroll step capture the top frame before moving.
        pendingCapture = true;

        tv_web_title.setVisibility(View.VISIBLE);
        rl_red_stroke.setVisibility(View.VISIBLE);
        cl_end.setVisibility(View.VISIBLE);
        back_icon.setVisibility(View.GONE);
        ll_url_show.setVisibility(View.GONE);

        // 确保第一次截屏为页面顶部
        getWebView().scrollTo(0, 0);
        if (mediaProjection == null) {
            requestScreenCapture();
        } else {
            scrollDone = false;
            createVirtualDisplay();
            // 延时启动，等待VirtualDisplay就绪
            scrollHandler.postDelayed(scrollRunnable,200);
        }
    }

    private boolean pendingCapture;

    /**
     * Replacing any pending capture means repeated calls give one capture, 100 ms after the last
     * call.
     */
    private void scheduleCapture() {
        // 延时后截取当前画面
        captureHandler.removeCallbacks(captureRunnable);
        captureHandler.postDelayed(captureRunnable, 100);
    }

    /**
     * Also runs after a denied permission and in onStop; it ends the run through the flags
     * scrollRunnable and ImageStitchTask read.
     */
    private void stopCapture() {
        isStopped = true;

        rl_red_stroke.setVisibility(View.GONE);
        cl_end.setVisibility(View.GONE);
        tv_web_title.setVisibility(View.GONE);
        back_icon.setVisibility(View.VISIBLE);
        ll_url_show.setVisibility(View.VISIBLE);
        scrollDone = true;
    }

    /**
     * The ImageReader is closed together with the display, or alone when no capture made one, and
     * is not created again in this activity.
     */
    private void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
        }
    }

    private void createVirtualDisplay() {
        // An existing display is reused across runs; creating one needs mediaProjection and an
        // open imageReader.
        if (virtualDisplay == null) {
            virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror",
                    ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), ScreenUtils.getScreenDensityDpi(),
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        }
    }

    /**
     * Rapid repeat clicks are ignored before any branch runs.
     */
    public void bindClickListeners() {
        setOnClickListeners(new int[]{R.id.iv_increase, R.id.iv_toreduce, R.id.tv_start,
                R.id.back_icon,R.id.iv_reload, R.id.cl_end, R.id.rl_red_stroke}, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                if (isRapidClick()) return;
                int textZoom = agentWeb.getAgentWebSettings().getWebSettings().getTextZoom();
                switch (view.getId()) {
                    case R.id.iv_toreduce:
                        // iv_toreduce raises text zoom by 10 and refuses above 130, so from 100 it
                        // can reach 140; iv_increase lowers it by 10 and refuses below 70, so it
                        // can reach 60.
                        if (textZoom > 130) {
                            ToastUtils.showShort(getString(R.string.toast_size_max));
                            return;
                        }
                        agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(textZoom + 10);
                        break;
                    case R.id.iv_increase:
                        if (textZoom < 70) {
                            ToastUtils.showShort(getString(R.string.toast_size_min));
                            return;
                        }
                        agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(textZoom - 10);
                        break;
                    case R.id.back_icon:
                        finish();
                        break;
                    case R.id.iv_reload:
                        // Reloading clears pageLoaded so start is refused until the page finishes,
                        // and resets text zoom to 100.
                        pageLoaded = false;
                        iv_reload.setVisibility(View.GONE);
                        getWebView().reload();
                        agentWeb.getAgentWebSettings().getWebSettings().setTextZoom(100);
                        break;
                    case R.id.tv_start: {
                        if (!pageLoaded) {
                            ToastUtils.showShort(getString(R.string.toast_url_loading));
                            return;
                        }
                        // On the first tap ever the flag is cleared and a permission dialog is
                        // shown with a ScreenshotsWebListener for this activity; later taps go
                        // straight to startCapture.
                        if (PreferenceUtil.getBoolean("isFirstPer", true)) {
                            PreferenceUtil.put("isFirstPer", false);
                            PermissionDialog.showPermissionDialog(ScreenshotsWebActivity.this, 1, new ScreenshotsWebListener(ScreenshotsWebActivity.this));
                        } else {
                            startCapture();
                        }
                    }

                    break;
                    case R.id.cl_end:
                        stopCapture();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_screenshots_web;
    }

    @Override
    protected void onPrepareCreate() {
        TouchEffectsFactory.initTouchEffects(this, TouchEffectsWholeType.NONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        currentUrl = getIntent().getStringExtra("urlstr");

        showUrl();
        loadPage();
        bindClickListeners();
        initImageReader();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Grant: keep the projection, mirror into the reader and start scrolling after 200 ms.
        // Denial or missing data: clear the manager so the next start asks again, and leave
        // capture mode.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK && data != null) {
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                createVirtualDisplay();
                scrollDone = false;
                scrollHandler.postDelayed(scrollRunnable,200);
            } else {
                projectionManager = null;
                stopCapture();
            }
        }
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Leaving the screen drops pending scroll steps and ends the run; captureImage and
        // onPostExecute do nothing while the activity is below STARTED.
        super.onStop();
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        stopCapture();
    }

    @Override
    protected void onDestroy() {
        // scrollHandler is nulled so the null checks in ImageStitchTask and onStop skip it after
        // this.
        super.onDestroy();
        releaseVirtualDisplay();
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }

        if (stitchedBitmap != null) {
            stitchedBitmap.recycle();
            stitchedBitmap = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A result left from before the stop is freed, so the next run starts with an empty image.
        if (stitchedBitmap != null) {
            stitchedBitmap.recycle();
            stitchedBitmap = null;
        }
    }
}
