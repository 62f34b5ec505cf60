/*
 * Shows a paged list of comments on one owner, identified by an owner id and type id from the
 * arguments, with an input bar for posting comments or replies. CommentPresenter does the network
 * work: onReloadData asks it for pages, onSend asks it to post or reply, and the delete dialog
 * asks it to delete. It reports back through the CommentView methods implemented here. After a
 * successful post, the new comment is appended locally when the session holds a User. Otherwise
 * the list is reloaded, and the current user's comment found there fills in the session user.
 * Subclasses turn on self-deletion and the empty-state layout through canDeleteSelfComment and
 * needEmptyPage.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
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
import com.yd.android.ydz.fragment.userintro.GeekUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.view.CommentView;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends PagingListFragment<Comment> implements CommentView,
        EmoticonsWithInputLayout.OnSendListener {

    /**
     * Assigned in onViewCreated. onResume and the presenter callbacks use it directly, while
     * onBackPressed checks it for null.
     */
    private EmoticonsWithInputLayout mEmoticonsWithInputLayout;
    /**
     * mOwnerId and mTypeId are read from the arguments in onCreateAdapter and used for every load
     * and send.
     */
    protected long mOwnerId;
    protected int mTypeId;
    private boolean mSendUI;
    /**
     * Created together with the fragment and registered for the page lifecycle in
     * onRegisterPageLifecycle.
     */
    private CommentPresenter<CommentView> mCommentListPresenter = new CommentPresenter<CommentView>(this);
    /**
     * Holds the text of the last send attempt, so a local Comment can be built once the server
     * confirms it.
     */
    private String mLastCommentText;
    /**
     * Set when a post succeeds without a session User. Cleared once a loaded page contains a
     * comment written by the current user.
     */
    private boolean mNeedGotUserInfo;
    /**
     * The comment tapped in the list. While it is non-null, the next send is a reply to it.
     */
    private Comment mCommentWantToReply;
    /**
     * The empty-state layout. It is only shown or hidden when needEmptyPage returns true.
     */
    private View mLayoutNoData;

    @Override
    public void onResume() {
        super.onResume();
        mEmoticonsWithInputLayout.onResume();
    }


    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        if (mEmoticonsWithInputLayout != null) {
            mEmoticonsWithInputLayout.onBackPressed();
        }
    }

    @Override
    public void updateDataListWithResult(ListRequestResult result) {
        // A null result counts as code 0 with a null list, and only code 1 takes the success path
        // below.
        int code = (result != null) ? result.getCode() : 0;
        List<Comment> dataList = (result != null) ? result.getInnerDataList() : null;
        updateDataList(code, dataList, (result != null) ? result.getExtra() : null);
        // With the empty page enabled, the list is shown first and then hidden again below if a
        // successful load came back empty.
        if (needEmptyPage()) {
            mLayoutNoData.setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        }
        if (code == 1) {
            setStateViewState(StateView.ViewState.SUCCESS);
            if (needEmptyPage() && ListUtils.isEmpty(dataList)) {
                mLayoutNoData.setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            }
            // When the input bar is visible and the send UI argument is true, the reply prompt is
            // reset by passing null.
            if (mEmoticonsWithInputLayout.getVisibility() == View.VISIBLE) {
                if (getArguments().getBoolean("key_send_ui")) {
                    mEmoticonsWithInputLayout.setSoftInputReplyTo(null);
                }
            }
            // Only the page just loaded is searched. If the user's comment is not on it, the flag
            // stays set and the next load tries again. For example, after posting with no cached
            // User, the reload finds the new comment whose author id equals getNewId() and stores
            // that author as the session user.
            if (mNeedGotUserInfo && dataList != null && (!dataList.isEmpty())) {
                // 从列表中找到当前用户的评论，取其UserInfo
                long userId = UserSession.getTokenInfo().getNewId();
                for (Comment comment : dataList) {
                    if (comment.getUser() != null && comment.getUser().getUserId() == userId) {
                        mNeedGotUserInfo = false;
                        UserSession.setUser(comment.getUser());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each row keeps its CommentViewHolder under R.id.tag_view_holder. All rows share
     * mOnClickListener for avatar taps.
     */
    private final class CommentListAdapter extends DataListAdapter2<Comment> {
        public CommentListAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_item, parent, false);
                // The holder is created once per inflated row, and bind refreshes it for every
                // position.
                convertView.setTag(R.id.tag_view_holder, new CommentViewHolder(convertView, mOnClickListener));
            }
            CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag(R.id.tag_view_holder);
            Comment comment = getItem(position);
            viewHolder.bind(comment);
            return convertView;
        }
    }

    @Override
    public void notifySendComment(boolean success, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        if (success) {
            mEmoticonsWithInputLayout.clearInput();
            ToastUtils.showText(activity, "评论发送成功");
            commentSuccessFlushView(result.getData().getId(), mOwnerId);
        } else {
            mEmoticonsWithInputLayout.setSendEnable(true);
            ToastUtils.showText(activity, "评论发送失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    public void notifyReplyComment(boolean success, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        if (success) {
            mEmoticonsWithInputLayout.clearInput();
            ToastUtils.showText(activity, "评论回复成功");
            commentSuccessFlushView(result.getData().getId(), mOwnerId);
        } else {
            mEmoticonsWithInputLayout.setSendEnable(true);
            ToastUtils.showText(activity, "评论回复失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Has two paths. With no session User, it marks mNeedGotUserInfo and reloads the whole list.
     * Otherwise it builds the comment locally with the current time, the last sent text, the
     * session user and the reply target's user, appends it without a reload, and sets static flags
     * so other screens refetch their comments.
     */
    private void commentSuccessFlushView(long commentId, long ownerId) {
        // 强制再访问一次最新数据，获取UserInfo
        User user = UserSession.getUser();
        if (user == null) {
            mNeedGotUserInfo = true;
            clearAndReloadData();
        } else {
            Comment comment = new Comment(commentId, System.currentTimeMillis(), mLastCommentText, user,
                isReplyComment() ? mCommentWantToReply.getUser() : null, ownerId, mTypeId);
            List<Comment> list = new ArrayList<Comment>();
            list.add(comment);
            appendListData(list);
            if (needEmptyPage()) {
                mLayoutNoData.setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
            }
            mEmoticonsWithInputLayout.clearInput();
            GeekUserIntroFragment.sFlushCommentFromNet = true;
            GroupHomeV2Fragment.sFlushCommentFromNet = true;
            GroupHomeV3Fragment.sFlushCommentFromNet = true;
            JourneyHomeV2Fragment.sFlushCommentFromNet = true;
            JourneyHomeV3Fragment.sFlushGroupFromNet = true;
        }
        // Cleared on both paths, so the next send is a plain comment unless another item is
        // tapped.
        mCommentWantToReply = null;
    }

    @Override
    public void onSend(String commentMessage) {
        // When offline, nothing is sent and mLastCommentText keeps its old value. The send button
        // is re-enabled so the user can try again.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResId(getActivity(), R.string.network_error);
            mEmoticonsWithInputLayout.setSendEnable(true);
        } else {
            // Saved before the request so commentSuccessFlushView can rebuild the comment after
            // success.
            mLastCommentText = commentMessage;
            if (isReplyComment()) {
                // 回复评论
                mCommentListPresenter.replyToComment(mCommentWantToReply.getId(), commentMessage);
            } else {
                // 添加评论
                mCommentListPresenter.sendComment(mTypeId, mOwnerId, commentMessage, null);
            }
        }
    }

    /**
     * true 回复评论 false 添加评论
     */
    private boolean isReplyComment() {
        // Either a non-empty reply-to text in the input bar or a tapped comment makes the next
        // send a reply.
        if (!StringUtils.isEmpty(mEmoticonsWithInputLayout.getReplyTo()) || mCommentWantToReply != null) {
            return true;
        }
        return false;
    }

    private void showDeleteConfirmDialog(final Comment comment) {
        // A one-item list dialog. Choosing its only entry sends the delete request straight away,
        // and the outcome arrives in notifyDeleteComment.
        final PopupItem[] items = new PopupItem[1];
        items[0] = new PopupItem(0, 0, "删除评论");
        PopupsUtils.showListDialog(getActivity(), items, "删除我的评论", new PopupItem.OnItemClickListener() {
            @Override
            public void onItemClick(PopupItem item, int position) {
                // 删除指定评论
                mCommentListPresenter.deleteComment(comment);
            }
        });
    }

    private boolean isOwnerComment(Comment comment) {
        TokenInfo tokenInfo = UserSession.getTokenInfo();
        // Compares the token's getNewId with the author's user id. Returns false when there is no
        // token or no author.
        if (tokenInfo != null && comment.getUser() != null && tokenInfo.getNewId() == comment.getUser().getUserId()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onListItemClick(int position, long id, Comment item, View view) {
        // Taps do nothing when the session has no token.
        if (UserSession.getTokenInfo() != null) {
            // Self-deletion is offered only when a subclass enables it. Otherwise tapping one's
            // own comment also starts a reply.
            if (canDeleteSelfComment() && isOwnerComment(item)) {
                showDeleteConfirmDialog(item);
            } else {
                replyComment(item);
            }
        }
    }

    /**
     * Off by default; subclasses override it to allow deleting one's own comments.
     */
    protected boolean canDeleteSelfComment() {
        return false;
    }

    private void replyComment(final Comment comment) {
        mCommentWantToReply = comment;
        // A comment without a user still becomes the reply target, but no reply prompt is shown.
        if (mCommentWantToReply.getUser() != null) {
            String nickname = mCommentWantToReply.getUser().getNickname();
            String result = String.format("回复 %1$s:", nickname);
            mEmoticonsWithInputLayout.setReplyTo(result);
            SpannableString s = new SpannableString(result);
            // The span starts at 3, after the two-character prefix and its space, and covers
            // exactly the nickname. For example, "Amy" gives "回复 Amy:" with characters 3 to 6
            // coloured.
            int start = 3;
            s.setSpan(new ForegroundColorSpan(0xFF5293B9), start, nickname.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEmoticonsWithInputLayout.setSoftInputReplyTo(s);
        }
    }


    /**
     * Off by default, so the empty-state layout is never toggled unless a subclass returns true.
     */
    protected boolean needEmptyPage() {
        return false;
    }

    @Override
    public void notifyDeleteComment(boolean success, BaseResult result, Comment mComment) {
        if (success) {
            // On success the comment is removed from the local list without a reload. On failure
            // the server result is shown as a toast.
            removeData(mComment);
        } else {
            ToastUtils.showResult(getActivity(), result);
        }
    }

    @Override
    protected int listViewLayoutId() {
        return R.layout.layout_comment_fragment;
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // For example, 12 comments give "共有12条评论".
        return String.format("共有%d条评论", totalCount);
    }

    @Override
    protected DataListAdapter<Comment> onCreateAdapter(DragUpdateListView listView, Context context) {
        // The ids read here are the ones onReloadData passes to the presenter.
        Bundle args = getArguments();
        mOwnerId = args.getLong("key_owner_id");
        mTypeId = args.getInt("key_type_id");
        mSendUI = args.getBoolean("key_send_ui");
        return new CommentListAdapter(context);
    }

    @Override
    protected List<Comment> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int pageMode) {
        // The page mode is forwarded unchanged, and the presenter reports back to this fragment as
        // its CommentView.
        mCommentListPresenter.loadCommentList(mTypeId, mOwnerId, pageMode);
    }

    @Override
    protected void onRegisterPageLifecycle() {
        super.onRegisterPageLifecycle();
        // Ties the presenter to this page's lifecycle, in addition to whatever the parent class
        // registers.
        registerPageLifecycle(mCommentListPresenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        // Hidden until a successful, empty load when needEmptyPage is true.
        mLayoutNoData.setVisibility(View.GONE);
        configNoDataView((ImageView) mLayoutNoData.findViewById(R.id.iv_no_data), (TextView) mLayoutNoData
                .findViewById(R.id.tv_no_data));
        mEmoticonsWithInputLayout = (EmoticonsWithInputLayout) view.findViewById(R.id.layout_comment_input);
        // This fragment is passed as the send listener, so tapping send calls onSend.
        mEmoticonsWithInputLayout.init(null, null, this);
        TokenInfo requestData = UserSession.getTokenInfo();
        // The input bar is hidden when there is no token or when the "key_can_send" argument is
        // false.
        if (requestData == null || (!getArguments().getBoolean("key_can_send"))) {
            mEmoticonsWithInputLayout.setVisibility(View.GONE);
        }
        // Touching the list hides the input panel on ACTION_DOWN. The listener returns false, so
        // the list still scrolls and receives item clicks.
        getListView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mEmoticonsWithInputLayout.hideInputPanel();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Acts only on views tagged with a CommentViewHolder. A tap on the avatar opens the comment
     * author's home.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object tag = v.getTag(R.id.tag_view_holder);
            if (tag instanceof CommentViewHolder) {
                CommentViewHolder viewHolder = (CommentViewHolder) tag;
                Comment comment = viewHolder.getComment();
                if (id == R.id.image_avatar) {
                    EntryNavigator.launchUserHome(CommentFragment.this, comment.getUser());
                }
            }
        }
    };
}
