/*
 * Checks the share actions on a recommend row: one-key post to the circle, send to robot groups,
 * copy, and save images. Results are read from what the in-process backend logs in circlePosts and
 * groupMessages, and from what Robolectric's shadows record (toasts, clipboard, vibration,
 * permissions, started activities). Texts that name goods are expected to pass through
 * RecommendTextToGoods, which puts this user's short link after each goods id. That is why
 * converted texts start with the id followed by LINK.
 */
package com.obdafen.qzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;

import com.obdafen.qzapp.activity.LoginActivity;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTextTest extends AppTestBase {
    /**
     * The prefix of the short links the backend writes: base + "s/" + code.
     */
    private static final String LINK = AppConstants.SERVER_URL + "s/";

    private AlertDialog waitForChooser(AlertDialog after) {
        // The dialog is compared with the one already handled, so the groups chooser is told apart
        // from the accounts chooser that ShadowAlertDialog still returns.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != after && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String copied(String recommendId) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is cleared first, so non-empty text proves this click copied it and not an
        // earlier one.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        click(recommendId, R.id.recommend_copy);
        waitFor(() -> clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void oneKeySharePostsTheTextConvertingItFirstWhenNeeded() {
        start();
        signIn();
        // r1 is posted by its id alone, with no content.
        click("r1", R.id.recommend_one_key);
        waitFor(() -> server.circlePosts.size() == 1);
        assertEquals("r1", server.circlePosts.get(0).get("recommentid"));
        assertFalse(server.circlePosts.get(0).containsKey("content"));
        waitFor(() -> "已发送到朋友圈".equals(ShadowToast.getTextOfLatestToast()));

        search("早安");
        // r15's text names no goods, so it is posted unchanged as content.
        click("r15", R.id.recommend_one_key);
        waitFor(() -> server.circlePosts.size() == 2);
        assertEquals("早安！今天也要好好省钱", server.circlePosts.get(1).get("content"));

        search("好价");
        // r13's text names jd2, so the posted content has this user's short link after that id.
        click("r13", R.id.recommend_one_key);
        waitFor(() -> server.circlePosts.size() == 3);
        assertTrue(server.circlePosts.get(2).get("content").startsWith("今日好价：jd2 " + LINK));

        search("拼团");
        int loads = requests("GetRecommend").size();
        // The field is cleared first, so seeing 601 in it proves a new reply. The unbound pdd
        // goods then gets no post.
        AppConstants.PDD_AUTH_RESPONSE = "";
        click("r14", R.id.recommend_one_key);
        waitFor(() -> AppConstants.PDD_AUTH_RESPONSE.contains("601"));
        assertEquals(3, server.circlePosts.size());
        // After binding, the same click converts and posts. No list reload happened during all of
        // this.
        server.pddBound = true;
        click("r14", R.id.recommend_one_key);
        waitFor(() -> server.circlePosts.size() == 4);
        assertTrue(server.circlePosts.get(3).get("content").startsWith("拼团抽纸 pdd1 " + LINK));
        assertEquals(loads, requests("GetRecommend").size());
    }

    @Test
    public void sendToGroupsChoosesARobotAndItsGroups() {
        start();
        signIn();
        search("早安");
        click("r15", R.id.recommend_send_group);
        // The first chooser lists the robot accounts, and picking one opens the chooser of its
        // groups.
        AlertDialog accounts = waitForChooser(null);
        assertEquals("推广号一", shadowOf(accounts).getItems()[0]);
        shadowOf(accounts).clickOnItem(0);
        AlertDialog groups = waitForChooser(accounts);
        // Confirming with no group picked only toasts and keeps the chooser open.
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "请选择至少一个群组".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(groups).clickOnItem(0);
        shadowOf(groups).clickOnItem(1);
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server counts the comma-separated ids, so two groups give "已发送到2个群", and the chooser
        // closes.
        waitFor(() -> "已发送到2个群".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(groups.isShowing());
        Map<String, String> sent = server.groupMessages.get(0);
        assertEquals("rb1", sent.get("id"));
        assertEquals("c1@chatroom,c2@chatroom", sent.get("chatroomIds"));
        assertEquals("早安！今天也要好好省钱", sent.get("content"));
        // The single image URL is sent with a trailing semicolon.
        assertEquals(AppConstants.SERVER_URL + "img/r15.png;", sent.get("imageUrl"));
        assertEquals(1, server.groupMessages.size());
    }

    @Test
    public void copyPutsTheShareTextOnTheClipboardByItsType() {
        start();
        signIn();
        // Waiting for the skeleton to hide makes sure row 0 holds the data reloaded after sign-in.
        waitFor(() -> page().getView().findViewById(R.id.skeleton_recycler).getVisibility() == View.GONE);
        assertEquals(rows().get(0).getNewTpwd(), copied("r1"));
        // A copy vibrates for 50 ms and toasts.
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Each row copies the text of its type: r1 its tpwd, r2 and r5 their content, and r13 its
        // converted text.
        assertEquals("抽纸囤货价\n一箱用半年", copied("r2"));
        search("程序员");
        assertEquals("程序员的键盘", copied("r5"));
        search("好价");
        assertTrue(copied("r13").startsWith("今日好价：jd2 " + LINK));
    }

    @Test
    public void savingImagesAsksForStorageThenWritesEachImage() {
        start();
        click("r1", R.id.recommend_save);
        // Without storage permission, the click requests it with code 1002 and saves nothing.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        File dir = new File(AppConstants.IMAGE_SAVE_DIR);
        assertFalse(dir.exists() && dir.list().length > 0);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("r1", R.id.recommend_save);
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
        // After permission is granted, the click toasts right away and two image files appear
        // later.
        waitFor(() -> dir.list() != null && dir.list().length == 2);
    }

    @Test
    public void signedOutShareActionsOpenSignIn() {
        start();
        for (int control : new int[]{R.id.recommend_one_key, R.id.recommend_send_group, R.id.recommend_copy}) {
            // While signed out, each of these controls opens sign-in instead of acting.
            click("r1", control);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
