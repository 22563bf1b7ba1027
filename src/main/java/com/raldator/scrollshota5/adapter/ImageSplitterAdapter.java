/*
 * Binds one bitmap per piece into a RecyclerView row. The adapter holds the list by reference, so
 * the owner changes it in place and then calls a notify method.
 */
package com.raldator.scrollshota5.adapter;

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
import com.raldator.scrollshota5.bean.ImagePieceBean;

import java.util.List;

/**
 * Shows the pieces of a nine-grid cut, in the order of the list it is given.
 */
public class ImageSplitterAdapter extends RecyclerView.Adapter<ImageSplitterAdapter.MyViewHolder> {

    /**
     * This is the caller's list, not a copy; the item count and each binding read it live.
     */
    private final List<ImagePieceBean> pieces;

    public ImageSplitterAdapter(List<ImagePieceBean> pieces) {
        this.pieces = pieces;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_splitter, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // bind fills the holder's @BindView fields from the inflated row. It must run before
        // onBindViewHolder reads img_splitter.
        ButterKnife.bind(holder, view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The row shows the piece's bitmap as it is, with any border or rounding already drawn in.
        holder.img_splitter.setImageBitmap(pieces.get(position).bitmap);
    }

    @Override
    public int getItemCount() {
        return pieces.size();
    }

    /**
     * Holder with a container and an image per split item. Both are filled by its binding class.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_splitter)
        LinearLayout ll_splitter;
        @BindView(R.id.img_splitter)
        ImageView img_splitter;

        protected MyViewHolder() {
            super(null);
        }

        MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
