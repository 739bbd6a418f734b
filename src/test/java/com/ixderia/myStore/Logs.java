/*
 * Turns Robolectric's captured log items for one tag into their message strings, in order, so
 * tests can compare them with equals. Reading the log here leaves ShadowLog as it was.
 */
package com.ixderia.myStore;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What reached Unity, or another tag's log, in tests. */
final class Logs {
    /** The messages logged under the tag, oldest first. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> unity() {
        return log("Unity");
    }
}
