// Stand-in for kaede's android-tagview (me.kaede.tagview, not served by any registry here):
// one tag: its text, text colour and background colour.
package me.kaede.tagview;

import android.graphics.Color;

public class Tag {

    public String text;
    public int tagTextColor;
    public int layoutColor = Color.LTGRAY;

    public Tag(String text, int tagTextColor) {
        this.text = text;
        this.tagTextColor = tagTextColor;
    }
}
