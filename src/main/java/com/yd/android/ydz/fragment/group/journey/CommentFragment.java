/*
 * Shows a paged list of comments for one owner and type, with an input bar for posting a new
 * comment or replying to a tapped one. Loading and sending are requests posted on EventBus2
 * (QUERY_COMMENT, SEND_COMMENT, REPLY_COMMENT). Their results return through the reflective
 * command map to the three update methods, which drop results for a different owner or reply
 * target. After a successful send, a local Comment built from the remembered text is appended
 * instead of reloading, unless no current user is cached; in that case the list reloads and the
 * user is picked up from the loaded comments. mOwnerId and mTypeId are read from the arguments in
 * onCreateAdapter, and the requests and result filters use them.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseItemAdapter;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.component.emoticons.EmoticonsWithInputLayout;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.fragment.base.PagerListFragment;
import com.yd.android.ydz.fragment.base.UserIntroFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.journey.Comment;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.NewIdMessageResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论列表
 */
public class CommentFragment extends PagerListFragment<Comment>
        implements EmoticonsWithInputLayout.EmoticonSendListener {
    /**
     * Found in onViewCreated; onResume uses it without a null check.
     */
    private EmoticonsWithInputLayout mEmoticonsWithInputLayout;

    /**
     * The reply target is set by replyComment and cleared after a successful send. It is also used
     * to match REPLY_COMMENT results.
     */
    private Comment mCommentWantToReply;
    /**
     * Set only in onCreateAdapter from key_owner_id; used in query and send requests and to filter
     * their results.
     */
    private long mOwnerId;
    private int mTypeId;
    private boolean mSendUI;

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map)
            throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        Class<?> clazz = getClass();
        // Each handler is found by name with a Long id and a result class. Changing any of these
        // signatures makes getMethod throw NoSuchMethodException.
        map.put(RequestType.UPDATE_QUERY_COMMENT, ReflectUtils.getMethod(
                clazz, "updateQueryComment", Long.class, CommentListResult.class));
        map.put(RequestType.UPDATE_SEND_COMMENT, ReflectUtils.getMethod(
                clazz, "updateSendComment", Long.class, NewIdMessageResult.class));
        map.put(RequestType.UPDATE_REPLY_COMMENT, ReflectUtils.getMethod(
                clazz, "updateReplyComment", Long.class, NewIdMessageResult.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        mEmoticonsWithInputLayout.onHostResume();
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        if (mEmoticonsWithInputLayout != null) {
            mEmoticonsWithInputLayout.onHostBackPressed();
        }
    }

    public void updateQueryComment(Long id, final CommentListResult result) {
        FragmentActivity activity = getActivity();
        // The Long id is unboxed to compare with mOwnerId. Results for another owner, or results
        // arriving after the fragment is detached, are dropped.
        if (activity == null || id != mOwnerId) {
            return;
        }
        int code = result.getCode();
        ArrayList<Comment> dataList = result.getInnerDataList();
        updateDataList(code, dataList, result.getExtra());
        // A code of 1 is treated as a successful load.
        if (code == 1) {
            setStateViewState(StateView.ViewState.SUCCESS);
            if (mEmoticonsWithInputLayout.getVisibility() == View.VISIBLE
                    && getArguments().getBoolean("key_send_ui")) {
                getArguments().putBoolean("key_send_ui", false);
            }
            // mNeedGotUserInfo is set when a send succeeded but no current user was cached. The
            // first comment in the page written by the logged-in user supplies the User that is
            // saved to the session, and the flag is then cleared.
            if (mNeedGotUserInfo && dataList != null && !dataList.isEmpty()) {
                long userId = UserSession.getLoginInfo().getUserId();
                for (Comment comment : dataList) {
                    if (comment.getUser() != null && comment.getUser().getUserId() == userId) {
                        mNeedGotUserInfo = false;
                        UserSession.saveUser(comment.getUser());
                        break;
                    }
                }
            }
        }
    }

    public void updateSendComment(Long id, NewIdMessageResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null || id != mOwnerId) {
            return;
        }
        // On failure the send button is re-enabled and the input kept, so the user can retry.
        if (result.isSuccess()) {
            mEmoticonsWithInputLayout.clearInput();
            ToastUtils.showText(activity, "评论发送成功");
            commentSuccessFlushView(result.getData().getId(), id);
        } else {
            mEmoticonsWithInputLayout.setSendEnable(true);
            ToastUtils.showText(activity, "评论发送失败");
            ToastUtils.showResult(activity, result);
        }
    }

    public void updateReplyComment(Long id, NewIdMessageResult result) {
        final FragmentActivity activity = getActivity();
        // A reply result is accepted only if its id matches the comment still being replied to.
        // Once the target is cleared, late results are ignored.
        if (activity == null || mCommentWantToReply == null || id != mCommentWantToReply.getId()) {
            return;
        }
        if (result.isSuccess()) {
            mEmoticonsWithInputLayout.clearInput();
            ToastUtils.showText(activity, "评论回复成功");
            // For a reply, the target comment's id is passed as the ownerId of the locally built
            // comment.
            commentSuccessFlushView(result.getData().getId(), id);
        } else {
            mEmoticonsWithInputLayout.setSendEnable(true);
            ToastUtils.showText(activity, "评论回复失败");
            ToastUtils.showResult(activity, result);
        }
    }

    private void commentSuccessFlushView(long commentId, long ownerId) {
        User currentUser = UserSession.getCurrentUser();
        // Without a cached user no local comment can be built, so the list reloads.
        // updateQueryComment will then look for the user's own comment to restore the session
        // user.
        if (currentUser == null) {
            mNeedGotUserInfo = true;
            clearAndReloadData();
        } else {
            // The local comment uses the current time and the text saved in onSend. It carries the
            // target's user only when this is a reply.
            Comment comment = new Comment(commentId, System.currentTimeMillis(), mLastCommentText,
                    currentUser, isReplyComment() ? mCommentWantToReply.getUser() : null, ownerId, mTypeId);
            ArrayList<Comment> dataList = new ArrayList<>();
            dataList.add(comment);
            appendListData(dataList);
            mEmoticonsWithInputLayout.clearInput();
            // Sets the static sFlushCommentFromNet flags of UserIntroFragment and
            // NewGroupHomeFragment after a locally appended comment.
            UserIntroFragment.sFlushCommentFromNet = true;
            NewGroupHomeFragment.sFlushCommentFromNet = true;
        }
        // Cleared in both branches, so the next send is a plain comment unless a reply target is
        // chosen again.
        mCommentWantToReply = null;
    }

    private String mLastCommentText;
    private boolean mNeedGotUserInfo;

    @Override
    public void onSend(String commentText) {
        // When offline, nothing is posted; the send button is re-enabled so the user can retry.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showTextRes(getActivity(), R.string.network_error);
            mEmoticonsWithInputLayout.setSendEnable(true);
        } else {
            // Saved so commentSuccessFlushView can rebuild the comment with the same text once the
            // server id arrives.
            mLastCommentText = commentText;
            if (isReplyComment()) {
                // A reply carries only the target comment id and the text. A new comment carries
                // the type, the owner, the text and null.
                EventBus2.getInstance().post(new CommandRequest(RequestType.REPLY_COMMENT,
                        Long.valueOf(mCommentWantToReply.getId()), commentText));
            } else {
                EventBus2.getInstance().post(new CommandRequest(RequestType.SEND_COMMENT,
                        Integer.valueOf(mTypeId), Long.valueOf(mOwnerId), commentText, null));
            }
        }
    }

    /**
     * 回复评论?
     */
    private boolean isReplyComment() {
        // True if the input bar holds a reply prefix or a target comment has been chosen.
        return !StringUtils.isEmpty(mEmoticonsWithInputLayout.getReplyTo())
                || mCommentWantToReply != null;
    }

    private void deleteComment(Comment comment) {
    }

    private void showDeleteConfirmDialog(final Comment comment) {
    }

    /**
     * True only when logged in and the comment's user id equals the login user id.
     */
    private boolean isOwnerComment(Comment comment) {
        UserSession loginInfo = UserSession.getLoginInfo();
        return loginInfo != null && comment.getUser() != null && loginInfo.getUserId() == comment.getUser().getUserId();
    }

    private void replyComment(Comment comment) {
        this.mCommentWantToReply = comment;
        if (mCommentWantToReply.getUser() != null) {
            String nickName = mCommentWantToReply.getUser().getNickName();
            // For a nickname "abc" this gives "回复 abc:". The span covers positions 3 to 6, which
            // is just "abc", because "回复 " is three characters.
            String replyText = String.format("回复 %1$s:", nickName);
            mEmoticonsWithInputLayout.setReplyTo(replyText);
            SpannableString spannableString = new SpannableString(replyText);
            spannableString.setSpan(new ForegroundColorSpan(0xFF5293B9), 3, nickName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEmoticonsWithInputLayout.setSoftInputReplyTo(spannableString);
        }
    }

    /**
     * One listener is shared by every row. It finds the row's CommentViewHolder under
     * R.id.tag_view_holder on the clicked view; only the avatar id acts, opening that user's home.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            Object tag = v.getTag(R.id.tag_view_holder);
            if (tag instanceof CommentViewHolder) {
                CommentViewHolder viewHolder = (CommentViewHolder) tag;
                Comment comment = viewHolder.getComment();
                if (viewId == R.id.image_avatar) {
                    EntryNavigator.launchUserHome(CommentFragment.this, comment.getUser());
                }
            }
        }
    };

    @Override
    protected int listViewLayoutId() {
        // This layout must contain R.id.layout_comment_input, which onViewCreated looks up.
        return R.layout.layout_comment_fragment;
    }

    @Override
    protected void onListItemClick(int position, long id, Comment comment, View view) {
        // Only logged-in users can reply. Tapping another row replaces the reply target.
        if (UserSession.getLoginInfo() != null) {
            replyComment(comment);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmoticonsWithInputLayout = (EmoticonsWithInputLayout) view.findViewById(R.id.layout_comment_input);
        mEmoticonsWithInputLayout.init(null, null, this);
        // The input bar is hidden when nobody is logged in or key_can_send is false.
        if (UserSession.getLoginInfo() == null || !getArguments().getBoolean("key_can_send")) {
            mEmoticonsWithInputLayout.setVisibility(View.GONE);
        }
        getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the list hides the input panel. Returning false lets the list
                // still scroll and handle clicks.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEmoticonsWithInputLayout.hideInputPanel();
                }
                return false;
            }
        });
    }

    @Override
    protected List<Comment> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int nextPage) {
        // Posts the type, the owner, the page and 0. The result comes back as
        // UPDATE_QUERY_COMMENT.
        EventBus2.getInstance().post(new CommandRequest(RequestType.QUERY_COMMENT,
                Integer.valueOf(mTypeId), Long.valueOf(mOwnerId), Integer.valueOf(nextPage), Integer.valueOf(0)));
    }

    @Override
    protected String lastPageFooterText(int count) {
        // With 25 comments the footer reads "共有25条评论".
        return String.format("共有%d条评论", count);
    }

    @Override
    protected BaseListAdapter<Comment> onCreateAdapter(DragUpdateListView listView, Context context) {
        Bundle bundle = getArguments();
        // These fields are set only here, so requests and result filtering depend on this having
        // run first.
        mOwnerId = bundle.getLong("key_owner_id");
        mTypeId = bundle.getInt("key_type_id");
        mSendUI = bundle.getBoolean("key_send_ui");
        return new CommentAdapter(context);
    }

    /**
     * Non-static so rows can share the fragment's mOnClickListener.
     */
    private final class CommentAdapter extends BaseItemAdapter<Comment> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            // A holder is created only for a newly inflated row. Recycled rows take theirs from
            // the tag read below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.comment_item, parent, false);
                holder = new CommentViewHolder(convertView, mOnClickListener);
                convertView.setTag(R.id.tag_view_holder, holder);
            }
            holder = (CommentViewHolder) convertView.getTag(R.id.tag_view_holder);
            Comment comment = getItem(position);
            holder.bind(comment);
            return convertView;
        }
    }
}
