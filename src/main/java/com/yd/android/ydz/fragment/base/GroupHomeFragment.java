/*
 * Shows one travel group's home page: cover, like count, member count, description, tags, latest
 * comments and a join button, plus edit, setting and share actions in the title bar. Group data
 * comes either as a serialized GroupInfo in the arguments or is fetched by id. reloadDataFromNet
 * posts requests on EventBus2, and the replies arrive through handler methods registered by name
 * in onLoadCommandMap. Each handler checks the entity id against mGroupId, updates mGroupInfo and
 * calls the flush methods, which redraw the views from it. Two public static flags, read and
 * cleared in onNewResume, ask for a network or a local refresh on the next resume.
 */
package com.yd.android.ydz.fragment.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.TagsView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CommentsHolder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.biz.HintState;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.component.SwipeRefreshHelper;
import com.yd.android.ydz.fragment.group.EditGroupInfoFragment;
import com.yd.android.ydz.fragment.group.GroupCommentFragment;
import com.yd.android.ydz.fragment.group.GroupMemberFragment;
import com.yd.android.ydz.fragment.group.GroupSettingFragment;
import com.yd.android.ydz.fragment.journey.CommentViewHolder;
import com.yd.android.ydz.fragment.group.journey.EditJourneyFragment;
import com.yd.android.ydz.fragment.group.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.photo.GroupPhotoFragment;
import com.yd.android.ydz.fragment.tag.ChooseGroupTagFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class GroupHomeFragment extends ActionBarFragment {

    /**
     * group home stateview view^^^
     */
    private StateView mStateView;

    /**
     * Root of the one-time hint overlay inflated from a ViewStub; it stays null unless the hint
     * condition in onCreateContentView held, and only mInflateClickListener reads it afterwards.
     */
    private View mInflateView;

    /**
     * 申请加团
     */
    private TextView mTvApplicationJoin;
    /**
     * 主页SwipeRefreshLayout
     */
    private SwipeRefreshLayout mSrlMain;
    /**
     * 背景图
     */
    private ImageView mIvBkg;
    /**
     * 团名
     */
    private TextView mTvGroupName;
    /**
     * 地址
     */
    private TextView mTvAddress;
    /**
     * 日期
     */
    private TextView mTvDate;
    /**
     * 赞的数量
     */
    private TextView mTvAgreeCount;
    /**
     * 开始行程
     */
    private View mLayoutJourney;

    /**
     * 团讨论
     */
    private View mLayoutDiscussion;

    /**
     * 我们的相册
     */
    private View mLayoutGallery;

    /**
     * 开始行程卡片holder
     */
    private ListItemHolder mVhJourney;

    /**
     * 团讨论卡片holder
     */
    private ListItemHolder mVhDiscussion;

    /**
     * 我们的相册卡片holder
     */
    private ListItemHolder mVhGallery;

    /**
     * 成员总布局
     */
    private View mLayoutWholeMemberPanel;

    /**
     * 团员数量
     */
    private TextView mTvMemberCount;


    /**
     * 成员的布局
     */
    private ViewGroup mLayoutMember;

    /**
     * 成员头像list
     */
    private ArrayList<ImageView> mIvAvatarList = new ArrayList<ImageView>();

    /**
     * 团介绍
     */
    private TextView mTvDescription;
    /**
     * 团标签
     */
    private TextView mTvAddTag;
    /**
     * 团标签容器
     */
    private TagsView mTagsView;

    /**
     * 留言的整个容器
     */
    private View mLayoutWholeCommentPanel;

    /**
     * 留言
     */
    private TextView mTvAddComment;

    /**
     * 留言容器
     */
    private CommentsHolder mSimpleCommentViewHolder;

    /**
     * 团id
     */
    private long mGroupId;

    /**
     * 团信息
     */
    private GroupInfo mGroupInfo;

    //标题栏上的3个按钮
    private ActionBarController.ActionItem mActionEdit;
    /**
     * Each item is compared by identity in onActionClick, so these references must stay the same
     * objects that addImageAction returned.
     */
    private ActionBarController.ActionItem mActionSetting;
    private ActionBarController.ActionItem mActionShare;


    /**
     * Only "key_group_id" is set here, never "key_group_info", so a fragment built this way always
     * starts in the loading state and fetches its data; an id of 0 makes the page toast and
     * finish.
     */
    public static GroupHomeFragment instantiate(long groupId) {
        GroupHomeFragment fragment = new GroupHomeFragment();
        Bundle bun = new Bundle();
        bun.putLong("key_group_id", groupId);
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // Items are added in edit, setting, share order, and flushActionView then hides edit until
        // group info shows the current user is the leader.
        mActionEdit = addImageAction(R.drawable.img_action_edit);
        mActionSetting = addImageAction(R.drawable.img_action_setting);
        mActionShare = addImageAction(R.drawable.img_action_share);
        flushActionView();
    }

    /**
     * Does nothing before onAddCustomAction has created the items; edit is shown only when a user
     * is logged in and their id equals the group's leader id, and it is hidden when the info or
     * the user is missing.
     */
    private void flushActionView() {
        if (mActionEdit != null) {
            if (mGroupInfo == null) {
                mActionEdit.hide();
            } else {
                User cu = UserSession.getCurrentUser();
                if (cu != null && mGroupInfo.getLeaderId() == cu.getUserId()) {
                    mActionEdit.show();
                }else{
                    mActionEdit.hide();
                }
            }
        }
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        // Edit is only visible once mGroupInfo is known and the user leads the group, so the info
        // passed here comes from a loaded group.
        if (item == mActionEdit) {
            launchFragment(EditGroupInfoFragment.instantiate(mGroupInfo));
        } else if (item == mActionSetting) {
            User cu = UserSession.getCurrentUser();
            // Settings need loaded info, a logged-in user, and membership or leadership; anything
            // else shows the same "not logged in or not joined" toast.
            if (mGroupInfo == null || cu == null || !(mGroupInfo.isJoined() || mGroupInfo.getLeaderId() == cu.getUserId())) {
                ToastUtils.show(getActivity(), R.string.no_login_or_no_join);
            } else {
                launchFragment(GroupSettingFragment.instantiate(mGroupInfo));
            }
        } else if (item == mActionShare) {
            // Share is silently ignored until group info has arrived.
            if (mGroupInfo != null) {
                EntryNavigator.shareGroup(getActivity(), mGroupInfo, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        // Handlers are looked up by method name and parameter types, so renaming updateGroupInfo,
        // updateAskJoin, updateQueryComment or updatePraise, or changing their parameter types,
        // breaks this registration.
        commandMap.put(RequestType.UPDATE_QUERY_GROUP_INFO_BY_ID,
                ReflectUtils.getMethod(getClass(), "updateGroupInfo", GroupInfoResult.class));
        commandMap.put(RequestType.UPDATE_ASK_JOIN,
                ReflectUtils.getMethod(getClass(), "updateAskJoin", Long.class, BaseResult.class));
        commandMap.put(RequestType.UPDATE_QUERY_COMMENT,
                ReflectUtils.getMethod(getClass(), "updateQueryComment", Long.class, CommentListResult.class));
        commandMap.put(RequestType.UPDATE_PRAISE,
                ReflectUtils.getMethod(getClass(), "updatePraise", Long.class, Integer.class, BaseResult.class));
    }

    /**
     * UPDATE_PRAISE
     */
    public void updatePraise(Long entityId, Integer entityType, BaseResult result) {
        // Replies about another entity id or another entity type are ignored, so only likes on
        // this group change the page.
        if (entityId != mGroupId || GlobalType.GROUP != entityType) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!result.isSuccess()) {
                ToastUtils.show(activity, result);
                return;
            }
            // The server call toggled the like, so the local state is flipped without a refetch:
            // loved with 5 becomes unloved with 4, and not loved with 5 becomes loved with 6.
            int loveCount = this.mGroupInfo.getLoveCount();
            if (this.mGroupInfo.isLoved()) {
                this.mGroupInfo.setLoved(false);
                this.mGroupInfo.setLoveCount(--loveCount);
            } else {
                this.mGroupInfo.setLoved(true);
                this.mGroupInfo.setLoveCount(++loveCount);
            }
            flushLikeView();
        }
    }

    /**
     * update ask join
     */
    public void updateAskJoin(Long groupId, BaseResult result) {
        // Replies for other groups are dropped before anything is touched.
        if (groupId != mGroupId) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                ToastUtils.show(activity, "申请加团成功");
                // Marking the group as asked makes flushJoinView draw the disabled gray
                // "requested" state.
                this.mGroupInfo.setAsked(true);
                flushJoinView();
            } else {
                // The click handler disabled and grayed the button before posting, so on failure
                // it is restored here to let the user try again.
                mTvApplicationJoin.setEnabled(true);
                mTvApplicationJoin.setBackgroundResource(R.drawable.xml_background_apshare_green);
                ToastUtils.show(activity, "申请加团失败");
                ToastUtils.show(activity, result);
            }
        }
    }

    /**
     * UPDATE_QUERY_COMMENT
     */
    public void updateQueryComment(Long ermId, CommentListResult commentListResult) {
        // A failed comment query leaves the comments already shown in place.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (ermId != mGroupId) {
                return;
            }
            if (commentListResult.isSuccess()) {
                mSimpleCommentViewHolder.bind(commentListResult.getInnerDataList(), null);
            }
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // resetSDate clears the static refresh flags at creation, so a request set before this
        // page existed does not cause an extra refresh on its first resume.
        setTitle(R.string.title_group_detail);
        resetSDate();
        View view = inflater.inflate(R.layout.fragment_group_home_stateview, container, false);
        mStateView = (StateView) view;
        // Retry after a failed first load switches back to the loading state and repeats both
        // requests.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                mStateView.setState(StateView.ViewState.LOADING);
                reloadDataFromNet();
            }
        });
        mTvApplicationJoin = (TextView) view.findViewById(R.id.tv_application_join);
        // mOnClickListener is a field initializer, so it already exists when the views are bound
        // here.
        mTvApplicationJoin.setOnClickListener(mOnClickListener);

        mSrlMain = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        // Pull to refresh reuses the same requests; updateGroupInfo turns the spinner off whether
        // the reply succeeds or fails.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadDataFromNet();
            }
        });
        SwipeRefreshHelper.applyColorScheme(mSrlMain);
        mIvBkg = (ImageView) mSrlMain.findViewById(R.id.iv_bkg);
        mTvGroupName = (TextView) mSrlMain.findViewById(R.id.tv_group_name);
        mTvAddress = (TextView) mSrlMain.findViewById(R.id.tv_address);
        mTvDate = (TextView) mSrlMain.findViewById(R.id.tv_date);
        mTvAgreeCount = (TextView) mSrlMain.findViewById(R.id.tv_agree_count);
        mTvAgreeCount.setOnClickListener(mOnClickListener);

        mLayoutJourney = mSrlMain.findViewById(R.id.layout_journey);
        mLayoutDiscussion = mSrlMain.findViewById(R.id.discussion_group);
        mLayoutGallery = mSrlMain.findViewById(R.id.layout_gallery);
        // The click handler tells the three cards apart by comparing against these root views.
        mVhJourney = new ListItemHolder(mLayoutJourney, mOnClickListener);
        mVhDiscussion = new ListItemHolder(mLayoutDiscussion, mOnClickListener);
        mVhGallery = new ListItemHolder(mLayoutGallery, mOnClickListener);

        mLayoutWholeMemberPanel = mSrlMain.findViewById(R.id.layout_whole_member_panel);
        mLayoutMember = (ViewGroup) mLayoutWholeMemberPanel.findViewById(R.id.layout_member);
        mTvMemberCount = (TextView) mLayoutWholeMemberPanel.findViewById(R.id.tv_member_count);
        mLayoutWholeMemberPanel.setOnClickListener(mOnClickListener);

        mTvDescription = (TextView) mSrlMain.findViewById(R.id.tv_description);

        mTvAddTag = (TextView) mSrlMain.findViewById(R.id.tv_add_group_tag);
        mTagsView = (TagsView) mSrlMain.findViewById(R.id.tags_view);
        mTvAddTag.setOnClickListener(mOnClickListener);

        mLayoutWholeCommentPanel = mSrlMain.findViewById(R.id.layout_whole_comment_panel);
        mTvAddComment = (TextView) mLayoutWholeCommentPanel.findViewById(R.id.tv_add_comment);
        // Comment rows are built inside the comment panel with the shared listener; the listener
        // recognizes them by the holder stored in each view's tag.
        mSimpleCommentViewHolder = new CommentsHolder(
                (ViewGroup) mLayoutWholeCommentPanel.findViewById(R.id.layout_comment), mOnClickListener);
        mTvAddComment.setOnClickListener(mOnClickListener);
        mLayoutWholeCommentPanel.setOnClickListener(mOnClickListener);

        //数据
        mVhJourney.bindTitleAndIcon(R.string.hodometer, R.drawable.img_group_journey);
        mVhDiscussion.bindTitleAndIcon(R.string.discussion_group, R.drawable.img_group_discussion);
        mVhGallery.bindTitleAndIcon(R.string.photo_album, R.drawable.img_group_gallery);

        // Exactly four avatar slots are collected, in display order.
        mIvAvatarList.add((ImageView) mSrlMain.findViewById(R.id.civ_avatar));
        mIvAvatarList.add((ImageView) mSrlMain.findViewById(R.id.civ_avatar2));
        mIvAvatarList.add((ImageView) mSrlMain.findViewById(R.id.civ_avatar3));
        mIvAvatarList.add((ImageView) mSrlMain.findViewById(R.id.civ_avatar4));

        // Views are all bound above before the arguments are read, because flushWholeView writes
        // into them straight away.
        Bundle bun = getArguments();
        if (bun != null) {
            //先尝试获取团信息
            mGroupInfo = (GroupInfo) bun.getSerializable("key_group_info");
            if (mGroupInfo != null) {
                mGroupId = mGroupInfo.getId();
                flushWholeView();
            } else {
                // Bundle.getLong returns 0 for a missing key, so 0 is treated as "no id given" and
                // the page closes.
                mGroupId = bun.getLong("key_group_id");
                if (mGroupId == 0) {
                    ToastUtils.show(getActivity(), "团详细页参数不足");
                    finish();
                } else {
                    mStateView.setState(StateView.ViewState.LOADING);
                    reloadDataFromNet();
                }
            }
        } else {
            ToastUtils.show(getActivity(), "My god, 缺少参数，不该走到这个路径");
            finish();
        }

        HintState hintState = UserSession.getHintState();
        // The hint needs group info at this point, which only the serialized-info path provides;
        // in the id-only path mGroupInfo is still null here, so the overlay is not shown for that
        // path.
        if (mGroupInfo!=null&&!mGroupInfo.isJoined() && !hintState.isGroupHomeHintShown()) {
            mInflateView = ((ViewStub) view.findViewById(R.id.vs_inflate_group_home)).inflate();
            View applicationView = mInflateView.findViewById(R.id.iv_application_group);
            // Only the first hint is visible at the start; the other two are revealed one by one
            // through mInflateClickListener.
            applicationView.setVisibility(View.VISIBLE);
            applicationView.setOnClickListener(mInflateClickListener);

            View lookJourneyView = mInflateView.findViewById(R.id.iv_look_journey);
            lookJourneyView.setVisibility(View.INVISIBLE);
            lookJourneyView.setOnClickListener(mInflateClickListener);

            View inviteView = mInflateView.findViewById(R.id.iv_invite_make_journey);
            inviteView.setVisibility(View.INVISIBLE);
            inviteView.setOnClickListener(mInflateClickListener);
        }
        return view;
    }

    /**
     * Steps through the hints: tapping the join hint reveals the journey hint, tapping that
     * reveals the invite hint, and tapping the last one hides the overlay and saves all three as
     * shown, so three taps dismiss it for good.
     */
    private View.OnClickListener mInflateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_application_group) {
                v.setVisibility(View.INVISIBLE);
                mInflateView.findViewById(R.id.iv_look_journey).setVisibility(View.VISIBLE);
            } else if (id == R.id.iv_look_journey) {
                v.setVisibility(View.INVISIBLE);
                mInflateView.findViewById(R.id.iv_invite_make_journey).setVisibility(View.VISIBLE);
            } else {
                mInflateView.setVisibility(View.GONE);
                HintState hintState = UserSession.getHintState();
                hintState.markJoinHintShown();
                hintState.markJourneyHintShown();
                hintState.markInviteHintShown();
                UserSession.saveHintState(hintState);
            }
        }
    };

    /**
     * 刷新团封面
     *
     * @param groupInfo 团信息
     * @param ivBkg     背景图
     * @param tvHeader  标题
     * @param tvSub     标题下的标题
     * @param tvDate    时间
     */
    public static void flushGroupCover(@NonNull GroupInfo groupInfo, @NonNull ImageView ivBkg,
                                       @NonNull TextView tvHeader, @Nullable TextView tvSub,
                                       @Nullable TextView tvDate) {
        // The cover is requested at screen width by half that width, for example 1080 by 540 on a
        // 1080-pixel-wide screen, with the default cover drawable as placeholder.
        int deviceWidth = DisplayUtils.getScreenWidth();
        ImageLoader.display(ivBkg, groupInfo.getBkgPicUrl(),
                deviceWidth, deviceWidth / 2, R.drawable.img_default_group_cover);
        tvHeader.setText(groupInfo.getTitle());
        if (tvSub != null) {
            tvSub.setText(groupInfo.getDestination());
        }
        if (tvDate != null) {
            PlanInfo planInfo = groupInfo.getPlanInfo();
            // With no plan the date text is cleared rather than left from an earlier group.
            tvDate.setText(planInfo != null ? TimeUtils2.formatDate(planInfo.getStartDate()) : null);
        }
    }

    /**
     * 刷新所有view
     */
    private void flushWholeView() {
        // Does nothing until mGroupInfo is set, which lets onNewResume call it without checking.
        if (mGroupInfo != null) {
            flushGroupCover(mGroupInfo, mIvBkg, mTvGroupName, mTvAddress, mTvDate);
            flushLikeView();
            mTvMemberCount.setText(String.valueOf(mGroupInfo.getMemberCount()));
            mTvDescription.setText(mGroupInfo.getTweet());
            // The add-tag entry is shown only to users GroupPermissions treats as managers of this
            // group.
            mTvAddTag.setVisibility(GroupPermissions.isGroupManager(mGroupInfo) ? View.VISIBLE : View.GONE);
            flushJoinView();
            flushActionView();
            flushTagView();
        }

    }

    /**
     * 刷新赞的view
     */
    private void flushLikeView() {
        // There is no null check, so callers must make sure mGroupInfo is loaded; the icon shows
        // the liked or unliked drawable to match isLoved.
        mTvAgreeCount.setText(String.valueOf(mGroupInfo.getLoveCount()));
        mTvAgreeCount.setCompoundDrawablesWithIntrinsicBounds(mGroupInfo.isLoved() ? R.drawable.img_liked_small :
                R.drawable.img_unliked_small, 0, 0, 0);
    }

    /**
     * flush taglayout
     */
    private void flushTagView() {
        String tags = mGroupInfo.getTags();
        if (tags != null) {
            // Tags are stored as one comma-separated string, so "hiking,food" becomes two tags; a
            // null string removes all tag views.
            String[] tagArray = tags.split(",");
            mTagsView.setTags(Arrays.asList(tagArray), null);
        } else {
            mTagsView.removeAllViews();
        }

    }

    /**
     * flush join view
     */
    private void flushJoinView() {
        // The button is first reset to its default enabled green "apply" state, then narrowed
        // below; a logged-out user keeps the enabled button, and a tap on it opens the account
        // screen.
        mTvApplicationJoin.setVisibility(View.VISIBLE);
        mTvApplicationJoin.setBackgroundResource(R.drawable.xml_background_apshare_green);
        mTvApplicationJoin.setEnabled(true);
        mTvApplicationJoin.setText(R.string.request_application);
        if (UserSession.getCurrentUser() != null) {
            //团员或团长不显示申请按钮
            if (mGroupInfo.isJoined() || UserSession.isCurrentUser(mGroupInfo.getLeaderId())) {
                mTvApplicationJoin.setVisibility(View.GONE);
            } else if (mGroupInfo.isAsked()) {
                mTvApplicationJoin.setEnabled(false);
                mTvApplicationJoin.setBackgroundResource(R.drawable.xml_background_apshare_gray);
                mTvApplicationJoin.setText(R.string.requested_application);
            }
        }
    }

    /**
     * 从服务器重新加载数据
     */
    private void reloadDataFromNet() {
        // Two independent requests go out: the group info by id and the comment list for this
        // group with fixed arguments 1 and 2. Their replies arrive separately through
        // updateGroupInfo and updateQueryComment.
        EventBus2.getInstance().post(new CommandRequest(RequestType.QUERY_GROUP_INFO_BY_ID, Long.valueOf(mGroupId)));
        EventBus2.getInstance().post(new CommandRequest(RequestType.QUERY_COMMENT, Integer.valueOf(GlobalType.GROUP),
                Long.valueOf(mGroupId), Integer.valueOf(1), Integer.valueOf(2)));
    }


    /**
     * 刷新团信息
     *
     * @param groupInfoResult 团返回信息
     */
    public void updateGroupInfo(GroupInfoResult groupInfoResult) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The refresh spinner stops on every reply, success or failure.
            mSrlMain.setRefreshing(false);
            if (groupInfoResult.isSuccess()) {
                mStateView.setState(StateView.ViewState.SUCCESS);
                // On success the whole GroupInfo is replaced and every part of the page is redrawn
                // from it.
                mGroupInfo = groupInfoResult.getInnerData();
                flushWholeView();
            } else {
                // If nothing has loaded yet, the failed state with its retry is shown; if data is
                // already on screen, it stays and only toasts report the failure.
                if (mGroupInfo == null) {
                    mStateView.setState(StateView.ViewState.FAILED);
                } else {
                    ToastUtils.show(activity, "刷新团数据失败");
                    ToastUtils.show(activity, groupInfoResult);
                }
                flushActionView();
            }
        }
    }

    /**
     * 是否从服务器重新加载团数据
     */
    public static boolean sFlushGroupFromNet = false;

    /**
     * 从本地直接拿数据直接刷新
     */
    public static boolean sFlushGroupFromLocal = false;

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The first redraw always runs. Then a network reload happens if sFlushGroupFromNet is
        // set, and a second redraw if sFlushGroupFromLocal is set. The flags are cleared at the
        // end, so each request is acted on once.
        flushWholeView();
        if (sFlushGroupFromNet) {
            reloadDataFromNet();
        }
        if (sFlushGroupFromLocal) {
            flushWholeView();
        }
        resetSDate();
    }

    /**
     * Clears both static refresh flags; it is called at view creation and at the end of every
     * onNewResume.
     */
    private void resetSDate() {
        sFlushGroupFromNet = false;
        sFlushGroupFromLocal = false;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // Comment rows are checked first through their view-holder tag; only a tap on a
            // comment's avatar opens that user's home, and any other tap inside a comment row is
            // consumed here.
            Object o = v.getTag(R.id.tag_view_holder);
            if (o instanceof CommentViewHolder) {
                CommentViewHolder holder = (CommentViewHolder) o;
                Comment comment = holder.getComment();
                if (id == R.id.image_avatar) {
                    EntryNavigator.launchUserHome(GroupHomeFragment.this, comment.getUser());
                }
                return;
            }
            // Every branch below except the comment-row one reads mGroupInfo, so these views act
            // only once the group has loaded.
            if (v == mLayoutJourney) {
                PlanInfo planInfo = mGroupInfo.getPlanInfo();
                // An existing plan opens its journey detail; without a plan the user goes to the
                // editor to create one.
                if (planInfo != null) {
                    //有计划就去计划
                    launchFragment(JourneyCardDetailFragment.instantiate(mGroupId, planInfo.getId(), mGroupInfo.getTitle()));
                } else {
                    //没计划就生成
                    launchFragment(EditJourneyFragment.instantiate(mGroupId, null));
                }
            } else if (v == mLayoutGallery) {
                launchFragment(GroupPhotoFragment.instantiate(mGroupId, mGroupInfo.isJoined()));
            } else if (v == mLayoutDiscussion) {
                // Group chat is open only to logged-in members; otherwise the same "not logged in
                // or not joined" toast is shown.
                if (UserSession.getCurrentUser() == null || !mGroupInfo.isJoined()) {
                    ToastUtils.show(getActivity(), R.string.no_login_or_no_join);
                } else {
                    ChatRoomActivity.chatByGroup(getActivity(), mGroupInfo);
                }
            } else if (v == mTvAgreeCount) {
                // Posts the wanted new state, the opposite of isLoved; the count and icon change
                // only when updatePraise receives a successful reply.
                EventBus2.getInstance().post(new CommandRequest(RequestType.PRAISE,
                        Long.valueOf(mGroupId), Integer.valueOf(GlobalType.GROUP), Boolean.valueOf(!mGroupInfo.isLoved())));
            } else if (v == mLayoutWholeMemberPanel) {
                launchFragment(GroupMemberFragment.instantiate(mGroupInfo, false));
            } else if (v == mTvAddComment) {
                // Tapping "add comment" and tapping the comment panel open the same fragment; the
                // two calls differ only in the fourth flag, true here and false below.
                launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId,
                        GroupHomeFragment.this.getString(R.string.group_comment), true, true));
            } else if (v == mLayoutWholeCommentPanel || id == R.id.layout_comment) {
                launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId,
                        GroupHomeFragment.this.getString(R.string.group_comment), false, true));
            } else if (v == mTvApplicationJoin) {
                if (UserSession.getCurrentUser() == null) {
                    EntryNavigator.openAccount(getActivity());
                } else {
                    // The button is disabled and grayed before the request is posted, so repeated
                    // taps cannot send it again while waiting; updateAskJoin restores it if the
                    // request fails.
                    mTvApplicationJoin.setEnabled(false);
                    mTvApplicationJoin.setBackgroundResource(R.drawable.xml_background_apshare_gray);
                    EventBus2.getInstance().post(new CommandRequest(RequestType.ASK_JOIN, Long.valueOf(mGroupId)));
                }
            } else if (v == mTvAddTag) {
                launchFragment(ChooseGroupTagFragment.instantiate(mGroupInfo));
            } else {
                // For any other view, a toast shows the resource entry name of the clicked id.
                ToastUtils.show(getActivity(), "clicked id=" + v.getResources().getResourceEntryName(v.getId()));
            }
        }
    };

}
