/*
 * Wraps an inner comment list that shows the questions asked about one advance item. instantiate
 * puts the inner class, the LIVE_ADVANCE type, the advance id as owner and two send flags into the
 * arguments. The inner list adds an entry that opens AdvanceAskFragment for the owner id, and an
 * ask-too button that marks a question through LiveApi and redraws that row. The static
 * sFlushFromNet, raised by AdvanceAskFragment after a post, makes the inner list reload on the
 * next onNewResume.
 */
package com.yd.android.ydz.fragment.advance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CommentViewHolder;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.group.GroupComposeCommentFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;

public class AdvanceCommentFragment extends AbsWrapBaseFragment<AdvanceCommentFragment.InnerAdvanceCommentFragment> {
    /**
     * Raised after a question is posted; consumed and cleared in onNewResume.
     */
    public static boolean sFlushFromNet;

    /**
     * The owner id stored here is the advance id that the inner fragment later uses as mOwnerId
     * when opening the ask page. sendUiMessage and canSend are passed through unchanged.
     */
    public static AdvanceCommentFragment instantiate(String pageNameForUrlScheme, long advanceId, boolean sendUiMessage, boolean canSend) {
        Bundle args = makeBaseBundle(pageNameForUrlScheme, InnerAdvanceCommentFragment.class);
        args.putInt("key_type_id", GlobalType.LIVE_ADVANCE);
        args.putLong("key_owner_id", advanceId);
        args.putBoolean("key_send_ui", sendUiMessage);
        args.putBoolean("key_can_send", canSend);
        AdvanceCommentFragment advanceCommentFragment = new AdvanceCommentFragment();
        advanceCommentFragment.setArguments(args);
        return advanceCommentFragment;
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // mFragment can be null before the inner fragment exists. The flag is cleared in either
        // case, so a reload missed here is not retried later.
        if (sFlushFromNet && mFragment != null) {
            mFragment.reloadData();
        }
        resetSData();
    }

    @Override
    protected void resetSData() {
        sFlushFromNet = false;
    }

    public static class InnerAdvanceCommentFragment extends GroupComposeCommentFragment {

        @Override
        protected String lastPageFooterText(int itemCount) {
            // Footer text for the last page; with 12 questions it shows the count 12.
            return String.format("共有%d个问题", itemCount);
        }

        @Override
        protected int listViewLayoutId() {
            return R.layout.layout_advance_comment_fragment;
        }

        @Override
        protected void onContentViewInflated(View contentView) {
            super.onContentViewInflated(contentView);
            View tvAskIWant = contentView.findViewById(R.id.tv_i_want_ask);
            tvAskIWant.setOnClickListener(mOnClickListener);
            // The listener is also handed to the base class. The tv_i_want_ask_too branch below
            // expects views that carry a CommentViewHolder under tag_view_holder.
            setOutOnClickListener(mOnClickListener);
        }

        @Override
        protected DataListAdapter<Comment> onCreateAdapter(DragUpdateListView listView, Context context) {
            // Transparent selector plus needItemClickEvent returning false, so whole rows give no
            // press feedback; only the buttons inside act.
            listView.setSelector(R.drawable.transparent);
            return super.onCreateAdapter(listView, context);
        }

        @Override
        protected boolean needItemClickEvent() {
            return false;
        }

        private View.OnClickListener mOnClickListener = new AskEntryClickListener() {
            @Override
            public void onClick(View v) {
                final int vid = v.getId();
                // The tag is read for every click but is only cast in the ask-too branch.
                Object tag = v.getTag(R.id.tag_view_holder);
                if (vid == R.id.tv_i_want_ask) {
                    // mOwnerId is the advance id, which the ask page reads back as its argument
                    // id.
                    Navigator.openFragmentChecked(new AdvanceAskFragment(), mOwnerId, true);
                } else if (vid == R.id.tv_i_want_ask_too) {
                    final CommentViewHolder holder = (CommentViewHolder) tag;
                    final Comment comment = holder.getComment();
                    DataFetcher.subscribeTo(InnerAdvanceCommentFragment.this,
                            LiveApi.markWantQuestion(comment.getId()),
                            new DataFetcher.ResultCallback<BaseResult>() {
                                @Override
                                public void onResult(BaseResult result) {
                                    onSameQuestionResult(comment, holder, result);
                                }
                            });
                }
            }

            // On success the comment is marked and only its row is rebound, with no list reload.
            // On failure a retry toast is shown.
            final void onSameQuestionResult(Comment comment, CommentViewHolder holder, BaseResult result) {
                if (result != null && result.isSuccess()) {
                    comment.setHasSameQuestion();
                    holder.bindSameQuestion();
                } else {
                    ToastUtils.showResId(getContext(), R.string.operate_failed_retry_moment);
                }
            }
        };
    }

}
