/*
 * Draws five fixed reminder entries from the ENTRIES table, each with an icon, a title and an
 * unread badge, and opens a RemindV2Fragment for the tapped entry. Counts start from empty
 * MsgStatus objects built in onCreateView. After that, flushMessageStatus, run after loading and
 * on every resume, fetches the server statuses through DataFetcher, and updateEntryWithResult
 * rebinds the badges. mMsgStatuses is shared between refresh and click, so a click passes
 * whichever status was bound last.
 */
package com.yd.android.ydz.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.BadgeView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.PushMessageApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.MsgStatus;
import com.yd.android.ydz.framework.cloudapi.result.MsgStatusListResult;

/**
 * 提醒入口: 赞, 评论, 粉丝, 入团申请, 通知, 各带未读数; 点击进入该类提醒的列表
 */
public class RemindEntryV2Fragment extends BaseFragment {
    /**
     * 每个入口: 布局id, 消息类型, 图标, 无数据时的图片和文字. 赞与评论同为MSG_DETAIL, 粉丝与通知同为MSG_REMIND,
     * 按提醒的动作分开(见RemindV2Fragment.KEY_LIKES_AND_FANS); 未读数是该类型的
     */
    private static final int[][] ENTRIES = {
            {R.id.layout_like, GlobalType.MSG_DETAIL, R.drawable.img_remind_like, R.drawable.img_no_data_remind_like, R.string.no_data_remind_like},
            {R.id.layout_comment, GlobalType.MSG_DETAIL, R.drawable.img_remind_comment, R.drawable.img_no_data_remind_comment, R.string.no_data_remind_comment},
            {R.id.layout_fans, GlobalType.MSG_REMIND, R.drawable.img_remind_fans, R.drawable.img_no_data_remind_fans, R.string.no_data_remind_fans},
            {R.id.layout_join_group, GlobalType.MSG_CONFIRM, R.drawable.img_remind_join_group, R.drawable.img_no_data_remind_join_group, R.string.no_data_remind_join_group},
            {R.id.layout_notify, GlobalType.MSG_REMIND, R.drawable.img_remind_notify, R.drawable.img_no_data_remind_notify, R.string.no_data_remind_notify}};
    /**
     * Kept in step with ENTRIES by index, so adding an entry means adding a title at the same
     * index.
     */
    private static final String[] TITLES = {"赞", "评论", "粉丝", "入团申请", "通知"};

    /**
     * One status per entry at the same index as ENTRIES; none is null after onCreateView.
     */
    private final MsgStatus[] mMsgStatuses = new MsgStatus[ENTRIES.length];
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.remind_fragment_entry, container, false);
        View.OnClickListener clickListener = RemindEntryClickListener.create(this);
        for (int i = 0; i < ENTRIES.length; i++) {
            // A placeholder status of the entry's type, so bindCount has a count to read before
            // any fetch.
            mMsgStatuses[i] = new MsgStatus(ENTRIES[i][1]);
            View entry = mRootView.findViewById(ENTRIES[i][0]);
            ((ImageView) entry.findViewById(R.id.iv_icon)).setImageResource(ENTRIES[i][2]);
            ((TextView) entry.findViewById(R.id.tv_title)).setText(TITLES[i]);
            ((BadgeView) entry.findViewById(R.id.bv_count)).setBadgeBackgroundColor(0xFFFF3B30);
            entry.setOnClickListener(clickListener);
            bindCount(i);
        }
        return mRootView;
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        flushMessageStatus();
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        flushMessageStatus();
    }

    private void flushMessageStatus() {
        DataFetcher.fetchInto(this, FlushMessageStatusSupplier.getInstance(), FlushMessageStatusCallback.create(this));
    }

    static MsgStatusListResult loadMessageList() {
        return PushMessageApi.fetchMsgStatusList().execute();
    }

    /**
     * 按各类型的未读数更新入口
     */
    final void updateEntryWithResult(MsgStatusListResult result) {
        // A failed or empty fetch leaves the badges as they were; a missing root view means
        // onCreateView has not run.
        if (result == null || !result.isSuccess() || result.getInnerDataList() == null || mRootView == null) {
            return;
        }
        for (int i = 0; i < ENTRIES.length; i++) {
            // Each entry is reset first, so a type missing from the result falls back to a
            // placeholder instead of keeping its old status.
            mMsgStatuses[i] = new MsgStatus(ENTRIES[i][1]);
            for (MsgStatus status : result.getInnerDataList()) {
                // Like and comment share a type id, as do fans and notify, so both entries of a
                // pair get the same status; if a type appears twice in the result, the last match
                // wins.
                if (status.getTypeId() == ENTRIES[i][1]) {
                    mMsgStatuses[i] = status;
                }
            }
            bindCount(i);
        }
    }

    private void bindCount(int index) {
        TextView countView = (TextView) mRootView.findViewById(ENTRIES[index][0]).findViewById(R.id.bv_count);
        int count = mMsgStatuses[index].getNotReadCount();
        // Zero hides the badge, and counts above 99 show as 99+; for example, 150 gives 99+ and 7
        // gives 7.
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    final void onRemindEntryClick(View view) {
        for (int i = 0; i < ENTRIES.length; i++) {
            // There is no break after a match, but layout ids are distinct, so at most one
            // fragment is launched.
            if (ENTRIES[i][0] == view.getId()) {
                RemindV2Fragment list = RemindV2Fragment.instantiate(mMsgStatuses[i], TITLES[i], ENTRIES[i][3], ENTRIES[i][4]);
                // Written into the bundle after instantiate returns; true only for the like and
                // fans entries.
                list.getArguments().putBoolean(RemindV2Fragment.KEY_LIKES_AND_FANS,
                        view.getId() == R.id.layout_like || view.getId() == R.id.layout_fans);
                launchFragment(list);
            }
        }
    }
}
