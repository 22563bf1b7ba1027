/*
 * Abstract base for screens: it routes the parent's layout and view-init hooks to getLayoutResId
 * and initViews, and adds helpers that subclasses share. Messages go over the default EventBus.
 * postEvent publishes a MessageEvent, and a subclass that has called registerMessageListener gets
 * each event relayed to its listener on the main thread. Broadcasts pass through one inner
 * receiver, created on the first registerReceiver call, into onBroadcastReceived. onDestroy undoes
 * both registrations. Other helpers size a top spacer to the notch height, debounce clicks and add
 * press-scale animations.
 */
package com.raldator.scrollshota5.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.raldator.scrollshota5.util.event.MessageEvent;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.smarx.notchlib.NotchScreenManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Set only inside registerMessageListener, and only when this activity was not yet registered
     * on the bus.
     */
    private ActivityMessageListener messageListener;
    /**
     * One receiver instance serves every registerReceiver call on this activity.
     */
    public ActivityActionReceiver receiver;

    @Override
    protected int getBaseLayout() {
        return getLayoutResId();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 传递消息
     *
     * @param type type
     */
    public void postEvent(int type, Object data) {
        // App posts types 2 and 3 through this method on foreground and background changes.
        EventBus.getDefault().post(new MessageEvent(type, data));
    }

    /**
     * The first measured top inset is cached in screenTopH and reused by every later screen. A
     * device with no cutout falls back to SizeUtils.dp2px(10f), which is also cached, so the measurement runs
     * only once.
     */
    protected void applyNotchHeight(View topView) {
        // Any stored height above 0 means a measurement has already been cached, so the notch
        // lookup is skipped.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            topView.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            // The height is the bottom edge of the first cutout rectangle, in pixels.
            NotchScreenManager.getInstance().getNotchInfo(this, info -> {
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                if (info.hasNotch && info.notchRects.size() > 0) {
                    layoutParams.height = info.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", layoutParams.height);
                } else {
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10f));
                    layoutParams.height = SizeUtils.dp2px(10f);
                }
                topView.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * Static, so the 500 ms window is shared by every BaseActivity instance; BaseFragment keeps
     * its own.
     */
    private static long lastClickTime;

    public static synchronized boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // Clicks at 1000 and 1300 make the second return true and leave lastClickTime at 1000; a
        // click at 1600 returns false and stores 1600.
        if ((time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, which also covers subclasses that never called
        // registerMessageListener.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                // 捕获 IllegalArgumentException，避免 crash
            }
        }
    }

    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false, so the event is not consumed and click listeners still fire.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture also restores full scale, so a view dragged off does not
                    // stay shrunk.
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    public void addSelfRestoringScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        // Restores the scale after 500 ms even while the finger is still down;
                        // ACTION_CANCEL is not handled here, so this delayed restore covers it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null){
                                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    public interface ViewClickListener {
        void onClick(View v);
    }

    public void setOnClickListeners(@IdRes int[] ids, ViewClickListener listener) {
        for (int id : ids) {
            // Each id must exist in the current content view, because findViewById returns null
            // otherwise.
            findViewById(id).setOnClickListener(view -> {
                listener.onClick(view);
            });
        }
    }

    public interface ActivityMessageListener {

        void onMessageEvent(MessageEvent event);
    }

    public void registerMessageListener(ActivityMessageListener listener) {
        // A second call while registered is ignored, so the first listener stays in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.messageListener = listener;
        }
    }

    /**
     * A null array is ignored; an empty array registers a filter with no actions.
     */
    protected final void registerReceiver(String[] actions) {
        if (actions == null) return;
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        if (receiver == null) {
            receiver = new ActivityActionReceiver();
        }
        registerReceiver(receiver, intentFilter);
    }

    private class ActivityActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before reaching subclasses.
            if (intent == null || intent.getAction() == null) return;
            onBroadcastReceived(context, intent);
        }
    }

    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    public void onExtraInfo(String eventId) {

    }

    @Override
    protected void onPrepareCreate() {
        // Applies the touch effects set up globally in App's static block to this activity.
        TouchEffectsFactory.initTouchEffects(this);
    }

    @Override
    protected void initAnylayerShow() {

    }

    /**
     * MAIN thread mode lets the listener touch views; events reach it only after
     * registerMessageListener has set messageListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 处理事件。从其他页面传递过来
        messageListener.onMessageEvent(event);
    }
}
