package com.raldator.scrollshota5.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.scrollshota5.R;

/**
 * Holder with a container and an image per split item. Both are filled by its binding class.
 */
public class ImageSplitterAdapter$MyViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.ll_splitter)
    LinearLayout ll_splitter;
    @BindView(R.id.img_splitter)
    ImageView img_splitter;

    protected ImageSplitterAdapter$MyViewHolder() {
        super(null);
    }

    ImageSplitterAdapter$MyViewHolder(View itemView) {
        super(itemView);
    }


}
