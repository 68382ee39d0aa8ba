// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** The groups live in memory already, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The group with this id, empty until someone sends to it. */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup();
            groups.put(groupId, group);
        }
        return group;
    }

    /** The members besides the owner, pageSize at a time from the cursor ("" for the first page). */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) {
        List<String> members = getGroup(groupId).members();
        int start = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), members.size());
        int end = Math.min(members.size(), start + pageSize);
        return new EMCursorResult<>(end < members.size() ? String.valueOf(end) : "", new ArrayList<>(members.subList(start, end)));
    }

    /** The sender joins the group; returns everyone the message goes to. */
    List<String> receiversOf(String groupId, String sender) {
        EMGroup group = getGroup(groupId);
        group.join(sender);
        List<String> all = group.members();
        all.add(group.getOwner());
        all.remove(sender);
        return all;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
