/*
 * Renders the detail screen of one travel group and turns taps on it into navigation, join,
 * favourite, payment and cover-upload requests. onCreateContentView builds a state view around a
 * pull-to-refresh list with a header, a footer and a bottom action bar, and shows LOADING.
 * onLoadFinished starts reloadDataFromNet. Its group-info result either renders at once or first
 * fetches the plan detail, which becomes mJourney. flushWholeView then redraws every section from
 * mGroupInfo. Public static flags let other code ask for a reload, which onNewResume performs and
 * then clears, and a cover upload chains through onActivityResult, an EventBus2 command and the
 * reflected updateUploadPhoto handler.
 */
package com.yd.android.ydz.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ArrowToggleHolder;
import com.yd.android.ydz.adapter.CommentPreviewBinder;
import com.yd.android.ydz.adapter.ServiceItemsBinder;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.DayAdapter;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.group.EditGroupAttentionFragment;
import com.yd.android.ydz.fragment.group.EditGroupConditionFragment;
import com.yd.android.ydz.fragment.group.EditGroupFeeDeclareFragment;
import com.yd.android.ydz.fragment.group.EditGroupHeadlineFragment;
import com.yd.android.ydz.fragment.group.GroupCommentFragment;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.group.GroupMemberFragment;
import com.yd.android.ydz.fragment.group.GroupSettingFragment;
import com.yd.android.ydz.fragment.group.JourneySettingFragment;
import com.yd.android.ydz.fragment.group.MoreSimilarGroupFragment;
import com.yd.android.ydz.fragment.group.NewChooseTravelDateFragment;
import com.yd.android.ydz.fragment.journey.EditGeekJourneyDateFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyAttentionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyFeeDescriptionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyJoinConditionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyJoinFlowBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyJoinXuZhiBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyTravelDateBlackFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.journey.PlanCommentV2Fragment;
import com.yd.android.ydz.fragment.photo.GroupPhotoFragment;
import com.yd.android.ydz.fragment.search.WrapGeekGroupSearchResultV2Fragment;
import com.yd.android.ydz.fragment.tag.ChooseGroupTagFragment;
import com.yd.android.ydz.fragment.traveller.JourneyMakeTuanOrderFragment;
import com.yd.android.ydz.fragment.traveller.JourneyNormalOrderFragment;
import com.yd.android.ydz.fragment.traveller.OrderDetailFragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.fragment.user.WrapUserCommentFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.fragment.web.TTWebView;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

/**
 * Besides its own clicks it acts as the DayAdapter's plan-comment listener and as the list's
 * item-click listener, so journey day rows below the header call back into
 * onClickedPlanCommentButton and onItemClick.
 */
