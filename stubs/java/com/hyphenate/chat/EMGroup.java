// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** A group: every user who sent to it is a member, the first of them its owner. */
public class EMGroup {
    private String owner;
    private final List<String> members = new ArrayList<>();

    public synchronized String getOwner() {
        return owner;
    }

    synchronized void join(String user) {
        if (owner == null) owner = user;
        else if (!owner.equals(user) && !members.contains(user)) members.add(user);
    }

    /** The members besides the owner. */
    synchronized List<String> members() {
        return new ArrayList<>(members);
    }
}
