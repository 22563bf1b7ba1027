package com.raldator.scrollshota5.t0;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.adapter.LineSplicingAdapter;

/**
 * Vertical drag for the line-splice list. Drags start only from the adapter's handle (through
 * ItemTouchHelper.startDrag), and each move is made in the adapter's own list, which is the list
 * the splice reads.
 */
public class LineDragCallback extends ItemTouchHelper.Callback {

    private final LineSplicingAdapter adapter;

    public LineDragCallback(Context context, LineSplicingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A move, not a swap, as notifyItemMoved means: ItemTouchHelper may skip over several rows.
        adapter.getBeans().add(to, adapter.getBeans().remove(from));
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
