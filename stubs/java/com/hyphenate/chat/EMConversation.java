// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's conversation with a user or group: every message in time order (its "database"), of
 * which the newest ones from loadedFrom on are "in memory" (getAllMessages); loadMoreMsgFromDB
 * brings older ones in, and login (EMChatManager.loadAllConversations) keeps only the last one.
 */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int loadedFrom;
    private String extField = "";

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized String getExtField() {
        return extField;
    }

    public synchronized void setExtField(String extField) {
        this.extField = extField;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(loadedFrom, messages.size()));
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) if (m.isUnread()) count++;
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) m.setUnread(false);
    }

    /**
     * Up to pageSize messages just before startMsgId (the newest ones when it is empty or unknown),
     * oldest first; they join the messages in memory.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = indexOf(startMsgId);
        if (end < 0) end = messages.size();
        int start = Math.max(0, end - pageSize);
        loadedFrom = Math.min(loadedFrom, start);
        return new ArrayList<>(messages.subList(start, end));
    }

    public synchronized void removeMessage(String msgId) {
        int i = indexOf(msgId);
        if (i < 0) return;
        messages.remove(i);
        if (i < loadedFrom) loadedFrom--;
    }

    synchronized void append(EMMessage message) {
        messages.add(message);
    }

    synchronized EMMessage find(String msgId) {
        int i = indexOf(msgId);
        return i < 0 ? null : messages.get(i);
    }

    synchronized boolean replace(EMMessage message) {
        int i = indexOf(message.getMsgId());
        if (i < 0) return false;
        messages.set(i, message);
        return true;
    }

    synchronized void keepLastInMemory() {
        loadedFrom = Math.max(0, messages.size() - 1);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) return i;
        }
        return -1;
    }
}
