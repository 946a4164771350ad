// Stand-in for the Umeng social share SDK (not served by any registry here): the share platforms; each
// prints as its lower-case name ("weixin", "weixin_circle", "qq", ...).
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, RENREN;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
