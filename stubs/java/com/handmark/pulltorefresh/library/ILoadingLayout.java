// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry here):
// the labels of a pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
