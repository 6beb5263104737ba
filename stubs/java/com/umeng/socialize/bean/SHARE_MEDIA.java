// Stands in for Umeng's SHARE_MEDIA: the share and sign-in platforms the code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
