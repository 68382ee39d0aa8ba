// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Told of the logged-in user's new messages, new cmd messages and read receipts of its own messages. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);
}
