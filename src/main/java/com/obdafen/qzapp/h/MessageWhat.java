/*
 * Holds the what values of the app's Messages: 1 to 12 for replies that HttpClient sends to the
 * requester's handler, 101 to 106 for EventDispatcher broadcasts, and 1000 upward for broadcasts
 * known by a string name, numbered on first use by getWhat.
 */
package com.obdafen.qzapp.h;

import java.util.HashMap;
import java.util.Map;

public class MessageWhat {
    // Replies, handed to the requesting fragment's handler.
    public static final int RECOMMEND_LOADED = 1;
    public static final int TRANSFORM_LINK_RESULT = 2;
    public static final int PJW_LINK_RESULT = 3;
    public static final int SHOW_TOAST = 4;
    public static final int PDD_AUTH_RESULT = 5;
    public static final int LOGIN_TOKEN_RESULT = 6;
    public static final int SUBSIDY_RESULT = 7;
    public static final int ONE_KEY_RESULT = 8;
    public static final int ROBOT_LIST_RESULT = 9;
    public static final int GROUP_LIST_RESULT = 10;
    public static final int CLOSE_DIALOG = 11;
    public static final int REQUEST_FAILED = 12;
    // Broadcasts, posted through EventDispatcher.
    public static final int LOGIN_CHANGED = 101;
    public static final int AUTH_NOTICE = 102;
    public static final int RELOAD_ON_AUTH = 103;
    public static final int AUTH_REQUIRED = 104;
    public static final int LOAD_MORE_DONE = 105;
    public static final int REQUEST_FINISHED = 106;

    /**
     * Maps each name to its number; it is accessed only inside the synchronized getWhat.
     */
    private static final Map<String, Integer> NAMED = new HashMap<>();

    /**
     * The what of a broadcast known by its name, such as "noPddAuth"; each name keeps its own.
     */
    public static synchronized int getWhat(String name) {
        Integer what = NAMED.get(name);
        if (what == null) {
            // The next number follows the table size, so the first new name gets 1000, the second
            // 1001, and so on. Numbers depend on the order of first calls in this process, so they
            // stay valid only within one run, and they never collide with the fixed values below
            // 1000.
            what = 1000 + NAMED.size();
            NAMED.put(name, what);
        }
        return what;
    }
}
