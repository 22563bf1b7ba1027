package com.raldator.scrollshota5.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.LineSplicingBean;
import com.raldator.scrollshota5.t0.ItemHolderListener;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Preview of the line splice. Each image is drawn at its bean's width x height inside a row that
 * shows only the row's bottom part: the first image whole, every later one as a strip of
 * min(first height x scale, its height), the rows ImageSplicer.stitch keeps. In sort mode every row
 * is such a strip (at least tall enough for its drag handle), so rows can be moved without a rebind.
 * The list is the caller's own; reordering it here reorders the splice.
 */
public class LineSplicingAdapter extends RecyclerView.Adapter<LineSplicingAdapter.ViewHolder> {

    private final Activity activity;
    private final List<LineSplicingBean> beans;
    private ItemHolderListener listener;
    private float scale;
    private boolean sortMode;

    public LineSplicingAdapter(Activity activity, List<LineSplicingBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    public List<LineSplicingBean> getBeans() {
        return beans;
    }

    public void setItemHolderListener(ItemHolderListener listener) {
        this.listener = listener;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_line_splicing, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LineSplicingBean bean = beans.get(position);
        int stripHeight = Math.min((int) (beans.get(0).height * scale), bean.height);
        int rowHeight;
        if (sortMode) {
            rowHeight = Math.min(Math.max(stripHeight, SizeUtils.dp2px(56.0F)), bean.height);
        } else {
            rowHeight = position == 0 ? bean.height : stripHeight;
        }
        ViewGroup.LayoutParams rowParams = holder.itemView.getLayoutParams();
        rowParams.height = rowHeight;
        holder.itemView.setLayoutParams(rowParams);

        ViewGroup.LayoutParams imageParams = holder.img_line.getLayoutParams();
        imageParams.width = bean.width;
        imageParams.height = bean.height;
        holder.img_line.setLayoutParams(imageParams);
        Glide.with(activity).load(bean.path).into(holder.img_line);

        holder.tv_drag.setVisibility(sortMode ? View.VISIBLE : View.GONE);
        holder.tv_drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onItemSelected(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_line;
        TextView tv_drag;

        ViewHolder(View view) {
            super(view);
            img_line = view.findViewById(R.id.img_line);
            tv_drag = view.findViewById(R.id.tv_drag);
        }
    }
}
