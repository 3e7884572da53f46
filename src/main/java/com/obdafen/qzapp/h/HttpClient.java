/*
 * Sends form-encoded GET or POST calls to SERVER_URL plus an action name on pooled worker threads,
 * then turns each JSON reply into an Android Message. request encodes the parameters on the
 * caller's thread, and the worker does the I/O and calls answer. answer sorts replies by their
 * code field: 200 goes through result to the caller's handler as a typed bean, 1001 and 1002
 * become EventDispatcher broadcasts, and anything else, including a network error, becomes
 * REQUEST_FAILED plus a finish broadcast. The user and token headers are read from UserStore at
 * send time, so a sign-in applies to the next request.
 */
package com.obdafen.qzapp.h;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdafen.qzapp.AppConstants;
import com.obdafen.qzapp.bean.Alibc;
import com.obdafen.qzapp.bean.LoginToken;
import com.obdafen.qzapp.bean.OneKeyItem;
import com.obdafen.qzapp.bean.PJWLink;
import com.obdafen.qzapp.bean.Recommend373;
import com.obdafen.qzapp.bean.SendGroupRobotData;
import com.obdafen.qzapp.g.UserStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the backend's actions on a background thread and hands the replies on: to the
 * requester's handler, or as broadcasts for the Taobao authorisation codes and for failures.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * A cached pool has no upper bound and reuses idle threads, so concurrent requests run in
     * parallel and their replies can arrive in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void getRequest(Handler handler, Map<String, String> params, String action, int actionCode) {
        request(handler, params, action, actionCode, false);
    }

    public void postRequest(Handler handler, Map<String, String> params, String action, int actionCode) {
        request(handler, params, action, actionCode, true);
    }

    private void request(Handler handler, Map<String, String> params, String action, int actionCode, boolean post) {
        // Encoded at once: the caller clears and refills its map right after.
        String form = encode(params);
        // action is appended as is, so it must be a bare path such as GetRecommend; the same
        // string is compared later to pick the finish broadcast.
        String url = AppConstants.SERVER_URL + action;
        executor.execute(() -> {
            String reply = null;
            String error = null;
            try {
                // For GET the form becomes the query string, so an empty map still leaves a
                // trailing "?". For POST the URL stays bare and the form goes in the body below.
                HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
                // A connect or read timeout after 10 s surfaces as an IOException, which ends as
                // REQUEST_FAILED with code -1.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("user", UserStore.getUser());
                connection.setRequestProperty("token", UserStore.getToken());
                if (post) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // HttpURLConnection throws from getInputStream on 4xx and 5xx statuses, so those
                // replies also arrive here as IOException text rather than as a JSON body.
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // The whole body is collected as bytes before decoding, so a UTF-8 character
                    // split across two 8 KiB reads is still decoded correctly.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    reply = body.toString("UTF-8");
                }
            } catch (IOException e) {
                error = e.toString();
            }
            // answer runs on this worker thread; it reaches the UI only through Messages enqueued
            // on the handler's looper or through EventDispatcher's main-thread post.
            answer(handler, action, actionCode, reply, error);
        });
    }

    private void answer(Handler handler, String action, int actionCode, String text, String error) {
        // A failed request arrives with null text, which gives a null reply and the code "-1". For
        // example, a dropped connection leads to REQUEST_FAILED with arg1 -1 and the exception
        // text as obj.
        JSONObject reply = text == null ? null : JSON.parseObject(text);
        String code = reply == null ? "-1" : reply.getString("code");
        // The PDD bind check bypasses the code switch: any parsed reply, whatever its code, goes
        // to the handler as raw text for the receiver to read. Only a failed request falls through
        // to REQUEST_FAILED.
        if (reply != null && actionCode == ActionCodes.PDD_IS_BIND_AUTH) {
            handler.obtainMessage(MessageWhat.PDD_AUTH_RESULT, text).sendToTarget();
        } else if (code.equals("200")) {
            // result builds a Message with no target, and sendMessage attaches this handler as its
            // target.
            handler.sendMessage(result(actionCode, reply));
        } else if (code.equals("1001")) {
            // For 1001, the data field's text goes to every registered fragment, and the
            // requesting handler gets nothing.
            EventDispatcher.getInstance().post(MessageWhat.AUTH_NOTICE, reply.getString("data"), 0);
        } else if (code.equals("1002")) {
            // For 1002, data is read twice: its text becomes obj and its int type field becomes
            // arg1, with 0 when type is absent.
            EventDispatcher.getInstance().post(MessageWhat.AUTH_REQUIRED, reply.getString("data"),
                    reply.getJSONObject("data").getIntValue("type"));
        } else {
            // Any other code: arg1 is the numeric code, so the code must be an integer string;
            // arg2 is the actionCode, and obj is the server's msg or, with no reply, the exception
            // text.
            handler.obtainMessage(MessageWhat.REQUEST_FAILED, Integer.parseInt(code), actionCode,
                    reply == null ? error : reply.getString("msg")).sendToTarget();
            // After a failure, listeners are also told the request ended: LOAD_MORE_DONE for
            // GetRecommend and REQUEST_FINISHED for every other action. Success replies send
            // neither.
            EventDispatcher.getInstance().post(action.equals("GetRecommend")
                    ? MessageWhat.LOAD_MORE_DONE : MessageWhat.REQUEST_FINISHED, null, 0);
        }
    }

    /**
     * Maps a successful reply to its Message by actionCode, reading beans from the data field with
     * fastjson's typed getObject.
     */
    private static Message result(int actionCode, JSONObject reply) {
        switch (actionCode) {
            case ActionCodes.GET_RECOMMEND:
                return Message.obtain(null, MessageWhat.RECOMMEND_LOADED, reply.getObject("data", Recommend373.class));
            case ActionCodes.LOGIN_TOKEN:
                return Message.obtain(null, MessageWhat.LOGIN_TOKEN_RESULT, reply.getObject("data", LoginToken.class));
            case ActionCodes.GOODS_PROMOTION:
                return Message.obtain(null, MessageWhat.TRANSFORM_LINK_RESULT, reply.getObject("data", Alibc.class));
            case ActionCodes.RECOMMEND_TEXT_TO_GOODS:
                return Message.obtain(null, MessageWhat.ONE_KEY_RESULT, reply.getObject("data", OneKeyItem.class));
            case ActionCodes.PDD_IS_SUBSIDY:
                // The subsidy answer is passed on as data's text, not as a bean.
                return Message.obtain(null, MessageWhat.SUBSIDY_RESULT, reply.getString("data"));
            case ActionCodes.USER_ROBOT_LIST:
            case ActionCodes.USER_ROBOT_WX_LIST:
                // Both robot lists parse data as SendGroupRobotData and differ only in the what;
                // obj is always an ArrayList.
                return Message.obtain(null, actionCode == ActionCodes.USER_ROBOT_LIST ? MessageWhat.ROBOT_LIST_RESULT : MessageWhat.GROUP_LIST_RESULT,
                        new ArrayList<>(reply.getJSONArray("data").toJavaList(SendGroupRobotData.class)));
            // Send results carry only the server's msg text, for a toast or for closing the
            // dialog.
            case ActionCodes.SEND_CIRCLE:
                return Message.obtain(null, MessageWhat.SHOW_TOAST, reply.getString("msg"));
            case ActionCodes.SEND_TO_GROUP:
                return Message.obtain(null, MessageWhat.CLOSE_DIALOG, reply.getString("msg"));
            // PDD_IS_BIND_AUTH never reaches this switch, because answer handles it first.
            default: // GenByGoodsId, for every platform
                return Message.obtain(null, MessageWhat.PJW_LINK_RESULT, reply.getObject("data", PJWLink.class));
        }
    }

    /**
     * Joins the entries as key=value pairs with "&" in the map's iteration order, and URL-encodes
     * only the values. A null value becomes empty; for example, q="a b" and page=null give
     * q=a+b&page=.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected; it is rethrown
            // unchecked rather than returning a partial form.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }
}
