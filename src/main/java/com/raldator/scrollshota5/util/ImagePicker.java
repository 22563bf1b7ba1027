/*
 * Shows a bottom pay dialog from a lazily created singleton that keeps the last AnyLayer it built,
 * so showPayDialog and dismissDialog act on the same dialog. When the layer binds its data,
 * bindProContent fills a five-page banner, keeps a page indicator in step with it, and formats the
 * price from two BFYConfig parameters. The buy button runs payByOption with the caller's type,
 * then loadPrice, then dismisses the layer. The restore button only shows a toast when offline.
 */
package com.raldator.scrollshota5.util;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.ProBean;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.NetworkUtils;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class ImagePicker {

    /**
     * Created on the first getInstance call and reused afterwards, so the dialog field lives as
     * long as this instance.
     */
    private static ImagePicker instance;
    /**
     * Last dialog built by showPayDialog. It stays set after dismissal, which is why the show and
     * dismiss checks also test isShow.
     */
    private AnyLayer dialog;

    private ImagePicker() {
        // 私有构造方法，防止被外部实例化
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    // 内购banner
    private class ProBannerAdapter implements BannerViewHolder<ProBean> {
        /**
         * Builds one banner page per ProBean, copying its background and icon resources and its
         * title and content into item_pro_banner.
         */
        @Override
        public View createView(Context context, int position, ProBean model) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pro_banner, null);
            ImageView viewBg = view.findViewById(R.id.viewBg);
            ImageView img_icon = view.findViewById(R.id.img_icon);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_content = view.findViewById(R.id.tv_content);
            viewBg.setImageResource(model.cardBg);
            img_icon.setImageResource(model.cardIcon);
            tv_title.setText(model.title);
            tv_content.setText(model.content);
            return view;
        }
    }

    /**
     * Runs from the layer's data binder, so the views looked up by id exist only once the dialog
     * content is inflated. It builds five cards from fixed mipmaps and the strings open_pro_tip_1
     * to open_pro_tip_10, taking two strings per card.
     */
    private void bindProContent(Context context, AnyLayer dialog) {
        List<ProBean> list = new ArrayList<>();
        list.add(new ProBean(R.mipmap.ic_open_pro_bg_1, R.mipmap.ic_open_pro_1
                , context.getResources().getString(R.string.open_pro_tip_1)
                , context.getResources().getString(R.string.open_pro_tip_2)));
        list.add(new ProBean(R.mipmap.ic_open_pro_bg_2, R.mipmap.ic_open_pro_2
                , context.getResources().getString(R.string.open_pro_tip_3)
                , context.getResources().getString(R.string.open_pro_tip_4)));
        list.add(new ProBean(R.mipmap.ic_open_pro_bg_3, R.mipmap.ic_open_pro_3
                , context.getResources().getString(R.string.open_pro_tip_5)
                , context.getResources().getString(R.string.open_pro_tip_6)));
        list.add(new ProBean(R.mipmap.ic_open_pro_bg_4, R.mipmap.ic_open_pro_4
                , context.getResources().getString(R.string.open_pro_tip_7)
                , context.getResources().getString(R.string.open_pro_tip_8)));
        list.add(new ProBean(R.mipmap.ic_open_pro_bg_5, R.mipmap.ic_open_pro_5
                , context.getResources().getString(R.string.open_pro_tip_9)
                , context.getResources().getString(R.string.open_pro_tip_10)));
        Banner banner = dialog.getView(R.id.picker);
        banner.setPages(list, new ProBannerAdapter());
        // A limit equal to the page count (5) keeps every card alive, so swiping never rebuilds
        // one.
        banner.setOffscreenPageLimit(list.size());
        banner.setCurrentPage(0);
        banner.start();
        PageIndicatorView pageIndicatorView = dialog.getView(R.id.pageIndicatorView);
        // The indicator gets the same count, and onPageSelected below is what moves its selection
        // along with the banner.
        pageIndicatorView.setCount(list.size());
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicatorView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TextView tvOriginalPrice = dialog.getView(R.id.tvOriginalPrice);
        TextView tvLimitPrice = dialog.getView(R.id.tvLimitPrice);
        // Both values are strings from BFYConfig, with defaults 18 and 38, compared as text. With
        // the defaults they differ, so tvLimitPrice reads ¥18 followed by the forever string and
        // tvOriginalPrice shows ¥38元 struck through. If both were 18, the original price would be
        // hidden and the limit would read ¥18元.
        String money = BFYConfig.getOtherParamsForKey("money", "18");
        String original_price = BFYConfig.getOtherParamsForKey("original_price", "38");
        if (money.equals(original_price)) {
            tvOriginalPrice.setVisibility(View.GONE);
            tvLimitPrice.setText(String.format("¥%s元", money));
        } else {
            tvLimitPrice.setText(String.format("¥%s%s", money, context.getString(R.string.forever)));
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(String.format("¥%s元", original_price));
        }
    }

    public void showNoNetToast(BaseActivity activity) {
        // Shows the toast_no_net toast only when NetworkUtils.isConnected() is false, and does nothing else.
        if (!NetworkUtils.isConnected())
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
    }

    // 检查网络后读取价格参数
    public void loadPrice(BaseActivity activity) {
        // Stops after the same toast when NetworkUtils.isConnected() is false.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(activity, R.string.toast_no_net, Toast.LENGTH_SHORT).show();
            return;
        }
        BFYConfig.getOtherParamsForKey("money", BFYConfig.getOtherParamsForKey("money", "18"));
    }

    public void dismissDialog() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (dialog != null && dialog.isShow())
            dialog.dismiss();
    }

    // 弹出底部支付弹窗，已在显示时不重复弹出
    public void showPayDialog(BaseActivity activity, int type) {
        // Returning early keeps a single pay dialog on screen. Every other call builds a new layer
        // and binder and replaces the stored reference.
        if (dialog != null && dialog.isShow()) return;
        // Outside taps don't cancel the layer, so ivPageBack and view_null are the plain close
        // targets. The bottom slide animations run on show and hide.
        dialog = AnyLayer.with(activity)
                .cancelableOnTouchOutside(false)
                .contentView(R.layout.dialog_bottom_pay)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.color_4d000000))
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View v) {
                        return AnimHelper.createBottomInAnim(v);
                    }

                    @Override
                    public Animator outAnim(View v) {
                        return AnimHelper.createBottomOutAnim(v);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        bindProContent(activity, anyLayer);
                    }
                })
                .onClick((layer, v) -> showNoNetToast(activity), R.id.tvRestore)
                .onClickToDismiss(R.id.ivPageBack, R.id.view_null)
                .onClick((layer, v) -> {
                    // The order is fixed: the type-specific extra info goes out first, then
                    // loadPrice's network check, and then the layer closes, even when offline.
                    payByOption(activity, type);
                    loadPrice(activity);
                    layer.dismiss();
                }, R.id.tvOpenProNow)
                .onClick((layer, v) -> BFYMethod.openUrl(activity, UrlType.UrlTypeUserAgreement), R.id.tvTermUse)
                .onClick((layer, v) -> BFYMethod.openUrl(activity, UrlType.UrlTypePrivacy), R.id.tvPrivacyPolicy);
        dialog.show();
    }

    /**
     * Maps the caller's type to one fixed string passed to onExtraInfo. Options 2, 3 and 4 share a
     * string, and any value outside 0 to 5 sends nothing.
     */
    private void payByOption(BaseActivity activity, int option) {
        switch (option) {
            case 0:
                activity.onExtraInfo("012_2.0.0_paid4");
                break;
            case 1:
                activity.onExtraInfo("015_2.0.0_paid6");
                break;
            case 2:
            case 3:
            case 4:
                activity.onExtraInfo("009_2.0.0_paid2");
                break;
            case 5:
                activity.onExtraInfo("024_2.0.0_paid8");
                break;
        }
    }

}
