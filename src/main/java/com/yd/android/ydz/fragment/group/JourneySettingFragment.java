/*
 * Shows a menu of journey settings in which each row opens a sub-page for one part of a group's
 * paid info. The group comes from the public static sGroupInfo, which callers must set before
 * launching this page. onViewCreated closes the page if sGroupInfo is null or its id differs from
 * the gid argument. Each row click passes the group id, plus either the whole GroupInfo or its
 * PaidInfo, to the matching setting fragment. updateCreateModifyGroup reports a modify-group reply
 * and, on success, flags the home pages to reload the group.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yd.android.common.base.setting.SettingItem;
import com.yd.android.common.base.setting.SettingList;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.journey.JourneyMemberLimitSettingFragment;
import com.yd.android.ydz.fragment.journey.JourneyPriceSettingFragment;
import com.yd.android.ydz.fragment.journey.JourneySingleRoomSettingFragment;
import com.yd.android.ydz.fragment.journey.JourneyUnpaySettingFragment;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行程设置菜单：有效期、收费人数上限、解锁价格、单间价格、团价格等子页面的入口
 *
 */
public class JourneySettingFragment extends SlidingClosableFragment {

    /**
     * Row ids compared by value in mOnItemClickListener.
     */
    private static final int ID_VALID_PERIOD = 0;
    private static final int ID_FEE_MEMBER_LIMIT = 1;
    private static final int ID_UNLOK_PRICE = 2;
    private static final int ID_SINGLE_ROOM_PRICE = 3;
    private static final int ID_SAFE_PRICE = 4;
    private static final int ID_GROUP_PRICE = 5;

    private SettingList mNormalCard;
    private long mGroupId;
    /**
     * Shared across instances and not stored in the arguments, so it has to match the gid
     * argument; onViewCreated checks this.
     */
    public static GroupInfo sGroupInfo;

    /**
     * Only the group id goes into the arguments; the group itself is taken from sGroupInfo.
     */
    public static JourneySettingFragment instantiate(long gid) {
        final Bundle bundle = new Bundle();
        bundle.putLong("gid", gid);
        final JourneySettingFragment fragment = new JourneySettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
    }


    /**
     * Acts only while attached to an activity and only when key equals this class's simple name,
     * JourneySettingFragment, so replies keyed to other screens are skipped. Success sets the four
     * home-page reload flags and shows a success toast. Failure shows a toast and passes the
     * result to ActivityHelper.
     */
    public void updateCreateModifyGroup(final String key, IdUrlMsgResult result) {
        final FragmentActivity activity = getActivity();
        if (activity != null && StringUtils.isEqual(key, getClass().getSimpleName())) {
            if (result.isSuccess()) {
                GroupHomeV2Fragment.sFlushGroupFromLocal = true;
                GroupHomeV3Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                ToastUtils.showText(activity, "修改团信息成功");
            } else {
                ToastUtils.showText(activity, "修改团信息失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    @Override
    public View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mGroupId = getArguments().getLong("gid");
        return inflater.inflate(R.layout.page_setting_common, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.title_journey_setting);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.setting_card_container);
        // The card is built and added before sGroupInfo is checked; building it does not read
        // sGroupInfo.
        mNormalCard = buildNormalCard();
        container.addView(mNormalCard.getView());
        if (sGroupInfo == null) {
            ToastUtils.showText(getActivity(), "团信息不能为空");
            finish();
            return;
        }
        // A group id that differs from the argument means sGroupInfo was set for another group, so
        // the page closes instead of editing that group.
        if (sGroupInfo.getId() != mGroupId) {
            ToastUtils.showText(getActivity(), "团id不相符");
            finish();
        }
    }

    private SettingList buildNormalCard() {
        final List<SettingItem> settingItems = new ArrayList<>();
        // The order in which rows are added sets the display order: period, fee member limit,
        // unlock price, single room price, group price.
        settingItems.add(new SettingItem(ID_VALID_PERIOD, 0, R.string.journey_valid_period, 0, R.drawable.arrows_right));
        settingItems.add(new SettingItem(ID_FEE_MEMBER_LIMIT, 0, R.string.journey_fee_member_limit, null, R.drawable.arrows_right));
        settingItems.add(new SettingItem(ID_UNLOK_PRICE, 0, R.string.journey_unlock_price, null, R.drawable.arrows_right));
        settingItems.add(new SettingItem(ID_SINGLE_ROOM_PRICE, 0, R.string.journey_single_room_price, null, R.drawable.arrows_right));
        settingItems.add(new SettingItem(ID_GROUP_PRICE, 0, R.string.journey_group_price, null, R.drawable.arrows_right));

        final SettingList normalCard = new SettingList(BaseApplication.getInstance(), settingItems);
        normalCard.setClickListener(mOnItemClickListener);
        normalCard.setTitle("");
        return normalCard;
    }


    private PopupItem.OnItemClickListener mOnItemClickListener = new PopupItem.OnItemClickListener() {
        @Override
        public void onItemClick(PopupItem item, int position) {
            switch (item.getId()) {
                case ID_VALID_PERIOD:
                    // The period page gets the whole GroupInfo because it checks the plan's start
                    // date; the other pages get only its PaidInfo.
                    launchFragment(JourneyPeriodSettingFragment.instantiate(mGroupId, sGroupInfo));
                    break;
                case ID_FEE_MEMBER_LIMIT:
                    launchFragment(JourneyMemberLimitSettingFragment.instantiate(mGroupId, sGroupInfo.getPaidInfo()));
                    break;
                case ID_UNLOK_PRICE:
                    launchFragment(JourneyUnpaySettingFragment.instantiate(mGroupId, sGroupInfo.getPaidInfo()));
                    break;
                case ID_SINGLE_ROOM_PRICE:
                    launchFragment(JourneySingleRoomSettingFragment.instantiate(mGroupId, sGroupInfo.getPaidInfo()));
                    break;
                case ID_SAFE_PRICE:
                    launchFragment(JourneyPriceSettingFragment.instantiate(mGroupId, sGroupInfo.getPaidInfo()));
                    break;
                // Group price opens JourneyPriceSettingFragment, the same page that ID_SAFE_PRICE
                // maps to.
                case ID_GROUP_PRICE:
                    launchFragment(JourneyPriceSettingFragment.instantiate(mGroupId, sGroupInfo.getPaidInfo()));
                    break;
                default:
                    break;
            }
        }
    };



}
