/*
 * Fragment counterpart of BaseActivity: it routes the parent's layout and view hooks to
 * getFragmentLayoutResId and initViews. It also relays default EventBus events to a registered
 * listener and registers one broadcast receiver on the host activity, removing both in onDestroy.
 * The notch spacer helper uses the same "screenTopH" preference as BaseActivity, so whichever
 * screen measures first caches the height for both.
 */
package com.raldator.scrollshota5.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.raldator.scrollshota5.util.event.MessageEvent;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends BFYBaseFragment {

    private FragmentMessageListener messageListener;
    public FragmentActionReceiver receiver;

    @Override
    protected int getBaseLayoutId() {
        return getFragmentLayoutResId();
    }

    @LayoutRes
    protected abstract int getFragmentLayoutResId();

    protected void applyNotchHeight(View topView) {
        // A stored height above 0 is applied at once; otherwise the notch lookup runs and caches
        // the result.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            topView.setLayoutParams(layoutParams);
        } else {
            // requireActivity means the fragment must be attached when this is called.
            NotchScreenManager.getInstance().setDisplayInNotch(requireActivity());
            NotchScreenManager.getInstance().getNotchInfo(requireActivity(), info -> {
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                if (info.hasNotch && info.notchRects.size() > 0) {
                    // The height comes from the bottom edge of the first cutout; without a cutout,
                    // 10 dp is stored and applied.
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

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    protected abstract void initViews(Bundle savedInstanceState);


    /**
     * Separate from BaseActivity's static, so a click in an activity does not debounce a fragment
     * click.
     */
    private static long lastClickTime;

    public static synchronized boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // Two clicks 300 ms apart make the second return true; lastClickTime changes only on an
        // accepted click.
        if ((time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // The receiver was registered on the host activity, so it is removed there; getActivity
        // must still be non-null here.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    public interface FragmentClickListener {
        void onClick(View v);
    }

    public void setOnClickListeners(@IdRes int[] ids, FragmentClickListener listener) {
        for (int id : ids) {
            // Ids are looked up in the host activity's whole view tree, not only in this
            // fragment's view.
            getActivity().findViewById(id).setOnClickListener(view -> {
                listener.onClick(view);
            });
        }
    }

    public interface FragmentMessageListener {

        void onMessageEvent(MessageEvent event);
    }

    protected void registerMessageListener(FragmentMessageListener listener) {
        // Only the first listener is kept; later calls while registered do nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.messageListener = listener;
        }
    }

    /**
     * Delivered on the main thread; relies on messageListener having been set by
     * registerMessageListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // 处理事件。从其他页面传递过来
        messageListener.onMessageEvent(event);
    }

    protected final void registerReceiver(String[] actions) {
        // A null array is ignored; one lazily created receiver serves every call.
        if (actions == null) return;
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        if (receiver == null) {
            receiver = new FragmentActionReceiver();
        }
        // Registered through the host activity's context, which matches the unregister call in
        // onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private class FragmentActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action never reach onBroadcastReceived.
            if (intent == null || intent.getAction() == null) return;
            onBroadcastReceived(context, intent);
        }
    }

    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    public void onExtraInfo(String eventId) {

    }

}
