// Stand-in for glomadrian's CodeInput (com.github.glomadrian.codeinputlib, not served by any registry here):
// a one-line input that takes at most CODE_LENGTH characters of a verification code.
package com.github.glomadrian.codeinputlib;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class CodeInput extends EditText {

    /** Length of the codes the callers check for. */
    private static final int CODE_LENGTH = 4;

    public CodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
    }

    /** The characters typed so far, one per cell (fewer than CODE_LENGTH while incomplete). */
    public Character[] getCode() {
        CharSequence text = getText();
        Character[] code = new Character[text.length()];
        for (int i = 0; i < code.length; i++) {
            code[i] = text.charAt(i);
        }
        return code;
    }
}
