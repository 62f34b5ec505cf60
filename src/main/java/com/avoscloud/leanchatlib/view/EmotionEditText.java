/*
 * An EditText with only the two-argument constructor that layout inflation uses, and no behavior
 * of its own.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情符号的输入框
 */
public class EmotionEditText extends EditText {

    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
