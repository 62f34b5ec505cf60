/*
 * Shows a paged list of comments for one owner id and type id, and lets the user post a new
 * comment or reply to a tapped one through an emoticon input bar. Pages load through
 * CommentPresenter.loadCommentList and come back in updateDataListWithResult. onSend sends typed
 * text to sendComment or replyToReply, and the presenter's notify callbacks report the outcome. On
 * success the new comment is built locally from the current user and the last sent text and
 * appended, and static flags on other pages are set so they refetch comments. mCommentWantToReply
 * and mLastCommentText carry state from a tap or send to the later callback.
 */
package com.yd.android.ydz.fragment.group;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CommentViewHolder;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.comment.CommentPresenter;
import com.yd.android.ydz.component.emoticons.EmoticonsWithInputLayout;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.find.BaseFindFragment;
import com.yd.android.ydz.fragment.userintro.GeekUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.view.CommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表显示Fragment.
 *
 */
public class GroupComposeCommentFragment extends PagingListFragment<Comment> implements CommentView,
        EmoticonsWithInputLayout.OnSendListener {

    /**
     * Created only through init() in onViewCreated; stays null when the layout has no input view,
     * so the lifecycle hooks check for null before use.
     */
    private EmoticonsWithInputLayout mEmoticonsWithInputLayout;
    /**
     * Built with this fragment as its view. onRegisterPageLifecycle registers it so it follows the
     * page lifecycle, and it calls back the update and notify methods below.
     */
    private CommentPresenter<CommentView> mCommentListPresenter = new CommentPresenter<>(this);

    /**
     * 适当的界面,是否立马显示 发送评论
     */
    private boolean mSendUI;

    /**
     * Id of the item whose comments are listed, read from KEY_OWNER_ID in onContentViewInflated.
     * It is used for loading, sending and the locally built comment.
     */
    public long mOwnerId;
    /**
     * Read from KEY_TYPE_ID and passed together with mOwnerId to every load and send.
     */
    protected int mTypeId;
    /**
     * Text of the most recent send, kept so the success callback can build the local comment
     * without reading the input bar again.
     */
    private String mLastCommentText;

    /**
     * Reply target set by a list tap and cleared after a successful send; while it is non-null,
     * onSend replies instead of posting a new comment.
     */
    private Comment mCommentWantToReply;

    /**
     * Empty-state layout, shown only when needEmptyPage is true and a successful load returns no
     * rows.
     */
    private View mLayoutNoData;
    /**
     * Set when a send succeeds while no current user is cached. The next successful load then
     * searches comment authors for the login user and stores that User in UserSession.
     */
    private boolean mNeedGotUserInfo;
    /**
     * Receives clicks from list item views that are not tagged with the journey CommentViewHolder.
     */
    private View.OnClickListener mOutOnClickListener;

    @Override
    public void onResume() {
        super.onResume();
        if (mEmoticonsWithInputLayout != null) {
            mEmoticonsWithInputLayout.onResume();
        }
    }

    @Override
    protected void onBackPressed() {
        // The base back handling runs first, then the input bar gets its own.
        super.onBackPressed();
        if (mEmoticonsWithInputLayout != null) {
            mEmoticonsWithInputLayout.onBackPressed();
        }
    }

    @Override
    public void updateDataListWithResult(ListRequestResult result) {
        // A null result is treated as code 0 with no list or extra, so it never takes the success
        // branch; only code 1 counts as success.
        final int code = result != null ? result.getCode() : 0;
        final List<Comment> list = result != null ? result.getInnerDataList() : null;
        final RequestExtra extra = result != null ? result.getExtra() : null;
        updateDataList(code, list, extra);

        if (needEmptyPage()) {// 先恢复列表显示，再根据结果决定是否显示空白页
            mLayoutNoData.setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        }

        if (code == 1) {

            setStateViewState(StateView.ViewState.SUCCESS);

            if (needEmptyPage()) {
                // An empty successful page swaps the list for the no-data layout.
                if (ListUtils.isEmpty(list)) {
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    getListView().setVisibility(View.GONE);
                }
            }

            final Bundle bundle = getArguments();

            // Once the input bar is showing, KEY_SEND_UI is set to false in the arguments, so
            // later reads of the arguments see false.
            if (mEmoticonsWithInputLayout != null && mEmoticonsWithInputLayout.getVisibility() == View.VISIBLE && bundle.getBoolean(KEY_SEND_UI)) {
                bundle.putBoolean(KEY_SEND_UI, false);
            }

            // Looks for a comment whose author id matches the login token's id and caches that
            // User, ending the lookup. If none matches, the flag stays set and the next load tries
            // again.
            if (mNeedGotUserInfo && list != null && !list.isEmpty()) {
                final long loginUserId = UserSession.getTokenInfo().getNewId();
                User user;
                for (Comment comment : list) {
                    user = comment.getUser();
                    if (user != null && user.getUserId() == loginUserId) {
                        mNeedGotUserInfo = false;
                        UserSession.setUser(comment.getUser());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void notifySendComment(boolean successful, IdUrlMsgResult result) {
        // On success the input is cleared and the server's new id is used to append the comment
        // locally. On failure Send is re-enabled so the user can retry, and the result goes to
        // ActivityHelper.
        if (successful) {
            mEmoticonsWithInputLayout.clearInput();
            ToastUtils.showText(getActivity(), "评论发送成功");
            commentSuccessFlushView(result.getData().getId(), mOwnerId, false);
        } else {
            mEmoticonsWithInputLayout.setSendEnable(true);
            ToastUtils.showText(getActivity(), "评论发送失败");
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    @Override
    public void notifyReplyComment(boolean successful, IdUrlMsgResult result) {
        // Same flow as notifySendComment, except isReply is true so the local append also
        // refreshes the adapter.
        if (successful) {
            mEmoticonsWithInputLayout.clearInput();
            ToastUtils.showText(getActivity(), "评论回复成功");
            commentSuccessFlushView(result.getData().getId(), mOwnerId, true);
        } else {
            mEmoticonsWithInputLayout.setSendEnable(true);
            ToastUtils.showText(getActivity(), "评论回复失败");
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    /**
     * Builds the new comment locally rather than reloading. It takes the id from the server, the
     * current time, mLastCommentText, the current user and, for a reply, the replied-to author.
     */
    private void commentSuccessFlushView(long replyId, long ownerId, boolean isReply) {
        final long time = System.currentTimeMillis();
        User replyUser = null;
        User user = UserSession.getCurrentUser();
        // Without a cached current user the comment cannot be built, so the list is reloaded from
        // the server and mNeedGotUserInfo makes that load find and cache the user.
        if (user == null) {
            mNeedGotUserInfo = true;
            mCommentWantToReply = null;
            clearAndReloadData();
            return;
        }
        if (isReplyComment()) {
            // The reply target's author becomes the replied-to user of the local comment.
            replyUser = mCommentWantToReply.getUser();
        }
        Comment comment = new Comment(replyId, time, mLastCommentText, user, replyUser,
                ownerId, mTypeId);
        // The reply branch calls notifyDataSetChanged. The plain branch instead shows the list
        // again in case the empty-state layout was visible.
        if (isReply && mCommentWantToReply != null) {

            ArrayList<Comment> comArrayList = new ArrayList<>();
            comArrayList.add(comment);
            appendListData(comArrayList);
            notifyDataSetChanged();

        } else {
            ArrayList<Comment> comArrayList = new ArrayList<>();
            comArrayList.add(comment);
            appendListData(comArrayList);

            if (needEmptyPage()) {
                mLayoutNoData.setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
            }
        }
        mEmoticonsWithInputLayout.clearInput();
        // Dropping the target makes the next onSend post a top-level comment unless another item
        // is tapped first.
        mCommentWantToReply = null;

        // 通知其他页面从网络刷新评论
        GeekUserIntroFragment.sFlushCommentFromNet = true;
        GroupHomeV2Fragment.sFlushCommentFromNet = true;
        GroupHomeV3Fragment.sFlushCommentFromNet = true;
        JourneyHomeV2Fragment.sFlushCommentFromNet = true;
        JourneyHomeV3Fragment.sFlushCommentFromNet = true;

        // Also marks the find page's group data for a network refresh.
        BaseFindFragment.sFlushGroupFromNet = true;

    }

    @Override
    public void onSend(String text) {
        // With no network, Send is re-enabled and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResId(getActivity(), R.string.network_error);
            mEmoticonsWithInputLayout.setSendEnable(true);
            return;
        }
        // Kept for commentSuccessFlushView, which runs when the presenter reports back.
        mLastCommentText = text;
        if (isReplyComment()) {
            mCommentListPresenter.replyToReply(
                    mCommentWantToReply.getId(), mLastCommentText);
        } else {
            mCommentListPresenter.sendComment(mTypeId, mOwnerId, mLastCommentText, null);
        }
    }

    /**
     * True when the input bar holds reply-to text or a reply target was tapped.
     */
    private boolean isReplyComment() {
        return !StringUtils.isEmpty(mEmoticonsWithInputLayout.getReplyTo())
                || mCommentWantToReply != null;
    }

    @Override
    public void notifyDeleteComment(boolean successful, BaseResult result, Comment comment) {
        // A successful delete removes the comment from the list locally without a reload; a
        // failure shows the server result.
        if (successful) {
            removeData(comment);
        } else {
            ToastUtils.showResult(getActivity(), result);
        }
    }

    /**
     * Shows a one-item list dialog. Choosing the item asks the presenter to delete, and the
     * outcome arrives in notifyDeleteComment.
     */
    private void showDeleteConfirmDialog(final Comment comment) {
        PopupItem deleteItem = new PopupItem(0, 0, "删除评论");

        PopupsUtils.showListDialog(getActivity(), new PopupItem[]{deleteItem}, "删除我的评论",
                new PopupItem.OnItemClickListener() {

                    @Override
                    public void onItemClick(PopupItem atItem, int position) {
                        GroupComposeCommentFragment.this.mCommentListPresenter.deleteComment(comment);
                    }
                });
    }

    /**
     * False when no one is logged in or the comment has no author; otherwise compares the token's
     * id with the author's user id.
     */
    private boolean isOwnerComment(Comment comment) {
        TokenInfo tokenInfo = UserSession.getTokenInfo();
        if (tokenInfo == null || comment.getUser() == null) {
            return false;
        }
        return tokenInfo.getNewId() == comment.getUser().getUserId();
    }

    /**
     * Remembers the tapped comment as the reply target. If it has an author, puts 回复 name: into
     * the input bar with the name colored.
     */
    private void replyComment(Comment comment) {
        mCommentWantToReply = comment;
        if (mCommentWantToReply.getUser() != null) {

            final String replyName = mCommentWantToReply.getUser().getNickname();
            String hint = String.format("回复 %1$s:", replyName);
            mEmoticonsWithInputLayout.setReplyTo(hint);
            SpannableString s = new SpannableString(hint);

            ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(0xFF5293B9);
            // The span starts at 3 because the prefix 回复 plus a space is three characters. For the
            // nickname Tom, the hint 回复 Tom: colors indices 3 to 6, covering Tom.
            s.setSpan(foreColorSpan, 3, 3 + replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mEmoticonsWithInputLayout.setSoftInputReplyTo(s);
        }
    }

    @Override
    protected int listViewLayoutId() {
        return R.layout.layout_comment_fragment;
    }

    @Override
    protected void onListItemClick(int position, long id, Comment data, View view) {
        final TokenInfo tokenInfo = UserSession.getTokenInfo();
        // Taps do nothing when no one is logged in.
        if (tokenInfo == null) {
            return;
        }

        // 自己的评论可删除时弹出删除框，否则回复该评论
        if (canDeleteSelfComment() && isOwnerComment(data)) {
            showDeleteConfirmDialog(data);
        } else {
            replyComment(data);
        }
    }

    /**
     * Returns false here, so every tap replies; overriding it to return true lets authors delete
     * their own comments from a tap.
     */
    protected boolean canDeleteSelfComment() {
        return false;
    }

    /**
     * Returns false here, so the no-data layout stays hidden. When overridden to return true,
     * empty successful loads hide the list and show that layout.
     */
    protected boolean needEmptyPage() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int count) {
        // Footer for the last page, for example 共有12条评论 for 12 comments.
        return String.format("共有%d条评论", count);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onContentViewInflated(View rootView) {
        super.onContentViewInflated(rootView);
        // Missing keys read as 0 or false.
        final Bundle bundle = getArguments();
        mOwnerId = bundle.getLong(KEY_OWNER_ID);
        mTypeId = bundle.getInt(KEY_TYPE_ID);
        mSendUI = bundle.getBoolean(KEY_SEND_UI);
    }

    /**
     * KEY_SEND_UI is public, and updateDataListWithResult also sets it to false once the input bar
     * is visible.
     */
    public static final String KEY_SEND_UI = "key_send_ui";
    private static final String KEY_TYPE_ID = "key_type_id";
    private static final String KEY_OWNER_ID = "key_owner_id";

    public View.OnClickListener getOutOnClickListener() {
        return mOutOnClickListener;
    }

    public void setOutOnClickListener(View.OnClickListener outOnClickListener) {
        mOutOnClickListener = outOnClickListener;
    }

    /**
     * Inflates group_compose_comment_item rows and keeps a CommentViewHolder in each row's tag, so
     * recycled rows are only rebound.
     */
    public static class CommentAdapter extends DataListAdapter2<Comment> {

        private View.OnClickListener itemClickListener;

        public CommentAdapter(Context context, View.OnClickListener itemClickListener) {
            super(context);
            this.itemClickListener = itemClickListener;
        }

        @Override
        public long getItemId(int position) {
            // List item ids are the comment ids.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row inflates and gets a holder; the holder receives the shared click
            // listener once, at creation.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.group_compose_comment_item, parent, false);
                convertView.setTag(R.id.tag_view_holder,
                        new CommentViewHolder(convertView, this.itemClickListener));
            }
            final CommentViewHolder holder = (CommentViewHolder) convertView
                    .getTag(R.id.tag_view_holder);
            holder.bind(getItem(position));
            return convertView;

        }
    }

    /**
     * Given to the adapter in onCreateAdapter, which passes it to every row holder it creates.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            final Object tag = v.getTag(R.id.tag_view_holder);
            // Only views tagged with a comment item holder of fragment.journey are handled here, and
            // only their avatar opens the user's home. Any other click goes to the outer listener if
            // one is set.
            if (tag instanceof com.yd.android.ydz.fragment.journey.CommentViewHolder) {
                Comment comment = ((com.yd.android.ydz.fragment.journey.CommentViewHolder) tag).getComment();
                if (viewId == R.id.image_avatar) {// 可点击用户头像
                    EntryNavigator.launchUserHome(GroupComposeCommentFragment.this, comment.getUser());
                }
            } else {
                if (mOutOnClickListener!=null){
                    mOutOnClickListener.onClick(v);
                }
            }
        }
    };

    @Override
    protected DataListAdapter<Comment> onCreateAdapter(DragUpdateListView listView, Context context) {
        return new CommentAdapter(context, mOnClickListener);
    }

    @Override
    protected void onRegisterPageLifecycle() {
        super.onRegisterPageLifecycle();
        // Ties the presenter to this page's lifecycle after the base registrations.
        registerPageLifecycle(mCommentListPresenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The no-data layout starts hidden and is only shown later by updateDataListWithResult.
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        mLayoutNoData.setVisibility(View.GONE);
        final ImageView iv_no_data = (ImageView) mLayoutNoData.findViewById(R.id.iv_no_data);
        final TextView tv_no_data = (TextView) mLayoutNoData.findViewById(R.id.tv_no_data);
        configNoDataView(iv_no_data, tv_no_data);
        mEmoticonsWithInputLayout = (EmoticonsWithInputLayout) view.findViewById(R.id.layout_comment_input);
        if (mEmoticonsWithInputLayout != null) {
            mEmoticonsWithInputLayout.init(null, null, this);

        }

        // The input bar is hidden when no one is logged in, or when the arguments do not set
        // KEY_CAN_SEND to true.
        if ((UserSession.getTokenInfo() == null || !getArguments().getBoolean(KEY_CAN_SEND))
                && mEmoticonsWithInputLayout != null) {
            mEmoticonsWithInputLayout.setVisibility(View.GONE);
        }

        // A touch down on the list hides the input panel. Returning false leaves the event to the
        // list, so scrolling and item taps still work.
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmoticonsWithInputLayout != null && event != null
                        && event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEmoticonsWithInputLayout.hideInputPanel();
                }
                return false;
            }
        });
    }

    private static final String KEY_CAN_SEND = "key_can_send";

    @Override
    protected List<Comment> onReloadCacheData() {
        // No cache, so every load goes to the server.
        return null;
    }

    @Override
    protected void onReloadData(int pageIndex) {
        // Loads one page through the presenter, which reports back through
        // updateDataListWithResult.
        mCommentListPresenter.loadCommentList(mTypeId, mOwnerId, pageIndex);
    }

    @Override
    protected void configNoDataView(ImageView noDataImageView, TextView noDataTextView) {
        // Keeps the base no-data setup, then sets the comment-specific image and text.
        super.configNoDataView(noDataImageView, noDataTextView);
        noDataImageView.setImageResource(R.drawable.img_no_data_remind_comment);
        noDataTextView.setText(R.string.no_data_journey_no_comment);
    }
}
