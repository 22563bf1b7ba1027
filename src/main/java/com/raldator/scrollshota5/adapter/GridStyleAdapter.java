/*
 * RecyclerView adapter listing grid layout styles as icons, with one selected item marked by a
 * frame. Tapping a row records its position, rebinds all rows, and broadcasts the style's
 * settings. The broadcast uses action graphic_screenshot_cut_grid_style and carries extras NUM_X,
 * NUM_Y, IS_ROUND and ASPECT_RATIO, taken from the tapped GridStyleBean. The context is used only
 * to send that broadcast.
 */
package com.raldator.scrollshota5.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.GridStyleBean;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class GridStyleAdapter extends RecyclerView.Adapter<GridStyleAdapter.ViewHolder> {

    private Context context;
    private List<GridStyleBean> items;
    /**
     * Starts at 0, so the first style shows as selected before any tap.
     */
    private int selectedPosition = 0;//定位那个item

    public GridStyleAdapter(Context context, List<GridStyleBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public GridStyleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_style, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GridStyleAdapter.ViewHolder holder, int position) {
        GridStyleBean bean = items.get(position);
        // Every item has 1dp inner padding, so neighbours sit 2dp apart, and the list ends get
        // 15dp outer padding. Example: the first item gets 15dp left and 1dp right. With a single
        // item only this branch runs.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(15.0F), 0, SizeUtils.dp2px(1.0F), 0);
        } else if (position == items.size() - 1) {
            holder.itemView.setPadding(SizeUtils.dp2px(1.0F), 0, SizeUtils.dp2px(15.0F), 0);
        } else {
            // Needed because a recycled holder keeps the padding of whichever position it showed
            // before.
            holder.itemView.setPadding(SizeUtils.dp2px(1.0F), 0, SizeUtils.dp2px(1.0F), 0);
        }
        // The selected item shows its frame with content aligned to the top, and the others align
        // to the bottom. Both branches set gravity and visibility, so recycled holders cannot keep
        // stale state.
        if (position == selectedPosition) {
            holder.img_frame.setVisibility(View.VISIBLE);
            holder.ll_style.setGravity(Gravity.TOP);
        } else {
            holder.ll_style.setGravity(Gravity.BOTTOM);
            holder.img_frame.setVisibility(View.GONE);
        }
        holder.img_grid.setImageResource(bean.iconRes);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds visible
                // rows, which replaces these listeners.
                selectedPosition = position;
                notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("NUM_X", bean.numX);
                intent.putExtra("NUM_Y", bean.numY);
                intent.putExtra("IS_ROUND", bean.isRound);
                intent.putExtra("ASPECT_RATIO", bean.aspectRatio);
                intent.setAction("graphic_screenshot_cut_grid_style");
                // Receivers registered for this action read the four extras; the broadcast carries
                // no position.
                context.sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder is never asked for a row.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_grid)
        ImageView img_grid;
        @BindView(R.id.img_frame)
        ImageView img_frame;
        @BindView(R.id.ll_style)
        LinearLayout ll_style;

        ViewHolder(View view) {
            super(view);
            // Fills all three fields through GridStyleAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }

    }
}
