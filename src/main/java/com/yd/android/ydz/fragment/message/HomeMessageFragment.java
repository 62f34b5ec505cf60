/*
 * Hosts the home message pager with two fixed child fragments, conversations and reminders. After
 * loading and on every resume it schedules HomeRemindSupplier and NewMsgRemindCallback through
 * TaskScheduler. remindNewMsgInBkg adds up the unread counts, and onNotifyNewMsgFromRemind
 * rebuilds the binders so the reminder tab title carries that total. Resume is also passed on to
 * each child that is added.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.TopSlidingPagerFragment;
import com.yd.android.ydz.framework.cloudapi.api.PushMessageApi;
import com.yd.android.ydz.framework.cloudapi.data.MsgStatus;
import com.yd.android.ydz.framework.cloudapi.result.MsgStatusListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的消息tab: 聊天会话和提醒两页; 提醒页的标题带未读提醒数
 */
public class HomeMessageFragment extends TopSlidingPagerFragment {

    /**
     * Created once with this fragment and reused every time the binders are rebuilt, so a title
     * refresh keeps the same child instances.
     */
    private final ConversationFragment mConversationFragment = new ConversationFragment();
    private final RemindEntryV2Fragment mRemindEntryFragment = new RemindEntryV2Fragment();

    @Override
    protected boolean needBackAction() {
        return false;
    }

    @Override
    protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> fragmentBinderList) {
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(0, R.string.tab_message, 0, mConversationFragment));
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(1, R.string.tab_remind, 0, mRemindEntryFragment));
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        TaskScheduler.schedule(this, HomeRemindSupplier.create(this), NewMsgRemindCallback.create(this));
    }

    /**
     * 回到本页时刷新提醒数, 以及两页的内容
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        TaskScheduler.schedule(this, HomeRemindSupplier.create(this), NewMsgRemindCallback.create(this));
        // isAdded guards both calls, so a resume before the pager attaches a child does not reach
        // that child.
        if (mConversationFragment.isAdded()) {
            mConversationFragment.onNewResume();
        }
        if (mRemindEntryFragment.isAdded()) {
            mRemindEntryFragment.onNewResume();
        }
    }

    /**
     * 未读提醒的总数; 取不到时为0
     */
    final Integer remindNewMsgInBkg() {
        MsgStatusListResult result = PushMessageApi.fetchMsgStatusList().execute();
        int count = 0;
        // Any failure, unsuccessful result or missing list gives 0, which leaves the tab title
        // without a count; for example, statuses with 2 and 3 unread give 5.
        if (result != null && result.isSuccess() && result.getInnerDataList() != null) {
            for (MsgStatus status : result.getInnerDataList()) {
                count += status.getNotReadCount();
            }
        }
        return count;
    }

    final void onNotifyNewMsgFromRemind(Integer count) {
        // If the pager adapter has not been built yet, the count is dropped.
        if (mPagerAdapter == null) {
            return;
        }
        String title = getString(R.string.tab_remind);
        List<BinderPagerAdapter.FragmentBinder> binders = new ArrayList<>();
        binders.add(new BinderPagerAdapter.FragmentBinder(0, R.string.tab_message, 0, mConversationFragment));
        // A count of 0 keeps the plain title; 5 gives the title followed by (5).
        binders.add(new BinderPagerAdapter.FragmentBinder(1, count > 0 ? title + "(" + count + ")" : title, 0,
                mRemindEntryFragment));
        mPagerAdapter.setBinders(binders);
        mPagerTitle.setViewPager(mPagerContent);
    }
}
