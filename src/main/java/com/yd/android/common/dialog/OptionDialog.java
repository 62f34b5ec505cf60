/*
 * Dialog whose body is a toggleable checked text line above a scroll area holding a subclass's own
 * view. createBodyView is final: it inflates the layout, keeps the checked view and the scroll
 * view, and adds whatever createContent returns, so subclasses supply only createContent. The
 * constructor then labels the checked view and installs a click handler that flips its state
 * before notifying an optional listener. The check state is read through shouldSwapButtons and set
 * through setChecked, and getResult hands out the dialog itself.
 */
package com.yd.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ScrollView;

import com.yd.android.common.ResourceIds;

public abstract class OptionDialog extends BaseDialog {

    private CheckedTextView checkBox;
    private ScrollView scrollContent;

    private View.OnClickListener clickListener;

    @Override
    protected Object getResult() {
        return getSelf();
    }

    public OptionDialog(Context context,
                        int messageId,
                        int positiveStringId,
                        Callback<OptionDialog> positiveCallback,
                        int negativeStringId,
                        Callback<OptionDialog> negativeCallback) {
        super(context);
        setButtons(positiveStringId, positiveCallback, negativeStringId, negativeCallback);
        // checkBox is assigned only in createBodyView, so the body must already be built at this
        // point for this call to have a view to work on.
        checkBox.setText(messageId);
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener sees the new value.
                checkBox.setChecked(!checkBox.isChecked());
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
    }

    public OptionDialog(Context context,
                        int messageId,
                        Callback<OptionDialog> positiveCallback,
                        Callback<OptionDialog> negativeCallback) {
        this(context, messageId, ResourceIds.StringRes.ok, positiveCallback, ResourceIds.StringRes.cancel, negativeCallback);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected final View createBodyView(Context context, ViewGroup parent) {
        View contentView = View.inflate(context, ResourceIds.LayoutRes.dialog_body_option, null);
        checkBox = (CheckedTextView) contentView.findViewById(ResourceIds.IdRes.option);
        scrollContent = (ScrollView) contentView.findViewById(ResourceIds.IdRes.scroll_content);
        View view = createContent(context);
        // A null content view leaves the scroll area empty.
        if (view != null)
            scrollContent.addView(view);
        return contentView;
    }

    public boolean shouldSwapButtons() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public CheckedTextView bindButtons() {
        return checkBox;
    }

    protected abstract View createContent(Context context);

    protected OptionDialog getSelf() {
        return this;
    }
}
