/*
 * Loads each PhotoRealmBean's picture with Glide from FileUtils.getAppPath of its url and shows a
 * checkbox only in manage mode. The set of checked ids belongs to the adapter: setManageMode
 * empties it, and each change is sent to onSelectChanged as a new copy, so the listener never
 * holds the live list. Clicks do nothing until setOnItemListener has been called.
 */
package com.raldator.scrollshota5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the saved works for the history grid. A tap opens the work; in manage mode it
 * toggles the check instead and reports the ids of the checked works.
 */
public class PictureListAdapter extends RecyclerView.Adapter<PictureListAdapter.ViewHolder> {

    public interface OnItemListener {
        void onItemClick(int position);

        void onSelectChanged(List<String> selectedIds);
    }

    private final Context context;
    private final List<PhotoRealmBean> photos;
    /**
     * Until it is set, every click is ignored.
     */
    private OnItemListener onItemListener;
    private boolean manageMode;
    /**
     * Holds the ids in the order they were checked and outlives rebinding, so a recycled row gets
     * its check back.
     */
    private final List<String> selectedIds = new ArrayList<>();

    public PictureListAdapter(Context context, List<PhotoRealmBean> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Entering or leaving manage mode clears the selection and reports it. The caller refreshes
     * the items.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        selectedIds.clear();
        if (onItemListener != null) {
            // A copy is passed, so later toggles do not change a list the listener has kept.
            onItemListener.onSelectChanged(new ArrayList<>(selectedIds));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_picture_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoRealmBean bean = photos.get(position);
        Glide.with(context).load(FileUtils.getAppPath(bean.getUrl())).into(holder.iv_picture);
        holder.cb_select.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        // A recycled holder may carry another row's check, so the state is always set from
        // selectedIds.
        holder.cb_select.setChecked(selectedIds.contains(bean.getId()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemListener == null) return;
            if (!manageMode) {
                onItemListener.onItemClick(holder.getAdapterPosition());
                return;
            }
            // remove returns false when the id is absent, and only then is it added, so each id
            // appears at most once.
            if (!selectedIds.remove(bean.getId())) {
                selectedIds.add(bean.getId());
            }
            // The checkbox follows the list instead of its own toggle, so the two cannot drift
            // apart.
            holder.cb_select.setChecked(selectedIds.contains(bean.getId()));
            onItemListener.onSelectChanged(new ArrayList<>(selectedIds));
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return photos == null ? 0 : photos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture;
        CheckBox cb_select;

        ViewHolder(View view) {
            super(view);
            iv_picture = view.findViewById(R.id.iv_picture);
            cb_select = view.findViewById(R.id.cb_select);
        }
    }
}
