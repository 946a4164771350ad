// Stand-in for the Pgyer update SDK (not served by any registry here): a newer version of the app, as an
// update check reports it.
package com.pgyersdk.javabean;

public class AppBean {

    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
