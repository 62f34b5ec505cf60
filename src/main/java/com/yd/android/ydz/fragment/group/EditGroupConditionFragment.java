/*
 * A SlidingClosableFragment page that edits a group's tipCondition text. The GroupInfo from the
 * arguments is read in onCreateContentView and seeds a multiline EditText. Pressing the check
 * action posts a CREATE_MODIFY_GROUP CommandRequest on EventBus2 with this class's simple name as
 * origin. The reflective command map sends the UPDATE_CREATE_MODIFY_GROUP reply to
 * updateCreateModifyGroup. On success it copies the text into GroupInfo, sets static flush flags
 * on four other fragments and finishes; on failure it shows a toast and hands the result to
 * ActivityHelper.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class EditGroupConditionFragment extends SlidingClosableFragment {

    private EditText mEdtContent;
    /**
     * This field is set only in onCreateContentView, so it stays null until the view exists, and
     * both the save and reply paths read it.
     */
    private GroupInfo mGroupInfo;

    public static EditGroupConditionFragment instantiate(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        // onCreateContentView reads the GroupInfo back under this same key.
        args.putSerializable("key_group_info", groupInfo);
        EditGroupConditionFragment f = new EditGroupConditionFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_cell_check_on);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Every action that reaches this override triggers a save, because the item is never
        // checked.
        modifyContent();
    }

    private void modifyContent() {
        String content = mEdtContent.getText().toString();
        // An empty field is refused with a toast, but text made only of spaces is not.
        if (content.length() <= 0) {
            ToastUtils.showText(getActivity(), "请填写具体内容");
            return;
        }

        // Unchanged text closes the page without a request. A null stored condition never equals
        // the typed text, so in that case the text is sent.
        if (content.equals(mGroupInfo.getTipCondition())) {// 内容没有修改
            finish();
            return;
        }
        // The request carries only the group id and the condition text, which goes in
        // PlanDetail2's tipCondition field.
        PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
        planDetail2.setTipCondition(content);
        // Nothing else happens until the reply comes back tagged with this simple name.
        EventBus2.getInstance().post(new CommandRequest(RequestType.CREATE_MODIFY_GROUP,
                EditGroupConditionFragment.class.getSimpleName(), planDetail2));
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // Registration relies on the method name string and the (String, IdUrlMsgResult)
        // parameters matching updateCreateModifyGroup.
        commandMap.put(RequestType.UPDATE_CREATE_MODIFY_GROUP, ReflectUtils
                .findMethod(getClass(), "updateCreateModifyGroup", String.class, IdUrlMsgResult.class));
    }

    public void updateCreateModifyGroup(String from, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Replies from the attention and fee pages share this request type and are ignored here
        // because of their origin tag.
        if (!StringUtils.isEqual(from, EditGroupConditionFragment.class.getSimpleName())) {
            return;
        }
        if (result.isSuccess()) {
            mGroupInfo.setTipCondition(mEdtContent.getText().toString());
            GroupIntroduceFragment.sFlushViewFromLocal = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            GroupHomeV3Fragment.sFlushGroupFromLocal = true;
            finish();
        } else {
            ToastUtils.showText(getActivity(), "修改入团条件失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("入团条件");

        mGroupInfo = (GroupInfo) getArguments().getSerializable("key_group_info");

        View view = inflater.inflate(R.layout.multiline_edittext_page, container, false);

        mEdtContent = (EditText) view.findViewById(R.id.edt_content);
        mEdtContent.setText(mGroupInfo.getTipCondition());
        mEdtContent.setHint("你希望和哪类用户一道走");

        return view;
    }
}
