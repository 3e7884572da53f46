/*
 * Stand-in for the BaseQuickAdapter of a RecyclerView adapter library that no reachable
 * registry serves: only the members this app calls, written from their callers.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Binds a list of T to rows of one layout through convert. While the list is empty the empty
 * view, if any, is the only row. Binding a row within preLoadNumber of the end asks the load-more
 * listener for the next page, once until loadMoreComplete, and never after loadMoreEnd until new
 * data is set.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = -1;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private int preLoadNumber = 1;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading;
    private boolean loadMoreEnded;
    private boolean fullPageOnly;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        loading = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /**
     * From now on, no load-more while the rows do not fill the RecyclerView.
     */
    public void disableLoadMoreIfNotFullPage() {
        fullPageOnly = true;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        loadMoreEnded = true;
    }

    @Override
    public int getItemCount() {
        // The library adds a load-more footer row after the data once a load-more listener is set.
        // This stub has no such row: it counts only the data rows, or the lone empty row.
        return data.isEmpty() && emptyView != null ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.isEmpty() ? EMPTY_VIEW : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != EMPTY_VIEW) {
            return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        }
        View box = new FrameLayout(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        return (K) new BaseViewHolder(box);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (data.isEmpty()) {
            ViewGroup box = (ViewGroup) holder.itemView;
            box.removeAllViews();
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            box.addView(emptyView);
            return;
        }
        convert(holder, data.get(position));
        if (loadMoreListener != null && !loading && !loadMoreEnded && position >= data.size() - preLoadNumber) {
            loading = true;
            // Asked once the layout is done, when it is known whether the rows fill the list.
            recyclerView.post(() -> {
                if (fullPageOnly && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                    loading = false;
                } else {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }
}
