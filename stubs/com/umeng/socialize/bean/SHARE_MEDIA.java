// Stand-in for the Umeng share SDK's SHARE_MEDIA (not served by any registry): the platforms the code shares to.
package com.umeng.socialize.bean;

import com.umeng.socialize.b.c;

public enum SHARE_MEDIA implements c {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
