/*
 * Binds each PhotoBean to a square cell, loads its image through ImageLoader's engine by
 * MediaStore uri, and tags the cell with the file path. A cell tap goes to the listener with the
 * position the holder has at tap time. In mode 1 the badge shows the photo's 1-based place in the
 * SelectionManager's selected-path list, and a badge tap adds or removes the path. That list is
 * changed in place, so the manager and every badge share one order.
 */
package com.raldator.scrollshota5.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.PhotoBean;
import com.raldator.scrollshota5.view.picker.ImageLoader;
import com.raldator.scrollshota5.view.picker.SelectionManager;
import com.raldator.scrollshota5.widget.picker.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picker's photos. A tap on a cell is passed on; in mode 1 (several photos) a tap on
 * the badge selects or deselects the photo, up to the selection manager's maximum.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    /**
     * Its getSelectedPaths list is edited directly by toggle, so the manager sees each change at
     * once.
     */
    private final SelectionManager selectionManager;
    private final List<PhotoBean> photos;
    private final PhotoActionListener listener;
    private final int mode;

    public PhotoAdapter(SelectionManager selectionManager, List<PhotoBean> photos, PhotoActionListener listener, int mode) {
        this.selectionManager = selectionManager;
        this.photos = photos;
        this.listener = listener;
        this.mode = mode;
    }

    public interface PhotoActionListener {
        void onItemSelected(String path);

        void onItemDeselected(String path);

        void onItemClick(int position, PhotoBean photoBean, View view);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoBean photo = photos.get(position);
        // The item layout's root must be a SquareRelativeLayout, since the badge is reached
        // through it rather than through the holder.
        SquareRelativeLayout square = (SquareRelativeLayout) holder.itemView;
        square.setTag(photo.getFilePath());
        ImageLoader.getInstance().getEngine().loadImage(holder.image, photo.getUri());
        // getAdapterPosition is read at tap time, so a cell that moved after binding still reports
        // where it is now.
        square.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), photo, v));
        if (mode != 1) {
            square.badge.setVisibility(View.GONE);
            return;
        }
        // Example: with selected paths [a, b, c], photo b gives index 1 and shows "2"; a photo not
        // in the list gives -1 and an empty badge.
        int order = selectionManager.getSelectedPaths().indexOf(photo.getFilePath());
        square.badge.setText(order < 0 ? "" : String.valueOf(order + 1));
        square.badge.refresh(false);
        square.badge.setOnClickListener(v -> toggle(square, photo.getFilePath()));
    }

    /**
     * Only this cell's badge is updated; other cells get their new numbers from onBindViewHolder
     * when they are rebound.
     */
    private void toggle(SquareRelativeLayout square, String path) {
        ArrayList<String> selected = selectionManager.getSelectedPaths();
        if (selected.remove(path)) {
            square.badge.setText("");
            square.badge.refresh(false);
            listener.onItemDeselected(path);
        } else if (selected.size() >= selectionManager.getMaxCount()) {
            ToastUtils.showShort("最多选择" + selectionManager.getMaxCount() + "张");
        } else {
            selected.add(path);
            // The path was just appended, so the new size is its 1-based place; with two already
            // chosen the badge reads "3".
            square.badge.setText(String.valueOf(selected.size()));
            square.badge.refresh(true);
            listener.onItemSelected(path);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_photo);
        }
    }
}
