/*
 * Base for Robolectric tests that run the real app against a local BackendServer. Each test gets a
 * fresh server from startServer and calls start to build MainActivity, and stopAll tears both
 * down. The helpers find the shown recommendation page through TwoFragment's static tab state,
 * read its adapter rows, and drive clicks, searches and tab changes. Each action is followed by
 * waitFor, which advances the main looper while HttpClient's worker threads make real HTTP calls.
 * server.requests records every call's parameters for later checks.
 */
package com.obdafen.qzapp;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.EditText;

import backend.BackendServer;

import com.obdafen.qzapp.activity.LoginActivity;
import com.obdafen.qzapp.activity.MainActivity;
import com.obdafen.qzapp.adapter.RecommendAdapter373;
import com.obdafen.qzapp.bean.Recommend373;
import com.obdafen.qzapp.fragment.TwoFragment;
import com.obdafen.qzapp.fragment.TwoFragment_Recommend373;
import com.obdafen.qzapp.fragment.TwoFragment_RecommendAll373;
import com.obdafen.qzapp.g.UserStore;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the backend stand-in on the app's server_url and drives the app from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(AppConstants.SERVER_URL);
    }

    @After
    public void stopAll() {
        // controller is null when a test never called start; the activity is run down before the
        // server stops, so no screen is left calling a stopped server.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Starts the app and waits for the first page of the first tab. */
    protected void start() {
        // setup drives create, start and resume; the first page arrives asynchronously from the
        // backend, hence the wait for rows.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> page() != null && !rows().isEmpty());
    }

    protected void signIn() {
        // A separate LoginActivity is built, and its first content child is clicked. The token in
        // UserStore becomes non-empty once the login reply has been handled, and activity still
        // refers to MainActivity.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((ViewGroup) login.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitFor(() -> !UserStore.getToken().equals(""));
    }

    protected void waitFor(BooleanSupplier condition) {
        // The 10 s deadline is wall-clock time, not looper time, because replies come from real
        // threads and sockets.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor moves the paused main looper forward by 20 ms and runs what has become due
            // there, including HttpClient handler messages and EventDispatcher posts; the sleep
            // below gives worker threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition that holds at the last
            // step still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The recommendation tab that shows. */
    protected TwoFragment_Recommend373 page() {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Tab 0 looks up the child fragment tagged with the selected item type inside
            // TwoFragment_RecommendAll373, and tab 1 takes a TwoFragment_Recommend373 directly.
            // The result stays null until that fragment exists.
            if (TwoFragment.currentTab == 0 && fragment instanceof TwoFragment_RecommendAll373) {
                return (TwoFragment_Recommend373) fragment.getChildFragmentManager()
                        .findFragmentByTag(TwoFragment_RecommendAll373.selectedItemType);
            }
            if (TwoFragment.currentTab == 1 && fragment instanceof TwoFragment_Recommend373) {
                return (TwoFragment_Recommend373) fragment;
            }
        }
        return null;
    }

    protected RecyclerView list() {
        // page() must already be non-null with a view, so call this only after start or a wait on
        // the page.
        return page().getView().findViewById(R.id.fragment_two_recycler);
    }

    protected List<Recommend373.RecommendList> rows() {
        return ((RecommendAdapter373) list().getAdapter()).getData();
    }

    protected List<String> rowIds() {
        return rows().stream().map(Recommend373.RecommendList::getId).collect(Collectors.toList());
    }

    protected View tab(String itemType) {
        // The item type's index in recommend_item_types is its child index in recommend_tabs; an
        // unknown type gives -1, and getChildAt returns null for it.
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.recommend_item_types)).indexOf(itemType);
        return ((ViewGroup) activity.findViewById(R.id.recommend_tabs)).getChildAt(position);
    }

    /** Selects the tab of an item type and waits for its rows. */
    protected void selectTab(String itemType) {
        tab(itemType).performClick();
        // page() changes with the tab, so the wait resolves it again and needs its view before
        // reading rows.
        waitFor(() -> page() != null && page().getView() != null && !rows().isEmpty());
    }

    /** Searches keyword and waits for its rows. */
    protected void search(String keyword) {
        ((EditText) activity.findViewById(R.id.two_search_edit)).setText(keyword);
        activity.findViewById(R.id.two_search_btn).performClick();
        // The result counts as loaded once the first row's content plus reasons contains keyword,
        // which tells it apart from the page shown before.
        waitFor(() -> !rows().isEmpty() && rows().get(0).getContent().concat(rows().get(0).getReasons()).contains(keyword));
    }

    /** Clicks a control of the row of a recommendation. */
    protected void click(String recommendId, int controlId) {
        // The row is found by recommendation id and scrolled into view, so its holder is bound
        // before the control inside it is clicked.
        int position = rowIds().indexOf(recommendId);
        list().scrollToPosition(position);
        waitFor(() -> list().findViewHolderForAdapterPosition(position) != null);
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(controlId).performClick();
        // This runs only the click's immediate main-thread work; replies to requests it starts
        // still need a later waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the app opens. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it pulled. getNextStartedActivity
        // removes that intent from the queue, so successive calls return successive screens.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** What the screen of an intent shows; the screen must be declared. */
    @SuppressWarnings("unchecked")
    protected String shown(Intent intent) throws ClassNotFoundException {
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The declared screen is built with the same intent, and its text is read from a TextView
        // inside a ScrollView at the top of the content; screens with another layout fail the
        // casts.
        ViewGroup content = Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content);
        return ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    protected AlertDialog waitForDialog(String text) {
        // Only the newest AlertDialog counts, and only once it is showing and its message contains
        // text; an older dialog with the same text does not match.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The parameters of each request of an action, in order. */
    protected List<Map<String, String>> requests(String action) {
        // Keeps the server's recorded parameter maps whose action key matches, in arrival order.
        return server.requests.stream().filter(r -> r.get("action").equals(action)).collect(Collectors.toList());
    }
}
