// Stand-in for the Umeng share SDK, which is not served here; a plain stand-in. No share platform
// app is on this machine, so share() hands nothing on: it tells the listener that the share of the
// media to the platform started and succeeded, or that it failed when no platform or media was set.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) return;
        if (platform == null || media == null) {
            listener.onError(platform, new IllegalStateException("no platform or no media to share"));
            return;
        }
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
