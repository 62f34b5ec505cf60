/*
 * Shows the users who liked a target, as a page that wraps an inner user list whose type id and
 * owner id come from instantiate's Bundle. Each page load reads those two values back from the
 * arguments and asks UserApi for that page of likers. Every row shows an attention view tagged
 * with its User, and tapping it follows or unfollows that user, then updates the row in place.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

public class LikedUserListFragment extends AbsWrapBaseFragment<LikedUserListFragment.InnerLovedUserListFragment> {

    public static LikedUserListFragment instantiate(int typeId, long targetId) {
        LikedUserListFragment fragment = new LikedUserListFragment();
        // The keys "key_type_id" and "key_owner_id" must match the ones loadUsers reads back from
        // the arguments.
        Bundle bundle = makeBaseBundle("点赞的人", InnerLovedUserListFragment.class);
        bundle.putInt("key_type_id", typeId);
        bundle.putLong("key_owner_id", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class InnerLovedUserListFragment extends UserListFragment {

        private View.OnClickListener mOnClickListener = this::onAttentionClick;

        /**
         * Acts only on the tv_attention view carrying a User tag; with no logged-in user it shows
         * a toast and sends no request.
         */
        final void onAttentionClick(View view) {
            int id = view.getId();
            Object object = view.getTag(R.id.tag_bind_data);
            if (object instanceof User) {
                final User user = (User) object;
                if (id == R.id.tv_attention) {
                    if (UserSession.getCurrentUser() == null) {
                        ToastUtils.showResId(getActivity(), R.string.please_login_first);
                    } else {
                        DataFetcher.fetchInto(this, () -> followUser(user), result -> onFollowResult(user, view, result));
                    }
                }

            }
        }

        static BaseResult followUser(User user) {
            // Asks for the opposite of the current state: a user not yet followed gets a follow
            // request (true), and a followed user gets an unfollow request (false).
            return UserApi.follow(!user.isFollowed(), user.getUserId()).execute();
        }

        /**
         * The local flag is flipped only on success, then the attention view is rebound from it.
         * On failure the flag is unchanged, so a user still marked as followed means the unfollow
         * failed, which picks un_follow_failed.
         */
        final void onFollowResult(User user, View view, BaseResult result) {
            if (result != null && result.isSuccess()) {
                user.setFollowed(!user.isFollowed());
                ToastUtils.showText(getActivity(), user.isFollowed() ? "已关注" : "已取消关注");
                AvatarBinder.bind((TextView) view, user);
            } else {
                ToastUtils.showResId(getActivity(), user.isFollowed() ? R.string.un_follow_failed : R.string.follow_failed);
            }
        }

        @Override
        public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View rowView) {
            return new LovedUserViewHolder(rowView, mOnClickListener);
        }

        @Override
        protected String lastPageFooterText(int count) {
            return String.format("共%d人点赞", count);
        }

        @Override
        protected void onReloadData(int pageNumber) {
            final Bundle args = getArguments();
            // The arguments are read once on the calling side and captured for loadUsers.
            DataFetcher.fetchInto(this, () -> loadUsers(args, pageNumber),
                    this::updateUserListCommand);
        }


        static UserListResult loadUsers(Bundle args, int pageNumber) {
            return UserApi.listLovers(args.getInt("key_type_id"), args.getLong("key_owner_id"), pageNumber).execute();
        }

        /**
         * Forces the attention view visible on every row and gives it the fragment's listener;
         * onBindUser tags it with the row's User, which onAttentionClick needs to act at all.
         */
        public static class LovedUserViewHolder extends UserListAdapter.UserListViewHolder {

            public LovedUserViewHolder(View itemView, View.OnClickListener clickListener) {
                super(itemView, false, clickListener);
            }

            @Override
            protected void onBindRowListener(View.OnClickListener clickListener) {
                super.onBindRowListener(clickListener);
                attentionView.setVisibility(View.VISIBLE);
                attentionView.setOnClickListener(clickListener);
            }

            @Override
            protected void onBindUser(Context context, User user) {
                super.onBindUser(context, user);
                AvatarBinder.bind(attentionView, user);
                attentionView.setTag(R.id.tag_bind_data, user);
            }
        }
    }
}
