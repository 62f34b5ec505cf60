package com.yd.android.ydz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.TaskScheduler;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.ListItemHolder;
import com.yd.android.ydz.fragment.find.HomeTrendListFragment;
import com.yd.android.ydz.fragment.group.HomeHomepageV3Fragment;
import com.yd.android.ydz.fragment.message.HomeMessageFragment;
import com.yd.android.ydz.fragment.user.HomeMeFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.PushMessageApi;
import com.yd.android.ydz.framework.cloudapi.data.MsgStatus;
import com.yd.android.ydz.framework.cloudapi.result.MsgStatusListResult;
import com.yd.android.ydz.framework.component.EventData;

import de.greenrobot.event.EventBus;

/**
 * 首页：底部四个tab（首页、发现、消息、我的）和中间的发布按钮。tab页面第一次选中时创建，之后用show/hide切换，
 * 各自保留状态；有未读的聊天或提醒时，消息tab上显示红点。
 */
public class MainFragment extends BaseFragment {
    public static final int TAB_HOME = 0;
    public static final int TAB_FOUND = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;

    private static final int[] TAB_VIEW_IDS = {R.id.layout_group, R.id.layout_find, R.id.layout_message, R.id.layout_me};
    private static final int[] TAB_TITLES = {R.string.tab_group, R.string.tab_find, R.string.tab_message, R.string.tab_me};
    private static final int[] TAB_ICONS = {R.drawable.img_tab_home, R.drawable.img_tab_find,
            R.drawable.img_tab_message, R.drawable.img_tab_me};
    private static final int[] TAB_ICONS_PRESSED = {R.drawable.img_tab_home_pressed, R.drawable.img_tab_find_pressed,
            R.drawable.img_tab_message_pressed, R.drawable.img_tab_me_pressed};

    private final ListItemHolder[] mHolders = new ListItemHolder[TAB_VIEW_IDS.length];
    private final BaseFragment[] mTabFragments = new BaseFragment[TAB_VIEW_IDS.length];
    private int mCurrentTab = -1;
    private int mChatNewMsgCount;
    private int mRemindNewMsgCount;

