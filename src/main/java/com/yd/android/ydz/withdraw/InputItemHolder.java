/*
 * Wraps a row with a title label and a text field and gives typed access to both. setTitleAndHint
 * fills the label and the hint together, and getContent trims the input, so text of only spaces
 * reads as an empty string.
 */
package com.yd.android.ydz.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

public class InputItemHolder {
    private View rootView;
    private TextView titleView;
    private EditText contentEdit;

    public InputItemHolder(View rootView) {
        this.rootView = rootView;
        titleView = ViewUtils.findTextView(rootView, R.id.tv_title);
        contentEdit = ViewUtils.findEditText(rootView, R.id.edt_content);
    }

    public void setTitleAndHint(String title, String hint) {
        titleView.setText(title);
        contentEdit.setHint(hint);
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    public String getContent() {
        return contentEdit.getText().toString().trim();
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    /**
     * Expects a hint to have been set, for example through setTitleAndHint, because the hint is
     * converted with toString.
     */
    public String getHint(){
        return contentEdit.getHint().toString();
    }

}
