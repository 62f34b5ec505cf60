/*
 * Shows a paged list of comments on one member, whose id is stored in the "uid" argument. The
 * wrapper adds an action-bar button that opens the comment composer for a signed-in user and shows
 * a login toast otherwise. On resume it reloads the inner list when the static sFlushGroupFromNet
 * flag is set. The inner UserCommentFragment fetches each page through DataFetcher and renders it
 * with CommentAdapter.
 */
package com.yd.android.ydz.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CommentViewHolder;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GeekStarCommentFragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

public class WrapUserCommentFragment extends AbsWrapBaseFragment<WrapUserCommentFragment.UserCommentFragment> {
    /**
     * The flag is static, so one value is shared by every instance. Code can set it to request a
     * reload, and resetSData clears it.
     */
    public static boolean sFlushGroupFromNet;

    public static WrapUserCommentFragment instantiate(long uid) {
        // The inner fragment class is passed to the base bundle. The action handler later reads
        // the uid back from these same arguments.
        Bundle args = makeBaseBundle("达人评论", UserCommentFragment.class);
        args.putLong("uid", uid);
        WrapUserCommentFragment fragment = new WrapUserCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // The flag is cleared when the action is added, as well as after each resume check.
        resetSData();
        addImageAction(R.drawable.img_group_edit);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // Whether a session user exists decides between opening the composer for this uid and
        // showing the login prompt.
        if (UserSession.getUser() != null) {
            launchFragment(GeekStarCommentFragment.instantiate(GlobalType.MEMBER, getArguments().getLong(
                    "uid"), "发表评论"));
        } else {
            ToastUtils.showResId(getActivity(), R.string.please_login_first);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The reload happens before the reset, so a flag raised while this screen was away
        // produces exactly one reload and is then cleared.
        if (sFlushGroupFromNet) {
            mFragment.reloadData();
        }
        resetSData();
    }

    @Override
    protected void resetSData() {
        sFlushGroupFromNet = false;
    }

    public static class UserCommentFragment extends PagingListFragment<Comment> {
        @Override
        protected String lastPageFooterText(int count) {
            // Footer text for the last page: 25 comments give "共25条评论".
            return String.format("共%d条评论", count);
        }

        @Override
        protected void onListItemClick(int position, long id, Comment data, View view) {

        }

        @Override
        protected DataListAdapter<Comment> onCreateAdapter(DragUpdateListView listView, Context context) {
            return new CommentAdapter(context);
        }

        @Override
        protected List<Comment> onReloadCacheData() {
            // Returning null means there are no cached comments, so every reload depends on the
            // request in onReloadData.
            return null;
        }

        @Override
        protected void onReloadData(int page) {
            // Requests the given page of comments on this member using the uid from the fragment
            // arguments, with the subscription tied to this fragment. The callback passes the
            // result's code, list and extra to updateDataList for paging.
            DataFetcher.subscribeTo((Fragment) this,
                    ApiRequests.getComments(GlobalType.MEMBER, getArguments().getLong("uid"), page, 0),
                    new DataFetcher.ResultCallback<CommentListResult>() {
                        @Override
                        public void onResult(CommentListResult result) {
                            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
                        }
                    });
        }

        @Override
        protected void configNoDataView(ImageView imageView, TextView textView) {
            super.configNoDataView(imageView, textView);
            imageView.setImageResource(R.drawable.img_no_data_remind_comment);
            textView.setText(R.string.no_data_remind_comment);
        }
    }

    public static class CommentAdapter extends DataListAdapter2<Comment> {
        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is the comment's own id rather than its position.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and their CommentViewHolder is cached in the tag_view_holder
            // tag. Recycled rows reuse that holder and only rebind the comment at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.geek_user_compose_comment_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new CommentViewHolder(convertView, null));
            }
            CommentViewHolder holder = (CommentViewHolder) convertView.getTag(R.id.tag_view_holder);
            holder.bind(getItem(position));
            return convertView;
        }
    }
}