    private final View.OnClickListener mOnTabClickListener = v -> {
        int id = v.getId();
        if (id == R.id.iv_create) {
            // 发布需要登录
            if (UserSession.getAccessToken() == null) {
                EntryNavigator.openAccount(getActivity());
            } else {
                EntryNavigator.openPublish(this, null);
            }
        } else if (!v.isSelected()) {
            // 消息和我的需要登录，未登录时打开登录页，选中的tab不变
            if (UserSession.getAccessToken() == null && (id == R.id.layout_message || id == R.id.layout_me)) {
                EntryNavigator.openAccount(getActivity());
            } else {
                showTab(tabOfViewId(id));
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        for (int i = 0; i < TAB_VIEW_IDS.length; i++) {
            mHolders[i] = new ListItemHolder(view.findViewById(TAB_VIEW_IDS[i]), mOnTabClickListener);
            mHolders[i].bindTitleAndIcon(TAB_TITLES[i], TAB_ICONS[i]);
        }
        view.findViewById(R.id.iv_create).setOnClickListener(mOnTabClickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTab(TAB_HOME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskScheduler.schedule(this, RemindNewMsgSupplier.create(this), ResumeConsumerHolder.create(this));
    }

    /**
     * 从上层页面回到首页时，重新计算未读提醒数，当前的tab页面也回到前台
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        TaskScheduler.schedule(this, RemindNewMsgSupplier.create(this), ResumeConsumerHolder.create(this));
        if (mCurrentTab >= 0) {
            mTabFragments[mCurrentTab].onNewResume();
        }
    }

    @Override
    public void onNewPause() {
        super.onNewPause();
        if (mCurrentTab >= 0) {
            mTabFragments[mCurrentTab].onNewPause();
        }
    }

    /**
     * 新的聊天消息（KIND_FIRST）或提醒（KIND_SECOND）到来时，后台重新计算未读数
     */
    public void onEvent(EventData event) {
        if (event.type == EventData.KIND_FIRST) {
            TaskScheduler.schedule(this, ChatNewMsgCountSupplier.create(this), OnEventFirstConsumer.create(this));
        } else if (event.type == EventData.KIND_SECOND) {
            TaskScheduler.schedule(this, RemindNewMsgSupplier.create(this), OnEventSecondConsumer.create(this));
        }
    }

    /**
     * 切换到给定的tab；页面第一次显示时创建
     */
    public void showTab(int tab) {
        if (tab == mCurrentTab || getView() == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            BaseFragment current = mTabFragments[mCurrentTab];
            current.onNewPause();
            ft.hide(current);
            mHolders[mCurrentTab].bindTitleAndIcon(TAB_TITLES[mCurrentTab], TAB_ICONS[mCurrentTab]);
            getView().findViewById(TAB_VIEW_IDS[mCurrentTab]).setSelected(false);
        }
        BaseFragment fragment = mTabFragments[tab];
        if (fragment == null) {
            fragment = createTabFragment(tab);
            mTabFragments[tab] = fragment;
            ft.add(R.id.layout_content, fragment);
        } else {
            ft.show(fragment);
            fragment.onNewResume();
        }
        ft.commitAllowingStateLoss();
        mCurrentTab = tab;
        mHolders[tab].bindTitleAndIcon(TAB_TITLES[tab], TAB_ICONS_PRESSED[tab]);
        getView().findViewById(TAB_VIEW_IDS[tab]).setSelected(true);
    }

    /**
     * 登录或退出后调用：消息和我的页面属于上一个用户，移除后在下次选中时重建
     */
    public void onLoginChanged() {
        if (mCurrentTab == TAB_MESSAGE || mCurrentTab == TAB_ME) {
            showTab(TAB_HOME);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int tab : new int[]{TAB_MESSAGE, TAB_ME}) {
            if (mTabFragments[tab] != null) {
                ft.remove(mTabFragments[tab]);
                mTabFragments[tab] = null;
            }
        }
        ft.commitAllowingStateLoss();
        mChatNewMsgCount = 0;
        handleResume(0);
    }

    private static BaseFragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_FOUND:
                return new HomeTrendListFragment();
            case TAB_MESSAGE:
                return new HomeMessageFragment();
            case TAB_ME:
                return HomeMeFragment.instantiate();
            default:
                return HomeHomepageV3Fragment.instantiate();
        }
    }

    private static int tabOfViewId(int viewId) {
        for (int i = 0; i < TAB_VIEW_IDS.length; i++) {
            if (TAB_VIEW_IDS[i] == viewId) {
                return i;
            }
        }
        return TAB_HOME;
    }

    /**
     * 未读的聊天消息数（各会话之和），在后台线程执行
     */
    Integer chatNewMsgCountInBkg() {
        return com.avoscloud.leanchatlib.store.ConversationList.getInstance().getUnreadCount();
    }

    /**
     * 未读的提醒数：各类消息未读数之和，在后台线程执行；未登录时为0
     */
    Integer remindNewMsgInBkg() {
        if (UserSession.getAccessToken() == null) {
            return 0;
        }
        MsgStatusListResult result = PushMessageApi.fetchMsgStatusList().execute();
        int count = 0;
        if (result != null && result.isSuccess() && result.getInnerDataList() != null) {
            for (MsgStatus status : result.getInnerDataList()) {
                count += status.getNotReadCount();
            }
        }
        return count;
    }

    void handleFirstEvent(Integer chatCount) {
        if (chatCount != null) {
            mChatNewMsgCount = chatCount;
        }
        flushMessageIndicate();
    }

    void handleSecondEvent(Integer remindCount) {
        handleResume(remindCount);
    }

    void handleResume(Integer remindCount) {
        if (remindCount != null) {
            mRemindNewMsgCount = remindCount;
        }
        flushMessageIndicate();
    }

    private void flushMessageIndicate() {
        if (mHolders[TAB_MESSAGE] != null) {
            mHolders[TAB_MESSAGE].setIndicateVisible(mChatNewMsgCount + mRemindNewMsgCount > 0);
        }
    }
}
