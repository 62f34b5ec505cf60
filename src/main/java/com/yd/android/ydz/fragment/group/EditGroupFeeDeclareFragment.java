/*
 * A SlidingClosableFragment page that edits a group's fee statement as two texts: what the price
 * includes (tipMoney) and what it leaves out (tipMoneyOut). Both fields are seeded from the
 * GroupInfo argument in onCreateContentView. The check action validates both texts, then posts one
 * CREATE_MODIFY_GROUP CommandRequest on EventBus2 that carries both values and this class's simple
 * name. updateCreateModifyGroup is registered reflectively for the UPDATE_CREATE_MODIFY_GROUP
 * reply. On success it stores both texts, sets four static flush flags and finishes.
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

public class EditGroupFeeDeclareFragment extends SlidingClosableFragment {

    private EditText mEdtContentInclude;
    private EditText mEdtContentOmit;
    /**
     * This field is assigned in onCreateContentView from the arguments and is used by both the
     * save and reply paths.
     */
    private GroupInfo mGroupInfo;

    public static EditGroupFeeDeclareFragment instantiate(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        // The key is shared with onCreateContentView, which reads the GroupInfo back.
        args.putSerializable("key_group_info", groupInfo);
        EditGroupFeeDeclareFragment f = new EditGroupFeeDeclareFragment();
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
        // There is no check of actionItem, so any action routed here starts a save.
        modifyContent();
    }

    private void modifyContent() {
        String content = mEdtContentInclude.getText().toString();
        // Included items are checked first, so when both fields are empty only the included-items
        // toast shows.
        if (content.length() <= 0) {
            ToastUtils.showText(getActivity(), "请填写价格包含的项目");
            return;
        }

        String omitContent = mEdtContentOmit.getText().toString();
        if (omitContent.length() <= 0) {
            ToastUtils.showText(getActivity(), "请填写价格不包含的项目");
            return;
        }

        // The page closes without sending only when both texts match. If only the excluded text
        // changed, for example include kept and omit edited, the request still carries both
        // fields.
        if (content.equals(mGroupInfo.getTipMoney()) && omitContent.equals(mGroupInfo.getTipMoneyOut())) {
            finish();
            return;
        }

        // The included items go in PlanDetail2's tipMoney field and the excluded items in its
        // tipMoneyOut field.
        PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
        planDetail2.setTipMoney(content);
        planDetail2.setTipMoneyOut(omitContent);
        // The page waits for the reply tagged with this simple name before closing.
        EventBus2.getInstance().post(new CommandRequest(RequestType.CREATE_MODIFY_GROUP,
                EditGroupFeeDeclareFragment.class.getSimpleName(), planDetail2));
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // The handler is found by the name string and the (String, IdUrlMsgResult) parameter
        // types, so both must stay in step with updateCreateModifyGroup.
        commandMap.put(RequestType.UPDATE_CREATE_MODIFY_GROUP, ReflectUtils
                .findMethod(getClass(), "updateCreateModifyGroup", String.class, IdUrlMsgResult.class));
    }

    public void updateCreateModifyGroup(String from, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        // A detached fragment drops the reply, since showing a toast and finishing both need the
        // activity.
        if (activity == null) {
            return;
        }
        // The attention and condition pages use the same request and reply types, so the origin
        // tag separates their replies from this page's.
        if (!StringUtils.isEqual(from, EditGroupFeeDeclareFragment.class.getSimpleName())) {
            return;
        }
        if (result.isSuccess()) {
            // Both texts are written back together, mirroring the two fields set on the request.
            mGroupInfo.setTipMoney(mEdtContentInclude.getText().toString());
            mGroupInfo.setTipMoneyOut(mEdtContentOmit.getText().toString());
            GroupIntroduceFragment.sFlushViewFromLocal = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            GroupHomeV3Fragment.sFlushGroupFromLocal = true;
            finish();
        } else {
            ToastUtils.showText(getActivity(), "修改费用说明失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        setTitle("费用说明");

        mGroupInfo = (GroupInfo) getArguments().getSerializable("key_group_info");

        View view = inflater.inflate(R.layout.group_fee_declare_page, container, false);

        mEdtContentInclude = (EditText) view.findViewById(R.id.edt_fee_include);
        mEdtContentInclude.setText(mGroupInfo.getTipMoney());
        mEdtContentInclude.setHint("请填写价格包含的项目");

        mEdtContentOmit = (EditText) view.findViewById(R.id.edt_fee_omit);
        mEdtContentOmit.setText(mGroupInfo.getTipMoneyOut());
        mEdtContentOmit.setHint("请填写价格不包含的项目");

        return view;
    }
}
