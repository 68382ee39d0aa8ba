// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One message. The create...SendMessage factories make it from the logged-in user (setFrom lets a
 * test send as another user) to a user or group id; EMChatManager.sendMessage stores and delivers it.
 */
public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000);

    private final Type type;
    private String msgId = String.valueOf(IDS.incrementAndGet());
    private String from;
    private String to;
    /** For a received single-chat copy the sender's id; else null and the conversation is "to". */
    private String conversationId;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    private long msgTime = System.currentTimeMillis();
    private long localTime = msgTime;
    private boolean unread;
    private boolean acked;
    private Map<String, Object> attributes = new HashMap<>();
    private EMCallBack callback;

    private EMMessage(Type type) {
        this.type = type;
        from = EMClient.getInstance().getCurrentUser();
        if (from == null) from = "";
    }

    private static EMMessage create(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type);
        message.body = body;
        message.to = to;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return create(Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), to);
    }

    /** null when the file does not exist. The image is sent as it is, original or not. */
    public static EMMessage createImageSendMessage(String path, boolean sendOriginalImage, String to) {
        return exists(path) ? create(Type.IMAGE, new EMImageMessageBody(path), to) : null;
    }

    /** null when the file does not exist. */
    public static EMMessage createVoiceSendMessage(String path, int seconds, String to) {
        return exists(path) ? create(Type.VOICE, new EMVoiceMessageBody(path, seconds), to) : null;
    }

    /** null when the video file does not exist. */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int seconds, String to) {
        return exists(videoPath) ? create(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath, seconds), to) : null;
    }

    private static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    /** The copy of this message that the receiver's store keeps: unread, in the conversation with the sender. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.conversationId = chatType == ChatType.Chat ? from : null;
        copy.body = body == null ? null : body.copy();
        copy.status = Status.SUCCESS;
        copy.msgTime = msgTime;
        copy.localTime = System.currentTimeMillis();
        copy.unread = true;
        copy.attributes = new HashMap<>(attributes);
        return copy;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public String conversationId() {
        return conversationId != null ? conversationId : to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** For a sent message: the receiver has read it; for a received one: the read receipt went out. */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    /** Whether a received voice message was played: nothing in the app marks one played. */
    public boolean isListened() {
        return false;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    EMCallBack getCallback() {
        return callback;
    }
}
