/*
 * Lets the user create a journey or change an existing one by entering a name, a start date and a
 * destination. The mode is set by whether a PlanInfo came in the arguments: null means create,
 * otherwise modify. Saving checks the three fields, builds a MemberInfo and posts an
 * EDIT_PLAN_INFO request on EventBus2. The reply arrives as UPDATE_EDIT_PLAN_INFO, which
 * onLoadCommandMap maps by reflection to updateEditPlanInfo. The static sAddres is cleared when
 * the view is built. If it is set while this screen is away, onNewResume copies it into the
 * address field and clears it again.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.util.DateTime;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.fragment.base.GroupHomeFragment;
import com.yd.android.ydz.fragment.site.CountryCityFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.cloudapi.model.MemberInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.result.NewIdMessageResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;

import java.lang.reflect.Method;
import java.util.Map;

public class EditJourneyFragment extends ActionBarFragment {
    /**
     * Written by other code and read once in onNewResume, then cleared, so an address is applied
     * only once. It is also cleared in onCreateContentView, so a value left from an earlier screen
     * is not shown.
     */
    public static String sAddres;
    private EditText mEdtName;
    private TextView mTvStartDate, mTvAddress;

    private PlanInfo mPlanInfo;
    private long mGroupId;

    /**
     * Shared by the address and date views. The address opens the city picker seeded with the
     * current text, and the date opens a picker that writes its result into mTvStartDate.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTvAddress) {
                launchFragment(CountryCityFragment.instantiate(mTvAddress
                        .getText().toString(), false));
            } else if (v == mTvStartDate) {
                DatePickerHelper.pickDate(mTvStartDate);
            }
        }
    };

    /**
     * 初始化实例
     */
    public static EditJourneyFragment instantiate(long groupId,
            PlanInfo planInfo) {
        // These keys must match the reads in onCreate. A null planInfo is stored as-is and later
        // puts the screen in create mode.
        Bundle args = new Bundle();
        args.putLong("key_group_id", groupId);
        args.putSerializable("key_plan_info", planInfo);
        EditJourneyFragment instance = new EditJourneyFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * 保存按钮
     */
    private ActionItem mActionSave;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionSave = addTextAction(R.string.action_save);
    }

    @Override
    protected void onActionClick(ActionItem action) {
        super.onActionClick(action);

        // Fields are checked in the order name, date, address. The first empty one shows its hint
        // toast and returns without posting anything.
        if (action == mActionSave) {
            String sName = mEdtName.getText().toString().trim();
            if (sName.length() <= 0) {
                ToastUtils.show(getActivity(),
                        R.string.hint_input_journey_name);
                return;
            }

            String sTime = mTvStartDate.getText().toString();

            if (sTime.length() <= 0) {
                ToastUtils.show(getActivity(),
                        R.string.hint_choose_start_date);
                return;
            }

            String sAddress = mTvAddress.getText().toString();
            if (sAddress.length() <= 0) {
                ToastUtils.show(getActivity(),
                        R.string.hint_choose_travel_address);
                return;
            }
            // The id stays 0 in create mode and takes the existing plan's id in modify mode, which
            // is how the request tells the two apart.
            long id = 0;
            if (mPlanInfo != null) {
                id = mPlanInfo.getId();
            }
            MemberInfo param = new MemberInfo(
                    id);
            param.setName(sName);
            param.setDestination(sAddress);
            // The date text is parsed back into millis, so it must stay in a form DateTime
            // accepts. The picker writes it, and onViewCreated fills it through
            // TimeUtils2.formatDate.
            long dateline = new DateTime(sTime).getTimeInMillis();
            param.setStartDate(dateline);
            // The result is not returned here; it comes back later through the
            // UPDATE_EDIT_PLAN_INFO mapping.
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.EDIT_PLAN_INFO, param));
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap)
            throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // The method is looked up by name and parameter types, so renaming updateEditPlanInfo or
        // changing its signature makes this throw NoSuchMethodException.
        commandMap.put(RequestType.UPDATE_EDIT_PLAN_INFO, ReflectUtils.getMethod(
                getClass(), "updateEditPlanInfo",
                MemberInfo.class, NewIdMessageResult.class));
    }

    public void updateEditPlanInfo(MemberInfo args,
            NewIdMessageResult result) {
        // The reply can arrive after the fragment has left its activity; in that case nothing is
        // shown or launched.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (result.isSuccess()) {
            // Modify mode only raises the journey-detail refresh flag and closes. Create mode
            // raises the group refresh flag, closes, then opens the new journey's detail using the
            // id from the reply.
            if (mPlanInfo != null) {
                ToastUtils.show(activity, "行程修改成功");
                JourneyDetailFragment.sFlushJourneyFromNet = true;
                finish();
            } else {
                ToastUtils.show(activity, "编辑行程成功");
                GroupHomeFragment.sFlushGroupFromNet = true;
                finish();
                launchFragment(JourneyDetailFragment.instantiate(mGroupId, result.getData().getId()));
            }
        } else {
            ToastUtils.show(activity, "修改行程信息失败");
            ToastUtils.showResult(activity, result);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through instantiate; a fragment created without arguments
        // would fail here.
        Bundle bundle = getArguments();
        mPlanInfo = (PlanInfo) bundle
                .getSerializable("key_plan_info");
        mGroupId = bundle.getLong("key_group_id");

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContentView(inflater, container, savedInstanceState);
        resetSDate();
        // The title follows the mode: title_edit_journey when there is no PlanInfo,
        // title_journey_modify when there is one.
        setTitle(mPlanInfo == null ? R.string.title_edit_journey : R.string.title_journey_modify);
        View contentView = inflater.inflate(
                R.layout.fragment_edit_journey, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mTvStartDate = (TextView) view.findViewById(R.id.tv_date);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);

        mTvStartDate.setOnClickListener(mOnClickListener);
        mTvAddress.setOnClickListener(mOnClickListener);

        if (mPlanInfo != null) {
            // In modify mode the name row is hidden, but mEdtName is still filled, so the name
            // check on save passes with the existing name.
            view.findViewById(R.id.layout_journey_name).setVisibility(View.GONE);
            mEdtName.setText(mPlanInfo.getName());
            mTvStartDate.setText(TimeUtils2.formatDate(mPlanInfo.getStartDate()));
            mTvAddress.setText(mPlanInfo.getDestination());
        }

    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Picks up an address left in sAddres while this screen was covered, then clears it below.
        if (sAddres != null) {
            mTvAddress.setText(sAddres);
        }
        resetSDate();
    }

    private void resetSDate() {
        sAddres = null;
    }
}
