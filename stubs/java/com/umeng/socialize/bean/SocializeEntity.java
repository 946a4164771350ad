// Stand-in for the Umeng social share SDK (not served by any registry here): what a share was about,
// handed to the share listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
