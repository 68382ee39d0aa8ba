// Stand-in for the Hyphenate (Easemob) IM client's chat manager and the IM server behind it, which
// are not served here. An in-memory store, for the life of the process: each user id has its own
// conversations; sending stores the message in the sender's conversation and a copy in each
// receiver's (the other user, or the other members of the group), unread, and tells the message
// listeners when the receiver is the logged-in user. Cmd messages only go to the listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /** user id -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(user, map);
        }
        return map;
    }

    /** The logged-in user's conversations, empty when nobody is logged in. */
    private Map<String, EMConversation> mine() {
        String user = client.getCurrentUser();
        return user == null ? new HashMap<String, EMConversation>() : conversationsOf(user);
    }

    /** As after a fresh start: only each conversation's last message is in memory. */
    public synchronized void loadAllConversations() {
        for (EMConversation c : mine().values()) c.keepLastInMemory();
    }

    /** null when the logged-in user has no conversation with this id. */
    public synchronized EMConversation getConversation(String conversationId) {
        return mine().get(conversationId);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mine());
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : mine().values()) count += c.getUnreadMsgCount();
        return count;
    }

    public synchronized boolean deleteConversation(String conversationId, boolean deleteMessages) {
        return mine().remove(conversationId) != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : mine().values()) {
            EMMessage m = c.find(msgId);
            if (m != null) return m;
        }
        return null;
    }

    public synchronized boolean updateMessage(EMMessage message) {
        EMConversation c = mine().get(message.conversationId());
        return c != null && c.replace(message);
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getCallback();
        String from = message.getFrom();
        if (client.getCurrentUser() == null || from == null || from.isEmpty() || message.getTo() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) callback.onError(201, "not logged in");
            return;
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        EMMessageBody body = message.getBody();
        if (body instanceof EMFileMessageBody && ((EMFileMessageBody) body).getRemoteUrl() == null) {
            ((EMFileMessageBody) body).setRemoteUrl(((EMFileMessageBody) body).getLocalUrl());
        }
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        List<EMMessage> forMe = new ArrayList<>();
        synchronized (this) {
            if (!cmd) conversation(from, message.conversationId(), group).append(message);
            List<String> receivers = group ? client.groupManager().receiversOf(message.getTo(), from)
                    : Collections.singletonList(message.getTo());
            for (String receiver : receivers) {
                if (receiver.equals(from)) continue;
                EMMessage copy = message.receivedCopy();
                if (!cmd) conversation(receiver, copy.conversationId(), group).append(copy);
                if (receiver.equals(client.getCurrentUser())) forMe.add(copy);
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) callback.onSuccess();
        if (forMe.isEmpty()) return;
        for (EMMessageListener l : listeners) {
            if (cmd) l.onCmdMessageReceived(forMe);
            else l.onMessageReceived(forMe);
        }
    }

    private EMConversation conversation(String user, String id, boolean group) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation c = map.get(id);
        if (c == null) {
            c = new EMConversation(id, group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
            map.put(id, c);
        }
        return c;
    }

    /**
     * The logged-in user has read message msgId in the conversation with "to": every copy of it is
     * marked acked, and when its sender is the logged-in user the listeners hear of the receipt.
     */
    public void ackMessageRead(String to, String msgId) {
        List<EMMessage> readByOthers = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Map<String, EMConversation>> user : store.entrySet()) {
                for (EMConversation c : user.getValue().values()) {
                    EMMessage m = c.find(msgId);
                    if (m == null) continue;
                    m.setAcked(true);
                    if (user.getKey().equals(m.getFrom()) && user.getKey().equals(client.getCurrentUser())) readByOthers.add(m);
                }
            }
        }
        if (readByOthers.isEmpty()) return;
        for (EMMessageListener l : listeners) l.onMessageRead(readByOthers);
    }

    /** Fetches a received file: its remote path becomes the local one when the file is there. */
    public void downloadAttachment(EMMessage message) {
        EMCallBack callback = message.getCallback();
        EMMessageBody body = message.getBody();
        String remote = body instanceof EMFileMessageBody ? ((EMFileMessageBody) body).getRemoteUrl() : null;
        if (remote == null || !new File(remote).isFile()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) callback.onError(400, "file not found: " + remote);
            return;
        }
        ((EMFileMessageBody) body).setLocalUrl(remote);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) callback.onSuccess();
    }
}
