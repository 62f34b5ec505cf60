/*
 * Shows one group-buy order: a header with its status, remaining time, group info and up to six
 * member avatars, then a member list, a footer row and a bottom bar. instantiate stores the
 * group-buy id in the arguments. onReloadData gives DataFetcher a supplier and a consumer;
 * fetchGroupBuyDetail reads the id and runs the request. onGroupBuyDetailLoaded caches the detail,
 * redraws the header, footer and bottom text through flushHeaderFooterView, then fills the list
 * with the members. The header, footer and bottom views must exist before a result arrives, and
 * the share action works only once a detail is cached.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.GroupInfoViewHolder;
import com.yd.android.ydz.adapter.TuanMemberAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupBuyDetail;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.GroupBuyDetailResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;

import java.util.ArrayList;
import java.util.List;

public class TuanOrderDetailFragment extends PagingListWithActionbarFragment<User> {

    /**
     * Holds the six header avatar views in slot order. onCreateHeaderView rebuilds it, and
     * flushHeaderFooterView reads it to set visibility and bind members.
     */
    private ArrayList<UserAvatarView> mUserAvatarViewList = new ArrayList<>();
    private TextView mTvGroupStatus;
    private TextView mTvNeedPersonCount;
    private TextView mTvGroupStatusPrompt;
    private TextView mTvRemainTime;
    /**
     * Created in onCreateFooterView. flushHeaderFooterView writes the status line into its
     * nickname, so the footer must exist before any data arrives.
     */
    private TuanMemberAdapter.MemberViewHolder mFooterViewHolder;
    private GroupInfoViewHolder mGroupTuanOrderIntroViewHolder;
    private View mLayoutBottom;
    private TextView mTvBottomText;
    private View.OnClickListener mOnClickListener = TuanOrderDetailClickListener.create(this);

    /**
     * Null until a successful load. onActionClick checks it before sharing, while
     * flushHeaderFooterView assumes it is set.
     */
    private GroupBuyDetail mGroupBuyDetail;

    public static TuanOrderDetailFragment instantiate(long groupBuyId) {
        Bundle b = new Bundle();
        // This key must match the one fetchGroupBuyDetail reads; a missing key would make getLong
        // return 0.
        b.putLong("key_group_buy_id", groupBuyId);
        TuanOrderDetailFragment fragment = new TuanOrderDetailFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_share_no_bkg);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // Before the first successful load there is nothing to share, so the click only reaches
        // super; the clicked action is not inspected.
        if (mGroupBuyDetail != null)
            EntryNavigator.shareGroupBuy(getActivity(), mGroupBuyDetail);
    }

    private void flushHeaderFooterView() {
        // Reset to visible first because the failed branch hides it; without this, a later reload
        // into another status would leave the prompt hidden.
        mTvGroupStatusPrompt.setVisibility(View.VISIBLE);
        // Throws NullPointerException if the detail lacks group info or paid info, so both must be
        // present.
        GroupInfo.PaidInfo paidInfo = mGroupBuyDetail.getGroupInfo().getPaidInfo();

        // Stays 0 when there are no members; otherwise the first member's id is passed to
        // isCurrentUser and bindAvatars as the head user.
        long headUserId = 0;
        ArrayList<User> memberList = mGroupBuyDetail.getMemberList();
        int memberCount = memberList != null ? memberList.size() : 0;
        if (memberCount > 0)
            headUserId = memberList.get(0).getUserId();

        // 2001: group formed, 2002: group failed, anything else: still collecting members
        if (mGroupBuyDetail.getStatus() == 2001L) {
            mTvGroupStatus.setText(R.string.combine_group_success);
            mTvGroupStatusPrompt.setText("组团成功, 开启一道走旅程");
            mTvNeedPersonCount.setText(R.string.combine_group_success);
            mFooterViewHolder.setNicknameResId(R.string.combine_group_success);
            mTvBottomText.setText(R.string.combine_group_success);
            mTvRemainTime.setVisibility(View.GONE);
        } else if (mGroupBuyDetail.getStatus() == 2002L) {
            mTvGroupStatus.setText(R.string.combine_group_failed);
            mTvGroupStatusPrompt.setVisibility(View.GONE);
            mTvNeedPersonCount.setText(R.string.combine_group_failed);
            mFooterViewHolder.setNicknameResId(R.string.combine_group_failed);
            mTvBottomText.setText(R.string.combine_group_failed);
            mTvRemainTime.setVisibility(View.GONE);
        } else {
            if (UserSession.isCurrentUser(headUserId))
                mTvGroupStatus.setText(R.string.group_tuan_buy_doing);
            else
                mTvGroupStatus.setText(R.string.group_tuan_buy_doing);
            mTvGroupStatusPrompt.setText(R.string.invite_friend_join_our);
            // Clamped at zero. With fullLimit 5 and buyCount 3 the result is 2; buyCount 7 would
            // give -2 and is shown as 0.
            int needPersonCount = Math.max(paidInfo.getFullLimit() - mGroupBuyDetail.getBuyCount(), 0);
            mTvNeedPersonCount.setText(String.format("还差%d人,快邀请好友来参团", needPersonCount));
            mFooterViewHolder.setNickname(String.format("还差%d人,让小伙伴们都来组团吧", needPersonCount));
            mTvBottomText.setText(String.format("还差%d人,让小伙伴们都来组团吧", needPersonCount));
            mTvRemainTime.setVisibility(View.VISIBLE);

            long endAt = paidInfo.getEndAt();
            // An end time at or before now yields 0, which selects the fallback text below. An
            // endAt one hour ahead gives 3,600,000 ms to formatDuration.
            long durationInMs = endAt > System.currentTimeMillis()
                    ? endAt - System.currentTimeMillis() : 0;
            if (durationInMs <= 0)
                mTvRemainTime.setText("未知时间或已结束");
            else
                mTvRemainTime.setText(String.format("剩余 %s 结束",
                        TimeUtils.formatDuration(durationInMs)));
        }

        mGroupTuanOrderIntroViewHolder.bind(mGroupBuyDetail.getGroupInfo());
        // The slot count is the larger of members and limit. With 2 members and fullLimit 4, 4 of
        // the 6 views show. INVISIBLE rather than GONE keeps hidden slots' space, and the loop
        // never goes past the 6 views even with more members.
        int memberLimit = Math.max(memberCount, paidInfo.getFullLimit());
        for (int i = 0; i < mUserAvatarViewList.size(); i++) {
            UserAvatarView uav = mUserAvatarViewList.get(i);
            if (i < memberLimit)
                uav.setVisibility(View.VISIBLE);
            else
                uav.setVisibility(View.INVISIBLE);
        }

        // Binding runs after the visibility pass, handing the member list (possibly null),
        // headUserId and img_group_no_join to AvatarBinder.
        AvatarBinder.bindAvatars(mUserAvatarViewList, memberList, headUserId,
                R.drawable.img_group_no_join, true, true);
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView parent) {
        View view = inflater.inflate(R.layout.tuan_order_detail_header,
                parent, false);

        mTvGroupStatus = ViewUtils.findTextView(view, R.id.tv_group_status);
        mTvGroupStatusPrompt = ViewUtils.findTextView(view, R.id.tv_group_status_prompt);
        mTvNeedPersonCount = ViewUtils.findTextView(view, R.id.tv_need_person_count);
        mTvRemainTime = ViewUtils.findTextView(view, R.id.tv_remain_time);

        mGroupTuanOrderIntroViewHolder = new GroupInfoViewHolder(view.findViewById(R.id.layout_tuan_order_intro));

        View userAvatarLayout = view.findViewById(R.id.layout_member);
        // Cleared first so a recreated header does not append six more stale views; list index i
        // then maps to uav_avatar(i+1).
        mUserAvatarViewList.clear();
        mUserAvatarViewList.add(ViewUtils.findUserAvatarView(userAvatarLayout, R.id.uav_avatar1));
        mUserAvatarViewList.add(ViewUtils.findUserAvatarView(userAvatarLayout, R.id.uav_avatar2));
        mUserAvatarViewList.add(ViewUtils.findUserAvatarView(userAvatarLayout, R.id.uav_avatar3));
        mUserAvatarViewList.add(ViewUtils.findUserAvatarView(userAvatarLayout, R.id.uav_avatar4));
        mUserAvatarViewList.add(ViewUtils.findUserAvatarView(userAvatarLayout, R.id.uav_avatar5));
        mUserAvatarViewList.add(ViewUtils.findUserAvatarView(userAvatarLayout, R.id.uav_avatar6));

        // One listener instance is shared by all six avatars.
        ViewUtils.setClickListenerAll(mOnClickListener,
                mUserAvatarViewList.toArray(new UserAvatarView[mUserAvatarViewList.size()]));

        return view;
    }

    @Override
    protected View onCreateFooterView(LayoutInflater inflater, ListView parent) {
        View view = inflater.inflate(R.layout.tuan_order_detail_item,
                parent, false);

        mFooterViewHolder = new TuanMemberAdapter.MemberViewHolder(view);
        mFooterViewHolder.setDividerVisibility(View.INVISIBLE);

        return view;
    }

    /**
     * The fragment supplies its own footer view, so it asks for no numbered footer and, below, no
     * last-page text.
     */
    @Override
    protected boolean needNumberFooterView() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int rowCount) {
        return null;
    }

    @Override
    protected DataListAdapter<User> onCreateAdapter(DragUpdateListView listView, Context context) {
        setTitle(R.string.title_my_tuan_order);
        // Divider and selector are cleared so member rows draw without separators or a press
        // highlight.
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent);
        return new TuanMemberAdapter(context);
    }

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected int listViewLayoutId() {
        // This layout must contain layout_bottom with a tv_text child, which onViewCreated looks
        // up.
        return R.layout.fragment_group_buy_order_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super so the layout is inflated; mTvBottomText must be set before the first
        // flushHeaderFooterView.
        mLayoutBottom = view.findViewById(R.id.layout_bottom);
        mTvBottomText = ViewUtils.findTextView(mLayoutBottom, R.id.tv_text);
    }


    @Override
    protected List<User> onReloadCacheData() {
        // No cached members are offered, so the list fills only from onReloadData.
        return null;
    }

    @Override
    protected void onReloadData(int pageNum) {
        // pageNum is ignored; each reload fetches the whole detail, members included, in a single
        // request.
        DataFetcher.fetchInto(this, TuanOrderDetailReloadSupplier.create(this),
                TuanOrderDetailDataConsumer.create(this));
    }

    final GroupBuyDetailResult fetchGroupBuyDetail() {
        // Reads the id stored by instantiate. getArguments() is null for a fragment created
        // without instantiate, which would throw here.
        long groupBuyId = getArguments().getLong("key_group_buy_id");
        return PaymentApi.loadGroupBuyDetail(groupBuyId).execute();
    }

    final void onGroupBuyDetailLoaded(GroupBuyDetailResult response) {
        // A response that reports success but carries no inner data is treated like a failure.
        if (response != null && response.isSuccess()
                && response.getInnerData() != null) {
            mGroupBuyDetail = response.getInnerData();
            // The header, footer and bottom bar are refreshed before the list update, and the same
            // member list feeds both the avatars and the adapter.
            flushHeaderFooterView();
            updateDataList(response.getCode(), mGroupBuyDetail.getMemberList(), null);
        } else {
            // A null response reports code -3, and either failure case passes no data to the list.
            updateDataList(response != null ? response.getCode() : -3,
                    null, null);
        }
    }

    @Override
    protected void onListItemClick(int position, long id, User item, View v) {

    }

    final void onUserAvatarClick(View v) {
        // Only a view tagged with a User navigates; for a null or other tag, instanceof is false
        // and the click does nothing.
        Object data = v.getTag(R.id.tag_bind_data);
        if (data instanceof User)
            launchFragment(UserHomeFragment.instantiate((User) data));
    }
}
