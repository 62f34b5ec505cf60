/*
 * Checks a form field's text against a regex and, on failure, shows the reason in a toast and
 * draws the user to the field. The constants are the rules callers pass in, some under several
 * names.
 */
package com.yd.android.ydz.error;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;

/**
 * Checks what the user typed into a form field against a rule, and says what is wrong.
 */
public final class PasswordValidator {

    /**
     * Nicknames: 2 to 16 Chinese characters, letters, digits or underscores.
     */
    public static final String NICK_NAME_REGEX = "^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$";
    public static final String REGEX = NICK_NAME_REGEX;

    /**
     * Passwords: 6 to 16 characters without spaces.
     */
    public static final String PATTERN = "^\\S{6,16}$";
    public static final String passwordPattern = PATTERN;
    public static final String passwordRule = PATTERN;

    /**
     * An empty text is reported with the field's name, a text that breaks the rule with
     * invalidResId; either way the field (when given) shakes with animResId and takes the focus.
     */
    public static boolean validate(String text, int nameResId, int invalidResId, EditText editText,
                                   int animResId, String regex) {
        Context context = AppContext.getContext();
        String message = null;
        // Emptiness is checked first, so an empty or null text always gets the
        // input_text_empty_tip message with the field's name, never invalidResId.
        if (text == null || text.length() == 0) {
            message = context.getString(R.string.input_text_empty_tip, context.getString(nameResId));
        } else if (!text.matches(regex)) {
            // matches needs the whole text to fit, so with PATTERN "abc" fails for being under 6
            // characters and "my pass" fails for its space.
            message = context.getString(invalidResId);
        }
        if (message == null) {
            return true;
        }
        ToastUtils.showText(context, message);
        if (editText != null) {
            editText.requestFocus();
            // An animResId of 0 still moves focus to the field but skips the shake.
            if (animResId != 0) {
                editText.startAnimation(AnimationUtils.loadAnimation(context, animResId));
            }
        }
        return false;
    }
}
