/*
 * RecyclerView holder with one RoundedImageView field, img_history, which is filled by its Butter
 * Knife binding class.
 */
package com.raldator.scrollshota5.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.scrollshota5.R;
import com.makeramen.roundedimageview.RoundedImageView;

class HomeHistoryAdapter$ViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.img_history)
    RoundedImageView img_history;

    protected HomeHistoryAdapter$ViewHolder() {
        super(null);
    }

    /**
     * Does not bind img_history itself, so the field stays null until a
     * HomeHistoryAdapter$ViewHolder_ViewBinding is created for this holder.
     */
    HomeHistoryAdapter$ViewHolder(View itemView) {
        super(itemView);
    }

}
