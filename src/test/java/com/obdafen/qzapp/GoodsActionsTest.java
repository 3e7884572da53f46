package com.obdafen.qzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.obdafen.qzapp.activity.AliAuthWebViewActivity;
import com.obdafen.qzapp.activity.CommodityActivity290;
import com.obdafen.qzapp.activity.CommodityActivityPJW;
import com.obdafen.qzapp.activity.LoginActivity;
import com.obdafen.qzapp.activity.ShareActivity330;
import com.obdafen.qzapp.activity.SharePJWActivity330;
import com.obdafen.qzapp.g.UserStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsActionsTest extends AppTestBase {
    private static final String SERVER = AppConstants.SERVER_URL;

    private void signedIn() {
        // These are set before start, so the app's first requests already see the authorised and
        // bound state.
        server.taobaoAuth = "ok";
        server.pddBound = true;
        start();
        signIn();
    }

    private void assertOpens(String urlStart) {
        String opened = nextStarted().getDataString();
        // The opened URL is passed as the assertion message, so a failure shows where the click
        // actually led.
        assertTrue(opened, opened.startsWith(SERVER + urlStart));
    }

    private Intent assertScreen(Class<?> screen) {
        Intent intent = nextStarted();
        // Only the intent's component class name is compared here; shown() is what actually builds
        // the screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void taobaoBuyShowsANewRedPacketTipOnceThenOpensTheCoupon() {
        signedIn();
        click("r1", R.id.recommend_buy);
        // On the first buy the red-packet tip shows. The negative button still opens the coupon
        // and stores the tip key hb-1216, so the second buy goes straight through.
        waitForDialog("下单前先领红包").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertOpens("coupon/tb1");
        assertEquals("hb-1216", UserStore.getTipKey());
        click("r1", R.id.recommend_buy);
        assertOpens("coupon/tb1");

        // A new key on the server brings the tip back once. After the positive button, later buys
        // skip it, while the stored key stays hb-1216.
        server.goods.get("tb1").getJSONObject("tips").put("key", "hb-new");
        click("r1", R.id.recommend_buy);
        waitForDialog("下单前先领红包").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens("coupon/tb1");
        click("r1", R.id.recommend_buy);
        assertOpens("coupon/tb1");
        assertEquals("hb-1216", UserStore.getTipKey());

        // An empty key skips the tip, and the empty string is stored.
        server.goods.get("tb1").getJSONObject("tips").put("key", "");
        click("r1", R.id.recommend_buy);
        assertOpens("coupon/tb1");
        assertEquals("", UserStore.getTipKey());
    }

    @Test
    public void tmallBuyShowsTheRuleTipUntilAChoiceIsStored() {
        signedIn();
        search("保温杯");
        click("r4", R.id.recommend_buy);
        // The neutral button opens the rules page and keeps no choice. The negative button opens
        // the coupon but leaves the stored choice empty, so the tip shows again. After the
        // positive button, the buy skips the dialog.
        waitForDialog("购买即同意推广规则").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(SERVER + "rules/tm", assertScreen(AliAuthWebViewActivity.class).getStringExtra(AppConstants.EXTRA_URL));
        click("r4", R.id.recommend_buy);
        waitForDialog("购买即同意推广规则").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertOpens("coupon/tm1");
        assertEquals("", UserStore.getRuleChoice());
        click("r4", R.id.recommend_buy);
        waitForDialog("购买即同意推广规则").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens("coupon/tm1");
        click("r4", R.id.recommend_buy);
        assertOpens("coupon/tm1");
    }

    @Test
    public void taobaoShareOpensTheShareScreenWithPasswordAndImages() throws Exception {
        signedIn();
        click("r1", R.id.recommend_share);
        Intent share = assertScreen(ShareActivity330.class);
        assertEquals("夏天必备纯棉T恤", share.getStringExtra("name"));
        assertTrue(share.getStringExtra("shortLink").startsWith(SERVER + "s/"));
        String shown = shown(share);
        // The share screen lists both of r1's images in order, with the first one marked, plus a
        // countersign line that starts with ￥.
        assertTrue(shown, shown.contains("image: [" + SERVER + "img/r1a.png (主图), " + SERVER + "img/r1b.png]"));
        assertTrue(shown, shown.contains("countersign: ￥"));
    }

    @Test
    public void pddGoodsCheckTheSubsidyAndTheLowerPriceRuleBeforeTheLink() throws Exception {
        signedIn();
        selectTab("pdd");
        click("r7", R.id.recommend_buy);
        // r7 opens the subsidy URL in AliAuthWebViewActivity instead of a goods link.
        assertEquals(SERVER + "subsidy/pdd3", assertScreen(AliAuthWebViewActivity.class).getStringExtra(AppConstants.EXTRA_URL));

        click("r6", R.id.recommend_buy);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        // For r6 the dialog's view is a WebView loaded with the PDD rules, and confirming it opens
        // the go link for pdd2.
        assertEquals(SERVER + "rules/pdd", shadowOf((WebView) shadowOf(explain).getView()).getLastLoadedUrl());
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpens("go/pdd/pdd2");

        click("r2", R.id.recommend_share);
        Intent share = assertScreen(SharePJWActivity330.class);
        // Sharing a PDD row uses the PJW share screen, with type pdd and a short link.
        assertEquals("pdd", share.getStringExtra("type"));
        assertTrue(shown(share).contains("shortLink: " + SERVER + "s/"));
    }

    @Test
    public void otherPlatformsOpenTheirLinkByJumpTypeOrShare() throws Exception {
        signedIn();
        // Each entry is a tab, a recommendation id and the expected URL start: jd r3 leads to a
        // short link, dy r11 to a fast URL, and the others to per-platform go links.
        String[][] buys = {{"jd", "r3", "s/"}, {"jd", "r5", "go/jd/jd2"}, {"sn", "r9", "go/sn/sn1"},
                {"kl", "r10", "go/kl/kl1"}, {"dy", "r11", "fast/"}, {"mx", "r12", "go/mx/mx1"}};
        for (String[] buy : buys) {
            selectTab(buy[0]);
            click(buy[1], R.id.recommend_buy);
            assertOpens(buy[2]);
        }
        // The first GenByGoodsId call, made for the jd row, sent jd1's coupon link as couponLink.
        assertEquals(SERVER + "coupon/jd1", requests("GenByGoodsId").get(0).get("couponLink"));
        selectTab("wph");
        click("r8", R.id.recommend_share);
        Intent share = assertScreen(SharePJWActivity330.class);
        // The wph share carries its discount as the string "300".
        assertEquals("300", share.getStringExtra("discount"));
        assertTrue(shown(share).contains("type: wph"));
    }

    @Test
    public void theGoodsCardOpensThePlatformsGoodsPage() throws Exception {
        signedIn();
        click("r1", R.id.recommend_card);
        Intent tb = assertScreen(CommodityActivity290.class);
        // A Taobao card opens CommodityActivity290 showing shopId tb1, and a PDD card opens
        // CommodityActivityPJW with GoodsId pdd1.
        assertTrue(shown(tb).contains("shopId: tb1"));
        click("r2", R.id.recommend_card);
        Intent pdd = assertScreen(CommodityActivityPJW.class);
        assertEquals("pdd1", pdd.getStringExtra("GoodsId"));
        assertTrue(shown(pdd).contains("type: pdd"));
        click("r3", R.id.recommend_card);
        // A jd card leaves the app through openPlatform's item URL.
        assertOpens("item?platform=jd&id=jd1");
        selectTab("pdd");
        click("r7", R.id.recommend_card);
        // Even from its card, the subsidy row r7 opens the subsidy page.
        assertEquals(SERVER + "subsidy/pdd3", assertScreen(AliAuthWebViewActivity.class).getStringExtra(AppConstants.EXTRA_URL));
    }

    @Test
    public void signedOutOfflineOrUnknownGoodsDoNotReachALink() {
        start();
        click("r1", R.id.recommend_buy);
        // When signed out, a buy leads to LoginActivity instead of any request.
        assertScreen(LoginActivity.class);

        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is saved and then cleared, so NetworkUtils reports offline and the
        // buy stops at the disconnected toast. The network is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click("r3", R.id.recommend_buy);
        waitFor(() -> "当前网络已断开，请连接网络".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With jd1 removed from the server, the link request fails and the link-failure toast
        // shows.
        server.goods.remove("jd1");
        click("r3", R.id.recommend_buy);
        waitFor(() -> "转链失败，链接已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
