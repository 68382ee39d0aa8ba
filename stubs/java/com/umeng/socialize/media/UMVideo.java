// Part of the stand-in for the Umeng share and third-party sign-in SDK, which is not served here
// (see ShareAction and UMShareAPI).
package com.umeng.socialize.media;

/** A video link to share. */
public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
