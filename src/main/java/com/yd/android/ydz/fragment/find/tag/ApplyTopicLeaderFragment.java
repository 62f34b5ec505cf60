/*
 * Screen for applying to become a topic's leader, built on the half-screen edit base. The action
 * bar gets a title and a commit action. A click checks the trimmed reason text, then sends it with
 * the argument id through ApplyForApi. onApplyResult handles the reply: on success it toasts and
 * closes the screen, and otherwise it shows the result.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.api.ApplyForApi;
import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * 申请主理人
 */
public class ApplyTopicLeaderFragment extends BaseHalfScreenEditFragment {
    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("申请主理人");
        addTextAction(R.string.action_commit);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        String editString = getEditString();
        // getEditString trims the text, so input made only of spaces counts as empty and no
        // request is sent.
        if (StringUtils.isEmpty(editString)) {
            ToastUtils.showText(getContext(), "请输入申请理由");
            return;
        }
        // The callback is built from this fragment, and onApplyResult is the handler that takes
        // the returned BaseResult.
        DataFetcher.fetchInto((Fragment) this,
                ApplyForApi.apply(1, getArgumentId(), editString),
                ApplyTopicLeaderCallback.of(this));
    }

    final void onApplyResult(BaseResult result) {
        // A null result counts as failure.
        if (result != null && result.isSuccess()) {
            ToastUtils.showText(getContext(), "提交成功");
            finish();
        } else {
            // On a null result, null is handed to showResult, so what the user sees then depends
            // on that helper.
            ToastUtils.showResult(getContext(), result);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint is set after super.onViewCreated, so the EditText created in
        // onCreateContentView already exists.
        getEditText().setHint("请填写申请理由，至少包括以下三个方面：\n1、个人的优势；"
                + "2、申请主理人的原因；3、对本话题的认识。\n"
                + "主理人特权：\n1、发布话题概述；2、具有将动态置顶的权利；3、可更新头图信息。");
    }
}
