// Part of the stand-in for the Hyphenate (Easemob) IM client and its server, which are not served
// here: an in-memory message store (see EMChatManager).
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumbnailUrl;
    private final int duration;

    EMVideoMessageBody(String localUrl, String thumbnailUrl, int duration) {
        super(localUrl);
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
