/*
 * Stand-in for an obfuscated skeleton-screen library that no reachable registry serves: the
 * shown skeleton, whose a() hides it.
 */
package h.g.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;

    c_2(RecyclerView recyclerView, RecyclerView.Adapter adapter, int count, int layout) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the placeholder rows: the restored adapter takes their place.
     */
    public void a() {
        recyclerView.setAdapter(adapter);
    }
}
