/*
 * A RecyclerView adapter that always reports zero items, so a list set to it shows nothing.
 */
package com.obdafen.qzapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The skeleton list's own adapter, put back when its placeholder rows are hidden: it has no rows.
 */
public class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SkeletonAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not reached while getItemCount is 0, but it still returns a blank view because
        // RecyclerView needs a holder.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
