/*
 * Base for half-screen text entry screens. It inflates a layout holding one EditText and opens the
 * soft keyboard on it once the view exists. It hides the keyboard before the view is torn down.
 * Subclasses read the text through getEditText and getEditString, which depend on
 * onCreateContentView having run.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;

public class BaseHalfScreenEditFragment extends ActionBarFragment {

    private EditText mEditText;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_halft_screen_edit, container, false);
        // This field stays null until this inflation runs, so the getters below must not be called
        // earlier.
        mEditText = (EditText) view.findViewById(R.id.edt_text);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showInputMethod(mEditText);
    }

    protected EditText getEditText() {
        return mEditText;
    }

    protected String getEditString() {
        // Leading and trailing whitespace never reaches callers, so "  abc " becomes "abc" and a
        // blank field becomes an empty string.
        return mEditText.getText().toString().trim();
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before super tears the view down.
        hideInputMethod();
        super.onDestroyView();
    }
}
