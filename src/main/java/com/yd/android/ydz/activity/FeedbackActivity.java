/*
 * Lets the user type feedback and submit it from a Save action in the action bar. A tap checks
 * that the text is non-empty and the network is up, disables the action and posts a
 * PUBLISH_FEEDBACK command on EventBus2. The reply is routed as UPDATE_PUBLISH_FEEDBACK, which
 * onLoadCommandMap binds by reflection to updatePublishFeedback. On success the screen closes; on
 * failure the action is enabled again and the error is handled.
 */
package com.yd.android.ydz.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.SlidingClosableActivity;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.component.ActionBarController.ActionListener;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 评价反馈活动
 */
public class FeedbackActivity extends SlidingClosableActivity {
    private EditText mEdtContent;
    private ActionItem mSaveAction;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ActivityHelper.applyTitle(this);

        mSaveAction = getActionBarController().addRightTextAction(R.string.action_save);
        mSaveAction.setClickListener(mOnActionClickListener);
        setContentView(R.layout.activity_feedback);

        mEdtContent = (EditText) findViewById(R.id.edt_content);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // The lookup goes by the name string and the BaseResult parameter. Renaming
        // updatePublishFeedback or changing its parameter type makes this throw
        // NoSuchMethodException.
        map.put(RequestType.UPDATE_PUBLISH_FEEDBACK, ReflectUtils.getMethod(getClass(), "updatePublishFeedback", BaseResult.class));
    }

    private ActionListener mOnActionClickListener = new ActionListener() {

        @Override
        public void onActionClick(ActionItem item) {
            String content = mEdtContent.getText().toString();
            // The text is not trimmed, so input of only spaces still counts as content and is
            // sent.
            if (content.length() <= 0) {
                ToastUtils.showText(FeedbackActivity.this, "请输入反馈内容");
            } else if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showResId(FeedbackActivity.this, R.string.network_error);
            } else {
                // Disabling the action blocks repeat submissions while a request is pending; only
                // a failed result turns it back on.
                item.setEnabled(false);
                EventBus2.getInstance().post(new CommandRequest(RequestType.PUBLISH_FEEDBACK, content));
            }

        }
    };

    public void updatePublishFeedback(BaseResult result) {
        // The result can arrive after the user has left. In that case no toast is shown and finish
        // is not called again.
        if (isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            ToastUtils.showText(this, getString(R.string.feedback) + "成功");
            finish();
        } else {
            mSaveAction.setEnabled(true);
            ToastUtils.showText(this, getString(R.string.feedback) + "失败");
            ActivityHelper.handleBaseResult(this, result);
        }
    }
}
