/*
 * Drives the recommend screen through Robolectric against the in-process backend and checks which
 * rows the list shows and which GetRecommend requests it sends for tabs, paging, search, sign-in
 * and platform authorisation. Replies come from a real HTTP server on other threads, so each test
 * acts through views and then polls with waitFor until the expected state appears. The request log
 * that requests() reads stands for the loads done, so counts of logged requests show reloads and
 * paging. The last test stops the shared server and starts a new one on the same URL.
 */
package com.obdafen.qzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdafen.qzapp.activity.AliAuthWebViewActivity;
import com.obdafen.qzapp.fragment.TwoFragment_RecommendAll373;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecommendListTest extends AppTestBase {
    /**
     * Counts the times one tab loaded from its first page. A count of 2 means the tab was
     * reloaded, which the sign-in test waits for.
     */
    private long firstPagesOf(String itemType) {
        return requests("GetRecommend").stream()
                .filter(r -> r.get("itemtype").equals(itemType) && r.get("startindex").equals("1")).count();
    }

    /** Gives the replies to what was just asked 300 ms to come in. */
    private void settle() {
        // The deadline is fixed before waiting, so the condition turns true once 300 ms of
        // wall-clock time have passed. It is used where a test must show that nothing more happens
        // (no extra request, no extra post), which a condition wait alone can't prove.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private String emptyText() {
        // The empty text exists only as the list's lone empty row, so callers first wait until
        // empty_txt can be found.
        return ((TextView) list().findViewById(R.id.empty_txt)).getText().toString();
    }

    @Test
    public void theAppStartsOnPageOneOfTheFirstTabAndATabShowsPlaceholdersWhileLoading() {
        start();
        // Right after start the first tab already shows r1 to r3, and the loading indicator is
        // hidden.
        assertEquals(Arrays.asList("r1", "r2", "r3"), rowIds());
        assertEquals(View.GONE, activity.findViewById(R.id.recommend_loading).getVisibility());
        tab("sn").performClick();
        // The tab pages are children of the TwoFragment_RecommendAll373 fragment. Running its
        // pending transactions makes the new page's view exist now, so the skeleton can be checked
        // before the reply arrives.
        Fragment all = activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TwoFragment_RecommendAll373).findFirst().get();
        all.getChildFragmentManager().executePendingTransactions();
        RecyclerView skeleton = page().getView().findViewById(R.id.skeleton_recycler);
        assertEquals(View.VISIBLE, skeleton.getVisibility());
        // The skeleton shows three placeholder rows while the tab loads.
        assertEquals(3, skeleton.getAdapter().getItemCount());
        // When the reply arrives, the real rows replace the placeholders and the skeleton is
        // hidden.
        waitFor(() -> !rows().isEmpty());
        assertEquals(Arrays.asList("r9"), rowIds());
        assertEquals(View.GONE, skeleton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recommend_loading).getVisibility());

        tab("jx").performClick();
        // A tab with no matches shows the empty row with its plain text.
        waitFor(() -> page().getView() != null && list().findViewById(R.id.empty_txt) != null);
        assertEquals("暂无内容", emptyText());
    }

    @Test
    public void reachingTheEndLoadsTheNextPagesUntilOneIsEmpty() {
        start();
        // Each poll scrolls to the last row, which binds it and asks for the next page. Polling
        // stops once six GetRecommend requests are logged: the first page plus five more.
        waitFor(() -> {
            list().scrollToPosition(rows().size() - 1);
            return requests("GetRecommend").size() == 6;
        });
        // One more scroll, then the pause, shows that no seventh request follows. With the three
        // rows per page seen on start, pages 1 to 5 hold r1 to r15. Page 6 starts at index (6-1)*3
        // = 15, which equals the row count, so the server returns it empty and loading stops.
        list().scrollToPosition(rows().size() - 1);
        settle();
        assertEquals(15, rows().size());
        assertEquals("r15", rowIds().get(14));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), requests("GetRecommend").stream()
                .map(r -> r.get("startindex")).collect(Collectors.toList()));
    }

    @Test
    public void searchPromptsThenListsAndReplacesTheMatches() {
        start();
        // With the search box empty, the button opens the search page without asking the server.
        // Only the start's request is logged, and the empty row prompts for a search.
        activity.findViewById(R.id.two_search_btn).performClick();
        waitFor(() -> page().isVisible() && list().findViewById(R.id.empty_txt) != null);
        assertEquals("暂无内容,请搜索", emptyText());
        assertEquals(1, requests("GetRecommend").size());

        ((EditText) activity.findViewById(R.id.two_search_edit)).setText("键盘");
        // A second click with a keyword runs the search, and placeholders show until the reply
        // arrives.
        activity.findViewById(R.id.two_search_btn).performClick();
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.skeleton_recycler).getVisibility());
        waitFor(() -> !rows().isEmpty());
        assertEquals(Arrays.asList("r5", "r13"), rowIds());
        // A new search replaces the earlier matches instead of adding to them.
        search("抽纸");
        assertEquals(Arrays.asList("r2", "r14"), rowIds());
    }

    @Test
    public void pddTabAsksForTheAuthorisationOfASignedInUser() throws Exception {
        start();
        // While signed out, the pdd tab lists its rows without asking for the binding state.
        selectTab("pdd");
        assertEquals(Arrays.asList("r2", "r6", "r7"), rowIds());
        assertEquals(0, requests("PDDIsBindAuth").size());

        signIn();
        // Once signed in, the tab asks PDDIsBindAuth. While unbound it shows no rows, only the
        // authorisation link.
        waitFor(() -> rows().isEmpty() && list().findViewById(R.id.auth_link_txt) != null);
        list().findViewById(R.id.auth_link_txt).performClick();
        Intent auth = nextStarted();
        assertEquals(AppConstants.SERVER_URL + "pddAuth", auth.getDataString());
        // Fetching the link does the browser's part: the server sets pddBound on that request.
        // Pause and resume then bring the app back, and it reloads the rows.
        new URL(auth.getDataString()).openStream().close();
        controller.pause().resume();
        waitFor(() -> rowIds().equals(Arrays.asList("r2", "r6", "r7")));

        // After one post, later page loads (forced by scrolling) and the pause must not post the
        // share again.
        click("r2", R.id.recommend_one_key);
        waitFor(() -> server.circlePosts.size() == 1);
        int loads = requests("GetRecommend").size();
        waitFor(() -> {
            list().scrollToPosition(rows().size() - 1);
            return requests("GetRecommend").size() > loads;
        });
        settle();
        assertEquals(1, server.circlePosts.size());
    }

    @Test
    public void signingInReloadsTheVisibleTabNowAndTheOthersOnResume() {
        start();
        selectTab("jd");
        // Visiting jd and then "-1" loads each tab once before sign-in.
        selectTab("-1");
        signIn();
        assertEquals(1, requests("LoginToken").size());
        // Sign-in fetches one token and reloads the visible "-1" tab at once, so it has two
        // first-page loads.
        waitFor(() -> firstPagesOf("-1") == 2);
        assertTrue(rows().get(0).getNewTpwd().length() > 2);
        // The hidden jd tab is not reloaded at sign-in, only when it is selected and the activity
        // resumes.
        assertEquals(1, firstPagesOf("jd"));
        selectTab("jd");
        controller.pause().resume();
        waitFor(() -> firstPagesOf("jd") == 2);
    }

    @Test
    public void taobaoAuthorisationIsAskedForThenReloadsTheTab() throws Exception {
        start();
        signIn();
        // Buying before Taobao is authorised gets the server's 1001 reply, whose message the
        // dialog shows.
        click("r1", R.id.recommend_buy);
        waitForDialog("转链前请先授权淘宝").dismiss();

        tab("tb").performClick();
        // Opening tb gets the 1002 reply. taobaoAuth is not "expired", so the message asks for a
        // first authorisation.
        AlertDialog dialog = waitForDialog("请先授权淘宝");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = nextStarted();
        assertEquals(AliAuthWebViewActivity.class.getName(), web.getComponent().getClassName());
        AliAuthWebViewActivity page = Robolectric.buildActivity(AliAuthWebViewActivity.class, web).setup().get();
        // Fetching the auth URL sets taobaoAuth to "ok" and redirects to authDone.
        // HttpURLConnection follows the redirect, so getURL() gives the authDone URL that is fed
        // to onPageStarted.
        HttpURLConnection visit = (HttpURLConnection) new URL(web.getStringExtra(AppConstants.EXTRA_URL)).openConnection();
        visit.getInputStream().close();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, visit.getURL().toString(), null);
        // Reaching that URL finishes the web activity, and the tb tab then reloads to show r1.
        assertTrue(page.isFinishing());
        waitFor(() -> rowIds().equals(Arrays.asList("r1")));
    }

    @Test
    public void aFailedRequestShowsTheMessageAndStopsLoading() throws Exception {
        start();
        signIn();
        search("抽纸");
        // r2 is a pdd goods and the user is unbound, so buying toasts the 601 message and the
        // progress dialog must close.
        click("r2", R.id.recommend_buy);
        waitFor(() -> "请先授权拼多多".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped, the next search fails to connect, and the toast carries the
        // exception's name.
        server.stop();
        ((EditText) activity.findViewById(R.id.two_search_edit)).setText("键盘");
        activity.findViewById(R.id.two_search_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        // A new server on the same URL replaces the stopped one in the server field.
        server = backend.BackendServer.start(AppConstants.SERVER_URL);
    }
}
