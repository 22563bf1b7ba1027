/*
 * RecyclerView adapter that shows border color choices as images and marks one chosen item with a
 * visible frame. Tapping a row stores its position in selectedPosition and rebinds every row so
 * that only that row shows the frame. It then broadcasts the chosen color under action
 * graphic_screenshot_cut_border_color with extra BORDER_C. The context passed in is used only to
 * send that broadcast.
 */
package com.raldator.scrollshota5.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.BorderColorBean;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.ViewHolder> {

    private Context context;
    private List<BorderColorBean> items;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    private int selectedPosition = 0;//定位那个item

    public BorderColorAdapter(Context context, List<BorderColorBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public BorderColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_border_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BorderColorAdapter.ViewHolder holder, int position) {
        BorderColorBean bean = items.get(position);
        // The first item gets 18dp of left padding and the last 18dp of right padding, while
        // middle items get none. With a one-item list only the first branch runs, so that item has
        // left padding only.
        if (position == 0) {
            holder.itemView.setPadding(SizeUtils.dp2px(18.0F), 0, 0, 0);
        } else if (position == items.size() - 1) {
            holder.itemView.setPadding(0, 0, SizeUtils.dp2px(18.0F), 0);
        } else {
            // Recycled holders keep padding from their previous position, so middle rows must
            // reset it explicitly.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        holder.img_grid.setImageResource(bean.res);
        // Both branches set visibility, because a recycled holder may still show the frame from an
        // earlier selected row.
        if (position == selectedPosition) {
            holder.img_frame.setVisibility(View.VISIBLE);
        } else {
            holder.img_frame.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the rebind below gives every visible
                // row a fresh listener.
                selectedPosition = position;
                // Rebinds every row so the previously selected frame hides and the new one shows.
                notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("BORDER_C", bean.color);
                intent.setAction("graphic_screenshot_cut_border_color");
                // Sent as an implicit broadcast, so any receiver registered for this action gets
                // the color in BORDER_C.
                context.sendBroadcast(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and items.get is never reached.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_grid)
        ImageView img_grid;
        @BindView(R.id.img_frame)
        ImageView img_frame;

        ViewHolder(View view) {
            super(view);
            // Fills img_grid and img_frame through the matching Butter Knife binding class.
            ButterKnife.bind(this, view);
        }

    }
}
