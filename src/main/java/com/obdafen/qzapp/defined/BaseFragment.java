/*
 * Base for fragments with a fixed life cycle. onCreate reads arguments and registers with
 * EventDispatcher, and onDestroy unregisters. onCreateView builds the view, then calls initViews,
 * loadData and onReady in that order. Replies go to a main-looper Handler that drops them once the
 * fragment is no longer added.
 */
package com.obdafen.qzapp.defined;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obdafen.qzapp.h.EventDispatcher;
import com.obdafen.qzapp.h.MessageWhat;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen part that requests through HttpClient and hears EventDispatcher's broadcasts while it
 * lives. Replies arrive on handler: REQUEST_FAILED in onCallbackFailed, the rest in onResponse.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Starts at 1, beside an empty mutable map for subclasses; nothing in this class resets
     * either.
     */
    protected int page = 1;
    protected Map<String, String> params = new HashMap<>();
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after detaching is dropped, so subclass handlers never run when
            // getActivity() may be null.
            if (!isAdded()) return;
            if (msg.what == MessageWhat.REQUEST_FAILED) {
                // For failures, arg1 carries the code, obj the error text and arg2 the action
                // code, in onCallbackFailed's parameter order.
                onCallbackFailed(msg.arg1, (String) msg.obj, msg.arg2);
            } else {
                onResponse(msg);
            }
        }
    };
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Registered here and unregistered in onDestroy, so posts reach it for its whole life,
        // even while its view is gone.
        EventDispatcher.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        // initViews runs after createContentView so it can find the widgets that call made;
        // loadData may then start requests whose replies come back through handler.
        initViews();
        loadData();
        onReady();
        return view;
    }

    @Override
    public void onDestroy() {
        EventDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    protected void showLoading() {
        // Created once on first use and reused; getActivity() must be non-null then.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        // Does nothing when no dialog was made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public abstract void readArguments();

    public abstract void initViews();

    protected abstract void loadData();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void handleGlobalMessage(Message msg);

    public abstract void onMessageEvent(Message msg);

    public abstract void onResponse(Message msg);

    public abstract void onReady();

    public abstract void onCallbackFailed(int code, String error, int actionCode);
}
