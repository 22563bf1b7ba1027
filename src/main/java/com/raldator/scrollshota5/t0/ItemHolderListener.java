package com.raldator.scrollshota5.t0;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user grabs an item's drag handle, so the host can start dragging that holder.
 */
public interface ItemHolderListener {
    void onItemSelected(RecyclerView.ViewHolder viewHolder);
}
