/*
 * Shows a paged list of one user's live recordings, fetched from LiveApi.fetchLiveList by offset,
 * with no cached list. The user comes from the arguments set by instanitate. It picks the title
 * and, when it is the signed-in user, a no-data view with a create-live button. One click listener
 * either opens the avatar's home page or, after a confirm dialog, deletes a recording through
 * LiveApi.deleteBackLook and removes it from the list. The static sFlushFromNet flag makes the
 * next resume reload from the network; it is cleared on create and on every resume.
 */
package com.yd.android.ydz.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.component.NoDataViews;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemListResult;

import java.util.List;
import java.util.Locale;

/**
 * 显示直播回放列表的Fragment
 */
public class PlaybackIntroListFragment extends PagingListWithActionbarFragment<LiveIntroItem> {

    /**
     * Static, so it is shared by every instance. Setting it true makes the next onResume or
     * onNewResume call reloadData, after which resetSDate clears it.
     */
    public static boolean sFlushFromNet;

    private User mUser;

    /**
     * Handed to the adapter, which attaches it to the avatar and delete views of every row. The
     * avatar branch needs a User under tag_bind_data; the delete branch needs the row's holder
     * under tag_view_holder.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            Object data = view.getTag(R.id.tag_bind_data);
            Object holder = view.getTag(R.id.tag_view_holder);
            if (data instanceof User && id == R.id.uav_avatar) {
                User user = (User) data;
                Navigator.launchFragment(UserHomeFragment.instantiate(user));
            } else if (holder instanceof PlaybackIntroViewHolder && id == R.id.iv_delete_playback) {
                // 删除
                PlaybackIntroViewHolder viewHolder = (PlaybackIntroViewHolder) holder;
                final LiveIntroItem item = viewHolder.getItem();
                // The item is read into a final local before the dialog shows, so confirming
                // deletes the item the row held at tap time even if the row is rebound meanwhile.
                new MessageDialog(getActivity(), "确定要删除此项吗?", new BaseDialog.Callback() {
                    @Override
                    public void onResult(Object result) {
                        deleteLiveIntroItem(item);
                    }
                }, null).show();
            }
        }
    };

    private void deleteLiveIntroItem(final LiveIntroItem item) {
        DataFetcher.subscribeTo(
                (Fragment) this,
                LiveApi.deleteBackLook(item.getId()),
                new DataFetcher.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        BaseResult r = (BaseResult) result;
                        // The item is removed locally only after the server reports success. A
                        // null or failed result leaves the list untouched and shows a toast
                        // instead.
                        if (r != null && r.isSuccess()) {
                            removeData(item);
                            if (getRealCount() <= 0) {
                                // 没有数据显示空数据提示
                                setStateViewState(StateView.ViewState.NO_DATA);
                            }
                        } else {
                            ToastUtils.showText(getActivity(), "删除失败, 请稍后重试");
                        }
                    }
                }
        );
    }

    public static PlaybackIntroListFragment instanitate(User user) {
        Bundle arguments = new Bundle();
        // This key must match the one read in onCreate; the User is stored as a Serializable.
        arguments.putSerializable("key_user_info", user);

        PlaybackIntroListFragment fragment = new PlaybackIntroListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by instanitate; a fragment created without them has null
        // arguments and fails here.
        mUser = (User) getArguments().getSerializable("key_user_info");
        resetSDate();
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        // The signed-in user sees a fixed title; anyone else sees the owner's nickname followed by
        // the suffix.
        if (UserSession.isCurrentUser((IUser) mUser)) {
            setTitle("我的直播");
        } else {
            setTitle(mUser.getNickname() + "的直播");
        }
    }

    @Override
    protected void onListItemClick(int position, long id, LiveIntroItem item, View view) {
        // 打开直播页面
        EntryNavigator.openLiveFromItem(item);
    }

    @Override
    protected String lastPageFooterText(int itemCount) {
        // For example, 5 items gives 共5个回放.
        return String.format(Locale.getDefault(), "共%d个回放", itemCount);
    }

    @Override
    protected DataListAdapter<LiveIntroItem> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setSelector(R.drawable.transparent);
        listView.setDividerHeight(0);
        return new PlaybackIntroAdapter(context, mOnClickListener);
    }

    @Override
    protected List<LiveIntroItem> onReloadCacheData() {
        return null;
    }

    @Override
    protected void configNoDataView(ImageView ivIcon, TextView tvDesc) {
        super.configNoDataView(ivIcon, tvDesc);

        ivIcon.setImageResource(R.drawable.ic_live_record_empty);
        tvDesc.setText("暂时还没有直播~");
    }

    @Override
    protected void onReloadData(int offset) {
        // Each page request sends the list owner's user id and the offset, and the result goes to
        // updateDataListWithResult.
        DataFetcher.subscribeTo(
                (DataFetcher.ReceiveTarget) this,
                LiveApi.fetchLiveList(mUser.getUserId(), offset),
                new DataFetcher.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        updateDataListWithResult((LiveIntroItemListResult) result);
                    }
                }
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The custom no-data view with a create-live button is installed only for the signed-in
        // user's own list. It is set before super.onViewCreated runs.
        if (UserSession.isCurrentUser((IUser) mUser)) {
            View noDataView = NoDataViews.create(
                    getActivity(),
                    "还没有直播动态",
                    "还没有直播动态, 赶快去创建自己旅行直播吧~",
                    "创建直播",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EntryNavigator.openCreateLive();
                        }
                    });
            getStateView().setNoDataView(noDataView);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The flag is cleared right after this check, so a single request reloads once even when
        // both onNewResume and onResume run.
        if (sFlushFromNet) {
            reloadData();
        }
        resetSDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sFlushFromNet) {
            reloadData();
        }
        resetSDate();
    }

    protected void resetSDate(){
        sFlushFromNet = false;
    }
}
