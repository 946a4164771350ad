// Stand-in for the Umeng social share SDK (not served by any registry here): what a share service can be
// given to share (an image or a platform's share content).
package com.umeng.socialize.media;

public interface UMediaObject {
}
