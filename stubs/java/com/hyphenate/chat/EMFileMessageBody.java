// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate.chat;

/**
 * A message with a file. The store is on this machine, so sending "uploads" by making the local
 * path the remote one, and downloading makes the remote path the local one.
 */
public class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
