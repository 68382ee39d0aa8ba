// Stand-in for the Umeng third-party sign-in SDK, which is not served here; a plain stand-in.
// getPlatformInfo hands the listener the profile set in the Java system properties
// umeng.profile.<key> (for example umeng.profile.uid, umeng.profile.name, umeng.profile.iconurl):
// the map of every such key to its value, the same for each platform. Without umeng.profile.uid
// the sign-in fails (onError).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String PREFIX = "umeng.profile.";
    private static final int ACTION_GET_PROFILE = 2;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> profile = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) profile.put(name.substring(PREFIX.length()), System.getProperty(name));
        }
        if (profile.get("uid") == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no profile: umeng.profile.uid is not set"));
            return;
        }
        listener.onComplete(platform, ACTION_GET_PROFILE, profile);
    }
}
