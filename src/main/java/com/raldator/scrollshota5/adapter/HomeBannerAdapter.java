/*
 * Builds each banner page in code as a centred TextView. The bean's type chooses one of two texts.
 */
package com.raldator.scrollshota5.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.raldator.scrollshota5.bean.HomeBannerBean;
import com.ms.banner.holder.BannerViewHolder;

/**
 * Pages of the empty-history banner, one per kind of work that can be made.
 */
public class HomeBannerAdapter implements BannerViewHolder<HomeBannerBean> {
    @Override
    public View createView(Context context, int position, HomeBannerBean bean) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(16);
        // Any type other than LineSplicing gets the nine-grid text.
        view.setText(bean.getCurrentType() == HomeBannerBean.LineSplicing
                ? "台词拼接\n把多张截图拼成一张长图" : "九宫格切图\n把一张照片切成九宫格");
        return view;
    }
}
