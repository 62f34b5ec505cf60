/*
 * Shows one travel group's detail page: a list header with the cover, name, start date,
 * registration deadline, member avatars and quota, optional leader-profile block and
 * group-purchase prices, plus a bottom action bar whose text depends on join, request and payment
 * state. Group data (mGroupInfo, mGroupId, mJourney) and the bottom-bar views are inherited from
 * BaseGroupHomeFragment; flushOwnerView writes into the header views, so onCreateHeaderView must
 * run first. Clicks from the header, the bar and the drop-down menu go through onDealViewClick or
 * onDropDownMenuClicked, which open other fragments or start requests. Favorite toggles run
 * through DataFetcher into updateFavorite, while join requests are posted on EventBus2 and their
 * replies arrive through methods registered by name in onLoadCommandMap.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.group.GroupMemberFragment;
import com.yd.android.ydz.fragment.group.TalentRecommendGroupFragment;
import com.yd.android.ydz.fragment.photo.GroupPhotoFragment;
import com.yd.android.ydz.fragment.traveller.JourneyMakeTuanOrderFragment;
import com.yd.android.ydz.fragment.traveller.JourneyNormalOrderFragment;
import com.yd.android.ydz.fragment.traveller.OrderDetailFragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class GroupHomeV2Fragment extends BaseGroupHomeFragment {
    /**
     * Menu item ids: each is passed as the PopupItem id in onCreateDropDownMenu and matched again
     * in the switch of onDropDownMenuClicked, so the two places must use the same constants.
     */
    private static final int ACTION_MEMBER = 1;
    private static final int ACTION_GALLERY = 2;
    private static final int ACTION_GROUP_SETTING = 3;
    private static final int ACTION_SHARE = 4;
    private static final int ACTION_DISCUSSION = 5;
    private ImageView mIvBkg;
    private TextView mTvGroupName, mTvDate, mTvEndDate, mTvAdjustJourney, mTvJourneyDayDestination, mTvNowGroupPrice;
    private TextView mTvGroupEarnest, mTvAddressDayCount;
    private TextView mTvJoinCount, mTvCountLimit;
    private ImageView mIvFavorite, mGeekAvatar;
    private ViewGroup mLayoutGroupPurchase;
    /**
     * Holds the four member avatar slots, added in layout order by onCreateHeaderView and handed
     * to AvatarBinder.bindJoinedUsers on each refresh.
     */
    private ArrayList<UserAvatarView> mUavAvatarList = new ArrayList<>();
    private View mLayoutGeekInfo;

    /**
     * Every header click is funnelled into onDealViewClick, which tells views apart by identity,
     * id or bound tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDealViewClick(v);
        }
    };

    /**
     * Avatar slots use a separate listener that opens the User stored on the clicked view under
     * tag_bind_data.
     */
    private View.OnClickListener mMemberAvatarClickListener = this::onMemberAvatarClicked;

    /**
     * Creates the page for one group, storing its id in the arguments under the key "gid".
     */
    public static GroupHomeV2Fragment instantiate(long gid) {
        GroupHomeV2Fragment instance = new GroupHomeV2Fragment();
        Bundle args = new Bundle();
        args.putLong("gid", gid);
        instance.setArguments(args);
        return instance;
    }


    @Override
    protected boolean needMenuAction() {
        return true;
    }

    @Override
    protected Collection<PopupItem> onCreateDropDownMenu() {
        // Items appear in the order added; the 0 passed to each PopupItem is the same for every
        // entry.
        ArrayList<PopupItem> toList = new ArrayList<PopupItem>();
        toList.add(new PopupItem(ACTION_MEMBER, 0, R.string.group_member));
        toList.add(new PopupItem(ACTION_GALLERY, 0, R.string.title_group_gallery));
        toList.add(new PopupItem(ACTION_GROUP_SETTING, 0, R.string.title_group_setting));
        toList.add(new PopupItem(ACTION_SHARE, 0, R.string.share));
        return toList;
    }

    @Override
    public void onDropDownMenuClicked(int menuId, PopupItem item) {
        super.onDropDownMenuClicked(menuId, item);
        // Every menu action needs the loaded group, so clicks made before the group data arrives
        // do nothing beyond the base-class handling.
        if (mGroupInfo != null) {
            switch (menuId) {
                case ACTION_DISCUSSION:
                    gotoDiscussion();
                    break;
                case ACTION_MEMBER:
                    launchFragment(GroupMemberFragment.instantiate(mGroupInfo, false));
                    break;
                case ACTION_GALLERY:
                    launchFragment(GroupPhotoFragment.instantiate(mGroupId, mGroupInfo.isJoined()));
                    break;
                case ACTION_GROUP_SETTING:
                    gotoGroupSetting();
                    break;
                case ACTION_SHARE:
                    EntryNavigator.shareGroup(getActivity(), mGroupInfo, false);
                    break;
            }
        }
    }

    @Override
    protected void onDealViewClick(View v) {
        int id = v.getId();
        Object o = v.getTag(R.id.tag_bind_data);
        // The favorite button is disabled until updateFavorite runs, so repeated taps cannot queue
        // several toggles against the same starting state.
        if (v == mIvFavorite) {
            if (mGroupInfo == null) {
                return;
            }
            mIvFavorite.setEnabled(false);
            // toggleFavoriteRequest performs the network call and its BaseResult is handed to
            // updateFavorite.
            DataFetcher.fetchInto(this, this::toggleFavoriteRequest, this::updateFavorite);
        } else if (v == mTvAction) {
            // Without a login token the user is sent to the account screen, tagged with the
            // operation name and group id.
            TokenInfo tokenInfo = UserSession.getTokenInfo();
            if (tokenInfo == null) {
                EntryNavigator.openAccountForOperation(getActivity(), "operate_open_group", mGroupId);
                return;
            }

            // Members and the leader get order screens: with no trade number yet, a new order
            // (group-purchase or normal by paid type); with a trade number, only group-purchase
            // groups open the order detail, other paid types do nothing. This branch reads
            // mGroupInfo without a null check, so it assumes the group is loaded.
            if (mGroupInfo.isJoined() || UserSession.isCurrentUser(mGroupInfo.getLeaderId())) {
                if (StringUtils.isEmpty(mGroupInfo.getPayInfo().getTradeNo())) {
                    if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                        launchFragment(JourneyMakeTuanOrderFragment.instantiate(mJourney, mGroupInfo));
                    } else {
                        launchFragment(JourneyNormalOrderFragment.instantiate(mJourney, mGroupInfo));
                    }
                } else {
                    if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                        launchFragment(OrderDetailFragment.instantiate(mGroupInfo.getPayInfo().getTradeNo()));
                    }
                }
            } else {
                // A non-member who has already asked gets no action. A limit of 0 or less means
                // unlimited; with limit 10 and 10 members the toast is shown and no request is
                // sent.
                if (!mGroupInfo.isAsked()) {
                    int limit = mGroupInfo.getMemberLimit();
                    if (limit > 0 && mGroupInfo.getMemberCount() >= limit) {
                        ToastUtils.showText(getActivity(), "团人数已经超过本团最大限制，无法申请加入");
                        return;
                    }
                    // The progress message stays up until updateAskJoin dismisses it.
                    PopupsUtils.showMessage(getActivity(), "正在申请加入该团...");
                    ArrayList<Long> movers = new ArrayList<Long>();
                    movers.add(tokenInfo.getNewId());
                    // The request carries only the group id; its reply comes back as
                    // UPDATE_ASK_JOIN and is routed to updateAskJoin.
                    EventBus2.getInstance().post(new CommandRequest(RequestType.ASK_JOIN, Long.valueOf(mGroupId)));
                }
            }
        } else {
            // Checks run in order, so a view carrying a User under tag_bind_data opens that user's
            // home before the layout_join_count id is tested.
            if (id == R.id.iv_discussion) {
                gotoDiscussion();
            } else if (id == R.id.iv_group_introduce) {
                launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
            } else if (id == R.id.iv_discussion_geek) {
                gotoDiscussionLeader();
            } else if (o instanceof User) {
                // 头像
                launchFragment(UserHomeFragment.instantiate((User) o));
            } else if (id == R.id.layout_join_count) {
                launchFragment(GroupMemberFragment.instantiate(mGroupInfo, false));
            }
        }
    }

    /**
     * Asks the server for the opposite of the current favorite flag, so mGroupInfo must be loaded.
     * execute() returns the result directly to the caller.
     */
    final BaseResult toggleFavoriteRequest() {
        return ApiRequests.toggleFavorite(GlobalType.GROUP, mGroupId, !mGroupInfo.isFavorited()).execute();
    }

    /**
     * The cast assumes the tag is a User; any other tag type throws ClassCastException.
     */
    final void onMemberAvatarClicked(View view) {
        launchFragment(UserHomeFragment.instantiate((User) view.getTag(R.id.tag_bind_data)));
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commands) throws NoSuchMethodException {
        super.onLoadCommandMap(commands);
        commands.put(RequestType.UPDATE_ASK_JOIN, ReflectUtils.getMethod(getClass(),
                "updateAskJoin", Long.class, BaseResult.class));
        commands.put(RequestType.UPDATE_SEARCH_PAID_GROUP, ReflectUtils.getMethod(getClass(),
                "updateSearchPaidGroup", String.class, GroupInfoListResult.class));
    }

    /**
     * Only results tagged with this class's simple name are handled, so searches started by other
     * screens are ignored, as are results arriving after the fragment is detached.
     */
    public void updateSearchPaidGroup(String requestTag, GroupInfoListResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null || !StringUtils.isEqual(GroupHomeV2Fragment.class.getSimpleName(), requestTag)) {
            return;
        }
        // Refreshes the adjust-journey view 2222 ms later, posted on that view.
        mTvAdjustJourney.postDelayed(new Runnable() {
            @Override
            public void run() {
                flushHeaderAdjustJourneyView();
            }
        }, 2222);
        ArrayList<GroupInfo> groupInfos = result.getInnerDataList();
        // With no paid groups found the user goes to adjust date and destination; otherwise the
        // found groups are passed on as recommendations with the plan id and destination.
        if (ListUtils.isEmpty(groupInfos)) {
            launchFragment(AdjustDateDestinationFragment.instantiate(mGroupInfo, mJourney, false));
        } else {
            // 应该把推荐的给丢过去
            launchFragment(TalentRecommendGroupFragment.instantiate(groupInfos, mGroupInfo.getPlanId(), mGroupInfo.getDestination()));
        }
    }

    /**
     * Re-enables the favorite button on success and on failure alike.
     */
    public void updateFavorite(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mIvFavorite.setEnabled(true);
            // On success the local flag is flipped instead of reloading the group, and static
            // flags tell the favorite list and user intro screens to reload from the network next
            // time.
            if (result.isSuccess()) {
                mGroupInfo.toggleFavorited();
                flushFavoriteView();
                FavoriteGroupFragment.sFlushFromNet = true;
                FuzzyUserIntroFragment.sFlushUserFromNet = true;
            } else {
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * Replies for another group id are ignored, since any open instance of this page may receive
     * them.
     */
    public void updateAskJoin(Long gid, BaseResult result) {
        if (gid.longValue() == mGroupId) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PopupsUtils.dismissDialog();
                if (result.isSuccess()) {
                    ToastUtils.showText(activity, "申请加团成功");
                    // Marks the request as pending locally so the bottom bar switches to the
                    // review state; false is passed because a request just succeeded, so
                    // registration is treated as open.
                    mGroupInfo.setAsked(true);
                    flushBottomView(false);
                } else {
                    ToastUtils.showText(activity, "申请加团失败");
                    ActivityHelper.handleBaseResult(activity, result);
                }
            }
        }
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        setTitle(R.string.title_group_detail);
        View convertView = inflater.inflate(R.layout.fragment_new_group_home_header, listView, false);
        convertView.findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
        mLayoutGeekInfo = convertView.findViewById(R.id.layout_geek_info);
        mGeekAvatar = (ImageView) mLayoutGeekInfo.findViewById(R.id.civ_avatar);
        mIvBkg = (ImageView) convertView.findViewById(R.id.iv_bkg);
        mTvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
        mTvAddressDayCount = (TextView) convertView.findViewById(R.id.tv_address_day_count);
        mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
        mTvEndDate = (TextView) convertView.findViewById(R.id.tv_end_date);
        mTvAdjustJourney = (TextView) convertView.findViewById(R.id.tv_adjust_destination_date);
        mTvAdjustJourney.setOnClickListener(mOnClickListener);
        mTvAdjustJourney.setVisibility(View.GONE);
        convertView.findViewById(R.id.layout_join_count).setOnClickListener(mOnClickListener);
        mIvFavorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
        mIvFavorite.setOnClickListener(mOnClickListener);
        convertView.findViewById(R.id.iv_group_introduce).setOnClickListener(mOnClickListener);
        mGeekAvatar.setOnClickListener(mOnClickListener);
        mTvJourneyDayDestination = (TextView) convertView.findViewById(R.id.tv_journey_day_destination);
        View layoutMember = convertView.findViewById(R.id.layout_member);
        // Slot order here is the order in which AvatarBinder fills joined users.
        mUavAvatarList.add((UserAvatarView) layoutMember.findViewById(R.id.uav_avatar1));
        mUavAvatarList.add((UserAvatarView) layoutMember.findViewById(R.id.uav_avatar2));
        mUavAvatarList.add((UserAvatarView) layoutMember.findViewById(R.id.uav_avatar3));
        mUavAvatarList.add((UserAvatarView) layoutMember.findViewById(R.id.uav_avatar4));
        for (UserAvatarView uav : mUavAvatarList) {
            uav.setOnClickListener(mMemberAvatarClickListener);
        }
        mTvJoinCount = (TextView) layoutMember.findViewById(R.id.tv_join_count);
        mTvCountLimit = (TextView) layoutMember.findViewById(R.id.tv_count_limit);
        mLayoutGroupPurchase = ViewUtils.findViewGroup(convertView, R.id.layout_group_purchase);
        mTvNowGroupPrice = ViewUtils.findTextView((View) mLayoutGroupPurchase, R.id.tv_now_group_price);
        mTvGroupEarnest = ViewUtils.findTextView((View) mLayoutGroupPurchase, R.id.tv_group_earnest);

        return convertView;
    }

    @Override
    protected View onCreateFooterView(LayoutInflater inflater, ListView listView) {
        return inflater.inflate(R.layout.fragment_new_group_home_footer, listView, false);
    }

    @Override
    protected void flushOwnerView(boolean redraw) {
        mTvAdjustJourney.setVisibility(View.GONE);
        PlanInfo planInfo = mGroupInfo.getPlanInfo();
        // A missing plan or a start date of 0 shows the unknown-time text instead of a formatted
        // day.
        mTvDate.setText(new StringBuilder().
                append("出发时间：").
                append(planInfo == null || planInfo.getStartDate() == 0 ? "未知时间" : TimeUtils2.formatDay(planInfo.getStartDate())).
                toString());
        mTvGroupName.setText(mGroupInfo.getTitle());
        // The cover is requested at full screen width and half that height, for example 1080 by
        // 540.
        int width = DisplayUtils.getScreenWidth();
        ImageCacheUtils.showImage(mIvBkg, mGroupInfo.getBkgPicUrl(), width, width / 2,
                R.drawable.img_default_group_cover);
        mTvAddressDayCount.setText(String.format("%s  %d日游", mGroupInfo.getDestination(), mGroupInfo.getDayCount()));

        // Missing paid info or an end of 0 shows the undetermined-deadline text and leaves
        // registration open. Otherwise the deadline and today are compared as formatted day
        // strings, so a deadline equal to today still counts as open (compareTo of 0 is >= 0).
        long regSEndSec = mGroupInfo.getPaidInfo() != null ? mGroupInfo.getPaidInfo().getEndAt() : 0;
        boolean regFinished = false;
        String strEnd;
        if (regSEndSec > 0) {
            strEnd = TimeUtils2.formatDay(regSEndSec);
            if (strEnd.compareTo(TimeUtils2.formatDay(System.currentTimeMillis())) >= 0) {
                strEnd = "报名截止：" + strEnd;
            } else {
                strEnd = "报名已结束";
                regFinished = true;
            }
        } else {
            strEnd = "报名截止：" + "未定时间";
        }
        mTvEndDate.setText(strEnd);

        flushFavoriteView();

        // 人数
        int count = mGroupInfo.getMemberCount();
        mTvJoinCount.setText(String.format("已加入%d人", count));
        flushHeaderAdjustJourneyView();

        // Always passes 0 as the count argument to the avatar binder.
        long preContinuousCount = 0L;
        AvatarBinder.bindJoinedUsers(mUavAvatarList, mGroupInfo.getJoinedUser(), preContinuousCount);
        // Quota text: limit 20 with 15 members gives 5 places left; 20 or more members gives full;
        // a limit of 0 or less gives no limit.
        int limit = mGroupInfo.getMemberLimit();
        String strLimit = "无名额限制";
        if (limit > 0) {
            int surplusCount = limit - count;
            if (surplusCount > 0) {
                strLimit = String.format("剩余%d个名额", surplusCount);
            } else {
                strLimit = "名额已满";
            }
        }
        mTvCountLimit.setText(strLimit);

        // The leader block is shown only for groups flagged as geek-user groups, filled from the
        // leader info in the group data.
        if (mGroupInfo.isGeekUserGroup()) {
            mLayoutGeekInfo.setVisibility(View.VISIBLE);
            flushGeekUserView(mGroupInfo.getGeetUserInfo());
        } else {
            mLayoutGeekInfo.setVisibility(View.GONE);
        }
        mTvJourneyDayDestination.setVisibility(View.GONE);
        // The bottom bar uses the regFinished value computed from the deadline above.
        flushBottomView(regFinished);
        // Group-purchase groups show the earnest and final price; this assumes paid info is
        // present for that paid type.
        if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
            mLayoutGroupPurchase.setVisibility(View.VISIBLE);
            GroupInfo.PaidInfo paidInfo = mGroupInfo.getPaidInfo();
            PlanViewHolder.setFee(mTvGroupEarnest, paidInfo.getPriceEarnest(), true);
            PlanViewHolder.setFee(mTvNowGroupPrice, paidInfo.getPriceFinal(), true);
        } else {
            mLayoutGroupPurchase.setVisibility(View.GONE);
        }
    }

    /**
     * Fills remark, star rating, avatar and nickname; user and its GeetInfo must be non-null.
     */
    private void flushGeekUserView(User user) {
        User.GeetInfo geetInfo = user.getGeetInfo();
        ((TextView) mLayoutGeekInfo.findViewById(R.id.tv_avatar_type)).setText(geetInfo.getRemark());
        ((RatingBar) mLayoutGeekInfo.findViewById(R.id.rb_rating)).setRating(geetInfo.getStar());
        AvatarBinder.bindGeekAvatar(user, mGeekAvatar, (TextView) mLayoutGeekInfo.findViewById(R.id.tv_nickname));
    }

    private void flushHeaderAdjustJourneyView() {
    }

    /**
     * Sets the action button for members and the leader. It is hidden for unpaid groups, and when
     * the current user is both leader and the geek user of a geek group.
     */
    private void flushPayFeeView() {
        if (mGroupInfo.isPaid()) {
            if (UserSession.isCurrentUser(mGroupInfo.getLeaderId())
                    && mGroupInfo.isGeekUserGroup()
                    && UserSession.isCurrentUser(mGroupInfo.getGeetUserInfo().getUserId())) {
                mTvAction.setVisibility(View.INVISIBLE);
            } else {
                mTvAction.setVisibility(View.VISIBLE);
                int tradeStatus = mGroupInfo.getPayInfo().getTradeStatus();
                // The action button is reused across states by flushBottomView, so its drawable
                // and color are reset before a new label is chosen.
                mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvAction.setTextColor(0xffffffff);
                // Unpaid or ordered-unpaid: group-purchase groups consult the favourable pay info,
                // where missing info counts as unpaid and leads to the earnest button, otherwise
                // the final-payment button. Other paid types show the pay-fee button only when
                // fully unpaid, else the ordered label.
                if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
                    if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                        GroupInfo.PayInfo favourablePayInfo = mGroupInfo.getFavourablePayInfo();
                        tradeStatus = favourablePayInfo != null ? favourablePayInfo.getTradeStatus() : GlobalType.PAY_UNPAY;
                        if (tradeStatus == GlobalType.PAY_UNPAY ||
                                tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
                            mTvAction.setText(R.string.pay_earnest);
                            mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_pay_white, 0);
                        } else {
                            mTvAction.setText(R.string.pay_final);
                            mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_pay_white, 0);
                        }
                    } else if (tradeStatus == GlobalType.PAY_UNPAY) {
                        mTvAction.setText(R.string.pay_group_fee);
                        mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_pay_white, 0);
                    } else {
                        mTvAction.setText("已下单");
                    }
                } else if (tradeStatus == GlobalType.PAY_CANCELED) {
                    mTvAction.setText(R.string.pay_canceled);
                } else if (tradeStatus == GlobalType.PAY_PAID) {
                    mTvAction.setText(R.string.pay_paid);
                } else if (tradeStatus == GlobalType.PAY_REFUND) {
                    mTvAction.setText(R.string.deal_refunding);
                } else if (tradeStatus == GlobalType.PAY_REFUNDED) {
                    mTvAction.setText(R.string.pay_refunded);
                } else {
                    mTvAction.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            mTvAction.setVisibility(View.INVISIBLE);
        }
    }

    private void flushFavoriteView() {
        // Icon reflects the current local favorite flag, which updateFavorite flips after a
        // successful toggle.
        mIvFavorite.setImageResource(mGroupInfo.isFavorited() ? R.drawable.img_group_liked : R.drawable.img_group_unlike);
    }

    /**
     * Bottom bar states: hidden for geek journeys; grey, disabled and expired when travel status
     * is 3; otherwise orange and enabled, then split on membership.
     */
    private void flushBottomView(boolean regFinished) {
        if (mGroupInfo.isGeekJourney()) {
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            if (mGroupInfo.getTravelStatus() == 3) {
                mBottomView.setBackgroundResource(R.color.lighter_gray_text);
                mBottomView.setEnabled(false);
                mBottomImageAction.setVisibility(View.INVISIBLE);
                mTvBottomLeft.setVisibility(View.INVISIBLE);
                mTvBottomText.setText("该团已过期");
                mTvAction.setVisibility(View.INVISIBLE);
            } else {
                // Background, enabled state and text are reset because an earlier refresh may have
                // left the bar greyed out or disabled.
                mBottomView.setBackgroundResource(R.color.orange);
                mBottomView.setEnabled(true);
                mTvBottomText.setText(null);
                mTvAction.setVisibility(View.VISIBLE);
                boolean currentUser = UserSession.isCurrentUser(mGroupInfo.getLeaderId());
                // Outsiders see one of three states in this order: request pending (review text,
                // no action), registration ended (grey, disabled), or the apply-to-join button.
                if (!mGroupInfo.isJoined() && !currentUser) {
                    if (mGroupInfo.isAsked()) {
                        mBottomImageAction.setVisibility(View.INVISIBLE);
                        if (mGroupInfo.isGeekUserGroup()) {
                            mTvBottomLeft.setVisibility(View.INVISIBLE);
                            mTvBottomLeft.setText(R.string.i_want_create_group);
                        } else {
                            mTvBottomLeft.setVisibility(View.INVISIBLE);
                        }
                        mTvBottomText.setText("团长审核中");
                        mTvAction.setVisibility(View.INVISIBLE);
                    } else if (regFinished) {
                        mBottomView.setBackgroundResource(R.color.lighter_gray_text);
                        mBottomView.setEnabled(false);
                        mBottomImageAction.setVisibility(View.INVISIBLE);
                        mTvBottomLeft.setVisibility(View.INVISIBLE);
                        mTvBottomText.setText("报名已结束");
                        mTvAction.setVisibility(View.INVISIBLE);
                    } else {
                        mBottomImageAction.setVisibility(View.INVISIBLE);
                        if (mGroupInfo.isGeekUserGroup()) {
                            mTvBottomLeft.setVisibility(View.INVISIBLE);
                            mTvBottomLeft.setText(R.string.i_want_create_group);
                        } else {
                            mTvBottomLeft.setVisibility(View.INVISIBLE);
                        }
                        mTvAction.setText("申请入团");
                        mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_group_application_white, 0);
                    }
                } else {
                    // Members and the leader see the action image, and the button text comes from
                    // the payment state.
                    mBottomImageAction.setVisibility(View.VISIBLE);
                    mTvBottomLeft.setVisibility(View.INVISIBLE);
                    flushPayFeeView();
                }
            }
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        resetSDate();
    }

    @Override
    protected void resetSDate() {
        super.resetSDate();
    }
}
