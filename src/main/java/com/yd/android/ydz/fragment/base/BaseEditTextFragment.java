/*
 * Edit screen for a single text value: the box is filled with originalText, and the check action
 * warns on empty text, closes the page on unchanged text, or else shows a progress message and
 * schedules the change through TaskScheduler. modifyContent reads the box and passes it to the
 * subclass's modifyContentInBkg; onModifyCompleted closes the dialog and either reports success
 * and finishes or shows a failure toast.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

public abstract class BaseEditTextFragment extends SlidingClosableFragment {

    private EditText mEdtText;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_cell_check_on);
    }

    public String getCurrentText() {
        return mEdtText.getText().toString();
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);

        // Every action click reaches this check, not only the check mark added in
        // onAddCustomAction. Empty text shows the hint as the toast message and stays; text equal
        // to originalText, such as "abc" left as "abc", closes the page without a request.
        String newText = mEdtText.getText().toString();
        if (newText.length() <= 0) {
            ToastUtils.showText(getActivity(), mEdtText.getHint().toString());
            return;
        } else {
            if (newText.equals(originalText())) {
                newText = null;
            }
        }

        if (newText == null) {
            finish();
            return;
        }

        PopupsUtils.showMessage(getActivity(), "正在" + operateName() + "...");

        dealModifyOperate();
    }

    private void dealModifyOperate() {
        TaskScheduler.schedule(this,
                BaseEditTextOperateSupplier.create(this),
                         BaseEditTextModifyConsumer.create(this));
    }

    protected abstract BaseResult modifyContentInBkg(String newText);

    protected abstract void notifyModifyContentSuccess();

    protected abstract void flushEdtTextHint(EditText edtText);

    protected abstract String operateName();

    protected abstract String originalText();

    final BaseResult modifyContent() {
        // The text is read again at call time, so edits made after the check still go out.
        return modifyContentInBkg(mEdtText.getText().toString());
    }

    final void onModifyCompleted(BaseResult baseResult) {
        FragmentActivity activity = getActivity();
        // The progress message from onActionClick is dismissed before either outcome.
        PopupsUtils.dismissDialog();

        if (baseResult.isSuccess()) {
            notifyModifyContentSuccess();
            finish();
        } else {
            ToastUtils.showText(activity, operateName() + "失败");
            // On failure the page stays open for another try.
            ActivityHelper.handleBaseResult(activity, baseResult);
        }
    }

    @Override
    protected final View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_text, container, false);
        mEdtText = (EditText) root.findViewById(R.id.edt_text);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEdtText.setText(originalText());

        flushEdtTextHint(mEdtText);
    }
}
