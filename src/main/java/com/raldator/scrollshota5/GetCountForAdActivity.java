/*
 * Runs a screen where the user finishes three tasks in a fixed order, each by watching a reward
 * video, and then draws a random number of extra uses that is added to the stored "rewardCount".
 * Progress is held in the preference "taskDoneNum", which initViews resets to 0. handleTaskClick,
 * tryClaimReward, the click handler and both dialogs read or change it, and refreshTaskViews
 * redraws icons and buttons from it after every change. Prize bounds and odds start from the field
 * defaults and may be replaced from the remote "ad_config" JSON. The back key and the back icon
 * both go through tryClaimReward, which either draws a prize or shows a leave dialog.
 */
package com.raldator.scrollshota5;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.RewardCallback;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 获取新增体验次数页面
 */

public class GetCountForAdActivity extends BaseActivity {

    /**
     * The nine view fields below are filled by GetCountForAdActivity_ViewBinding and are read by
     * refreshTaskViews.
     */
    @BindView(R.id.iv_first_icon)
    ImageView iv_first_icon;

    @BindView(R.id.tv_first_task)
    TextView tv_first_task;

    @BindView(R.id.iv_second_icon)
    ImageView iv_second_icon;

    @BindView(R.id.tv_second_task)
    TextView tv_second_task;

    @BindView(R.id.iv_third_icon)
    ImageView iv_third_icon;

    @BindView(R.id.tv_third_task)
    TextView tv_third_task;

    @BindView(R.id.iv_first_progress)
    ImageView iv_first_progress;

    @BindView(R.id.iv_second_progress)
    ImageView iv_second_progress;

    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Granted as is when the draw falls in the first band; it is cast to int, so any fraction is
     * dropped.
     */
    private double firstPrize = 99;                 //第一个奖励次数

    /**
     * With the default, 0.1 * 10 = 1, so only a draw of 0 out of 0..999 wins, a chance of 1 in
     * 1000.
     */
    private double firstPrizeProbability = 0.1;   //第一个奖励概率  (单位为百分之一，乘10后与千分位随机数比较)

    /**
     * Together with secondPrizeHigh this forms an inclusive range; high - low + 1 must be at least
     * 1, or Random.nextInt throws IllegalArgumentException.
     */
    private double secondPrizeLow = 16;             //第二个最小值

    private double secondPrizeHigh = 20;            //第二个最大值

    /**
     * Added to the first probability to find where the second band ends: (0.1 + 29.9) * 10 = 300,
     * so draws 1 to 299 win the second prize, 299 in 1000.
     */
    private double secondPrizeProbability = 29.9;     //第二个奖励概率  (单位为百分之一)

    /**
     * Inclusive range for the band that takes every other draw; the defaults give nextInt(11) + 5,
     * that is 5 to 15, for draws 300 to 999.
     */
    private double thirdPrizeLow = 5;               //第三个最小值

