// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    private EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (this.listener == listener) this.listener = null;
    }
}
