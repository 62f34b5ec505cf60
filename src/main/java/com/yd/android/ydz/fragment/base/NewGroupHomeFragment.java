/*
 * Shows a travel group's detail page: a header with the cover image, title, dates, favorite
 * toggle, member avatars and optional leader block, and a bottom bar whose content follows the
 * viewer's join, request and payment state. flushOwnerView fills the header from the inherited
 * mGroupInfo and ends by repainting the bottom bar, so the header views bound in
 * onCreateHeaderView must exist before it runs. Header clicks go through one listener into
 * onDealViewClick. A favorite toggle runs through RequestHelper and comes back in updateFavorite.
 * Join requests and paid-group searches go out as events, and their replies return by reflection
 * through the handlers registered in onLoadCommandMap.
 */
package com.yd.android.ydz.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.android.common.RequestHelper;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.group.GroupMemberFragment;
import com.yd.android.ydz.fragment.group.TalentRecommendGroupFragment;
import com.yd.android.ydz.fragment.order.JourneyFeeDetailFragment;
import com.yd.android.ydz.fragment.order.JourneyOrderDetailFragment;
import com.yd.android.ydz.fragment.photo.GroupPhotoFragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.OrderInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class NewGroupHomeFragment extends BaseGroupHomeFragment {

    /**
     * Drop-down action ids. onDropDownMenuClicked switches on them, so each value must stay
     * distinct.
     */
    private static final int ACTION_MEMBER = 1;
    private static final int ACTION_GALLERY = 2;
    private static final int ACTION_GROUP_SETTING = 3;
    private static final int ACTION_SHARE = 4;
    private static final int ACTION_DISCUSSION = 5;

    private TextView mTvGroupName;
    private ImageView mIvBkg;
    private TextView mTvAddressDayCount;
    private TextView mTvDate;
    private TextView mTvEndDate;
    private TextView mTvAdjustJourney;
    private ImageView mIvFavorite;
    private TextView mTvJourneyDayDestination;
    private TextView mTvJoinCount;
    private TextView mTvCountLimit;

    /**
     * Four avatar slots, added in layout order avatar1 to avatar4 by onCreateHeaderView and filled
     * by AvatarBinder in flushOwnerView.
     */
    private ArrayList<UserAvatarView> mUavAvatarList = new ArrayList<>();

    /**
     * Bundle key that instantiate writes the group id under.
     */
    private static final String ARG_GROUP_ID = "key_group_id";

    /**
     * 点击事件的监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDealViewClick(v);
        }
    };

    /**
     * 团长信息
     */
    private View mLayoutGeekInfo;

    /**
     * 成员头像的点击监听
     */
    private View.OnClickListener mMemberAvatarClickListener = v ->
            launchFragment(UserHomeFragment.instantiate((User) v.getTag(R.id.tag_bind_data)));

    /**
     * Only the group id goes into the arguments, so all group details must be loaded after the
     * fragment is created.
     */
    public static NewGroupHomeFragment instantiate(long groupId) {
        NewGroupHomeFragment fragment = new NewGroupHomeFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true so the base class offers the menu action whose items come from
     * onCreateDropDownMenu.
     */
    @Override
    protected boolean needMenuAction() {
        return true;
    }

    /**
     * 下拉菜单的选项
     */
    @Override
    protected Collection<PopupItem> onCreateDropDownMenu() {
        // Each item pairs an ACTION_ constant with a label resource, and that constant is what
        // onDropDownMenuClicked switches on.
        ArrayList<PopupItem> menuItemList = new ArrayList<>();
        menuItemList.add(new PopupItem(ACTION_MEMBER, 0, R.string.group_member));
        menuItemList.add(new PopupItem(ACTION_GALLERY, 0, R.string.title_group_gallery));
        menuItemList.add(new PopupItem(ACTION_GROUP_SETTING, 0, R.string.title_group_setting));
        menuItemList.add(new PopupItem(ACTION_SHARE, 0, R.string.share));
        menuItemList.add(new PopupItem(ACTION_DISCUSSION, 0, R.string.discussion_group));
        return menuItemList;
    }

    @Override
    public void onDropDownMenuClicked(int action, PopupItem rawItem) {
        // The base handling runs first. Every action here needs group data, so all taps are
        // ignored until mGroupInfo has been loaded.
        super.onDropDownMenuClicked(action, rawItem);
        if (mGroupInfo != null) {
            switch (action) {
                case ACTION_MEMBER:
                    launchFragment(GroupMemberFragment.instantiate(mGroupInfo, false));
                    break;
                case ACTION_GALLERY:
                    // Passes the viewer's membership flag along with the group id so the gallery
                    // knows whether the viewer joined.
                    launchFragment(GroupPhotoFragment.instantiate(mGroupId, mGroupInfo.isJoined()));
                    break;
                case ACTION_GROUP_SETTING:
                    gotoGroupSetting();
                    break;
                case ACTION_SHARE:
                    EntryNavigator.shareGroup(getActivity(), mGroupInfo, false);
                    break;
                case ACTION_DISCUSSION:
                    gotoDiscussion();
                    break;
            }
        }
    }

    /**
     * 点击事件的处理
     *
     * @param v
     */
    @Override
    protected void onDealViewClick(View v) {
        // The id is used only by the later branches. The favorite icon and the action button are
        // matched by object reference instead.
        final int id = v.getId();

        // Favorite toggle: the icon stays disabled until updateFavorite re-enables it, so a second
        // tap cannot send a second request. The request asks for the opposite of the current flag,
        // and the local flag flips only after a successful reply.
        if (v == mIvFavorite) {
            if (mGroupInfo == null) {
                return;
            }
            mIvFavorite.setEnabled(false);
            RequestHelper.execute(this,
                    () -> ApiRequests.toggleFavorite(GlobalType.GROUP,
                            mGroupId, !mGroupInfo.isFavorited()).execute(),
                    this::updateFavorite);
        } else if (v == mTvAction) {
            final User loginUser = UserSession.getLoginUser();
            if (loginUser == null) {
                EntryNavigator.openAccount(getActivity());
            } else {
                // The leader is treated like a member here, so the leader also reaches the fee and
                // order screens.
                if (mGroupInfo.isJoined() || UserSession.isCurrentUser(mGroupInfo.getLeaderId())) {
                    OrderInfo orderInfo = mGroupInfo.getOrderInfo();
                    // An empty trade number means no order exists yet. The group's order object is
                    // filled from the group and mJourney before the fee detail screen opens;
                    // otherwise the existing order's detail screen opens instead.
                    if (StringUtils.isEmpty(orderInfo.getTradeNo())) {
                        orderInfo.setTitle(mGroupInfo.getTitle());
                        orderInfo.setGroupId(mGroupId);
                        orderInfo.setPlanId(mJourney.getId());
                        orderInfo.setCityLine(mJourney.getCityLine());
                        orderInfo.setStartDate(mJourney.getStartDateMs());
                        orderInfo.setDateCount(mJourney.getDayCount());

                        // Paid info is optional. When it is null the price and insurance fields
                        // are left untouched and null goes on to the fee screen.
                        GroupInfo.PaidInfo paidInfo = mGroupInfo.getPaidInfo();
                        if (paidInfo != null) {
                            orderInfo.setTmpPriceSingleRoom(paidInfo.getPriceSingleRoom());
                            orderInfo.setPriceSafe(paidInfo.getPriceSafe());
                            orderInfo.setSafeTitle(paidInfo.getSafeTitle());
                        }

                        launchFragment(JourneyFeeDetailFragment.instantiate(mJourney, orderInfo, paidInfo, null));
                    } else {
                        launchFragment(JourneyOrderDetailFragment.instantiate(orderInfo, mGroupInfo.getPaidInfo(), null));
                    }
                } else {
                    // A viewer whose request is already pending gets no action from this button.
                    if (!mGroupInfo.isAsked()) {
                        // 检查人数是否已达上限
                        int limit = mGroupInfo.getMemberLimit();
                        // A limit of zero or less means no cap. For example, with limit 10 and 10
                        // members the full-group toast shows; with 9 members the request is sent.
                        if (limit > 0 && mGroupInfo.getMemberCount() >= limit) {
                            ToastUtils.show(getActivity(), "团人数已经超过本团最大限制，无法申请加入");
                        } else {
                            // This progress popup stays up until updateAskJoin dismisses it when
                            // the reply arrives.
                            PopupsUtils.showMessage(getActivity(), "正在申请加入该团...");
                            ArrayList<Long> users = new ArrayList<>();
                            users.add(loginUser.getUserId());
                            // The ask-join command carries only the group id. Its reply comes back
                            // as UPDATE_ASK_JOIN and reaches updateAskJoin through the command
                            // map.
                            EventBus2.getInstance().post(
                                    new CommandRequest(RequestType.ASK_JOIN, mGroupId));
                        }
                    }
                }
            }
        } else if (id == R.id.iv_discussion) {
            gotoDiscussion();
        } else if (id == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
        } else if (id == R.id.iv_discussion_geek) {
            gotoDiscussionLeader();
        } else {
            // Any other clicked view, including mTvAdjustJourney, shows a toast naming its
            // resource entry.
            ToastUtils.show(getActivity(),
                    "clicked id=" + v.getResources().getResourceEntryName(v.getId()));
        }
    }

    /**
     * Handlers are looked up by name and parameter types. Renaming updateAskJoin or
     * updateSearchPaidGroup, or changing their parameters, without updating these strings makes
     * the lookup fail with NoSuchMethodException.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        commandMap.put(RequestType.UPDATE_ASK_JOIN, ReflectUtils.getMethod(getClass(),
                "updateAskJoin", Long.class, BaseResult.class));
        commandMap.put(RequestType.UPDATE_SEARCH_PAID_GROUP, ReflectUtils.getMethod(getClass(),
                "updateSearchPaidGroup", String.class, GroupInfoListResult.class));
    }

    /**
     * The same search reply can reach other screens, so this one acts only on replies tagged with
     * its own simple class name, and only while it is attached to an activity.
     */
    public void updateSearchPaidGroup(String srcClass, GroupInfoListResult result) {
        if (getActivity() == null
                || !StringUtils.isEqual(NewGroupHomeFragment.class.getSimpleName(), srcClass)) {
            return;
        }

        // 延迟刷新调整行程的视图
        mTvAdjustJourney.postDelayed(new Runnable() {
            @Override
            public void run() {
                flushHeaderAdjustJourneyView();
            }
        }, 2222);

        // With no matching groups the viewer goes to adjust date and destination. Otherwise the
        // found groups are shown as recommendations, together with this group's plan id and
        // destination.
        ArrayList<GroupInfo> groupInfoList = result.getInnerDataList();
        if (ListUtils.isEmpty(groupInfoList)) {
            launchFragment(AdjustDateDestinationFragment.instantiate(mGroupInfo, mJourney, false));
        } else {
            launchFragment(TalentRecommendGroupFragment.instantiate(
                    groupInfoList, mGroupInfo.getPlanId(), mGroupInfo.getDestination()));
        }
    }

    /**
     * The activity check keeps a late reply from touching views after the fragment has detached.
     * The icon is re-enabled on both success and failure.
     */
    public void updateFavorite(BaseResult result) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            mIvFavorite.setEnabled(true);
            if (result.isSuccess()) {
                // On success the local flag flips and the icon is repainted, and the static
                // refresh flags of the favorites list and user intro screens are set, since their
                // data changed.
                mGroupInfo.toggleFavorited();
                flushFavoriteView();
                FavoriteGroupFragment.sFlushFromNet = true;
                UserIntroFragment.sFlushUserFromNet = true;
            } else {
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    public void updateAskJoin(Long groupId, BaseResult result) {
        // Replies for any other group are ignored, because several group pages can listen for the
        // same event.
        if (groupId == mGroupId) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                PopupsUtils.dismissDialog();
                if (result.isSuccess()) {
                    ToastUtils.show(activity, "申请加团成功");
                    // Marking the group as asked locally lets flushBottomView show the
                    // pending-review state without reloading the group.
                    mGroupInfo.setAsked(true);
                    flushBottomView();
                } else {
                    ToastUtils.show(activity, "申请加团失败");
                    ActivityHelper.handleBaseResult(activity, result);
                }
            }
        }
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // Builds the header once and binds the fields that the flush methods write to. Those
        // methods would fail on null views if they ran before this.
        setTitle(R.string.title_group_detail);

        View headerView = inflater.inflate(
                R.layout.fragment_new_group_home_header, listView, false);

        mLayoutGeekInfo = headerView.findViewById(R.id.layout_geek_info);

        mIvBkg = (ImageView) headerView.findViewById(R.id.iv_bkg);

        mTvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        mTvAddressDayCount = (TextView) headerView.findViewById(R.id.tv_address_day_count);
        mTvDate = (TextView) headerView.findViewById(R.id.tv_date);
        mTvEndDate = (TextView) headerView.findViewById(R.id.tv_end_date);
        // Starts hidden, and flushOwnerView hides it again on every refresh.
        mTvAdjustJourney = (TextView) headerView.findViewById(R.id.tv_adjust_destination_date);
        mTvAdjustJourney.setOnClickListener(mOnClickListener);
        mTvAdjustJourney.setVisibility(View.GONE);
        mIvFavorite = (ImageView) headerView.findViewById(R.id.iv_favorite);
        mIvFavorite.setOnClickListener(mOnClickListener);
        headerView.findViewById(R.id.iv_group_introduce).setOnClickListener(mOnClickListener);

        mTvJourneyDayDestination = (TextView) headerView.findViewById(R.id.tv_journey_day_destination);

        // 群员
        View memberView = headerView.findViewById(R.id.layout_member);
        // The order these slots are added in is the order avatars fill them.
        mUavAvatarList.add((UserAvatarView) memberView.findViewById(R.id.uav_avatar1));
        mUavAvatarList.add((UserAvatarView) memberView.findViewById(R.id.uav_avatar2));
        mUavAvatarList.add((UserAvatarView) memberView.findViewById(R.id.uav_avatar3));
        mUavAvatarList.add((UserAvatarView) memberView.findViewById(R.id.uav_avatar4));
        for (UserAvatarView uav : mUavAvatarList) {
            uav.setOnClickListener(mMemberAvatarClickListener);
        }

        mTvJoinCount = (TextView) memberView.findViewById(R.id.tv_join_count);
        mTvCountLimit = (TextView) memberView.findViewById(R.id.tv_count_limit);

        return headerView;
    }

    @Override
    protected View onCreateFooterView(LayoutInflater inflater, ListView listView) {
        // The footer is a plain inflated layout with no views bound here.
        return inflater.inflate(R.layout.fragment_new_group_home_footer, listView, false);
    }

    /**
     * 刷新页面内容
     *
     * @param isNetData
     */
    @Override
    protected void flushOwnerView(boolean isNetData) {
        // Needs a loaded mGroupInfo. A missing plan, or a plan start date of 0, is shown as
        // unknown time instead of a formatted date.
        final GroupInfo groupInfo = mGroupInfo;
        mTvAdjustJourney.setVisibility(View.GONE);
        String startDate;
        PlanInfo planInfo = groupInfo.getPlanInfo();
        if (planInfo != null && planInfo.getStartDate() != 0) {
            startDate = TimeUtils2.format(planInfo.getStartDate());
        } else {
            startDate = "未知时间";
        }
        mTvDate.setText("出发时间：" + startDate);
        mTvGroupName.setText(groupInfo.getTitle());
        //加载背景图片
        int maxWidth = DisplayUtils.getScreenWidth();
        ImageLoader.display(mIvBkg, groupInfo.getBkgPicUrl(),
                maxWidth, maxWidth / 2, R.drawable.img_default_group_cover);
        // Destination followed by the day count, for example a destination and 5 become
        // "destination  5日游".
        mTvAddressDayCount.setText(String.format("%s  %d日游",
                groupInfo.getDestination(), groupInfo.getDayCount()));
        // The registration deadline comes from the paid info's end time. Missing paid info or a
        // zero time shows the undecided text. The startDate variable is reused here for the
        // deadline text.
        long startTimeMs = groupInfo.getPaidInfo() != null ? groupInfo.getPaidInfo().getEndAt() : 0;
        if (startTimeMs != 0) {
            startDate = TimeUtils2.format(startTimeMs);
        } else {
            startDate = "未定时间";
        }
        mTvEndDate.setText("报名截止：" + startDate);

        // 收藏的状态
        flushFavoriteView();

        // 群员
        int memberCount = groupInfo.getMemberCount();
        mTvJoinCount.setText(String.format("已加入%d人", memberCount));
        flushHeaderAdjustJourneyView();
        AvatarBinder.bindAvatars(mUavAvatarList, groupInfo.getJoinedUser(), groupInfo.getLeaderId());
        // Remaining slots are limit minus members. Limit 20 with 17 members shows 3 left, 20 or
        // more shows full, and a limit of 0 or less shows no limit.
        String memberCountLimitText = "无名额限制";
        int memberLimit = groupInfo.getMemberLimit();
        if (memberLimit > 0) {
            int count = memberLimit - memberCount;
            if (count > 0) {
                memberCountLimitText = String.format("剩余%d个名额", count);
            } else {
                memberCountLimitText = "名额已满";
            }
        }
        mTvCountLimit.setText(memberCountLimitText);

        // 判断一下是否需要显示极客信息
        if (groupInfo.isGeekUserGroup()) {
            // 需要设置团长信息
            User user = groupInfo.getGeetUserInfo();
            // Only groups flagged as geek-user groups fill the leader block from getGeetUserInfo.
            // This method never sets the block to VISIBLE, so in that case it keeps its layout
            // visibility.
            flushGeekUserView(user);
        } else {
            mLayoutGeekInfo.setVisibility(View.GONE);
        }

        // The journey day and destination line is always hidden by this refresh.
        mTvJourneyDayDestination.setVisibility(View.GONE);

        // The bottom bar is repainted last because it depends on the join, request and payment
        // flags read from the same group.
        flushBottomView();
    }

    /**
     * Both the user and its GeetInfo are used without null checks, so callers must pass a user
     * whose GeetInfo is set.
     */
    private void flushGeekUserView(User user) {
        User.GeetInfo geekUserInfo = user.getGeetInfo();
        ((TextView) mLayoutGeekInfo.findViewById(R.id.tv_avatar_type)).setText(
                geekUserInfo.getRemark());
        ((RatingBar) mLayoutGeekInfo.findViewById(R.id.rb_rating)).setRating(geekUserInfo.getStar());
        UserIntroFragment.flushAvatarNickView(user,
                (ImageView) mLayoutGeekInfo.findViewById(R.id.civ_avatar),
                (TextView) mLayoutGeekInfo.findViewById(R.id.tv_nickname));
    }

    private void flushHeaderAdjustJourneyView() {
    }

    /**
     * Payment state shows only for paid groups or geek-user groups. The compound drawable is
     * cleared first so a pay icon from an earlier unpaid state does not stay.
     */
    private void flushPayFeeView() {
        if (mGroupInfo.isPaid() || mGroupInfo.isGeekUserGroup()) {
            mTvAction.setVisibility(View.VISIBLE);
            final OrderInfo orderInfo = mGroupInfo.getOrderInfo();
            final int tradeStatus = orderInfo.getTradeStatus();
            mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvAction.setTextColor(Color.WHITE);
            // Unpaid and ordered-but-unpaid statuses share the pay label and pay icon. Any status
            // not listed below hides the button but keeps its space, since INVISIBLE is used
            // rather than GONE.
            if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
                mTvAction.setText(R.string.pay_group_fee);
                mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_pay_white, 0);
            } else if (tradeStatus == GlobalType.PAY_PAID) {
                mTvAction.setText(R.string.pay_paid);
            } else if (tradeStatus == GlobalType.PAY_CANCELED) {
                mTvAction.setText(R.string.pay_canceled);
            } else if (tradeStatus == GlobalType.PAY_REFUND) {
                mTvAction.setText(R.string.deal_refunding);
            } else if (tradeStatus == GlobalType.PAY_REFUNDED) {
                mTvAction.setText(R.string.pay_refunded);
            } else {
                mTvAction.setVisibility(View.INVISIBLE);
            }
        } else {
            mTvAction.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon always mirrors the local favorited flag, which updateFavorite flips only after the
     * server accepts the change.
     */
    private void flushFavoriteView() {
        mIvFavorite.setImageResource(mGroupInfo.isFavorited()
                ? R.drawable.img_group_liked : R.drawable.img_group_unlike);
    }

    /**
     * Only groups with type id 0 get the bottom bar; any other type hides it entirely. A travel
     * status of 3 turns the bar grey and disabled with the expired text.
     */
    private void flushBottomView() {
        if (mGroupInfo.getTypeId() == 0) {
            // 出行状态为 3 时显示已过期
            if (mGroupInfo.getTravelStatus() == 3) {
                mBottomView.setBackgroundResource(R.color.lighter_gray_text);
                mBottomView.setEnabled(false);
                mBottomImageAction.setVisibility(View.INVISIBLE);
                mTvBottomLeft.setVisibility(View.INVISIBLE);
                mTvBottomText.setText("该团已过期");
                mTvAction.setVisibility(View.INVISIBLE);
            } else {
                // Active group: the bar is orange and enabled, and the action button starts
                // visible before the branches below pick its text or hide it.
                mBottomView.setBackgroundResource(R.color.orange);
                mBottomView.setEnabled(true);
                mTvBottomText.setText(null);
                mTvAction.setVisibility(View.VISIBLE);
                final boolean isLeader = UserSession.isCurrentUser(mGroupInfo.getLeaderId());
                if (mGroupInfo.isJoined() || isLeader) {
                    mBottomImageAction.setVisibility(View.VISIBLE);

                    // 团长不显示分割线和找团长讨论的入口
                    mBottomImageAction.findViewById(R.id.view_divider).setVisibility(
                            !isLeader && mGroupInfo.isGeekUserGroup() ? View.VISIBLE : View.GONE);
                    mBottomImageAction.findViewById(R.id.iv_discussion_geek).setVisibility(
                            isLeader || !mGroupInfo.isGeekUserGroup() ? View.GONE : View.VISIBLE);

                    mTvBottomLeft.setVisibility(View.INVISIBLE);

                    // 已加入或是团长，显示支付相关的状态
                    flushPayFeeView();
                } else {
                    // A pending request hides the action button and shows the leader-review text.
                    // In a geek-user group the left button offers to create one's own group.
                    if (mGroupInfo.isAsked()) {
                        mBottomImageAction.setVisibility(View.INVISIBLE);

                        if (mGroupInfo.isGeekUserGroup()) {
                            mTvBottomLeft.setVisibility(View.VISIBLE);
                            mTvBottomLeft.setText(R.string.i_want_create_group);
                        } else {
                            mTvBottomLeft.setVisibility(View.INVISIBLE);
                        }
                        mTvBottomText.setText("团长审核中");
                        mTvAction.setVisibility(View.INVISIBLE);
                    } else {
                        mBottomImageAction.setVisibility(View.INVISIBLE);

                        if (mGroupInfo.isGeekUserGroup()) {
                            mTvBottomLeft.setVisibility(View.VISIBLE);
                            mTvBottomLeft.setText(R.string.i_want_create_group);
                        } else {
                            mTvBottomLeft.setVisibility(View.INVISIBLE);
                        }
                        // A viewer who has not asked yet sees the join button with its application
                        // icon. Tapping it takes the ask-join path in onDealViewClick.
                        mTvAction.setText("加入该团");
                        mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_group_application_white, 0);
                    }
                }
            }
        } else {
            mBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Each resume runs resetSDate after the base resume handling, and the override below only
        // passes that call on to the base class.
        resetSDate();
    }

    @Override
    protected void resetSDate() {
        super.resetSDate();
    }
}
