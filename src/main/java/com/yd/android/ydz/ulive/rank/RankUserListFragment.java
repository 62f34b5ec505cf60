/*
 * Shows a live room's fan contribution ranking, with a countdown in the list header and, for the
 * host, actions to start a ranking countdown and to pin or unpin users. instantiate puts the room
 * id and the host flag in the arguments. onReloadData fetches the rank list, which also carries
 * the current countdown info. flushCountdownView turns that info into header text, shows or hides
 * the start action, and starts or stops a one-second ticker that calls it again. Picking 10 or 15
 * minutes in the action dialog posts the duration, broadcasts the returned info locally and
 * refreshes the header. Row action taps reach onClick with the row's ViewHolder, call set or
 * cancel top, and flip the user's flag on success.
 */
package com.yd.android.ydz.ulive.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveRankUser;
import com.yd.android.ydz.framework.cloudapi.data.live.RankDurationInfo;
import com.yd.android.ydz.framework.cloudapi.result.LiveRankUserListResult;
import com.yd.android.ydz.framework.cloudapi.result.RankDurationInfoResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.ulive.mina.LiveMinaSocket;
import com.yd.android.ydz.ulive.msg.vm.SimpleLiveUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RankUserListFragment extends PagingListWithActionbarFragment<LiveRankUser> implements View.OnClickListener {

    private static final String KEY_ROOM_ID = "key_room_id";

    private static final String KEY_IS_PLAYER = "key_is_player";

    /**
     * Header countdown text, assigned in onCreateHeaderView and written by flushCountdownView.
     */
    private TextView mTvCountdown;

    //倒计时action,只有主播拥有此权限
    private ActionItem mActionCountdown;

    /**
     * 倒计时
     */
    RankDurationInfo mRankDurationInfo;

    /**
     * The running one-second ticker, or null. flushCountdownView starts it only while it is null,
     * and each stop path unsubscribes and nulls it, so at most one ticker runs.
     */
    private Subscription mSubscription;

    /**
     * Keeps roomId and isPlayer in the fragment arguments, where getRoomId, onAddCustomAction and
     * onCreateAdapter read them back.
     */
    public static RankUserListFragment instantiate(long roomId, boolean isPlayer) {
        RankUserListFragment fragment = new RankUserListFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_ROOM_ID, roomId);
        args.putBoolean(KEY_IS_PLAYER, isPlayer);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        setTitle("粉丝贡献榜");

        // 只有主播拥有权利
        Bundle args = getArguments();
        // Non-host viewers get no action, which leaves mActionCountdown null; each later use
        // checks for that. The action starts hidden until flushCountdownView finds no running
        // countdown.
        if (args.getBoolean(KEY_IS_PLAYER)) {
            mActionCountdown = addTextAction(R.string.action_start_countdown);
            mActionCountdown.hide();
        }
    }

    @Override
    protected void onActionClick(ActionItem item) {
        // item is not checked, so any action click opens the duration dialog.
        super.onActionClick(item);
        ArrayList<PopupItem> popupItems = new ArrayList<>();
        // The PopupItem id holds the minutes and is read back as timeDuration, so picking 10分钟
        // sends 10.
        popupItems.add(new PopupItem(10, 0, "10分钟"));
        popupItems.add(new PopupItem(15, 0, "15分钟"));
        PopupsUtils.showListDialog(getContext(), popupItems, "选择倒计时", new PopupItem.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull PopupItem popupItem, int position) {
                final int timeDuration = popupItem.getId();
                DataFetcher.fetchInto(RankUserListFragment.this,
                        LiveApi.setRankDuration(getRoomId(), timeDuration), new DataFetcher.ResultCallback<RankDurationInfoResult>() {
                            @Override
                            public void onResult(@Nullable RankDurationInfoResult result) {
                                if (result != null && result.isSuccess()) {
                                    // The returned info replaces the current one before it is
                                    // broadcast, so the header and the broadcast receivers use the
                                    // same end time.
                                    mRankDurationInfo = result.getRankDurationInfo();
                                    Intent intent = new Intent(BroadcastActions.LIVE_START_COUNTDOWN);
                                    intent.putExtra(BroadcastActions.LIVE_START_COUNTDOWN, mRankDurationInfo);
                                    LocalBroadcastManager.getInstance(AppContext.getContext())
                                            .sendBroadcast(intent);

                                    // Shows the new remaining time, and starts the ticker if none
                                    // is running.
                                    flushCountdownView();
                                } else {
                                    ToastUtils.showText(getContext(), "开始倒计时失败, 请重试");
                                }
                            }
                        });
            }

        });
    }

    @Override
    protected void onListItemClick(int position, long id, @NonNull LiveRankUser item, View view) {

    }

    @Override
    protected View onCreateHeaderView(LayoutInflater layoutInflater, ListView listView) {
        View headerView = layoutInflater.inflate(R.layout.live_rank_user_list_header, listView, false);
        mTvCountdown = (TextView) headerView.findViewById(R.id.tv_remain_time);
        return headerView;
    }

    @Override
    protected String lastPageFooterText(int pageSize) {
        // pageSize fills in the count, so 8 gives 共8个用户送了礼物.
        return String.format(Locale.getDefault(), "共%d个用户送了礼物", pageSize);
    }

    @Override
    protected DataListAdapter<LiveRankUser> onCreateAdapter(DragUpdateListView listView, Context context) {
        Bundle args = getArguments();
        return new LiveRankUserAdapter(context, this, args.getBoolean(KEY_IS_PLAYER));
    }

    @Override
    protected List<LiveRankUser> onReloadCacheData() {
        return null;
    }

    /**
     * Returns 0 when there are no arguments or they hold no room id.
     */
    final long getRoomId() {
        Bundle args = getArguments();
        return args != null ? args.getLong(KEY_ROOM_ID, 0) : 0;
    }

    private void startCountdown() {
        Subscriber<Long> observer = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                onCountdownTick(aLong);
            }

            public void onCountdownTick(Long tick) {
                flushCountdownView();
            }
        };
        // Ticks every second on the main thread. Each tick recomputes the remaining time from the
        // clock instead of counting ticks, so a late tick still shows the right value.
        mSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onDestroyView() {
        // The ticker is stopped together with the view because every tick writes to mTvCountdown,
        // which belongs to that view.
        super.onDestroyView();

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * 刷新countdownView
     */
    final void flushCountdownView() {
        // 判断是否有倒计时, 并判断有效期
        if (mRankDurationInfo != null && !mRankDurationInfo.isEmpty()) {
            // 判断距离有效期
            if (System.currentTimeMillis() < mRankDurationInfo.getEndAt()) {
                // Example: if endAt is 90000 ms after now, formatMinutesSeconds gets 90000. The
                // start action stays hidden while this countdown runs.
                mTvCountdown.setText("倒计时: 距离结束仅剩" +
                        TimeUtils.formatMinutesSeconds(mRankDurationInfo.getEndAt() - System
                                .currentTimeMillis()));
                if (mActionCountdown != null) mActionCountdown.hide();

                // Started only once; later ticks reach this point with mSubscription already set
                // and only update the text.
                if (mSubscription == null) {
                    startCountdown();
                }

            } else {
                // Past the end time: shows the finished window as the begin and end times of day,
                // shows the start action again, and stops the ticker, which ends the tick loop.
                mTvCountdown.setText("已结束: " + TimeUtils2.formatTimeOfDay(mRankDurationInfo.getBeginAt()) +
                        " - " +
                        TimeUtils2.formatTimeOfDay(mRankDurationInfo.getEndAt()));
                if (mActionCountdown != null) mActionCountdown.show();

                if (mSubscription != null) {
                    mSubscription.unsubscribe();
                    mSubscription = null;
                }
            }
        } else {
            // There is no countdown info, or the info is empty.
            mTvCountdown.setText("倒计时已结束");
            if (mActionCountdown != null) mActionCountdown.show();

            if (mSubscription != null) {
                mSubscription.unsubscribe();
                mSubscription = null;
            }
        }
    }

    @Override
    protected void onReloadData(int pageIndex) {
        // Stops any ticker before refetching; if the countdown is still running, the new result
        // restarts it through flushCountdownView.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        DataFetcher.fetchInto(this, LiveApi.fetchRankList(getRoomId()),
                new DataFetcher.ResultCallback<LiveRankUserListResult>() {
                    @Override
                    public void onResult(@Nullable LiveRankUserListResult result) {
                        // The result goes to the list update whether or not it succeeded;
                        // countdown info is read only on success.
                        updateDataListWithResult(result);
                        if (result != null && result.isSuccess()) {
                            RankUserListFragment.this.mRankDurationInfo = result.getRankDurationInfo();
                            flushCountdownView();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        final Object tag = v.getTag(R.id.tag_view_holder);
        // Only the row action view carries both this id and a holder tag, so other clicks are
        // ignored.
        if (viewId == R.id.tv_action && tag instanceof LiveRankUserAdapter.ViewHolder) {
            final LiveRankUserAdapter.ViewHolder holder = (LiveRankUserAdapter.ViewHolder) tag;
            // The user is captured now so that the callback can tell whether the row was rebound
            // to someone else in the meantime.
            final LiveRankUser user = holder.getUser();
            // The request follows the current flag: a pinned user gets cancelRankTop, any other
            // user gets setRankTop.
            if (user.isTop()) {
                // 取消置顶操作
                DataFetcher.fetchInto(this,
                        LiveApi.cancelRankTop(getRoomId(), user.getUserId()),
                        new DataFetcher.ResultCallback<BaseResult>() {
                            @Override
                            public void onResult(@Nullable BaseResult result) {
                                RankUserListFragment.this.updateActionTopViewState(result, holder, user);
                            }
                        });
            } else {
                DataFetcher.fetchInto(this,
                        LiveApi.setRankTop(getRoomId(), user.getUserId()),
                        new DataFetcher.ResultCallback<BaseResult>() {
                            @Override
                            public void onResult(@Nullable BaseResult result) {
                                RankUserListFragment.this.updateActionTopViewState(result, holder, user);
                            }
                        });
            }
        }
    }

    private void updateActionTopViewState(BaseResult result, LiveRankUserAdapter.ViewHolder holder, LiveRankUser checkUser) {
        // If the row was recycled for another user before the result came back, nothing changes
        // and no toast is shown.
        if (holder.getUser().getUserId() == checkUser.getUserId()) {
            // 通过userid判断是否是同一个user
            // 如果操作成功, 则刷新
            if (result != null && result.isSuccess()) {
                LiveRankUser user = holder.getUser();
                // The flag is flipped locally instead of refetched: true after a successful cancel
                // becomes false, and refreshTopState then shows 置顶.
                user.setTop(!user.isTop());
                holder.refreshTopState();

                // After the local change, the updated user is sent out over the live socket.
                LiveMinaSocket.sendUserBroadcast(new SimpleLiveUser(user));
            } else {
                ToastUtils.showText(getContext(), "操作失败, 请稍后重试");
            }
        }
    }
}
