/*
 * Builds a watermark card: a photo fills the background, date, weekday, time and address text sit
 * over it, and the user adds image stickers that can be dragged, pinched, rotated and flipped
 * inside an edit frame (cl_edit). initViews reads the photo path and address from the intent,
 * wires the corner-handle listener, loads the background and fills the text. Sticker images come
 * back through onActivityResult, pass through loadPicture into addPicture, which picks or creates
 * an ImageView and calls placeSticker once a screen position is known. The touch listeners share
 * imageViews, xPositions, yPositions, selectedIndex, touchMode and cl_edit, with selectedIndex
 * 10000 meaning no sticker is selected. Saving draws flRoot into a bitmap, encodes it as PNG on a
 * worker thread into ByteHolder.bytes, and then opens SaveActivity.
 */
package com.raldator.scrollshota5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.UsePicture;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.ByteHolder;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wld.mycamerax.util.CameraParam;

import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class WaterPhotoCardActivity extends BaseActivity {

    /**
     * Intent extra keys read in initViews, and also set when the camera result relaunches this
     * activity with the new photo.
     */
    public static String EXTRA_IMG_PATH = "IMG_PATH";
    public static String EXTRA_IMG_ADDRESS = "IMG_ADDRESS";

    /**
     * Root of the card: its aspect ratio is set to the photo's, its height centers new stickers
     * vertically, and it is the view captured on save.
     */
    @BindView(R.id.flRoot)
    ConstraintLayout flRoot;
    /**
     * Background photo, loaded by Glide only after flRoot has its ratio.
     */
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Filled by updateDateTime with the date in year.MM.dd form; tv_date_xq, tv_time and tv_local
     * are filled by that same method.
     */
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_date_xq)
    TextView tv_date_xq;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_local)
    TextView tv_local;
    /**
     * The four bottom buttons get press feedback through addScaleTouch in initViews.
     */
    @BindView(R.id.iv_save)
    ImageView iv_save;
    @BindView(R.id.iv_water_local)
    ImageView iv_water_local;
    @BindView(R.id.iv_water_template)
    ImageView iv_water_template;
    @BindView(R.id.iv_repeat)
    ImageView iv_repeat;
    /**
     * Receives the notch padding, and addPicture, placeSticker and the layout callback return
     * early when it is null.
     */
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    /**
     * Container that sticker views from the third one on are added to, and that the delete button
     * removes stickers from.
     */
    @BindView(R.id.cl_picture)
    ConstraintLayout cl_picture;
    /**
     * Edit frame drawn around the selected sticker: it is sized 26 dp larger than the sticker and
     * moved 13 dp up and left, so it surrounds the sticker by 13 dp on each side.
     */
    @BindView(R.id.cl_edit)
    ConstraintLayout cl_edit;
    /**
     * A height above zero is taken as the sign that layout has run, so addPicture can compute a
     * start position without waiting.
     */
    @BindView(R.id.cl_bottom)
    ConstraintLayout cl_bottom;
    /**
     * Its width is the left offset used for sticker placement, both as the saved x location and as
     * the amount subtracted when centering.
     */
    @BindView(R.id.cl_black_left)
    ConstraintLayout cl_black_left;
    @BindView(R.id.cl_black_bottom)
    ConstraintLayout cl_black_bottom;
    /**
     * Corner buttons of the frame: ivBLeft flips the sticker, ivBRight is the drag handle for
     * scale and rotation, ivLeft deletes and ivRight deselects.
     */
    @BindView(R.id.ivBLeft)
    ImageView ivBLeft;
    @BindView(R.id.ivBRight)
    ImageView ivBRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    /**
     * The first two stickers reuse these two views from the layout; later ones are new ImageViews.
     */
    @BindView(R.id.ivUserTest)
    ImageView ivUserTest;
    @BindView(R.id.ivUserTest2)
    ImageView ivUserTest2;

    @BindView(R.id.tv_toast)
    TextView tv_toast;

    private int centerX;
    private int centerY;
    /**
     * Decoded only to read the photo's width and height for the aspect ratio, and recycled right
     * after.
     */
    private Bitmap photoBitmap;
    private String imagePath = "";
    private String address = "";

    /**
     * 10000 marks no selection; every button and handle that acts on a sticker checks for it
     * first.
     */
    private int selectedIndex;     // 当前选中的索引
    /**
     * Stays -1 until the first placeSticker; placement that follows the last sticker reads it
     * before it is overwritten.
     */
    private int lastSelectedIndex = -1;
    /**
     * Start location used for the next placed sticker and for center positions after a drag.
     */
    private int[] screenLocation = new int[2]; // 新建图片相对于父布局的位置

    /**
     * Once its y is above zero, later stickers reuse it instead of measuring again.
     */
    private int[] savedLocation = new int[2]; // 保存的原生布局相对于父布局的位置，作为新建时候的开始位置
    /**
     * The index of each entry is also the view's tag and its slot in xPositions and yPositions.
     */
    private List<ImageView> imageViews = new ArrayList<>(); // 可用的元素集合
    private List<Float> xPositions = new ArrayList<>(); // 元素中心 X 坐标集合
    private List<Float> yPositions = new ArrayList<>(); // 元素中心 Y 坐标集合
    private boolean followLastSticker; // 是否沿用上一个选中元素的位置、旋转和缩放
    /**
     * Shared by all stickers: ACTION_DOWN is ignored unless it is NONE, so only one sticker
     * gesture runs at a time.
     */
    private TouchMode touchMode = TouchMode.NONE;
    private float currentAngle = 0;
    private float startAngle;
    private float downX;// 点击起始X坐标
    private float downY; // 点击起始Y坐标
    private int screenWidth;
    /**
     * Set when the second finger goes down; MOVE mode starts only if it is above 10 px, so the
     * pinch ratio is never divided by a tiny distance.
     */
    private float startDistance = 1.0f;

    /**
     * Goes up in addPicture and down on delete; both add buttons refuse once it is above 4, so a
     * sixth sticker cannot be requested.
     */
    private int stickerCount = 0; // 贴纸数量

    /**
     * Each message removes the pending hide task before posting it again, so the toast stays up
     * for the full delay after the latest message.
     */
    Handler toastHandler = new Handler();
    Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            // The task runs after a delay, so it checks the view is still bound before hiding it.
            if (tv_toast != null) {
                tv_toast.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Click dispatch for the close, add, camera, save and frame buttons; isRapidClick from the
     * base class drops repeated taps.
     */
    @OnClick({R.id.iv_close, R.id.iv_save, R.id.iv_water_local, R.id.iv_repeat, R.id.iv_water_template, R.id.ivLeft, R.id.ivRight, R.id.ivBLeft})
    public void onViewClicked(View view) {
        if (isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_water_template:
                // With five stickers on the card (count 5 > 4) the toast is shown and the picker
                // is not opened.
                if (stickerCount > 4) {
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_toast.setText("最多只能选择五个水印");
                    toastHandler.removeCallbacks(hideToastTask);
                    toastHandler.postDelayed(hideToastTask, 2000);
                    return;
                }
                // Request code 1003 is matched in onActivityResult, where a template path is
                // loaded as a sticker.
                startActivityForResult(new Intent(this, TemplateActivity.class), 1003);
                break;
            case R.id.iv_water_local:
                if (stickerCount > 4) {
                    tv_toast.setVisibility(View.VISIBLE);
                    tv_toast.setText("最多只能选择五个水印");
                    toastHandler.removeCallbacks(hideToastTask);
                    toastHandler.postDelayed(hideToastTask, 2000);
                    return;
                }
                // Opens the local picker under request code 1001, handled in onActivityResult.
                Intent intent = new Intent(this, SimplePhotoActivity.class);
                intent.putExtra("type", "local");
                startActivityForResult(intent, 1001);
                break;
            case R.id.iv_repeat:
                // The camera result under code 1123 starts a fresh instance of this activity with
                // the new photo.
                openCamera();
                break;
            case R.id.ivBLeft:
                // Flipping needs a selected sticker; 10000 means none.
                if (selectedIndex == 10000) {
                    return;
                }
                // The view draws itself at its laid-out size into a transparent bitmap, without
                // the scale and rotation its parent applies, and that drawn image replaces the
                // original drawable.
                ImageView imageView = imageViews.get(selectedIndex);
                // 将 ImageView 转换为 Bitmap
                Bitmap originalBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(originalBitmap);
                canvas.drawColor(0x00FFFFFF);
                imageView.draw(canvas);

                // 翻转 Bitmap
                Bitmap flippedBitmap = ScreenshotUtils.flipBitmap(originalBitmap, false);

                // 将翻转后的 Bitmap 设置回 ImageView
                imageView.setImageBitmap(flippedBitmap);
                break;
            case R.id.ivLeft:
                if (selectedIndex == 10000) {
                    return;
                }
                // Only the view is removed; its entries stay in imageViews and the position lists,
                // so the tags on the other stickers still match their indexes.
                cl_picture.removeView(imageViews.get(selectedIndex));
                stickerCount--;
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                break;
            case R.id.ivRight:
                // Deselects without changing the sticker and hides the frame.
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_save:
                // The frame is hidden before saveComposedImage captures flRoot in the same call.
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                saveComposedImage();
                break;
            default:
                break;
        }
    }

    /**
     * 加载图片
     *
     * @param path 本地图片地址
     */
    private void loadPicture(String path) {
        // A null or empty path from a picker result adds nothing.
        if (path == null || path.equals("")) {
            return;
        }
        // The tip about scaling is shown only the first time, for 3 s, and the preference flag
        // keeps it from showing again.
        boolean first = PreferenceUtil.getBoolean("firstTips3", true);
        if (first) {
            PreferenceUtil.put("firstTips3", false);
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText("拖动水印四周，即可调节缩放");
            toastHandler.removeCallbacks(hideToastTask);
            toastHandler.postDelayed(hideToastTask, 3000);
        }
        // Glide decodes the image here only to measure it; addPicture loads the same path again
        // into the sticker view.
        Glide.with(this).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // size[0] and size[1] become the sticker's width and height in pixels.
                int[] size = ScreenshotUtils.getScaledSize(resource);
                Log.e("aasfasf", "10size=" + size[0]);
                // The callback may run after the screen is closing, so the UI work is skipped in
                // that case.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // A null bitmap with a real path makes addPicture load from the path and
                        // not follow the last sticker's position.
                        UsePicture usePicture = new UsePicture();
                        usePicture.setPicture(null);
                        usePicture.setWidth(size[0]);
                        usePicture.setHeight(size[1]);
                        usePicture.setSrc(0);
                        usePicture.setPath(path);
                        addPicture(usePicture);
                    }
                });
            }
        });
    }

    /**
     * Counts every add and never goes down, so only the first two adds ever reuse ivUserTest and
     * ivUserTest2, even after deletes.
     */
    private int addCount = 0;

    /**
     * Picks a view for the picture, sizes the sticker and the frame, finds a start position, then
     * hands off to placeSticker, either now or after the first layout. It also attaches the touch
     * listener that selects, drags, pinches and rotates this sticker.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addPicture(UsePicture picture) {
        if (iv_screen == null) {
            return;
        }
        if (picture == null) {
            return;
        }
        if (addCount == 0) {
            imageViews.add(ivUserTest);
        } else if (addCount == 1) {
            imageViews.add(ivUserTest2);
        } else {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            cl_picture.addView(iv);
            imageViews.add(iv);
        }
        addCount++;
        stickerCount++;
        // Placeholder centers, so placeSticker can set this index.
        xPositions.add(0f);
        yPositions.add(0f);
        // The new sticker becomes selected; its index is the last slot of imageViews.
        selectedIndex = imageViews.size() - 1;
        followLastSticker = false;
        // A ready bitmap is shown directly, and a path of "-1" or "" makes the sticker copy the
        // last sticker's position, scale and rotation.
        if (picture.getPicture() != null) {
            imageViews.get(selectedIndex).setImageBitmap(picture.getPicture());
            if (picture.getPath().equals("-1") || picture.getPath().equals("")) {
                followLastSticker = true;
            }
        } else {
            Log.e("aasfasf", "3" + picture.getPath());
            Glide.with(this).
                    load(picture.getPath())
                    .into(imageViews.get(selectedIndex));
        }
        // The tag lets the touch listener compare this view with selectedIndex.
        imageViews.get(selectedIndex).setTag(selectedIndex);
        // 1、设置尺寸
        ConstraintLayout.MarginLayoutParams imageParams = (ConstraintLayout.LayoutParams) imageViews.get(selectedIndex).getLayoutParams();
        imageParams.width = picture.getWidth();
        imageParams.height = picture.getHeight();
        imageViews.get(selectedIndex).setLayoutParams(imageParams);
        // The frame is 26 dp wider and taller than the sticker; at density 3 a 300 px sticker gets
        // a 378 px frame.
        ConstraintLayout.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
        marginLayoutParams.width = picture.getWidth() + ScreenshotUtils.dpToPx(getResources(), 26);
        marginLayoutParams.height = picture.getHeight() + ScreenshotUtils.dpToPx(getResources(), 26);
        if (cl_edit != null) {
            cl_edit.setLayoutParams(marginLayoutParams);
        }
        // 2、确定贴纸位置
        Log.e("aasfasf", "4");
        final ImageView sticker = imageViews.get(selectedIndex);
        // Reuses the location measured for an earlier sticker.
        if (savedLocation[1] > 0) {
            Log.e("aasfasf", "7");
            screenLocation[0] = savedLocation[0];
            screenLocation[1] = savedLocation[1];
            placeSticker(sticker, picture);
        } else {
            // Example: screen height 2400, flRoot height 1800, 106 dp at density 3 is 318,
            // cl_black_bottom 200, so y = 2400 - 1800 - 318 - 200 = 82.
            if (cl_bottom.getHeight() > 0) {
                Log.e("aasfasf", "5");
                screenLocation[0] = cl_black_left.getWidth();
                screenLocation[1] = ScreenshotUtils.getScreenHeight(this) - flRoot.getHeight() - SizeUtils.dp2px(106)
                        - cl_black_bottom.getHeight();
                savedLocation[0] = screenLocation[0];
                savedLocation[1] = screenLocation[1];
                placeSticker(sticker, picture);
            } else {
                // Before layout, sizes and locations are zero, so placement waits for the
                // sticker's first layout pass and then reads its real screen location.
                sticker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.e("aasfasf", "6");
                        if (iv_screen == null) {
                            return;
                        }
                        // Removed first so the callback runs only once.
                        sticker.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        screenLocation = new int[2];
                        sticker.getLocationOnScreen(screenLocation);
                        savedLocation[0] = screenLocation[0];
                        savedLocation[1] = screenLocation[1];
                        placeSticker(sticker, picture);
                    }
                });
            }
        }
        // One listener per sticker: lastRawX, lastRawY and isSelected belong to that sticker,
        // while touchMode and the drag start are shared fields.
        sticker.setOnTouchListener(new View.OnTouchListener() {
            private int lastRawX;
            private int lastRawY;
            private boolean isSelected;

            // 按缩放比例调整编辑框四角按钮的大小
            private void setScale(float scale) {
                Log.e("saf1as3f1", "wn = " + scale);
                ivLeft.setScaleX(scale);
                ivLeft.setScaleY(scale);
                ivRight.setScaleX(scale);
                ivRight.setScaleY(scale);
                ivBLeft.setScaleX(scale);
                ivBLeft.setScaleY(scale);
                ivBRight.setScaleX(scale);
                ivBRight.setScaleY(scale);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index, so second-finger down and up events match
                // their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (touchMode != TouchMode.NONE) {
                            return false;
                        }
                        // Only a sticker that is already selected starts a drag; a tap on another
                        // sticker only selects it on ACTION_UP.
                        isSelected = selectedIndex == (int) v.getTag();
                        if (isSelected) {
                            lastRawX = (int) event.getRawX();
                            lastRawY = (int) event.getRawY();
                            touchMode = TouchMode.DOWN;
                            // The start position lets ACTION_UP tell a tap from a drag.
                            downX = ViewHelper.getX(sticker);
                            downY = ViewHelper.getY(sticker);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // First tap on an unselected sticker: the frame is moved, sized, scaled
                        // and rotated to match it, and the early return skips the drag handling.
                        if (!isSelected) {
                            if (cl_edit != null) {
                                selectedIndex = (int) v.getTag();
                                cl_edit.setVisibility(View.VISIBLE);
                                lastSelectedIndex = selectedIndex;
                                ConstraintLayout.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
                                marginLayoutParams.width = sticker.getWidth() + ScreenshotUtils.dpToPx(getResources(), 26);
                                marginLayoutParams.height = sticker.getHeight() + ScreenshotUtils.dpToPx(getResources(), 26);
                                if (cl_edit != null) {
                                    cl_edit.setLayoutParams(marginLayoutParams);
                                }
                                ViewHelper.setX(cl_edit, ViewHelper.getX(sticker) - ScreenshotUtils.dpToPx(getResources(), 13));
                                ViewHelper.setY(cl_edit, ViewHelper.getY(sticker) - ScreenshotUtils.dpToPx(getResources(), 13));
                                cl_edit.setScaleX(sticker.getScaleX());
                                cl_edit.setScaleY(sticker.getScaleY());
                                setScale(1f / sticker.getScaleX());
                                cl_edit.setRotation(sticker.getRotation());
                                // Example: at density 3, 200 dp is 600 px; with a picture 300 px
                                // wide, widthFactor is 2.
                                float widthFactor = (float) SizeUtils.dp2px(200) / picture.getWidth();
                                Log.e("as1asf31asf", "asd" + widthFactor);
                                // minFrameScale is the smallest frame scale, found from a 150 unit
                                // reference width and corrected by widthFactor. The frame is never
                                // shown smaller than minFrameScale + 0.2, so it stays usable on
                                // small stickers.
                                float minFrameScale = 150 / (float) imageViews.get((int) v.getTag()).getWidth() / widthFactor;
                                // minButtonScale works the same way from a 250 unit reference.
                                // Below minButtonScale + 0.2 the corner buttons are fixed at that
                                // size instead of shrinking further.
                                float minButtonScale = 250 / (float) imageViews.get((int) v.getTag()).getWidth() / widthFactor;
                                // With a 300 px wide view and widthFactor 2, minFrameScale is 150
                                // / 300 / 2 = 0.25, so a frame below 0.45 is raised to 0.45.
                                if (cl_edit.getScaleX() < (minFrameScale + 0.2f)) {
                                    cl_edit.setScaleX(minFrameScale + 0.2f);
                                    cl_edit.setScaleY(minFrameScale + 0.2f);
                                }
                                // In the same case minButtonScale is 250 / 300 / 2 ≈ 0.417, so
                                // below 0.617 the buttons are fixed at 0.617.
                                if (cl_edit.getScaleX() < (minButtonScale + 0.2f)) {
                                    Log.e("saf1as3f1", "z = ");
                                    setScale(minButtonScale + 0.2f);
                                }
                                return true;
                            }
                        }
                        // After a drag, the stored center becomes the start location plus half the
                        // size plus the translation; the corner handle rotates around this point.
                        if (touchMode == TouchMode.DOWN) {
                            if (selectedIndex != 10000) {
                                xPositions.set(selectedIndex, screenLocation[0] + sticker.getWidth() / 2 + sticker.getTranslationX());
                                yPositions.set(selectedIndex, screenLocation[1] + sticker.getHeight() / 2 + sticker.getTranslationY());
                            }
                            // A selected sticker that was touched but not moved is deselected, and
                            // the frame is hidden.
                            if (downX == ViewHelper.getX(sticker) && downY == ViewHelper.getY(sticker)) {
                                selectedIndex = 10000;
                                cl_edit.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Every ACTION_UP that gets this far ends the gesture, so the next
                        // ACTION_DOWN is accepted.
                        touchMode = TouchMode.NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isSelected) {
                            if (touchMode == TouchMode.DOWN) { // 拖动
                                // Raw screen coordinates keep the deltas steady while the sticker
                                // moves under the finger; view-local coordinates would shift with
                                // it.
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                int offsetX = x - lastRawX;
                                int offsetY = y - lastRawY;
                                int newLeft = offsetX + (int) ViewHelper.getX(sticker);
                                int newTop = offsetY + (int) ViewHelper.getY(sticker);
                                ViewHelper.setX(sticker, newLeft);
                                ViewHelper.setY(sticker, newTop);
                                // The frame keeps its 13 dp offset from the sticker while
                                // dragging.
                                ViewHelper.setX(cl_edit, ViewHelper.getX(sticker) - ScreenshotUtils.dpToPx(getResources(), 13));
                                ViewHelper.setY(cl_edit, ViewHelper.getY(sticker) - ScreenshotUtils.dpToPx(getResources(), 13));
                                lastRawX = x;
                                lastRawY = y;
                            } else if (touchMode == TouchMode.MOVE) { // 旋转、缩放
                                // Rotation and scale use only the first two pointers; events with
                                // another pointer count change nothing.
                                if (event.getPointerCount() == 2) {
                                    currentAngle = getTwoFingerAngle(event); // 当前角度
                                    // Example: startAngle 30 and currentAngle 45 give a delta of
                                    // 15, so a rotation of 10 becomes 25.
                                    float deltaAngle = currentAngle - startAngle; // 两次角度差
                                    // The angle change since the last event is added to the
                                    // current rotation, and % 360 keeps the value between -360
                                    // and 360.
                                    sticker.setRotation((sticker.getRotation() + deltaAngle) % 360f); // 应用旋转
                                    startAngle = currentAngle;
                                    cl_edit.setRotation(sticker.getRotation());
                                    // Example: fingers moving from 200 px to 220 px apart give
                                    // scale 1.1, so a sticker at 1.5 becomes 1.65.
                                    float distance = getTwoFingerDistance(event); // 当前距离
                                    // The pinch ratio is measured against the distance at the
                                    // last event, so each move applies only its own change.
                                    float scale = distance / startDistance; // 缩放比例
                                    startDistance = distance;
                                    float newScale = sticker.getScaleX() * scale;
                                    sticker.setScaleX(newScale);
                                    sticker.setScaleY(newScale);

                                    // The sticker already has newScale, so the check below is
                                    // newScale squared against minFrameScale. With a 300 px wide
                                    // view, minFrameScale is 0.5: newScale 0.8 gives 0.64 > 0.5
                                    // and the frame follows, while 0.6 gives 0.36 and the frame
                                    // keeps its last scale.
                                    float minFrameScale = 150 / (float) imageViews.get((int) v.getTag()).getWidth();
                                    // With the same width, minButtonScale is about 0.833, so at
                                    // newScale 0.8 (0.64) the buttons keep their last size.
                                    float minButtonScale = 250 / (float) imageViews.get((int) v.getTag()).getWidth();
                                    Log.e("safsa1f3asf", "z= " + minFrameScale);
                                    Log.e("weilan", "move= " + minFrameScale / sticker.getScaleX());
                                    // The frame follows the pinch only above the minFrameScale
                                    // threshold. Below it, the frame keeps its last scale so it
                                    // does not shrink too far.
                                    if (newScale > minFrameScale / sticker.getScaleX()) {
                                        Log.e("safsa1f3aswf", "z= " + minFrameScale / sticker.getScaleX());
                                        cl_edit.setScaleX(newScale);
                                        cl_edit.setScaleY(newScale);
                                        if (newScale > minButtonScale / sticker.getScaleX()) {
                                            setScale(1f / newScale);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Lifting a finger or a cancel ends the gesture; dragging resumes only after a
                    // new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP: // 多指触摸抬起
                        touchMode = TouchMode.NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A pinch starts only on the selected sticker and only when the two
                        // fingers are more than 10 px apart.
                        if (isSelected) {
                            startDistance = getTwoFingerDistance(event);
                            if (startDistance > 10f) touchMode = TouchMode.MOVE;
                            startAngle = getTwoFingerAngle(event);
                        }
                        break;
                }
                // Every event is consumed, so touches on a sticker do not pass to views beneath
                // it.
                return true;
            }

        });
    }

    /**
     * Angle in degrees, between -180 and 180, of the line from pointer 1 to pointer 0; dx 10 and
     * dy 10 give 45.
     */
    private float getTwoFingerAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    /**
     * Straight-line distance between the first two pointers; offsets of 30 and 40 give 50.
     */
    private float getTwoFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * A worker thread decodes the photo to read its size, the UI thread sets flRoot's ratio as
     * width:height, for example "3000:4000", and 200 ms later Glide loads the photo into iv_bg
     * without using the memory cache.
     */
    private void loadBackgroundImage() {
        // With no path there is no background and the layout ratio is unchanged.
        if (imagePath.equals("")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                photoBitmap = ImageUtils.getBitmap(imagePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        ConstraintLayout.LayoutParams imageScreenLayoutParams = (ConstraintLayout.LayoutParams) flRoot.getLayoutParams();
                        // Without valid dimensions the ratio is left as it was, but the params are
                        // still applied.
                        if (photoBitmap != null && photoBitmap.getWidth() > 0 && photoBitmap.getHeight() > 0) {
                            imageScreenLayoutParams.dimensionRatio = photoBitmap.getWidth() + ":" + photoBitmap.getHeight();
                        }
                        flRoot.setLayoutParams(imageScreenLayoutParams);
                        if (photoBitmap != null) {
                            photoBitmap.recycle();
                        }
                        // This Handler is created on the UI thread, so the delayed load runs on
                        // the main looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                Glide.with(WaterPhotoCardActivity.this)
                                        .load(imagePath)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(iv_bg);
                            }
                        }, 200); // 延迟200ms
                    }
                });
            }
        }).start();
    }

    /**
     * Makes sure DCIM/Camera exists and configures the camera screen under request code 1123. Each
     * shot uses the same file name, IMG_1.jpg.
     */
    private void openCamera() {
        String cameraDir = Environment.getExternalStorageDirectory()
                .getPath() + File.separator + "DCIM" + File.separator + "Camera";
        File cameraFile = new File(cameraDir);
        if (!cameraFile.exists()) { // 创建相册文件夹
            cameraFile.mkdirs();
        }
        CameraParam.Builder builder = new CameraParam.Builder();
        builder.setActivity(this);
        builder.setRequestCode(1123);
        builder.setFocusViewSize(SizeUtils.dp2px(30));
        builder.setFront(false);
        builder.setShowSwitch(true);
        builder.setShowMask(false);
        builder.setMaskColor(0xFFFFFF);
        builder.setFocusSuccessIcon(R.mipmap.success);
        builder.setFocusFailIcon(R.mipmap.failed);
        builder.setPicturePath(cameraFile.getAbsolutePath() + File.separator + "IMG_" + 1 + ".jpg");
        builder.build();
    }

    /**
     * The capture runs on the UI thread, which owns the views; only the PNG encoding runs on the
     * worker. The loading dialog stays up until SaveActivity is started.
     */
    private void saveComposedImage() {
        if (flRoot == null) {
            return;
        }
        AdHelper.showLoadingWithIcon(this, "图片生成中");
        // 截图合成图片, on the UI thread that owns the views; the worker only encodes it.
        Bitmap composedBitmap = ImageUtils.view2Bitmap(flRoot);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bytes go into a static holder instead of the intent, which carries no
                // extras.
                ByteHolder.bytes = ScreenshotUtils.bitmapToPngBytes(composedBitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdHelper.dismissLoading();
                        // 跳转到保存页面
                        Intent intent = new Intent(WaterPhotoCardActivity.this, SaveActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Positions a new sticker and shows the frame on it. Unless it follows the last sticker, it is
     * centered: with screenWidth 1080, picture width 400 and no left strip, x = 340; with flRoot
     * height 1800 and picture height 300, y = 750.
     */
    private void placeSticker(ImageView sticker, UsePicture picture) {
        if (iv_screen == null) {
            return;
        }
        // If nothing is selected, the last added sticker is chosen; -1 means the list is empty.
        if (selectedIndex == 10000) {
            selectedIndex = imageViews.size() - 1;
            if (selectedIndex == -1) {
                return;
            }
        }

        // The center comes from the shared screenLocation, not from where the sticker ends up
        // below.
        centerX = screenLocation[0] + sticker.getWidth() / 2; // 计算新图片中心点 X 坐标
        centerY = screenLocation[1] + sticker.getHeight() / 2; // 计算新图片中心点 Y 坐标
        if (!followLastSticker) {
            ViewHelper.setX(sticker, ((float) (screenWidth - picture.getWidth()) / 2) - cl_black_left.getWidth());
            ViewHelper.setY(sticker, (float) flRoot.getHeight() / 2 - picture.getHeight() / 2f);
        } else {
            // A following sticker sits 40 px right and below the last one; lastSelectedIndex is
            // read here and only updated at the end.
            ViewHelper.setX(sticker, ViewHelper.getX(imageViews.get(lastSelectedIndex)) + 40);
            ViewHelper.setY(sticker, ViewHelper.getY(imageViews.get(lastSelectedIndex)) + 40);
        }
        xPositions.set(selectedIndex, centerX + sticker.getTranslationX());
        yPositions.set(selectedIndex, centerY + sticker.getTranslationY());
        ViewHelper.setX(cl_edit, ViewHelper.getX(sticker) - ScreenshotUtils.dpToPx(getResources(), 13));
        ViewHelper.setY(cl_edit, ViewHelper.getY(sticker) - ScreenshotUtils.dpToPx(getResources(), 13));
        cl_edit.setVisibility(View.VISIBLE);
        if (!followLastSticker) {
            cl_edit.setScaleX(sticker.getScaleX());
            cl_edit.setScaleY(sticker.getScaleY());
            cl_edit.setRotation(sticker.getRotation());
        }
        // Scale and rotation are copied after the frame is shown, so in this case the frame keeps
        // its own earlier scale and rotation.
        if (followLastSticker) {
            float lastRotation = imageViews.get(lastSelectedIndex).getRotation();
            float lastScale = imageViews.get(lastSelectedIndex).getScaleX();
            sticker.setRotation(lastRotation);
            sticker.setScaleX(lastScale);
            sticker.setScaleY(lastScale);
        }
        lastSelectedIndex = selectedIndex;
    }

    /**
     * NONE is idle, DOWN is a one-finger drag, and MOVE is a two-finger rotate and scale.
     */
    enum TouchMode {NONE, DOWN, MOVE}

    /**
     * Lets the ivBRight corner handle scale and rotate the selected sticker as it is dragged.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRotateScaleListener() {
        ivBRight.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;

            // 按缩放比例调整编辑框四角按钮的大小
            private void setScale(float scale) {
                ivLeft.setScaleX(scale);
                ivLeft.setScaleY(scale);
                ivRight.setScaleX(scale);
                ivRight.setScaleY(scale);
                ivBLeft.setScaleX(scale);
                ivBLeft.setScaleY(scale);
                ivBRight.setScaleX(scale);
                ivBRight.setScaleY(scale);
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The action is not masked, so only single-pointer down and move events are
                // handled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point gives angleTo its first reference for the rotation
                        // delta.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (selectedIndex != 10000) {
                            ImageView viewSrc = imageViews.get(selectedIndex);
                            float x = event.getRawX();
                            float y = event.getRawY();
                            // The scale is absolute, not relative to the last event: the distance
                            // from the touch to the sticker's top-left on screen over its unscaled
                            // diagonal. For a 300 x 400 sticker (diagonal 500), a touch 500 px
                            // from that corner gives 1.0.
                            float ratio = distanceRatio(viewSrc, x, y);
                            viewSrc.setScaleX(ratio);
                            viewSrc.setScaleY(ratio);

                            float minFrameScale = 150 / (float) imageViews.get(selectedIndex).getWidth();
                            float minButtonScale = 250 / (float) imageViews.get(selectedIndex).getWidth();
                            // The scale was just set to ratio, so as with the pinch this is ratio
                            // squared against the thresholds: for a 300 px view, ratio 0.8 gives
                            // 0.64, which passes 0.5 for the frame but not 0.833 for the buttons.
                            if (ratio > minFrameScale / viewSrc.getScaleX()) {
                                cl_edit.setScaleX(ratio);
                                cl_edit.setScaleY(ratio);
                                if (ratio > minButtonScale / viewSrc.getScaleX()) {
                                    setScale(1f / ratio);
                                }
                            }

                            // Both angles are measured around the sticker center stored in
                            // xPositions and yPositions, which, like the raw touch points, are in
                            // screen coordinates. Their difference is added to the rotation.
                            float srcA = angleTo(x, y); // 计算从 viewSrc 中心到触摸点的角度
                            float lastA = angleTo(lastX, lastY); // 计算上一个触摸点的角度
                            // 应用旋转
                            float rotation = (viewSrc.getRotation() + (srcA - lastA)) % 360f;
                            viewSrc.setRotation(rotation);
                            cl_edit.setRotation(rotation);
                            lastX = x;
                            lastY = y;
                        }
                        break;
                }
                return true;
            }

            private float distanceRatio(ImageView viewSrc, float x, float y) {
                int[] viewOrigin = new int[2];
                viewSrc.getLocationOnScreen(viewOrigin);
                // 计算视图对角线的长度
                float viewWidth = viewSrc.getWidth();
                float viewHeight = viewSrc.getHeight();
                float lastDistance = (float) Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);

                // 计算当前触摸点到视图左上角（屏幕坐标）的距离
                float currentDistance = (float) Math.sqrt((x - viewOrigin[0]) * (x - viewOrigin[0]) + (y - viewOrigin[1]) * (y - viewOrigin[1]));
                // 计算并返回缩放比例
                return currentDistance / lastDistance;
            }

            private float angleTo(float x, float y) {
                // Without a selection there is no center to measure from.
                if (selectedIndex == 10000) {
                    return 0;
                }
                float dx = x - xPositions.get(selectedIndex);
                double radians = Math.atan2(y - yPositions.get(selectedIndex), dx);
                return (float) Math.toDegrees(radians);
            }
        });
    }

    /**
     * Writes the current date, weekday, time and address into the card's text; single-digit values
     * get a leading zero, so month 3 and minute 7 become 03 and 07.
     */
    private void updateDateTime() {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();

        // 获取年、月、日
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，所以要加1
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 获取时、分
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 构造日期字符串
        String monthStr = String.valueOf(month);
        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        if (monthStr.length() == 1) {
            monthStr = "0" + month;
        }
        if (dayStr.length() == 1) {
            dayStr = "0" + day;
        }
        if (hourStr.length() == 1) {
            hourStr = "0" + hour;
        }
        if (minuteStr.length() == 1) {
            minuteStr = "0" + minute;
        }
        String date = year + "." + monthStr + "." + dayStr;

        // 构造时间字符串
        String time = hourStr + ":" + minuteStr;
        tv_date.setText(date);
        // The weekday is derived from the padded date string, so it expects the year.MM.dd form
        // built above.
        String dayName = ScreenshotUtils.getWeekdayName(date);
        tv_date_xq.setText(dayName);
        tv_time.setText(time);
        tv_local.setText(address);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_water_photo_card;
    }

    /**
     * Sets up the screen after the layout is bound: it reads the extras (null becomes ""),
     * measures the screen width that placeSticker uses for centering, and starts the background
     * and text setup.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(iv_screen);

        if (getIntent() == null) {
            finish();
            return;
        }
        addScaleTouch(iv_save);
        addScaleTouch(iv_water_local);
        addScaleTouch(iv_water_template);
        addScaleTouch(iv_repeat);

        address = getIntent().getStringExtra(EXTRA_IMG_ADDRESS);
        imagePath = getIntent().getStringExtra(EXTRA_IMG_PATH);
        if (address == null) {
            address = "";
        }
        if (imagePath == null) {
            imagePath = "";
        }
        screenWidth = ScreenshotUtils.getScreenWidth(this);
        initRotateScaleListener(); // 监听操作按键，例如变形、旋转
        loadBackgroundImage(); // 加载背景
        updateDateTime(); // 更新时间
        // Code 4 is posted before this instance registers its own listener for that code, which
        // finishes the screen when a code 4 event reaches it.
        postEvent(4, null);
        registerMessageListener(event -> {
            if (event.getCode() == 4) {
                finish();
            }
        });
    }

    /**
     * Handles the two picker results, which add stickers, and the camera result, which opens a
     * fresh card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        // A result without data does nothing for any request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1001:
                // 选择本地图片
                if (resultCode == 121 && data != null) {
                    loadPicture(data.getStringExtra("path"));
                }
                break;
            case 1003:
                // 选择模版图片
                if (resultCode == 111) {
                    if (data != null) {
                        loadPicture(data.getStringExtra("path"));
                    }
                }
                break;
            case 1123:
                // 拍摄图片
                String photoPath = data.getStringExtra("picture_path_key");
                String photoAddress = data.getStringExtra("address");
                Intent intent = new Intent(this, WaterPhotoCardActivity.class);
                intent.putExtra(WaterPhotoCardActivity.EXTRA_IMG_PATH, photoPath);
                intent.putExtra(WaterPhotoCardActivity.EXTRA_IMG_ADDRESS, photoAddress);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
