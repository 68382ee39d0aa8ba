// Part of the stand-in for the Umeng share and third-party sign-in SDK, which is not served here
// (see ShareAction and UMShareAPI).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a drawable resource, an image URL or path, or a bitmap. */
public class UMImage extends BaseMediaObject {
    private final Object image;

    public UMImage(Context context, int resId) {
        image = resId;
    }

    public UMImage(Context context, String url) {
        image = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        image = bitmap;
    }
}
