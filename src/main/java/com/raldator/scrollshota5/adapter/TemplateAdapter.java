/*
 * Shows each WaterTemplateInfo's image with a vip mark. A template without the mark goes straight
 * to the listener. A marked one first runs AdHelper.showRewardAd, and only on success is the
 * unlock stored, the mark cleared on the in-memory info, the grid redrawn and the template passed
 * on. update replaces the whole list and redraws.
 */
package com.raldator.scrollshota5.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.WaterTemplateInfo;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.RewardCallback;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

/**
 * Grid of watermark templates. A template marked vip "true" is unlocked by a reward ad (which
 * AdHelper grants at once to VIP users and when ads are off); the unlock is stored in
 * "waterAdUnlockId" as id + intoRoad, the key WaterTemplateFactory reads to clear the mark.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {

    public interface TemplateClickListener {
        void onTemplateClick(WaterTemplateInfo info);
    }

    private final Activity activity;
    /**
     * Not final, because update replaces it.
     */
    private ArrayList<WaterTemplateInfo> templates;
    private final TemplateClickListener listener;

    public TemplateAdapter(Activity activity, ArrayList<WaterTemplateInfo> templates, TemplateClickListener listener) {
        this.activity = activity;
        this.templates = templates;
        this.listener = listener;
    }

    public void update(ArrayList<WaterTemplateInfo> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WaterTemplateInfo info = templates.get(position);
        holder.img_template.setImageResource(info.getSrc());
        // Only the exact string "true" shows the mark; null or any other value hides it, and
        // equals on the literal avoids a null check.
        holder.tv_vip.setVisibility("true".equals(info.getVip()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The mark is read at tap time, so once a template is unlocked, later taps skip the
            // ad.
            if (!"true".equals(info.getVip())) {
                listener.onTemplateClick(info);
                return;
            }
            AdHelper.showRewardAd(activity, "", false, new RewardCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        // On failure nothing is stored and the listener is not called.
                        ToastUtils.showShort("未看完，不能获得奖励！");
                        return;
                    }
                    String unlockIds = PreferenceUtil.getString("waterAdUnlockId", "");
                    // Each entry is appended and ends with a comma; for example, an empty key, id
                    // 3 and no "intoRoad" stored give "3one,".
                    PreferenceUtil.put("waterAdUnlockId", unlockIds + info.getId() + PreferenceUtil.getString("intoRoad", "one") + ",");
                    // Clearing the mark on this object and redrawing hides the badge for the rest
                    // of this list's life.
                    info.setVip("false");
                    notifyDataSetChanged();
                    listener.onTemplateClick(info);
                }

                @Override
                public void onShown() {
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_template;
        TextView tv_vip;

        ViewHolder(View view) {
            super(view);
            img_template = view.findViewById(R.id.img_template);
            tv_vip = view.findViewById(R.id.tv_vip);
        }
    }
}
