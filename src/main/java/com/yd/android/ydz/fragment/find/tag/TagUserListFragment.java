/*
 * Paged list of the users for a topic, titled as its contribution board. Each page is fetched with
 * FollowApi.listByMembers for the argument id and handed back through TagUserListCallback. Tapping
 * a row opens that user's home. Follow buttons reach onClick through the adapter, which is given
 * this fragment. onClick reads the User stored on the button, fetches through UserClickSupplier,
 * and onFollowResult updates that button. The local follow flag flips only when the server reports
 * success.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.FollowApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.List;

public class TagUserListFragment  extends PagingListWithActionbarFragment<User>
        implements View.OnClickListener {

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("话题贡献榜");
    }

    @Override
    protected void onListItemClick(int position, long id, User data, View view) {
        EntryNavigator.launchUserHome(this, data);
    }

    @Override
    protected String lastPageFooterText(int dataCount) {
        // With 25 users loaded, the footer reads 共25人.
        return String.format("共%d人", dataCount);
    }

    @Override
    protected List<User> onReloadCacheData() {
        // No cached list is offered, so every reload waits for the network.
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchInto((Fragment) this,
                FollowApi.listByMembers(107, getArgumentId(), page),
                TagUserListCallback.create(this));
    }

    @Override
    protected final DataListAdapter<User> onCreateAdapter(DragUpdateListView listView, Context context) {
        getArguments();
        // The adapter receives this fragment, which implements View.OnClickListener.
        final TrendTagUserListAdapter adapter = new TrendTagUserListAdapter(context, this);
        return adapter;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Clicks on views without a User stored under tag_bind_data are ignored entirely.
        Object tag = view.getTag(R.id.tag_bind_data);
        if (tag instanceof  User) {
            final User user = (User) tag;
            switch (viewId) {
                case R.id.tv_attention:
                    // 关注
                    if (UserSession.getLoginUser() == null) {
                        ToastUtils.showResId(getActivity(), R.string.please_login_first);
                        return;
                    }
                    // The callback is built with the user and the clicked view, the same pair
                    // onFollowResult needs to update that button.
                    DataFetcher.fetchInto(this, UserClickSupplier.create(user),
                            UserClickResultCallback.create(this, user, view));
                    break;
                default:
                    // do nothing
                    break;
            }
        }
    }

    /**
     * Requests the opposite of the current follow flag, so a followed user is unfollowed and vice
     * versa. execute runs the request synchronously, so this must not run on the UI thread. It is
     * static and uses only the user.
     */
    static BaseResult toggleFollowInBkg(User user) {
        return UserApi.follow(!user.isFollowed(), user.getUserId()).execute();
    }

    final void onFollowResult(User user, View view, BaseResult baseResult) {
        if (baseResult != null && baseResult.isSuccess()) {
            // Example: isFollowed was false, so follow(true) was sent; on success the flag becomes
            // true, the toast reads 已关注, and the button is rebound.
            user.setFollowed(!user.isFollowed());
            ToastUtils.showText(getActivity(), user.isFollowed()?"已关注" : "已取消关注");
            AvatarBinder.bindFollowState((TextView) view, user);
        } else {
            // The flag is unchanged on failure, so a user still marked followed means the unfollow
            // attempt failed.
            ToastUtils.showResId(getActivity(), user.isFollowed()? R.string.un_follow_failed
                    : R.string.follow_failed);
        }
    }
}
