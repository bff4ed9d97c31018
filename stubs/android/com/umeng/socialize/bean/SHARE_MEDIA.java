// Stand-in for UMeng's share platform enum (com.umeng.socialize.bean.SHARE_MEDIA): the platform
// a share went to, passed to the share callbacks.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
