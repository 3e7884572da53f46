/*
 * Builds AlertDialogs that list robot accounts or groups by name, each with a tutorial button that
 * opens the tutorial page titled in AliAuthWebViewActivity. The account list reports a single
 * pick, and AlertDialog closes it on tap. The group list collects ticks in a boolean array and
 * reports them on send. The last dialog shown is kept in the public field so the caller can
 * dismiss it.
 */
package com.obdafen.qzapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdafen.qzapp.AppConstants;
import com.obdafen.qzapp.activity.AliAuthWebViewActivity;
import com.obdafen.qzapp.bean.SendGroupRobotData;

import java.util.List;
import java.util.StringJoiner;

/**
 * Chooses a robot account, or several of its groups, for sending; the SelectListener hears the
 * choice with the type it was shown with.
 */
public class ChooseAccountDialog {
    private final Context context;
    private SelectListener selectListener;
    /**
     * The most recent dialog, replaced by each show call; callers close it through this field.
     */
    public Dialog dialog;

    public interface SelectListener {
        void onSelect(String name, String id, String type);
    }

    public ChooseAccountDialog(Context context) {
        this.context = context;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void showAccountChooser(String title, List<SendGroupRobotData> accounts, String type, String tutorialUrl) {
        // which indexes accounts in the same order names() built, so the name and id always come
        // from one entry.
        dialog = builder(title, tutorialUrl).setItems(names(accounts), (d, which) ->
                selectListener.onSelect(accounts.get(which).getName(), accounts.get(which).getId(), type)).show();
    }

    /**
     * Stays open until the caller closes it; the chosen names and ids are joined by ",", "" when
     * none is chosen.
     */
    public void showGroupChooser(String title, List<SendGroupRobotData> groups, String type, String tutorialUrl) {
        // Indexes match groups; all start unchecked and follow each tick.
        boolean[] checked = new boolean[groups.size()];
        AlertDialog chooser = builder(title, tutorialUrl)
                .setMultiChoiceItems(names(groups), checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("发送", null).show();
        // Set after show() instead of through setPositiveButton, so pressing send does not dismiss
        // the dialog.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Ticking groups A and C gives names "A,C", with their ids joined the same way.
            StringJoiner names = new StringJoiner(",");
            StringJoiner ids = new StringJoiner(",");
            for (int i = 0; i < groups.size(); i++) {
                if (checked[i]) {
                    names.add(groups.get(i).getName());
                    ids.add(groups.get(i).getId());
                }
            }
            selectListener.onSelect(names.toString(), ids.toString(), type);
        });
        dialog = chooser;
    }

    private AlertDialog.Builder builder(String title, String tutorialUrl) {
        // Every chooser shares this title and tutorial button, which starts the page from the
        // given context.
        return new AlertDialog.Builder(context).setTitle(title).setNeutralButton("教程", (d, which) ->
                context.startActivity(new Intent(context, AliAuthWebViewActivity.class)
                        .putExtra(AppConstants.EXTRA_URL, tutorialUrl).putExtra("isTitle", true)));
    }

    private static String[] names(List<SendGroupRobotData> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        return names;
    }
}