    private double thirdPrizeHigh = 15;             //第三个最大值


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // With the swipe gesture off, swiping cannot close the screen, so it cannot skip the prize
        // or leave dialogs that tryClaimReward shows.
        getSwipeBackLayout().setEnableGesture(false);
        // Progress starts at 0 each time the screen is created, so tasks done on an earlier visit
        // do not carry over.
        PreferenceUtil.put("taskDoneNum", 0);
        //配置数据
        String ad_config = BFYConfig.getOtherParamsForKey("ad_config", "");
        // An empty config keeps the field defaults; otherwise each value comes back from
        // parseConfigValue as text before parsing, so JSON numbers and numeric strings both work.
        if (!ad_config.isEmpty()) {
            firstPrize = Double.parseDouble(parseConfigValue("first_prize", ad_config));
            firstPrizeProbability = Double.parseDouble(parseConfigValue("first_prize_probability", ad_config));
            secondPrizeLow = Double.parseDouble(parseConfigValue("second_prize_low", ad_config));
            secondPrizeHigh = Double.parseDouble(parseConfigValue("second_prize_high", ad_config));
            secondPrizeProbability = Double.parseDouble(parseConfigValue("second_prize_probability", ad_config));
            thirdPrizeLow = Double.parseDouble(parseConfigValue("third_prize_low", ad_config));
            thirdPrizeHigh = Double.parseDouble(parseConfigValue("third_prize_high", ad_config));
            // 第三个奖励概率只解析，不保存
            Double.parseDouble(parseConfigValue("third_prize_probability", ad_config));
        }
        // Views are drawn for progress 0 before the listeners are attached.
        refreshTaskViews();
        bindClickListeners();
    }


    @Override
    public void onBackPressed() {
        // The back key does not finish the screen directly; it takes the same path as the back
        // icon.
        tryClaimReward();
    }

    protected void bindClickListeners() {
        // One listener serves all five views and dispatches on the clicked view's id.
        setOnClickListeners(new int[]{R.id.iv_back, R.id.tv_first_task, R.id.tv_second_task, R.id.tv_third_task, R.id.tv_sure}, view -> {
            // Clicks that isRapidClick flags are dropped before any task, ad or draw starts.
            if (BaseActivity.isRapidClick()) return;
            switch (view.getId()) {
                case R.id.iv_back:
                    tryClaimReward();
                    break;
                case R.id.tv_first_task:
                    handleTaskClick(1);
                    break;
                case R.id.tv_second_task:
                    handleTaskClick(2);
                    break;
                case R.id.tv_third_task:
                    handleTaskClick(3);
                    break;
                case R.id.tv_sure:
                    // A prize is drawn only at progress 3 or more; the draw is the same as the one
                    // in tryClaimReward.
                    if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {  //全部任务做完以后
                        // random lies in 0..999, and the bands compare it with the percentage odds
                        // times 10, so 0.1 percent becomes a threshold of 1.
                        int random = new Random().nextInt(1000);
                        int prize = 0;
                        if (random < firstPrizeProbability * 10) {   //第一个奖品概率
                            prize = (int) firstPrize;
                        } else if (random >= firstPrizeProbability * 10 && random < (firstPrizeProbability + secondPrizeProbability) * 10) {  //第二个奖品概率
                            // The bound is high - low + 1, so both ends are included: with 16 and
                            // 20, nextInt(5) gives 0..4 and adding 16 gives 16..20.
                            int randomNum = new Random().nextInt((int) (secondPrizeHigh - secondPrizeLow + 1));  // 生成区间内的随机整数
                            prize = (int) (randomNum + secondPrizeLow);  // 转换为实际结果
                        } else {  // 其余情况为第三个奖品区间
                            int randomNum = new Random().nextInt((int) (thirdPrizeHigh - thirdPrizeLow + 1));  // 生成区间内的随机整数
                            prize = (int) (randomNum + thirdPrizeLow);  // 转换为实际结果
                        }
                        // Adds to the running total rather than replacing it, then shows the
                        // success dialog.
                        SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) + prize);
                        showRewardDialog(true, prize);
                    } else {
                        ToastUtils.showShort("三个任务都做完才能领取哦");
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 点击任务时调用
     *
     * @param index 任务下标   1 2 3  1是第一个任务  以此类推
     */
    private void handleTaskClick(int index) {
        // Enforces the order: task n is refused when progress is already n or more (done) or below
        // n - 1 (an earlier task is open), each with its own toast; for example progress 1 with
        // task 3 clicked hits the "== 1" branch.
        switch (index) {
            case 1:
                if (PreferenceUtil.getInt("taskDoneNum", 0) >= 1) {
                    ToastUtils.showShort("已完成\"任务1\"");
                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getInt("taskDoneNum", 0) >= 2) {
                    ToastUtils.showShort("已完成\"任务2\"");
                    return;
                } else {
                    if (PreferenceUtil.getInt("taskDoneNum", 0) == 0) {
                        ToastUtils.showShort("请先完成日常任务");
                        return;
                    }
                }
                break;
            case 3:
                if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {
                    ToastUtils.showShort("已完成\"任务3\"");
                    return;
                } else {
                    if (PreferenceUtil.getInt("taskDoneNum", 0) == 0) {
                        ToastUtils.showShort("请先完成日常任务");
                        return;
                    } else if (PreferenceUtil.getInt("taskDoneNum", 0) == 1) {
                        ToastUtils.showShort("请先完成看视频赚次数");
                        return;
                    }
                }
                break;
        }
        // Logs a per-task event code before the ad starts; the codes are passed as they stand to
        // onExtraInfo.
        switch (index) {
            case 1:
                onExtraInfo("121");
                break;
            case 2:
                onExtraInfo("122");
                break;
            case 3:
                onExtraInfo("123");
                break;
        }
        // The due task is a reward video; watched to the end, it counts as done.
        AdHelper.showRewardAd(this, "", false, new RewardCallback() {
            @Override
            public void onResult(boolean success) {
                // Only a successful result advances progress by one and redraws; otherwise
                // progress stays put, so the same task can be tried again.
                if (success) {
                    PreferenceUtil.put("taskDoneNum", PreferenceUtil.getInt("taskDoneNum", 0) + 1);
                    refreshTaskViews();
                }
            }

            @Override
            public void onShown() {
            }
        });
    }


    /**
     * 点击后退
     */
    private void tryClaimReward() {
        // With no task done, or with some but not all, the leave dialog is shown; only at 3 or
        // more is a prize drawn, saved and shown.
        if (PreferenceUtil.getInt("taskDoneNum", 0) <= 0) {
            showBackDialog();
        } else {
            if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {  //全部任务做完以后
                int random = new Random().nextInt(1000);
                int prize = 0;
                if (random < firstPrizeProbability * 10) {   //第一个奖品概率
                    prize = (int) firstPrize;
                } else if (random >= firstPrizeProbability * 10 && random < (firstPrizeProbability + secondPrizeProbability) * 10) {  //第二个奖品概率
                    int randomNum = new Random().nextInt((int) (secondPrizeHigh - secondPrizeLow + 1));  // 生成区间内的随机整数
                    prize = (int) (randomNum + secondPrizeLow);  // 转换为实际结果
                } else {  // 其余情况为第三个奖品区间
                    int randomNum = new Random().nextInt((int) (thirdPrizeHigh - thirdPrizeLow + 1));  // 生成区间内的随机整数
                    prize = (int) (randomNum + thirdPrizeLow);  // 转换为实际结果
                }
                SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) + prize);
                showRewardDialog(true, prize);
            } else {
                showBackDialog();
            }
        }
    }


    /**
     * All three buttons are made visible first so that, after a reset to 0, buttons hidden earlier
     * come back; each case then hides finished tasks and gives the active color only to the next
     * one.
     */
    private void refreshTaskViews() {
        tv_first_task.setVisibility(View.VISIBLE);
        tv_second_task.setVisibility(View.VISIBLE);
        tv_third_task.setVisibility(View.VISIBLE);
        switch (PreferenceUtil.getInt("taskDoneNum", 0)) {
            // At progress 0 only task 1 looks active; tasks 2 and 3 are grey because
            // handleTaskClick refuses them.
            case 0:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_not_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_not_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
                tv_first_task.setText("去完成");
                tv_first_task.setTextColor(getResources().getColor(R.color.color_845200_100));
                tv_first_task.setBackgroundResource(R.drawable.bg_ad_click_not_done);
                tv_second_task.setText("去完成");
                tv_second_task.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
                tv_second_task.setBackgroundResource(R.drawable.bg_ad_click_done);
                tv_third_task.setText("去完成");
                tv_third_task.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
                tv_third_task.setBackgroundResource(R.drawable.bg_ad_click_done);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
                break;
            case 1:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_not_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
                tv_first_task.setVisibility(View.GONE);
                tv_second_task.setText("去完成");
                tv_second_task.setTextColor(getResources().getColor(R.color.color_845200_100));
                tv_second_task.setBackgroundResource(R.drawable.bg_ad_click_not_done);
                tv_third_task.setText("去完成");
                tv_third_task.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
                tv_third_task.setBackgroundResource(R.drawable.bg_ad_click_done);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_not_done);
                break;
            case 2:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_not_done);
                tv_first_task.setVisibility(View.GONE);
                tv_second_task.setVisibility(View.GONE);
                tv_third_task.setText("去完成");
                tv_third_task.setTextColor(getResources().getColor(R.color.color_845200_100));
                tv_third_task.setBackgroundResource(R.drawable.bg_ad_click_not_done);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                break;
            case 3:
                iv_first_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_second_icon.setImageResource(R.mipmap.icon_ad_done);
                iv_third_icon.setImageResource(R.mipmap.icon_ad_done);
                tv_first_task.setVisibility(View.GONE);
                tv_second_task.setVisibility(View.GONE);
                tv_third_task.setVisibility(View.GONE);
                iv_first_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                iv_second_progress.setImageResource(R.mipmap.icon_ad_progress_done);
                break;
            // Progress outside 0..3 leaves icons, texts and colors as they were set before.
            default:
                break;
        }
        tv_sure.setText("立即领取");
        // The claim button looks active only at 3 or more; below that it stays grey, and a click
        // on it shows the toast instead.
        if (PreferenceUtil.getInt("taskDoneNum", 0) >= 3) {  //全部任务做完以后
            tv_sure.setBackgroundResource(R.drawable.bg_ad_sure_done);
            tv_sure.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_sure.setBackgroundResource(R.drawable.bg_ad_click_done);
            tv_sure.setTextColor(getResources().getColor(R.color.color_ffb2b2b2));
        }
    }

    /**
     * Returns the key's value from the JSON text, or "" when either argument is empty, the JSON
     * cannot be parsed, the key is missing or the value is empty; getString turns a numeric value
     * into its text form.
     */
    private static String parseConfigValue(String key, String config) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(config)) return "";
        try {
            JSONObject obj = new JSONObject(config);
            String value = obj.getString(key);
            if (TextUtils.isEmpty(value)) {
                return "";
            } else {
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_get_count_for_ad;
    }

    /**
     * isPrize picks the wording, the drawn result when true and the consolation text when false;
     * count is only displayed, because the caller has already added it to rewardCount.
     */
    @SuppressLint("SetTextI18n")
    private void showRewardDialog(boolean isPrize, int count) {
        if (isPrize)
            onExtraInfo("117");
        // Redraws first so the views behind the dialog match the current progress.
        refreshTaskViews();
        // The back key cannot close this dialog, but a tap outside can, and then neither finish
        // nor a reset happens.
        AnyLayer.with(this).contentView(R.layout.dialog_ad_give_done).backgroundColorInt(ContextCompat.getColor(this, R.color.black_20)).cancelableOnTouchOutside(true).cancelableOnClickKeyBack(false).backgroundBlurPercent(0.05F)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).bindData((layer) -> {
                    TextView tv_title = layer.getView(R.id.tv_title);
                    TextView tv_desc = layer.getView(R.id.tv_desc);
                    TextView tv_count = layer.getView(R.id.tv_count);
                    if (isPrize) {
                        tv_title.setText("恭喜完成任务");
                        tv_desc.setVisibility(View.GONE);
                        tv_count.setText("本次领取" + count + "次");
                    } else {
                        tv_title.setText("谢谢参与");
                        tv_desc.setText("下次继续努力哦~");
                        tv_count.setText("本次依然赠送您" + count + "次体验次数");
                    }
                }).onClickToDismiss(R.id.tv_enter, (layer, v) -> {
                    finish();
                })
                .onClickToDismiss(R.id.tv_continue, (layer, v) -> {
                    // Resets progress to 0 so the three tasks can be done again without leaving
                    // the screen.
                    PreferenceUtil.put("taskDoneNum", 0);
                    refreshTaskViews();
                })
                .show();
    }

    /**
     * A tap outside does not close this dialog, so the user must pick one of its two actions.
     */
    private void showBackDialog() {
        onExtraInfo("118");
        AnyLayer.with(this).contentView(R.layout.dialog_ad_back_sure).backgroundColorInt(ContextCompat.getColor(this, R.color.black_20)).cancelableOnTouchOutside(false).backgroundBlurPercent(0.05F)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).onClickToDismiss(R.id.tv_enter, (layer, v) -> {
                    // This action only closes the dialog, leaving the user on the screen.
                    onExtraInfo("119");
                }).onClickToDismiss(R.id.ll_look_ad, (layer, v) -> {
                    onExtraInfo("120");
                    // With no task done the screen closes at once; otherwise, 800 ms later, 2 uses
                    // are added to rewardCount and the consolation dialog appears.
                    if (PreferenceUtil.getInt("taskDoneNum", 0) <= 0) {
                        finish();
                    } else {
                        // A Handler built with no arguments uses the calling thread's looper, here
                        // the main thread, so the dialog is shown on the UI thread.
                        new Handler().postDelayed(() -> {
                            SPUtils.getInstance().put("rewardCount", SPUtils.getInstance().getInt("rewardCount", 0) + 2);
                            showRewardDialog(false, 2);
                        }, 800);
                    }
                })
                .show();
    }
}
