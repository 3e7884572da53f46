/*
 * Keeps one process-wide list of registered BaseFragment instances and delivers a message to each
 * of them on the main thread. HttpClient uses it from its worker threads for auth notices and
 * end-of-request broadcasts.
 */
package com.obdafen.qzapp.h;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdafen.qzapp.defined.BaseFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Broadcasts a message to every live BaseFragment, on the main thread.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    /**
     * Copy-on-write, so a fragment can register or unregister during a broadcast without an
     * exception; the loop in progress keeps walking the old snapshot.
     */
    private final List<BaseFragment> fragments = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public void unregister(BaseFragment fragment) {
        fragments.remove(fragment);
    }

    public void post(int what, Object obj, int arg1) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BaseFragment fragment : fragments) {
                // Each fragment gets its own obtained Message, so no two receivers share one
                // instance; arg2 is always 0 and there is no target handler.
                fragment.handleGlobalMessage(Message.obtain(null, what, arg1, 0, obj));
            }
        });
    }
}