public class GroupHomeV3Fragment extends ActionBarFragment implements AdapterView.OnItemClickListener,
        DayAdapter.PlanCommentListener {

    /**
     * Target width in pixels for the picked cover. The same 1280 by 640 pair is passed to the
     * image picker and to the bitmap loader, so the preview shown after cropping has the same 2:1
     * shape as the upload.
     */
    private static final int GROUP_PIC_WIDTH = 1280;

    /**
     * Page size used by every group comment preview request, in updatePlanDetail and in
     * onNewResume.
     */
    public static final int MAX_COMMENT_PREVIEW_COUNT = 5;

    private static final int GROUP_PIC_HEIGHT = 640;

    /**
     * Bundle key under which mCachedRequestCode is kept across instance-state saves, so the second
     * step of the cover upload still matches after the fragment is recreated.
     */
    private static final String KEY_REQUEST_CODE = "request_code";

    /**
     * Ids of the drop-down menu items. onCreateDropDownMenu adds the first four of them, and
     * onDropDownMenuClicked switches on these values.
     */
    private static final int ACTION_MEMBER = 1;

    private static final int ACTION_GALLERY = 2;

    private static final int ACTION_GROUP_SETTING = 3;

    private static final int ACTION_SHARE = 4;

    private static final int ACTION_DISCUSSION = 5;

    /**
     * Public static refresh requests, read by onNewResume. A set net flag reloads the group from
     * the server. The local flag only redraws from the current mGroupInfo. resetSData clears all
     * three after each resume and when the content view is created.
     */
    public static boolean sFlushGroupFromNet;

    public static boolean sFlushGroupFromLocal;

    /**
     * Reloads only the comment preview, and only when sFlushGroupFromNet is not also set, because
     * a full reload already fetches comments through updatePlanDetail.
     */
    public static boolean sFlushCommentFromNet;

    /**
     * Request code for the cover pick. onActivityResult also copies it into mCachedRequestCode, to
     * recognise the follow-up result that carries the cropped file.
     */
    private static final int REQUEST_GROUP_PHOTO = 21031;

    /**
     * Null until it comes from the arguments or from updateQueryGroupInfo. Most flush methods
     * dereference it without checks, so only flushWholeView and the menu handler are guarded
     * against a null value.
     */
    protected GroupInfo mGroupInfo;

    /**
     * Id used by every group request. It is taken from mGroupInfo when that is passed in, and
     * otherwise from the argument id.
     */
    protected long mGroupId;

    /**
     * Stays null until updatePlanDetail builds it, and stays null for groups whose plan id is 0.
     * Price code therefore falls back to 0 when there is no journey.
     */
    protected Journey mJourney;

    private StateView mStateView;

    private ImageView mIvFavorite;

    private ImageView mGeekAvatar;

    private DragUpdateListView mListView;

    private TextView mTvDate;

    private TextView mTvEndDate;

    private TextView mTvGroupName;

    protected TextView mTvBottomText;

    protected TextView mTvBottomLeft;

    private TextView mTvCommentCount;

    private TextView mTvDescription;

    private TextView mTvTags;

    private TextView mTvTweet;

    private TextView mTvCountLimit;

    private View mBtnFeeDeclare;

    private View mBtnJoinCondition;

    private View mBtnAttention;

    private ViewGroup mLayoutService;

    private ServiceItemsBinder mServiceLayoutManager;

    private ViewGroup mLayoutGroupPurchase;

    private ViewGroup mLayoutMultiTag;

    private View mLayoutGeekInfo;

    private ImageView mIvBkg;

    private SimpleGridView mSgvMember;

    private View mTvEditHeadlineView;

    private TextView mTvHeadLine;

    private View mEditTweetView;

    private View mAddTagView;

    private TextView mTvGroupPrice;

    private TextView mTvGroupPrice2;

    private TextView mTvAddressDayCount;

    private TextView mTvNowGroupPrice;

    private TextView mTvArrangeJourney;

    private TextView mTvGroupEarnest;

    protected View mBottomView;

    protected View mBottomImageAction;

    private TextView mTvGeekTag1;

    private TextView mTvGeekTag2;

    private TextView mTvGeekTag3;

    private TextView mTvAttention;

    private TextView mTvJoinCondition;

    private TextView mTvFeeInclude;

    private TextView mTvFeeOmit;

    private TextView mTvFeeRefund;

    private TextView mTvRefundDescription;

    private TextView mTvInjoinDescription;

    protected TextView mTvAction;

    /**
     * Holds the three header tag views in a fixed order. JourneyHomeV3Fragment.flushTagView fills
     * them from the group's tag string.
     */
    private ArrayList<TextView> mTvGeekTagList = new ArrayList<TextView>();

    /**
     * Rebuilt on every member flush. It holds only the avatar views of cells currently in avatar
     * mode, so bindAvatars never writes into the trailing count cell.
     */
    private ArrayList<UserAvatarView> mUavAvatarList = new ArrayList<UserAvatarView>();

    /**
     * Owns the video preview inside the header. It is bound once in onCreateHeaderView1 and gets
     * new video info on each flushWholeView.
     */
    private VideoPreviewBinder mViewManager = new VideoPreviewBinder(this);

    /**
     * The four cover image views of the older intro layout. They are filled by
     * BaseGroupHomeFragment.flushCoversView when there is no article content.
     */
    private ArrayList<ImageView> mIvCoverList = new ArrayList<ImageView>();

    private DayAdapter mAdapter;

    /**
     * Created lazily by getPickImageHelper, because state save and restore may need it before any
     * image has been picked.
     */
    private PickImageHelper mPickImageHelper;

    /**
     * URL of the most recently uploaded cover. If the upload result carries no image URL, it falls
     * back to the result message.
     */
    private String mPicUrl;

    /**
     * Records which pick flow produced the last crop request. The code-3 result in
     * onActivityResult is acted on only when this equals REQUEST_GROUP_PHOTO.
     */
    private int mCachedRequestCode;

    /**
     * Fixed file path under the app image directory, set in onViewCreated. The crop writes into it
     * and the upload reads from it.
     */
    private String mLocalGroupImagePath;

    private TTWebView mWebView;

    private ViewGroup mVgJourneyIntroCompose;

    /**
     * Renders the comment preview in the footer panel. The panel's own click goes through
     * mOnClickListener to the full comment list.
     */
    private CommentPreviewBinder mGroupDetailCommentViewHolder;

    private View mLayoutJourneyIntroOld;

    /******************* 监听代码放这儿 *********************/

    private View.OnClickListener mOnClickListener = this::onDealViewClick;

    /**
     * The listeners are method references, so views built in the header and the footer share
     * handlers. This one routes the description titles to onGeekJourneyItemClick and is attached
     * by initHeaderTitleLayoutView.
     */
    private View.OnClickListener mOnDescriptionListener = this::onGeekJourneyItemClick;

    /**
     * Opens a user's home page from any view whose bind-data tag holds a User.
     */
    private View.OnClickListener mMemberAvatarClickListener = this::onUserAvatarClick;

    /**
     * Set on every member cell by mMemberViewFactory. It relies on the MemberHolder stored in the
     * cell's view-holder tag.
     */
    private View.OnClickListener mMemberViewClickListener = this::onMemberViewClick;

    /**
     * Used by ViewUtils.setChildCount to create any member cells the grid still needs. Each new
     * cell gets its MemberHolder and the member click listener up front, and both flush methods
     * read the holder back from the tag.
     */
    private ViewSwitcher.ViewFactory mMemberViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.group_join_member_two_line,
                    mSgvMember, false);
            view.setTag(R.id.tag_view_holder, new MemberHolder(view));
            view.setOnClickListener(mMemberViewClickListener);
            return view;
        }
    };

    /**
     * Caches the three child views of one member cell. A cell is shown either as an avatar or as
     * the trailing "joined/paid N people" count, and onMemberViewClick tells the two apart by the
     * avatar's visibility.
     */
    private static class MemberHolder {

        private UserAvatarView avatarView;

        private TextView joinCountView;

        private View creatorBadgeView;

        public MemberHolder(View view) {
            avatarView = ViewUtils.findUserAvatarView(view, R.id.uav_avatar);
            joinCountView = ViewUtils.findTextView(view, R.id.tv_join_count);
            creatorBadgeView = ViewUtils.findView(view, R.id.iv_group_creater);
        }

        /**
         * Resets the creator badge to invisible, because cells are reused. The flush methods then
         * turn the badge on again for cell 0 only.
         */
        public void showAvatarMode() {
            avatarView.setVisibility(View.VISIBLE);
            joinCountView.setVisibility(View.GONE);
            creatorBadgeView.setVisibility(View.INVISIBLE);
        }

        /**
         * Clears the avatar image so that a reused cell does not keep a stale face behind the
         * count text.
         */
        public void showJoinCount(String text) {
            avatarView.setVisibility(View.INVISIBLE);
            avatarView.setImageDrawable(null);
            joinCountView.setVisibility(View.VISIBLE);
            joinCountView.setText(text);
            creatorBadgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates the item views for the composed article intro. Each item carries an
     * ArticleIntroHolder under the view-holder tag, which flushArticleIntroView reads back to bind
     * it.
     */
    private ViewSwitcher.ViewFactory mArticleIntroItemFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.journey_article_introl_item,
                    mVgJourneyIntroCompose, false);
            view.setTag(R.id.tag_view_holder, new ArticleIntroHolder(view));
            return view;
        }
    };

    /**
     * Stores the given id under the "gid" argument key. No GroupInfo is passed, so the screen
     * stays in LOADING until the network result arrives.
     */
    public static GroupHomeV3Fragment instantiate(long planId) {
        GroupHomeV3Fragment fragment = new GroupHomeV3Fragment();
        Bundle b = new Bundle();
        b.putLong("gid", planId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
    }

    /**
     * Single dispatcher for almost every tappable view. Branches test either the identity of a
     * stored view or the view id, and the first match wins. For example, the User-tag branch only
     * runs for views that matched none of the earlier checks.
     */
    final void onDealViewClick(View v) {
        int id = v.getId();
        Object tag = v.getTag(R.id.tag_bind_data);
        // Favouriting needs a login token and loaded group info. Otherwise it shows a toast or
        // silently returns.
        if (v == mIvFavorite) {
            if (UserSession.getToken() == null) {
                ToastUtils.showText(getActivity(), "请先登录");
                return;
            }
            if (mGroupInfo == null) {
                return;
            }
            // The icon stays disabled until updateFavorite re-enables it, so a second tap cannot
            // send another toggle while one is in flight.
            mIvFavorite.setEnabled(false);
            DataFetcher.fetchInto(this, this::toggleFavoriteRequest, this::updateFavorite);
        }
        else if (id == R.id.iv_back) {
            onBackPressed();
        }
        else if (id == R.id.iv_more) {
            onToggleMenuView(true);
        }
        else if (v == mTvBottomText) {
            // Only group-purchase groups react to this bar text. With no pay info or no trade
            // number a new order is started, and otherwise the existing order's detail opens.
            if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                GroupInfo.PayInfo payInfo = mGroupInfo.getPayInfo();
                if (payInfo == null || !StringUtils.isNotEmpty(payInfo.getTradeNo())) {
                    launchFragment(JourneyNormalOrderFragment.instantiate(mJourney, mGroupInfo));
                }
                else {
                    launchFragment(OrderDetailFragment.instantiate(mGroupInfo.getPayInfo().getTradeNo()));
                }

            }
        }
        else if (id == R.id.iv_discussion) {
            gotoDiscussion();
        }
        else if (id == R.id.iv_discussion_geek) {
            gotoDiscussionLeader();
        }
        else if (v == mAddTagView) {
            launchFragment(ChooseGroupTagFragment.instantiate(mGroupInfo));
        }
        else if (id == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
        }
        else if (id == R.id.tv_edit_geek_date) {
            // Passes the plan's current departure time sections to the date editor along with the
            // plan id.
            PlanInfo planInfo = mGroupInfo.getPlanInfo();
            ArrayList<PlanInfo.TimeSection> datelist = planInfo.getDepartureTimeList();
            launchFragment(EditGeekJourneyDateFragment.instantiate(mGroupInfo.getPlanId(), datelist));
        }
        else if (id == R.id.iv_more_date) {

        }
        else if (id == R.id.tv_i_want_ask) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId,
                    getString(R.string.group_comment), true, true));
        }
        else if (id == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
        }
        else if (id == R.id.tv_change_cover) {
            // Starts the cover pick under REQUEST_GROUP_PHOTO with the 1280x640 target size. The
            // result comes back in onActivityResult.
            getPickImageHelper().pickImage(this, REQUEST_GROUP_PHOTO, getString(R.string.upload_group_image),
                    GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
        }
        else if (id == R.id.tv_left) {
            launchFragment(MoreSimilarGroupFragment.instantiate(mGroupInfo, mJourney));
        }
        else if (id == R.id.tv_right) {
            BaseGroupHomeFragment.dealUseGroupJourney(this, mGroupInfo, mJourney);
        }
        else if (v == mTvBottomLeft) {
            dealUseGroupJourney(this, mGroupInfo, mJourney);
        }
        else if (id == R.id.tv_journey_arrange) {
            // Checks connectivity before opening the date and destination adjuster, with a toast
            // when offline.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showResId(getActivity(), R.string.network_unavailable);
                return;
            }

            launchFragment(AdjustDateDestinationFragment.instantiate(mGroupInfo, mJourney, true));
        }
        else if (v == mTvEditHeadlineView) {
            launchFragment(EditGroupHeadlineFragment.instantiate(mGroupInfo));
        }
        else if (v == mEditTweetView) {
            launchFragment(EditGroupTweetCoverFragment.instantiate(mGroupInfo));
        }
        else if (tag instanceof User) {
            launchFragment(UserHomeFragment.instantiate((User) tag));
        }
        else if (id == R.id.iv_edit_attention) {
            launchFragment(EditGroupAttentionFragment.instantiate(mGroupInfo));
        }
        else if (id == R.id.iv_edit_join_condition) {
            launchFragment(EditGroupConditionFragment.instantiate(mGroupInfo));
        }
        else if (id == R.id.iv_edit_fee_declare) {
            launchFragment(EditGroupFeeDeclareFragment.instantiate(mGroupInfo));
        }
        else if (id == R.id.layout_whole_comment_panel) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId,
                    getString(R.string.group_comment), false, true));
        }
        else if (id == R.id.iv_share) {
            EntryNavigator.shareGroup(getActivity(), mGroupInfo, false);
        }
        else if (id == R.id.tv_comment_count || id == R.id.tv_title_manyidu || id == R.id.rb_rating) {
            // The comment count, the satisfaction title and the rating all open the geek user's
            // comments, so they need getGeetUserInfo to be non-null.
            launchFragment(WrapUserCommentFragment.instantiate(mGroupInfo.getGeetUserInfo().getUserId()));
        }
        else if (id == R.id.layout_join_count) {
            launchFragment(GroupMemberFragment.instantiate(mGroupInfo, false));
        }
        else if (v == mTvAction) {

            // Without a token, the account flow opens with an operation key and the group id
            // instead of joining.
            TokenInfo user = UserSession.getToken();
            if (user == null) {
                EntryNavigator.openAccountForOperation(getActivity(), "operate_open_group", mGroupId);
                return;
            }

            // Members and the leader get ordering. With no trade number, an order fragment is
            // chosen by paid type. With a trade number, only group-purchase groups open the order
            // detail, and other types do nothing.
            if (mGroupInfo.isJoined() || UserSession.isSelf(mGroupInfo.getLeaderId())) {
                if (StringUtils.isEmpty(mGroupInfo.getPayInfo().getTradeNo())) {
                    if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                        launchFragment(JourneyMakeTuanOrderFragment.instantiate(mJourney, mGroupInfo));
                    }
                    else {
                        launchFragment(JourneyNormalOrderFragment.instantiate(mJourney, mGroupInfo));
                    }
                }
                else if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                    launchFragment(OrderDetailFragment.instantiate(mGroupInfo.getPayInfo().getTradeNo()));
                }

            }
            else {
                // For non-members a pending application blocks a second one. The size check treats
                // a limit of 0 or less as unlimited. For example, a limit of 10 with 10 members
                // shows the full toast and stops.
                if (mGroupInfo.isAsked()) {
                    return;
                }

                if (mGroupInfo.getMemberLimit() > 0 && mGroupInfo.getMemberCount() >= mGroupInfo.getMemberLimit()) {
                    ToastUtils.showText(getActivity(), "团人数已经超过本团最大限制，无法申请加入");
                    return;
                }

                // The progress popup is dismissed in updateAskJoin. Groups that need review call
                // the request-join endpoint, and the others join directly, with both results
                // handled by the same method.
                PopupsUtils.showMessage(getActivity(), "正在申请加入该团...");
                if (mGroupInfo.getJoinNeedReview()) {
                    ArrayList<Long> users = new ArrayList<Long>();
                    users.add(user.getNewId());
                    DataFetcher.fetchInto(this, this::requestJoinGroupResult, this::updateAskJoin);
                }
                else {
                    DataFetcher.fetchInto(this, this::joinGroupResult, this::updateAskJoin);
                }
            }
        }
        else if (id == R.id.tv_geek_tag1 || id == R.id.tv_geek_tag2 || id == R.id.tv_geek_tag3) {
            // The search query is the string form of the tapped tag view's bind-data tag, as set
            // by the tag flush.
            launchFragment(WrapGeekGroupSearchResultV2Fragment.instantiate(tag.toString(), null, GlobalType.FOUND_MODULE_GROUP_TAG));

        }
    }

    /**
     * Sends the inverse of the current favourite flag. The local flag is flipped only after a
     * successful result in updateFavorite.
     */
    final BaseResult toggleFavoriteRequest() {
        return ApiRequests.toggleFavorite(GlobalType.GROUP, mGroupId, !mGroupInfo.isFavorited()).execute();
    }

    final BaseResult requestJoinGroupResult() {
        return ApiRequests.requestJoinGroup(mGroupId).execute();
    }

    final BaseResult joinGroupResult() {
        return ApiRequests.joinGroup(mGroupId).execute();
    }

    /**
     * Returns early when the fragment is detached, so no toast or view update runs against a
     * missing activity.
     */
    final void updateAskJoin(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        PopupsUtils.dismissDialog();
        if (result.isSuccess()) {
            ToastUtils.showText(activity, "申请加团成功");
            MoreSimilarGroupFragment.sFlushFromNet = true;
            // A reviewed join only marks the group as asked, so the bottom bar shows the pending
            // state. A direct join adds the current user and redraws the avatar row for normal
            // groups. Group-purchase rows list buyers, which a join does not change.
            if (mGroupInfo.getJoinNeedReview()) {
                mGroupInfo.setAsked(true);
            }
            else {
                mGroupInfo.setJoinedMemberCount(true);
                if (UserSession.getUser() != null) {
                    mGroupInfo.addJoinUser(UserSession.getUser());

                    if (mGroupInfo.getPaidType() != GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                        flushNormalMemberLimitAndJoinPerson();
                    }

                }
            }
            // Re-runs the bottom bar choice for the new membership state. Passing false skips the
            // registration-ended branch for this redraw.
            flushBottomView(false);
        }
        else {
            ToastUtils.showText(activity, "申请加团失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Chat with the geek user requires a login and membership. It uses the geek user's id and
     * nickname.
     */
    private void gotoDiscussionLeader() {
        if (UserSession.getToken() == null || !mGroupInfo.isJoined()) {
            ToastUtils.showResId(getActivity(), R.string.no_login_or_no_join);
            return;
        }
        User leader = mGroupInfo.getGeetUserInfo();
        ChatRoomActivity.chatByUserId(getActivity(), leader.getUserId(), leader.getNickname());
    }

    /**
     * Static so that other fragments can reuse it. It needs a login, then picks the price handed
     * to the travel-date chooser.
     */
    public static void dealUseGroupJourney(BaseFragment fragment, GroupInfo groupInfo, Journey journey) {
        if (UserSession.getToken() == null) {
            ToastUtils.showResId(fragment.getActivity(), R.string.please_login_first);
            return;
        }

        // For a geek journey the favour price wins. When that is 0 or less, the journey total is
        // used, and 0 when there is no journey; for example, favour 0 and journey total 3000 gives
        // 3000. Other groups use getGroupPriceOrFavour.
        PlanInfo plan = groupInfo.getPlanInfo();
        int price = groupInfo.getGroupPriceOrFavour();
        if (groupInfo.isGeekJourney()) {
            price = groupInfo.getJourneyFavourPrice();
            if (price <= 0) {
                price = journey != null ? journey.getTotalPrice() : 0;
            }
        }
        fragment.launchFragment(NewChooseTravelDateFragment.instantiate(groupInfo, 0L,
                plan.getDepartureTimeList(), price));
    }

    /**
     * Asks the server to disband the group. The result handler closes the screen on success.
     */
    private void delineGroup() {

        DataFetcher.fetchInto(this, this::disbandGroupResult, this::onDelineGroupResult);
    }

    final BaseResult disbandGroupResult() {
        return ApiRequests.disbandGroup(mGroupInfo.getId()).execute();
    }

    /**
     * A null or failed result goes to ActivityHelper and the screen stays open. On success the
     * user intro screen is flagged for a reload before finishing.
     */
    final void onDelineGroupResult(BaseResult result) {
        if (result == null || !result.isSuccess()) {
            ActivityHelper.handleBaseResult(getActivity(), result);
            return;
        }
        FuzzyUserIntroFragment.sFlushUserFromNet = true;
        finish();
    }

    /**
     * Enables the drop-down menu, whose items come from onCreateDropDownMenu.
     */
    @Override
    protected boolean needMenuAction() {
        return true;
    }

    /**
     * Items appear in the order they are added here: members, gallery, settings, share.
     */
    @Override
    protected Collection<PopupItem> onCreateDropDownMenu() {
        ArrayList<PopupItem> items = new ArrayList<PopupItem>();
        items.add(new PopupItem(ACTION_MEMBER, 0, R.string.group_member));
        items.add(new PopupItem(ACTION_GALLERY, 0, R.string.title_group_gallery));
        items.add(new PopupItem(ACTION_GROUP_SETTING, 0, R.string.title_group_setting));
        items.add(new PopupItem(ACTION_SHARE, 0, R.string.share));
        return items;
    }

    /**
     * The base handler runs first. Menu choices are then ignored until group info has loaded.
     */
    @Override
    public void onDropDownMenuClicked(int menuId, PopupItem item) {
        super.onDropDownMenuClicked(menuId, item);
        if (mGroupInfo == null) {
            return;
        }

        switch (menuId) {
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
        case ACTION_DISCUSSION:
            gotoDiscussion();
            break;
        default:
            break;
        }
    }

    /**
     * Settings open for logged-in users who are members, or whose token id equals the leader id.
     * Everyone else gets the same toast as the discussion entry.
     */
    protected void gotoGroupSetting() {
        TokenInfo user = UserSession.getToken();
        if (mGroupInfo == null || user == null
                || (!mGroupInfo.isJoined() && mGroupInfo.getLeaderId() != user.getNewId())) {
            ToastUtils.showResId(getActivity(), R.string.no_login_or_no_join);
            return;
        }
        launchFragment(GroupSettingFragment.instantiate(mGroupInfo));

    }

    /**
     * Group chat needs a login token and membership. It assumes mGroupInfo is loaded.
     */
    protected void gotoDiscussion() {
        if (UserSession.getToken() == null || !mGroupInfo.isJoined()) {
            ToastUtils.showResId(getActivity(), R.string.no_login_or_no_join);
            return;
        }

        ChatRoomActivity.chatByGroup(getActivity(), mGroupInfo);
    }

    /**
     * Builds the whole view tree and reads the arguments. No data is rendered here; the first
     * render happens in onViewCreated or after the network load.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the static refresh flags first, so flags left over from before this instance do
        // not trigger an extra reload on its first resume.
        resetSData();
        setTitle(R.string.title_group_detail);
        Bundle bundle = getArguments();
        // A serialized GroupInfo in the arguments supplies the id and lets onViewCreated render at
        // once. Otherwise the argument id is used, and an id of 0, or having no arguments at all,
        // shows a toast and closes the screen.
        if (bundle != null) {
            mGroupInfo = (GroupInfo) bundle.getSerializable("key_group_info");
            if (mGroupInfo != null) {
                mGroupId = mGroupInfo.getId();
            }

            else {
                mGroupId = getArgumentId();
                if (mGroupId == 0) {
                    ToastUtils.showText(getActivity(), "缺少团id");
                    this.finish();
                }
            }
        }
        else {
            ToastUtils.showText(getActivity(), "My god, 缺少参数，不该走到这个路径");
            finish();
        }

        View contentView = inflater
                .inflate(R.layout.fragment_new_group_home_stateview, container, /* attachToRoot */false);

        mStateView = (StateView) contentView;
        // A retry from the failed state shows LOADING again and repeats the full group request.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {

            @Override
            public void onRetry() {
                mStateView.setState(StateView.ViewState.LOADING);
                reloadDataFromNet();
            }
        });
        // The bottom bar's discussion icon, main text, left text and geek discussion icon all
        // route to onDealViewClick.
        mBottomView = contentView.findViewById(R.id.layout_bottom);
        mBottomView.findViewById(R.id.iv_discussion).setOnClickListener(mOnClickListener);
        mTvBottomText = (TextView) mBottomView.findViewById(R.id.tv_bottom_text);
        mTvBottomText.setOnClickListener(mOnClickListener);
        mTvBottomLeft = (TextView) mBottomView.findViewById(R.id.tv_left);
        mTvBottomLeft.setOnClickListener(mOnClickListener);
        mBottomImageAction = mBottomView.findViewById(R.id.layout_image_action);
        mBottomImageAction.findViewById(R.id.iv_discussion_geek).setOnClickListener(mOnClickListener);

        mIvFavorite = (ImageView) contentView.findViewById(R.id.iv_favorite);
        mIvFavorite.setOnClickListener(mOnClickListener);
        // The back and more buttons belong to the custom top area, which replaces the hidden
        // action bar header in onViewCreated.
        ViewUtils.setClickListenerForIds(contentView, mOnClickListener, new int[]{R.id.iv_back, R.id.iv_more});
        mTvAction = (TextView) contentView.findViewById(R.id.tv_action);
        mTvAction.setOnClickListener(mOnClickListener);

        // Pull-to-refresh repeats the same group request as the first load. The header and footer
        // are added before setAdapter, and the journey days fill the rows between them.
        mListView = (DragUpdateListView) contentView.findViewById(R.id.listview);
        mListView.setOnStartRefreshListener(this::reloadDataFromNet);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setOnItemClickListener(this);

        // Header and footer are added as non-selectable, and onItemClick still converts positions
        // to exclude them.
        mListView.addHeaderView(onCreateHeaderView1(inflater, mListView), null, false);
        mListView.addFooterView(onCreateFooterView1(inflater, mListView), null, false);

        // The adapter starts empty. flushWholeView later hands it mJourney, which may be null.
        mAdapter = new DayAdapter(this);
        mListView.setAdapter(mAdapter);

        // Stays LOADING until updateQueryGroupInfo or updatePlanDetail switches the state.
        mStateView.setState(StateView.ViewState.LOADING);

        return mStateView;
    }

    /**
     * Inflates the header, caches its views in fields and wires their clicks. The fields are only
     * filled with data later, by flushWholeView.
     */
    protected View onCreateHeaderView1(LayoutInflater inflater, ListView listView) {
        View headerView = inflater.inflate(R.layout.fragment_group_home_header31, listView, /* attachToRoot */false);
        headerView.findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
        mIvBkg = (ImageView) headerView.findViewById(R.id.iv_bkg);
        mTvAddressDayCount = (TextView) headerView.findViewById(R.id.tv_address_day_count);
        mTvCountLimit = (TextView) headerView.findViewById(R.id.tv_count_limit);
        mTvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        headerView.findViewById(R.id.iv_group_introduce).setOnClickListener(mOnClickListener);
        mTvDate = (TextView) headerView.findViewById(R.id.tv_date);
        mTvEndDate = (TextView) headerView.findViewById(R.id.tv_end_date);
        mSgvMember = (SimpleGridView) headerView.findViewById(R.id.sgv_member);
        mSgvMember.setVisibility(View.VISIBLE);
        // Six columns means the at most 11 avatars plus the count cell fill exactly two rows of 12
        // cells.
        mSgvMember.setNumColumns(6);
        mSgvMember.setMargin(DisplayUtils.dipToPx(12));
        mTvGroupPrice = (TextView) headerView.findViewById(R.id.tv_group_price);
        mTvGroupPrice2 = (TextView) headerView.findViewById(R.id.tv_group_price2);
        mWebView = (TTWebView) headerView.findViewById(R.id.web_view);
        // Sets UTF-8 as the default encoding for the article HTML loaded in flushArticleIntroView.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        mVgJourneyIntroCompose = ViewUtils.findViewGroup(headerView, R.id.layout_journey_intro_compose);
        mTvHeadLine = (TextView) headerView.findViewById(R.id.tv_headline);
        mLayoutGroupPurchase = ViewUtils.findViewGroup(headerView, R.id.layout_group_purchase);
        mTvNowGroupPrice = ViewUtils.findTextView((View) mLayoutGroupPurchase, R.id.tv_now_group_price);
        mTvGroupEarnest = ViewUtils.findTextView((View) mLayoutGroupPurchase, R.id.tv_group_earnest);

        mTvTags = (TextView) headerView.findViewById(R.id.tv_tags);
        mAddTagView = headerView.findViewById(R.id.iv_add_tag);
        mAddTagView.setOnClickListener(mOnClickListener);

        mTvGeekTag1 = ViewUtils.findTextView(headerView, R.id.tv_geek_tag1);
        mTvGeekTag2 = ViewUtils.findTextView(headerView, R.id.tv_geek_tag2);
        mTvGeekTag3 = ViewUtils.findTextView(headerView, R.id.tv_geek_tag3);
        // The list is cleared before the three tag views are added, so creating the header again
        // does not keep old views.
        mTvGeekTagList.clear();
        mTvGeekTagList.add(mTvGeekTag1);
        mTvGeekTagList.add(mTvGeekTag2);
        mTvGeekTagList.add(mTvGeekTag3);
        ViewUtils.setClickListenerAll(mOnClickListener, new View[]{mTvGeekTag1, mTvGeekTag2, mTvGeekTag3});

        mLayoutMultiTag = (ViewGroup) headerView.findViewById(R.id.layout_multi_tag);

        // The video binder receives its container once here. Later calls only change the video
        // shown.
        mViewManager.bindView((ViewGroup) headerView.findViewById(R.id.layout_whole_video));
        configOldIntro(headerView);
        return headerView;
    }

    /**
     * Inflates the footer with service items, the geek info, the comment preview and four
     * expandable description sections.
     */
    protected View onCreateFooterView1(LayoutInflater inflater, ListView listView) {
        View footerView = inflater.inflate(R.layout.fragment_group_home_footer31, listView, /* attachToRoot */false);
        // The ask-the-geek block is always hidden on this screen.
        footerView.findViewById(R.id.layout_ask_geek).setVisibility(View.GONE);

        mLayoutService = (ViewGroup) footerView.findViewById(R.id.layout_service);
        mTvArrangeJourney = (TextView) footerView.findViewById(R.id.tv_journey_arrange);
        mTvArrangeJourney.setOnClickListener(mOnClickListener);
        footerView.findViewById(R.id.tv_i_want_ask).setOnClickListener(mOnClickListener);
        mGroupDetailCommentViewHolder = new CommentPreviewBinder((ViewGroup) footerView
                .findViewById(R.id.layout_whole_comment_panel), mOnClickListener);

        mLayoutGeekInfo = footerView.findViewById(R.id.layout_geek_info);
        mGeekAvatar = (ImageView) mLayoutGeekInfo.findViewById(R.id.civ_avatar);
        mGeekAvatar.setOnClickListener(mOnClickListener);
        mTvTweet = ViewUtils.findTextView(footerView, R.id.tv_tweet);
        mTvCommentCount = ViewUtils.findTextView(footerView, R.id.tv_comment_count);
        mTvCommentCount.setOnClickListener(mOnClickListener);
        mLayoutGeekInfo.findViewById(R.id.rb_rating).setOnClickListener(mOnClickListener);
        ViewUtils.findView(footerView, R.id.tv_title_manyidu).setOnClickListener(mOnClickListener);
        // Starts with a count of 0 shown, until updateCommentResult delivers the real total.
        flushCommentCountView(0);

        ExpandableLinearLayout layoutContentAttention = (ExpandableLinearLayout) footerView
                .findViewById(R.id.layout_content_attention);
        // Each ArrowToggleHolder connects a section title to its expandable layout. It is not
        // stored, and lives only through the listeners it installs.
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_attention_title), layoutContentAttention);
        mTvAttention = ViewUtils.findTextView((View) layoutContentAttention, R.id.tv_attention);
        mBtnAttention = layoutContentAttention.findViewById(R.id.iv_edit_attention);
        mBtnAttention.setOnClickListener(mOnClickListener);

        ExpandableLinearLayout layoutCondition = (ExpandableLinearLayout) footerView
                .findViewById(R.id.layout_content_join_condition);
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_join_condition_title), layoutCondition);
        mTvJoinCondition = ViewUtils.findTextView((View) layoutCondition, R.id.tv_join_condition);
        mBtnJoinCondition = layoutCondition.findViewById(R.id.iv_edit_join_condition);
        mBtnJoinCondition.setOnClickListener(mOnClickListener);

        ExpandableLinearLayout layoutFeeDeclare = (ExpandableLinearLayout) footerView
                .findViewById(R.id.layout_content_fee_declare);
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_fee_description), layoutFeeDeclare);
        mTvFeeInclude = ViewUtils.findTextView((View) layoutFeeDeclare, R.id.tv_fee_declare_include);
        mTvFeeOmit = ViewUtils.findTextView((View) layoutFeeDeclare, R.id.tv_fee_declare_omit);
        mTvFeeRefund = ViewUtils.findTextView((View) layoutFeeDeclare, R.id.tv_fee_declare_refund);
        mBtnFeeDeclare = layoutFeeDeclare.findViewById(R.id.iv_edit_fee_declare);
        mBtnFeeDeclare.setOnClickListener(mOnClickListener);

        new ArrowToggleHolder(footerView.findViewById(R.id.tv_join_group_description),
                (ExpandableLinearLayout) footerView.findViewById(R.id.layout_content_join_group_description));
        mTvInjoinDescription = (TextView) footerView.findViewById(R.id.tv_injoin_group_description);
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_order_flow_title),
                (ExpandableLinearLayout) footerView.findViewById(R.id.layout_content_flow));

        return footerView;
    }

    /**
     * Opens a description page for the tapped title. Whether that page is editable is decided once
     * from the journey's permissions.
     */
    final void onGeekJourneyItemClick(View v) {
        int id = v.getId();
        boolean editable = GroupPermissions.isJourneyEditable(mJourney);
        if (id == R.id.tv_start_date) {
            PlanInfo planInfo = mGroupInfo.getPlanInfo();
            // Uses the same price fallback as dealUseGroupJourney: the favour price, then the
            // journey total, then 0.
            int price = mGroupInfo.getJourneyFavourPrice();
            if (price <= 0) {
                price = mJourney != null ? mJourney.getTotalPrice() : 0;
            }
            launchFragment(
                    GeekJourneyTravelDateBlackFragment.instantiate(planInfo.getDepartureTimeList(), price),
                    0, 0);
        }
        else if (id == R.id.tv_attention) {
            launchFragment(GeekJourneyAttentionBlackFragment.instantiate(mGroupInfo, editable), 0, 0);
        }
        else if (id == R.id.tv_join_condition) {
            launchFragment(GeekJourneyJoinConditionBlackFragment.instantiate(mGroupInfo, editable), 0, 0);
        }
        else if (id == R.id.tv_fee_description) {
            launchFragment(GeekJourneyFeeDescriptionBlackFragment.instantiate(mGroupInfo, editable), 0, 0);
        }
        else if (id == R.id.tv_join_group_description) {
            launchFragment(GeekJourneyJoinXuZhiBlackFragment.instantiate(mGroupInfo, editable), 0, 0);
        }
        else if (id == R.id.tv_order_flow_title) {
            launchFragment(GeekJourneyJoinFlowBlackFragment.instantiate(mGroupInfo, editable), 0, 0);
        }
    }

    /**
     * Wires the five description titles inside the given view to onGeekJourneyItemClick.
     */
    private void initHeaderTitleLayoutView(View v) {
        ViewUtils.findView(v, R.id.tv_attention).setOnClickListener(mOnDescriptionListener);
        ViewUtils.findView(v, R.id.tv_join_condition).setOnClickListener(mOnDescriptionListener);
        ViewUtils.findView(v, R.id.tv_fee_description).setOnClickListener(mOnDescriptionListener);
        ViewUtils.findView(v, R.id.tv_join_group_description).setOnClickListener(mOnDescriptionListener);
        ViewUtils.findView(v, R.id.tv_order_flow_title).setOnClickListener(mOnDescriptionListener);
    }

    /**
     * Caches the views of the older intro layout and the headline and tweet edit buttons.
     * flushArticleIntroView and flushPermissionView rely on them.
     */
    protected void configOldIntro(View v) {
        mLayoutJourneyIntroOld = v.findViewById(R.id.layout_journey_intro_old);
        mTvDescription = (TextView) mLayoutJourneyIntroOld.findViewById(R.id.tv_description);
        mTvEditHeadlineView = v.findViewById(R.id.tv_edit_headline);
        mTvEditHeadlineView.setOnClickListener(mOnClickListener);
        mEditTweetView = v.findViewById(R.id.tv_edit_tweet);
        mEditTweetView.setOnClickListener(mOnClickListener);
        // The list is cleared and refilled with the four cover views in order, and flushCoversView
        // fills them in that order.
        mIvCoverList.clear();
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover1));
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover2));
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover3));
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover4));
    }

    final void onUserAvatarClick(View v) {
        Object tag = v.getTag(R.id.tag_bind_data);
        if (tag instanceof User) {
            launchFragment(UserHomeFragment.instantiate((User) tag));
        }
    }

    /**
     * Only the total count of the geek user's comments is used. The comment list itself is
     * ignored, and a missing extra leaves the count unchanged.
     */
    final void updateCommentResult(CommentListResult result) {
        RequestExtra extra = result.getExtra();
        if (result.isSuccess() && extra != null) {
            flushCommentCountView(extra.getTotalCount());
        }
    }

    /**
     * Fills the geek block with the remark, the star rating, the avatar and the nickname.
     */
    private void flushGeekUserView(User user) {
        User.GeetInfo geet = user.getGeetInfo();
        ((TextView) mLayoutGeekInfo.findViewById(R.id.tv_avatar_type)).setText(geet.getRemark());
        ((RatingBar) mLayoutGeekInfo.findViewById(R.id.rb_rating)).setRating(geet.getStar());

        AvatarBinder.bindUser(user, mGeekAvatar, (TextView) mLayoutGeekInfo.findViewById(R.id.tv_nickname));

        mTvTweet.setText(user.getTweet());
        // The tweet text is set, but its view is kept hidden.
        mTvTweet.setVisibility(View.GONE);
    }

    /**
     * A count of 0 or more is shown; for example 7 gives "7个评论". A negative count hides the view
     * and clears its text.
     */
    private void flushCommentCountView(int cnt) {
        if (cnt >= 0) {
            mTvCommentCount.setText(String.format("%d个评论", cnt));
            mTvCommentCount.setVisibility(View.VISIBLE);
        }
        else {
            mTvCommentCount.setVisibility(View.INVISIBLE);
            mTvCommentCount.setText(null);
        }
    }

    /**
     * The first network load starts once the base class reports that loading has finished.
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        reloadDataFromNet();
    }

    final GroupInfoResult queryGroupInfoResult() {
        return ApiRequests.getGroupInfo(mGroupId).execute();
    }

    /**
     * Shared entry point for the first load, retry, pull-to-refresh and the resume flag. Its
     * result goes to updateQueryGroupInfo.
     */
    final void reloadDataFromNet() {
        DataFetcher.fetchInto(this, this::queryGroupInfoResult, this::updateQueryGroupInfo);
    }

    /**
     * An avatar cell opens that member's home from the User stored on its avatar view, and the
     * count cell opens the full member list.
     */
    final void onMemberViewClick(View v) {
        MemberHolder holder = (MemberHolder) v.getTag(R.id.tag_view_holder);
        if (holder.avatarView.getVisibility() == View.VISIBLE) {
            launchFragment(UserHomeFragment.instantiate((User) holder.avatarView.getTag(R.id.tag_bind_data)));
        }
        else {
            launchFragment(GroupMemberFragment.instantiate(mGroupInfo, false));
        }
    }

    /**
     * 普通的群
     */
    private void flushNormalMemberLimitAndJoinPerson() {
        // 团信息
        int memberCount = mGroupInfo.getMemberCount();
        int memberItemCount = Math.min(11, memberCount); // 最多显示的头像个数
        // Asks the grid for memberItemCount + 1 cells, creating extra ones through the factory.
        // For example, 15 members gives 11 avatar cells at indices 0 to 10 and the count cell at
        // 11. With 0 members only the count cell exists, at index 0.
        ViewUtils.setChildCount(memberItemCount + 1, mSgvMember, mMemberViewFactory);

        // Collects only the avatar cells. bindAvatars then pairs them with the joined users, using
        // the leader id.
        mUavAvatarList.clear();
        for (int i = 0; i < memberItemCount; i++) { // 显示头像
            MemberHolder holder = (MemberHolder) mSgvMember.getChildAt(i).getTag(R.id.tag_view_holder);
            mUavAvatarList.add(holder.avatarView);
            holder.showAvatarMode();
        }

        ArrayList<User> joinedUser = mGroupInfo.getJoinedUser();
        AvatarBinder.bindAvatars(mUavAvatarList, joinedUser, mGroupInfo.getLeaderId());

        // When users are present, cell 0 shows the creator badge and drops its verified and leader
        // flags.
        if (ListUtils.isNotEmpty(joinedUser)) {
            MemberHolder holder = (MemberHolder) mSgvMember.getChildAt(0).getTag(R.id.tag_view_holder);
            holder.avatarView.setVFlagVisible(false);
            holder.avatarView.setLeaderVisible(false);
            holder.creatorBadgeView.setVisibility(View.VISIBLE);
        }

        ((MemberHolder) mSgvMember.getChildAt(memberItemCount).getTag(R.id.tag_view_holder))
                .showJoinCount(String.format("已加入\n%d人", memberCount));

        // A limit of 20 with 15 members gives 5 places left. A count at or above the limit reports
        // full, and a limit of 0 or less reports no limit.
        int memberLimit = mGroupInfo.getMemberLimit();
        mTvCountLimit.setText(memberLimit > 0 ? ((memberLimit - memberCount) > 0 ? String.format("剩余%d个名额",
                (memberLimit - memberCount)) : "名额已满") : "无名额限制");
    }

    /**
     * Group-purchase version of the member row. It counts the paid buyers, with 0 for a null list,
     * and shows "paid N people" in the count cell.
     */
    private void flushTuanMemberLimitAndPayPerson() {
        // 团信息

        ArrayList<User> joinedUser = mGroupInfo.getBuyMemberList();
        int memberCount = joinedUser != null ? joinedUser.size() : 0;
        long creatorId = mGroupInfo.getLeaderId();
        if (memberCount > 0) {
            // With buyers present, the first buyer's id is passed as the creator id to
            // bindAvatars, instead of the leader id.
            creatorId = joinedUser.get(0).getUserId();
        }
        int memberItemCount = Math.min(11, memberCount); // 最多显示的头像个数
        ViewUtils.setChildCount(memberItemCount + 1, mSgvMember, mMemberViewFactory);

        mUavAvatarList.clear();
        for (int i = 0; i < memberItemCount; i++) { // 显示头像
            MemberHolder holder = (MemberHolder) mSgvMember.getChildAt(i).getTag(R.id.tag_view_holder);
            mUavAvatarList.add(holder.avatarView);
            holder.showAvatarMode();

        }
        AvatarBinder.bindAvatars(mUavAvatarList, joinedUser, creatorId);

        if (ListUtils.isNotEmpty(joinedUser)) {
            MemberHolder holder = (MemberHolder) mSgvMember.getChildAt(0).getTag(R.id.tag_view_holder);
            holder.avatarView.setVFlagVisible(false);
            holder.avatarView.setLeaderVisible(false);
            holder.creatorBadgeView.setVisibility(View.VISIBLE);
        }

        ((MemberHolder) mSgvMember.getChildAt(memberItemCount).getTag(R.id.tag_view_holder))
                .showJoinCount(String.format("已支付\n%d人", memberCount));

        // The place limit here is the group-purchase full limit, not the group's member limit.
        int memberLimit = mGroupInfo.getPaidInfo().getFullLimit();
        mTvCountLimit.setText(memberLimit > 0 ? ((memberLimit - memberCount) > 0 ? String.format("剩余名额: %d人",
                memberLimit - memberCount) : "名额已满") : "无名额限制");
    }

    /**
     * Redraws every section from mGroupInfo and mJourney. It returns at once when no info exists,
     * which happens for the early call from onViewCreated when no GroupInfo was passed in.
     */
    private void flushWholeView() {
        if (mGroupInfo == null) {
            return;
        }

        final PlanInfo planInfo = mGroupInfo.getPlanInfo();
        // A missing plan or a start date of 0 shows the unknown-time text.
        mTvDate.setText("出发时间：" + (planInfo != null && planInfo.getStartDate() != 0 ? TimeUtils2.formatDay(planInfo
                .getStartDate()) : "未知时间"));

        mTvGroupName.setText(mGroupInfo.getTitle());
        mTvAddressDayCount.setText(String.format("%s  %d日游", mGroupInfo.getDestination(), mGroupInfo.getDayCount()));

        // 只显示HeadLine
        mTvHeadLine.setText(mGroupInfo.getHeadLine());

        // Prices of 0 or less hide both price views. Group purchases show the group-buy price with
        // its full limit, plus the struck-through normal price; other types show one price on a
        // background image.
        int price = mGroupInfo.getGroupPriceOrFavour();
        if (price > 0) {
            if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                GroupInfo.PaidInfo paidInf = mGroupInfo.getPaidInfo();
                mTvGroupPrice.setPadding(DisplayUtils.dipToPx(16), mTvGroupPrice.getPaddingTop(),
                        mTvGroupPrice.getPaddingRight(), mTvGroupPrice.getPaddingBottom());
                // The second price view takes its top, right and bottom padding from the first
                // view. Only the left padding changes between the two layouts, 16 dp versus 6 dp.
                mTvGroupPrice2.setPadding(DisplayUtils.dipToPx(16), mTvGroupPrice.getPaddingTop(),
                        mTvGroupPrice.getPaddingRight(), mTvGroupPrice.getPaddingBottom());
                // For example, a group-buy price of 2000, a limit of 10 and a price of 2500 shows
                // "￥2000 (满10人价)" next to a struck "￥2500".
                mTvGroupPrice.setText(String.format("￥%d (满%d人价)", paidInf.getPriceGroupBuy(), paidInf.getFullLimit()));
                mTvGroupPrice.setBackgroundDrawable(null);
                mTvGroupPrice2.setText("￥" + price);
                mTvGroupPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mTvGroupPrice2.setVisibility(View.VISIBLE);
            }
            else {
                mTvGroupPrice.setPadding(DisplayUtils.dipToPx(6), mTvGroupPrice.getPaddingTop(),
                        mTvGroupPrice.getPaddingRight(), mTvGroupPrice.getPaddingBottom());
                mTvGroupPrice2.setPadding(DisplayUtils.dipToPx(6), mTvGroupPrice.getPaddingTop(),
                        mTvGroupPrice.getPaddingRight(), mTvGroupPrice.getPaddingBottom());
                mTvGroupPrice.setBackgroundResource(R.drawable.img_group_price_bkg);
                mTvGroupPrice.setText("￥" + price);
                mTvGroupPrice2.setVisibility(View.GONE);
            }
            mTvGroupPrice.setVisibility(View.VISIBLE);
        }
        else {
            mTvGroupPrice.setVisibility(View.GONE);
            mTvGroupPrice2.setVisibility(View.GONE);
        }

        // The cover is requested at screen width and half that height, for example 1080 by 540.
        int screenWidth = DisplayUtils.getScreenWidth();
        ImageCacheUtils.showImage(mIvBkg, mGroupInfo.getBkgPicUrl(), screenWidth,
                screenWidth / 2, R.drawable.img_default_group_cover);

        if (mGroupInfo.isGeekUserGroup()) {
            mLayoutGeekInfo.setVisibility(View.VISIBLE);
            flushGeekUserView(mGroupInfo.getGeetUserInfo());
        }
        else {
            mLayoutGeekInfo.setVisibility(View.GONE);
        }

        flushFavoriteView();
        flushArticleIntroView();
        mAdapter.setJourney(mJourney);

        // Group purchases show the deposit and final fee and the paid-buyer row. Other groups hide
        // that block and show the joined-member row.
        if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
            mLayoutGroupPurchase.setVisibility(View.VISIBLE);
            GroupInfo.PaidInfo paidInfo = mGroupInfo.getPaidInfo();
            PlanViewHolder.setFee(mTvGroupEarnest, paidInfo.getPriceEarnest(), true);
            PlanViewHolder.setFee(mTvNowGroupPrice, paidInfo.getPriceFinal(), true);
            flushTuanMemberLimitAndPayPerson();
        }
        else {
            mLayoutGroupPurchase.setVisibility(View.GONE);
            flushNormalMemberLimitAndJoinPerson();
        }

        // A deadline of 0 or less keeps the "not set" text and leaves registration open.
        long deadLineTime = mGroupInfo.getDeadLineTime();
        mTvEndDate.setVisibility(View.INVISIBLE);
        boolean isEndOfSign = false;
        String tvStrEndData = "报名倒计时:未设定";
        if (deadLineTime > 0) {
            String deadLineDay = TimeUtils2.formatDay(deadLineTime);
            String nowDay = TimeUtils2.formatDay(System.currentTimeMillis());
            // Compares the formatted day strings of the deadline and of now. A deadline that falls
            // on today's date compares equal, so it counts as ended.
            int compare = deadLineDay.compareTo(nowDay);
            if (compare > 0) {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(deadLineTime);
                now.set(Calendar.HOUR_OF_DAY, 23);
                now.set(Calendar.MINUTE, 59);
                now.set(Calendar.SECOND, 59);
                // The countdown is the remaining milliseconds from now to the raw deadline, as
                // formatted by TimeUtils.formatDuration.
                tvStrEndData = "报名倒计时" + TimeUtils.formatDuration(deadLineTime - System.currentTimeMillis());
                mTvEndDate.setVisibility(View.VISIBLE);
            }
            else {
                tvStrEndData = "报名倒计时:已结束";
                isEndOfSign = true;
            }
        }
        mTvEndDate.setText(tvStrEndData);

        // The bottom bar is chosen after isEndOfSign is known. The permission-driven visibility
        // and the description texts are applied last.
        flushBottomView(isEndOfSign);
        mServiceLayoutManager.bindAccessorialServices(mGroupInfo.getServiceList());
        JourneyHomeV3Fragment.flushTagView(mGroupInfo.getTags(), mTvGeekTagList, mLayoutMultiTag);
        mViewManager.setVideo(mGroupInfo.getVideoInfo());
        flushPermissionView();
        flushExpandViewContent(trueHasPermissionView());
    }

    /**
     * Fills the four description texts and adds the coloured refund link. It also decides whether
     * the join notice link is shown.
     */
    private void flushExpandViewContent(boolean hasPermission) {

        mTvAttention.setText(mGroupInfo.getTipAttention());
        mTvJoinCondition.setText(mGroupInfo.getTipCondition());
        mTvFeeInclude.setText(mGroupInfo.getTipMoney());
        mTvFeeOmit.setText(mGroupInfo.getTipMoneyOut());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        StringUtils.appendSpan(builder, "更多说明请查看《解约说明》", new ForegroundColorSpan(getResources().getColor(
                R.color.orange)));
        mTvFeeRefund.setText(builder);
        mTvFeeRefund.setOnClickListener(this::onRefundClick);
        // Without edit permission the three edit buttons are made invisible. This method never
        // makes them visible.
        if (!hasPermission) {
            mBtnAttention.setVisibility(View.INVISIBLE);
            mBtnFeeDeclare.setVisibility(View.INVISIBLE);
            mBtnJoinCondition.setVisibility(View.INVISIBLE);
        }

        // A positive attention id shows a coloured link to that notice. Otherwise the notice line
        // is removed.
        if (mGroupInfo.getAttentionId() > 0) {

            builder = new SpannableStringBuilder();
            StringUtils.appendSpan(builder, "更多说明请查看《参团须知》。", new ForegroundColorSpan(getResources().getColor(
                    R.color.orange)));
            mTvInjoinDescription.setText(builder);
            mTvInjoinDescription.setOnClickListener(this::onAttentionClick);
        }
        else {
            mTvInjoinDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the fixed refund page in a closable web fragment.
     */
    final void onRefundClick(View v) {
        launchFragment(WebSlidingClosableFragment
                .instantiate("http://m.travel.example/H5/refund.html", "解约说明", ""));
    }

    /**
     * 参团说明
     */
    final void onAttentionClick(View v) {
        // The notice page URL is built from the group's attention id.
        String url = PoiApi.h5Url(mGroupInfo.getAttentionId());
        launchFragment(WebSlidingClosableFragment.instantiate(url, "参团须知", ""));
    }

    /**
     * Editing is allowed only when the journey is editable and the group has no geek user. A geek
     * user with id 0 counts as none; for example, an editable journey with a geek user id of 42
     * gives false.
     */
    private boolean trueHasPermissionView() {
        boolean flag = GroupPermissions.isJourneyEditable(mJourney);
        if (flag) {
            User user = mGroupInfo.getGeetUserInfo();
            if (user != null && user.getUserId() != 0) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Shows or removes the tweet, tag, arrange-journey and headline edit entry points together,
     * based on trueHasPermissionView.
     */
    private void flushPermissionView() {

        if (trueHasPermissionView()) {
            mEditTweetView.setVisibility(View.VISIBLE);
            mAddTagView.setVisibility(View.VISIBLE);
            mTvArrangeJourney.setVisibility(View.VISIBLE);
            mTvEditHeadlineView.setVisibility(View.VISIBLE);
        }
        else {
            mTvArrangeJourney.setVisibility(View.GONE);
            mAddTagView.setVisibility(View.GONE);
            mEditTweetView.setVisibility(View.GONE);
            mTvEditHeadlineView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the first non-empty piece of the comma-separated tags. "a,b,c" gives "a", ",b"
     * gives "b" because the empty first piece leaves the builder empty, and null gives "".
     */
    private void flushTagView() {
        String tags = mGroupInfo.getTags();
        String[] tagsArray = tags == null ? null : tags.split(",");

        StringBuilder sb = new StringBuilder();
        if (tagsArray != null && tagsArray.length > 0) {
            for (String tag : tagsArray) {
                if (sb.length() > 0) {
                    break;
                }
                sb.append(tag);
            }
        }
        mTvTags.setText(sb.toString());
    }

    /**
     * Picks one bottom bar state in priority order: geek journey hidden, status 3, member or
     * leader, pending application, registration ended, then pay now or apply.
     */
    private void flushBottomView(boolean isEnd) {
        // The bar text starts disabled, and only the pay-now branches enable it. Its click handler
        // therefore only acts in those states.
        mTvBottomText.setEnabled(false);
        if (mGroupInfo.isGeekJourney()) {
            mBottomView.setVisibility(View.GONE);
            return;
        }

        mBottomView.setVisibility(View.VISIBLE);

        // Travel status 3 greys out the bar and shows the expired text with no actions.
        if (mGroupInfo.getTravelStatus() == 3) {
            mBottomView.setBackgroundResource(R.color.lighter_gray_text);
            mBottomView.setEnabled(false);
            mBottomImageAction.setVisibility(View.INVISIBLE);
            mTvBottomLeft.setVisibility(View.INVISIBLE);
            mTvBottomText.setText("该团已过期");
            mTvAction.setVisibility(View.INVISIBLE);
            return;
        }

        mBottomView.setBackgroundResource(R.color.orange);
        mBottomView.setEnabled(true);
        mTvBottomText.setText(null);
        mTvAction.setVisibility(View.VISIBLE);
        // Members and the leader get the chat icons, and flushPayFeeView decides the action text.
        boolean isLeader = UserSession.isSelf(mGroupInfo.getLeaderId());
        if (mGroupInfo.isJoined() || isLeader) {
            mBottomImageAction.setVisibility(View.VISIBLE);
            mTvBottomLeft.setVisibility(View.INVISIBLE);
            flushPayFeeView();
            return;
        }

        // A pending application hides the actions and shows the awaiting-review text.
        if (mGroupInfo.isAsked()) {
            mBottomImageAction.setVisibility(View.INVISIBLE);
            if (mGroupInfo.isGeekUserGroup()) {
                mTvBottomLeft.setVisibility(View.INVISIBLE);
                mTvBottomLeft.setText(R.string.i_want_create_group);
            }
            else {
                mTvBottomLeft.setVisibility(View.INVISIBLE);
            }
            mTvBottomText.setText("团长审核中");
            mTvAction.setVisibility(View.INVISIBLE);
            return;
        }

        if (isEnd) {
            mBottomView.setBackgroundResource(R.color.lighter_gray_text);
            mBottomView.setEnabled(false);
            mBottomImageAction.setVisibility(View.INVISIBLE);
            mTvBottomLeft.setVisibility(View.INVISIBLE);
            mTvBottomText.setText("报名已结束");
            mTvAction.setVisibility(View.INVISIBLE);
            return;
        }

        mBottomImageAction.setVisibility(View.INVISIBLE);
        // With paid info present and paid type 1901, the bar offers immediate payment. Otherwise
        // the action button shows the apply label with its icon.
        if (mGroupInfo.getPaidInfo() != null && mGroupInfo.getPaidType() == 1901) {
            mTvBottomText.setEnabled(true);
            mTvBottomText.setText("立即支付");
            mTvAction.setVisibility(View.INVISIBLE);
        }
        else {
            mTvAction.setText("申请入团");
            mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_group_application_white, 0);
        }

    }

    /**
     * Chooses the action label from the trade status for paid groups. Unpaid groups and unknown
     * statuses hide the action.
     */
    private void flushPayFeeView() {
        if (mGroupInfo.isPaid()) {
            // The action is hidden when the current user is both the leader and the geek user of a
            // geek group.
            if (UserSession.isSelf(mGroupInfo.getLeaderId()) && mGroupInfo.isGeekUserGroup()
                    && UserSession.isSelf(mGroupInfo.getGeetUserInfo().getUserId())) {
                mTvAction.setVisibility(View.INVISIBLE);
                return;
            }
            mTvAction.setVisibility(View.VISIBLE);
            int tradeStatus = mGroupInfo.getPayInfo().getTradeStatus();
            mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvAction.setTextColor(Color.WHITE);

            // Unpaid or ordered-unpaid group purchases move payment to the bar text. A plain
            // unpaid normal group shows the pay label with an icon, and an ordered one shows the
            // ordered text.
            if (tradeStatus == GlobalType.PAY_UNPAY || tradeStatus == GlobalType.PAY_ORDERED_UNPAY) {
                if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) {
                    mTvAction.setVisibility(View.INVISIBLE);
                    mTvBottomText.setEnabled(true);
                    mTvBottomText.setText("立即支付");
                }
                else if (tradeStatus == GlobalType.PAY_UNPAY) {
                    mTvAction.setText(R.string.pay_group_fee);
                    mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_pay_white, 0);
                }
                else {
                    mTvAction.setText("已下单");
                }
            }
            else if (tradeStatus == GlobalType.PAY_CANCELED) {
                mTvAction.setText(R.string.pay_canceled);
            }
            else if (tradeStatus == GlobalType.PAY_PAID) {
                mTvAction.setText(R.string.pay_paid);
            }
            else if (tradeStatus == GlobalType.PAY_REFUND) {
                mTvAction.setText(R.string.deal_refunding);
            }
            else if (tradeStatus == GlobalType.PAY_REFUNDED) {
                mTvAction.setText(R.string.pay_refunded);
            }
            else {
                mTvAction.setVisibility(View.INVISIBLE);
            }

        }
        else {
            mTvAction.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon is re-enabled on both outcomes. On success the local flag flips, the icon redraws,
     * and the favourite list and user intro screens are flagged for reload.
     */
    final void updateFavorite(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        mIvFavorite.setEnabled(true);
        if (result.isSuccess()) {
            mGroupInfo.toggleFavorited();
            flushFavoriteView();
            ToastUtils.showText(getActivity(), mGroupInfo.isFavorited() ? "收藏成功" : "已取消收藏");
            FavoriteGroupFragment.sFlushFromNet = true;
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
        }
        else {
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * The icon reflects the flag in mGroupInfo, so it must be called after any change to that
     * flag.
     */
    private void flushFavoriteView() {
        mIvFavorite.setImageResource(mGroupInfo.isFavorited() ? R.drawable.img_group_favorie_yes
                : R.drawable.img_group_favorie_no);
    }

    /**
     * On failure the pull is stopped. With no data yet the FAILED state offers a retry; with older
     * data a toast keeps the old content on screen.
     */
    final void updateQueryGroupInfo(GroupInfoResult result) {
        FragmentActivity activity = getActivity();
        if (result == null || !result.isSuccess()) {
            mListView.stopRefresh();
            if (mGroupInfo == null) {
                mStateView.setState(StateView.ViewState.FAILED);
            }
            else {
                ToastUtils.showText(activity, "刷新数据失败");
            }
            ActivityHelper.handleBaseResult(activity, result);
            return;
        }
        // The result replaces mGroupInfo. Its article items are sorted before any render, and the
        // same object is published to JourneySettingFragment.sGroupInfo.
        mGroupInfo = result.getInnerData();
        mGroupInfo.sortArticleIntroDataList();
        JourneySettingFragment.sGroupInfo = mGroupInfo;

        PlanInfo planInfo = mGroupInfo.getPlanInfo();
        // A missing plan or a plan id of 0 renders at once with no journey. Otherwise SUCCESS
        // waits for the plan detail request.
        if (planInfo == null || planInfo.getId() == 0) {
            mListView.stopRefresh();
            mStateView.setState(StateView.ViewState.SUCCESS);
            flushWholeView();
        }
        else {
            DataFetcher.fetchInto(this, () -> queryPlanDetailResult(planInfo),
                    this::updatePlanDetail);
        }

        // Requests page 1 with 3 of the geek user's comments. updateCommentResult only uses the
        // total count.
        User geeUser = mGroupInfo.getGeetUserInfo();
        if (geeUser != null) {
            DataFetcher.subscribeTo(this, ApiRequests.getComments(GlobalType.MEMBER,
                    geeUser.getUserId(), 1, 3), this::updateCommentResult);
        }
    }

    /**
     * Fetches the plan detail for this group and plan id, boxed as Long values.
     */
    final PlanDetailResult queryPlanDetailResult(PlanInfo planInfo) {
        return ApiRequests.getPlanDetail(Long.valueOf(mGroupId), Long.valueOf(planInfo.getId())).execute();
    }

    /**
     * A failed plan request fails the whole screen, even when group info is already loaded.
     */
    final void updatePlanDetail(PlanDetailResult result) {
        FragmentActivity activity = getActivity();
        mListView.stopRefresh();
        if (result == null || !result.isSuccess()) {
            mListView.stopRefresh();
            mStateView.setState(StateView.ViewState.FAILED);
            ToastUtils.showText(activity, "行程检索失败");
            ActivityHelper.handleBaseResult(activity, result);
            return;
        }
        // Builds mJourney from the result before rendering, so the adapter, the permission checks
        // and the prices see it. The group comment preview follows.
        mJourney = new Journey(result.getData());
        mStateView.setState(StateView.ViewState.SUCCESS);
        flushWholeView();

        // 这里把评论也请求立即拉下来
        DataFetcher.subscribeTo(this, ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1,
                MAX_COMMENT_PREVIEW_COUNT), this::updateQueryComment);
    }

    /**
     * Replaces the footer preview with the returned comments, and failures go to ActivityHelper.
     */
    final void updateQueryComment(CommentListResult result) {
        if (result == null || !result.isSuccess()) {
            ActivityHelper.handleBaseResult(getActivity(), result);
            return;
        }
        mGroupDetailCommentViewHolder.bind(result.getInnerDataList(), null);
    }

    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    /**
     * Prepares the crop file path and the service binder, then attempts an early render. That
     * render only succeeds when GroupInfo came in the arguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLocalGroupImagePath = AppDirectories.getImageDir() + File.separator + ".geekJourney.jpg";
        // The service binder must exist before flushWholeView runs, because that method calls it
        // without a null check.
        mServiceLayoutManager = new ServiceItemsBinder(mLayoutService);
        mServiceLayoutManager.setSectionView(view.findViewById(R.id.layout_service_whole));
        flushWholeView();
        // Switches to floating mode and hides the action bar header. The custom back and more
        // buttons take its place.
        setFloatingMode(true);
        getActionBarController().getHeader().setVisibility(View.GONE);
    }

    /**
     * Saves the cached request code and the picker's own state, so a crop result that arrives
     * after recreation is still recognised.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().saveInstanceState(outState);
        }

    }

    /**
     * Restores both values. When the key is absent, the current cached code is kept.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Only RESULT_OK results count. The pick result first starts a crop into the local file, and a
     * later code-3 result loads and uploads that file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case 3:
            // Acts only when the cached code shows that the group-photo pick ran first. It
            // previews the cropped file at 1280x640 before uploading it.
            if (mCachedRequestCode == REQUEST_GROUP_PHOTO) {
                ImageCacheUtils.preloadImage(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
                Bitmap bitmap = ImageCacheUtils.loadBitmap(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT,
                        false);
                mIvBkg.setImageBitmap(bitmap);

                PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);
                // Posts an upload command carrying the file path, the uploader's id and the group
                // object type. The answer arrives through UPDATE_UPLOAD_PHOTO in
                // updateUploadPhoto.
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.UPLOAD_PHOTO, mLocalGroupImagePath,
                                Long.valueOf(UserSession.getToken().getNewId()), Integer.valueOf(GlobalType.GROUP)));
            }
            break;
        case REQUEST_GROUP_PHOTO:
            // Crops the picked image into the fixed local path, then caches this request code for
            // the check on the next result.
            mPickImageHelper.cropImage(this, data == null ? null : data.getData(), mLocalGroupImagePath);
            mCachedRequestCode = requestCode;
            break;
        default:
            break;
        }
    }

    /**
     * Registers updateUploadPhoto for UPDATE_UPLOAD_PHOTO by name and parameter types through
     * reflection. Renaming it or changing its signature makes the lookup throw
     * NoSuchMethodException.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> cmdMap) throws NoSuchMethodException {
        super.onLoadCommandMap(cmdMap);
        cmdMap.put(RequestType.UPDATE_UPLOAD_PHOTO,
                ReflectUtils.findMethod(getClass(), "updateUploadPhoto", Long.class, Integer.class,
                        IdUrlMsgResult.class));

    }

    /**
     * Handles only group uploads made by the logged-in user. Other users' or objects' results are
     * ignored, and the popup stays open for them.
     */
    public void updateUploadPhoto(Long userId, Integer objType, IdUrlMsgResult result) {
        if (objType.intValue() != GlobalType.GROUP || userId.longValue() != UserSession.getToken().getNewId()) {
            return;
        }

        // The popup is dismissed before the activity check, so it closes even when the screen is
        // detached.
        PopupsUtils.dismissDialog();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (result == null || !result.isSuccess() || result.getData() == null) {
            ToastUtils.showText(activity, getString(R.string.upload_picture_failed));
            ActivityHelper.handleBaseResult(activity, result);
            return;
        }

        // An empty image URL falls back to the result message as the cover URL.
        mPicUrl = result.getData().getImgUrl();
        if (StringUtils.isEmpty(mPicUrl)) {
            mPicUrl = result.getMessage();
        }
        ToastUtils.showText(activity, "上传图片成功");
        // The new cover URL is saved through a group update keyed by the group id and carried in
        // the imageUrl field.
        PlanDetail2 planDetail = new PlanDetail2(mGroupInfo.getId());
        planDetail.setImageUrl(mPicUrl);
        DataFetcher.fetchInto(this, () -> createOrUpdateGroupResult(planDetail), this::updateCreateModifyGroup);
    }

    /**
     * Static and free of fragment state, so it can run in the background with only the prepared
     * update object.
     */
    static IdUrlMsgResult createOrUpdateGroupResult(PlanDetail2 planDetail2) {
        return ApiRequests.createOrUpdateGroup(planDetail2).execute();
    }

    /**
     * Only reports the outcome and flags the user intro screen for reload. mGroupInfo is not
     * changed here.
     */
    final void updateCreateModifyGroup(IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        if (result.isSuccess()) {
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            ToastUtils.showText(activity, "更换封面成功");
        }
        else {
            ToastUtils.showText(activity, "更换封面失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * With a login, opens that plan's comments, titled with the plan type name plus "评论". Without
     * one, it shows the login toast.
     */
    @Override
    public void onClickedPlanCommentButton(Day day, Plan plan) {
        if (UserSession.getToken() != null) {
            launchFragment(PlanCommentV2Fragment.instantiate(plan, true, true,
                    getString(PlanViewHolder.getJourneyTypeName(plan.getTypeId())) + "评论"));

        }
        else {
            ToastUtils.showResId(getActivity(), R.string.please_login_first);
        }

    }

    /**
     * Caches the title, intro and detail container of one composed article intro item.
     */
    private static class ArticleIntroHolder {
        private View view;

        private TextView titleView;

        private TextView introView;

        private ViewGroup detailContainer;

        /**
         * 创建一个新的实例 ArticleIntroHolder.
         */
        public ArticleIntroHolder(View view) {
            super();
            this.view = view;
            this.titleView = ViewUtils.findTextView(this.view, R.id.tv_title);
            this.introView = ViewUtils.findTextView(this.view, R.id.tv_tweet);
            this.detailContainer = ViewUtils.findViewGroup(this.view, R.id.layout_intro_detail_item);
        }

        /**
         * Clears the detail container and rebuilds one child per detail item, in list order. A
         * null list yields no children.
         */
        private void bind(GroupInfo.ArticleIntroItem ai) {
            titleView.setText(ai.getTitle());
            introView.setText(ai.getIntro());

            detailContainer.removeAllViews();
            ArrayList<GroupInfo.ArticleIntroDetailItem> detaiItemList = ai.getDetaiItemList();
            int detailCount = detaiItemList != null ? detaiItemList.size() : 0;

            Context context = view.getContext();
            int margin = DisplayUtils.dipToPx(8);
            for (int i = 0; i < detailCount; i++) {
                GroupInfo.ArticleIntroDetailItem tailItem = detaiItemList.get(i);
                View ndDetailView = null;
                // type 1 is an image, others are text (3 shown darker)
                if (tailItem.getType() == 1) {
                    ImageView ivNew = new ImageView(context);
                    ivNew.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final int screenWidth = DisplayUtils.getScreenWidth();

                    // Image detail height is half the screen width; for example, 1080 gives 540.
                    // The top margin is 8 dp.
                    final int screenHeight = screenWidth >> 1;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
                    layoutParams.topMargin = margin;
                    ivNew.setLayoutParams(layoutParams);
                    ImageCacheUtils.showImage(ivNew, tailItem.getItem(), screenWidth, screenHeight,
                            R.drawable.ic_picture_loading);
                    ndDetailView = ivNew;
                }
                else {
                    TextView tvDetail = new TextView(context);
                    // Text details take an 8 dp top padding and use the darker colour only for
                    // type 3.
                    tvDetail.setTextColor(context.getResources().getColor(
                            tailItem.getType() == 3 ? R.color.darker_gray_text
                                    : R.color.gray_text));
                    tvDetail.setText(tailItem.getItem());
                    tvDetail.setPadding(0, margin, 0, 0);
                    ndDetailView = tvDetail;
                }

                if (ndDetailView != null) {
                    detailContainer.addView(ndDetailView);
                }
            }
        }
    }

    /**
     * Chooses one of three intro modes. Non-empty HTML goes to the web view, no article items
     * shows the old tweet-and-covers layout, and otherwise the composed item list is used.
     */
    private void flushArticleIntroView() {
        String journeyHomeHtml = mGroupInfo.getArticleDescription();

        if (StringUtils.isNotEmpty(journeyHomeHtml)) {
            mWebView.setVisibility(View.VISIBLE);
            mLayoutJourneyIntroOld.setVisibility(View.GONE);
            mVgJourneyIntroCompose.setVisibility(View.GONE);
            mWebView.loadData(journeyHomeHtml, "text/html; charset=UTF-8", null);
            return;
        }

        mWebView.setVisibility(View.GONE);
        ArrayList<GroupInfo.ArticleIntroItem> ail = mGroupInfo.getArticleIntroItemList();
        int introViewCount = ail != null ? ail.size() : 0;
        if (introViewCount == 0) {
            mLayoutJourneyIntroOld.setVisibility(View.VISIBLE);
            mVgJourneyIntroCompose.setVisibility(View.GONE);
            mTvDescription.setText(mGroupInfo.getTweet());
            BaseGroupHomeFragment.flushCoversView(mIvCoverList, mGroupInfo);

        }

        else {
            mLayoutJourneyIntroOld.setVisibility(View.GONE);
            mVgJourneyIntroCompose.setVisibility(View.VISIBLE);
            // Resizes the compose container to one child per item, creating missing children
            // through the factory. Each child is then bound in order.
            ViewUtils.setChildCount(introViewCount, mVgJourneyIntroCompose, mArticleIntroItemFactory);
            for (int i = 0; i < introViewCount; i++) {
                ArticleIntroHolder holder = (ArticleIntroHolder) mVgJourneyIntroCompose.getChildAt(i).getTag(
                        R.id.tag_view_holder);
                holder.bind(ail.get(i));
            }
        }
    }

    /**
     * Reloads the group or only its comments according to the static flags. A local redraw can run
     * in addition, and all flags are cleared afterwards.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sFlushGroupFromNet) {
            reloadDataFromNet();
        }
        else if (sFlushCommentFromNet) {
            DataFetcher.subscribeTo(this, ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1,
                    MAX_COMMENT_PREVIEW_COUNT), this::updateQueryComment);
        }

        if (sFlushGroupFromLocal) {
            flushWholeView();
        }
        resetSData();
    }

    protected void resetSData() {
        sFlushGroupFromNet = false;
        sFlushGroupFromLocal = false;
        sFlushCommentFromNet = false;
    }

    /**
     * Converts the list position to a journey data position, ignoring header and footer rows. Card
     * detail opens only with edit permission, with 1 or 0 passed for the paid state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int headerCount = mListView.getHeaderViewsCount();
        int dataPos = ListViewUtils.toDataPosition(headerCount, position, mAdapter.getCount());
        if (dataPos < 0) {
            return;
        }
        if (trueHasPermissionView()) {
            launchFragment(JourneyCardDetailFragment.instantiate(mJourney, dataPos, mGroupInfo.getTitle(),
                    mGroupInfo.isPaid() ? 1 : 0));
        }
    }
}
