// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate;

/** Told when the client logs in (the store is in this process, so a connection never drops). */
public interface EMConnectionListener {
    void onConnected();
}
