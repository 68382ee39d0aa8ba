// Part of the stand-in for the Umeng share and third-party sign-in SDK, which is not served here
// (see ShareAction and UMShareAPI).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
