/*
 * Stand-in for an obfuscated skeleton-screen library that no reachable registry serves: it shows
 * plain placeholder rows (no shimmer) on a RecyclerView while the real rows load.
 */
package h.g.a;

import android.support.v7.widget.RecyclerView;

/**
 * The builder: a(recyclerView), then a(adapter to restore), a(shimmer), a(angle), b(row count),
 * c(row layout), and a() to show.
 */
public class e_2 {
    private final RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private int count;
    private int layout;

    private e_2(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static e_2 a(RecyclerView recyclerView) {
        return new e_2(recyclerView);
    }

    public e_2 a(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public e_2 a(boolean shimmer) {
        return this;
    }

    public e_2 a(int angle) {
        return this;
    }

    public e_2 b(int count) {
        this.count = count;
        return this;
    }

    public e_2 c(int layout) {
        this.layout = layout;
        return this;
    }

    public c_2 a() {
        return new c_2(recyclerView, adapter, count, layout);
    }
}
