/*
 * Builds the user profile header and routes taps on it to the matching screens. The constructor
 * looks up the header views under the root view and attaches one shared click listener to the
 * shortcut and entry views. onViewClick opens the screen for the tapped view through the owning
 * fragment. bindUserZipper stores the data bundle and passes it to bindUserInfo, bindGroupInfos
 * and bindFindInfos. It then shows or hides the personal entries depending on whether the bound
 * user is the session's current user and whether that user is a geek user. The click handler, the
 * position getters and updateHolderState all read state that is set while binding, so
 * bindUserZipper must run before any of them.
 */
package com.yd.android.ydz.fragment.userintro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleLinearListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.live.PlaybackIntroListFragment;
import com.yd.android.ydz.fragment.newplan.MyCustomizationListFragment;
import com.yd.android.ydz.fragment.order.GeekOrderListFragment;
import com.yd.android.ydz.fragment.order.MyVoucherFragment;
import com.yd.android.ydz.fragment.proceeds.MyProceedsFragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.UserInfoHeader;
import com.yd.android.ydz.fragment.user.UserinfoFragment;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.navigation.NavigatorJump;
import com.yd.android.ydz.ulive.MyDiamondFragment;

import java.util.List;

/**
 * 头部 内容holder
 */
public class BaseHeaderViewManager {

    /**
     * Owning screen. It is used to launch every target screen and is handed to whichever user info
     * holder is created.
     */
    protected BaseFragment fragment;

    /**
     * 用户信息 holder
     */
    protected UserInfoHeader userInfoHolder;

    /**
     * 我参与的团组
     *
     * @see #bindGroupInfos(User, java.util.List)
     */
    protected SimpleLinearListView groupListView;

    /**
     * 找查看更多 按钮
     */
    protected TextView lookMoreView;

    /**
     * 找 标题
     */
    protected TextView groupTopTitle;

    /**
     * 发的帖 标题
     */
    protected TextView groupBottomTitle;

    /**
     * 没有我参与的团组 UI
     */
    protected View noCertainDataLayout;

    /**
     * 没有我参与的团组 && 查看更多 对应的 UI
     */
    protected View noCertainDataAndPublishLayout;

    /**
     * 操作 布局
     */
    protected ViewGroup shortcutLayout;

    /**
     * 大司的订单
     */
    protected TextView geekOrderView;

    /**
     * 我的订单
     */
    protected TextView myOrderView;

    /**
     * 我的账户 界面
     */
    protected TextView myAccountView;

    /**
     * 我的代金券
     */
    protected TextView myVoucherView;

    /**
     * 编辑信息
     */
    protected TextView editInfoView;

    /**
     * 我参加的团组
     */
    protected TextView joinedGroupView;

    /**
     * 我的收藏
     */
    protected TextView myFavoriteView;

    /**
     * 我的定制游
     */
    protected TextView myCustomizationView;

    /**
     * 我的直播
     */
    protected TextView myLiveView;

    /**
     * 我的收益
     */
    protected TextView myProceedsView;

    /**
     * 数据 zipper
     *
     * @see com.yd.android.ydz.framework.cloudapi.data.GroupInfo
     * @see com.yd.android.ydz.framework.cloudapi.data.FindInfo
     */
    private UserZipperData userZipper;

    /**
     * Created during field initialisation, which runs before the constructor body, so it already
     * exists when the constructor attaches it to the views.
     */
    private View.OnClickListener clickListener = BaseHolderClickListener.create(this);

    /**
     * root view
     */
    private View rootView;

    public BaseHeaderViewManager(BaseFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;

        groupTopTitle = ViewUtils.findTextView(rootView, R.id.tv_group_find_top_title);
        groupBottomTitle = ViewUtils.findTextView(rootView, R.id.tv_group_find_bottom_title);
        noCertainDataLayout = ViewUtils.findView(rootView, R.id.layout_no_certain_data);
        noCertainDataAndPublishLayout = ViewUtils.findView(rootView, R.id.layout_no_certain_data_and_publish);
        groupListView = (SimpleLinearListView) ViewUtils.findViewGroup(rootView, R.id.sllv_group_find);
        lookMoreView = ViewUtils.findTextView(rootView, R.id.tv_look_more);

        // The order, account and voucher entries are searched for inside shortcutLayout rather
        // than the root, so in the layout they must be descendants of it.
        shortcutLayout = ViewUtils.findViewGroup(rootView, R.id.layout_shortcut);
        geekOrderView = ViewUtils.findTextView(shortcutLayout, R.id.tv_geek_order);
        myOrderView = ViewUtils.findTextView(shortcutLayout, R.id.tv_my_order);
        myAccountView = ViewUtils.findTextView(shortcutLayout, R.id.tv_my_account);
        myVoucherView = ViewUtils.findTextView(shortcutLayout, R.id.tv_my_voucher);

        editInfoView = ViewUtils.findTextView(rootView, R.id.tv_edit_info);
        joinedGroupView = ViewUtils.findTextView(rootView, R.id.tv_joined_group);
        myFavoriteView = ViewUtils.findTextView(rootView, R.id.tv_my_favorite);
        myCustomizationView = ViewUtils.findTextView(rootView, R.id.tv_my_customization);
        myLiveView = ViewUtils.findTextView(rootView, R.id.tv_my_live);
        myProceedsView = ViewUtils.findTextView(rootView, R.id.tv_my_proceeds);

        // Eleven views share this listener. lookMoreView has no branch in onViewClick, so its taps
        // fall through to handleExtraClick.
        ViewUtils.setClickListenerAll(clickListener,
                geekOrderView, myOrderView, myAccountView, myVoucherView, editInfoView, joinedGroupView,
                myFavoriteView, lookMoreView, myCustomizationView, myLiveView, myProceedsView);
    }

    /**
     * 处理点击事件，未处理的交给 {@link #handleExtraClick}
     *
     * @param view 被点击的 View
     */
    final void onViewClick(View view) {
        final int id = view.getId();
        // userZipper is assigned only in bindUserZipper, so a tap before the first bind has no
        // user to read.
        User user = userZipper.user;
        if (id == R.id.tv_geek_order) {
            // 大司订单
            fragment.launchFragment(new GeekOrderListFragment());
        } else if (id == R.id.tv_my_order) {
            // 我的订单
            NavigatorJump.launchUrl("yidaozou://page/myOrderList");
        } else if (id == R.id.tv_my_account) {
            // 我的账户
            fragment.launchFragment(new MyDiamondFragment());
        } else if (id == R.id.tv_my_voucher) {
            // 我的代金券
            fragment.launchFragment(MyVoucherFragment.instantiate(0L, 0L));
        } else if (id == R.id.tv_edit_info) {
            // 编辑信息
            fragment.launchFragment(new UserinfoFragment());
        } else if (id == R.id.tv_joined_group) {
            // 我参加的团组
            EntryNavigator.launchUserGroup(fragment, user);
        } else if (id == R.id.tv_my_favorite) {
            // 我的收藏
            fragment.launchFragment(FavoriteGroupFragment.instantiate(user));
        } else if (id == R.id.tv_my_customization) {
            //我的定制游
            fragment.launchFragment(new MyCustomizationListFragment());
        } else if (id == R.id.tv_my_live) {
            //我的直播
            fragment.launchFragment(PlaybackIntroListFragment.instanitate(user));
        } else if (id == R.id.tv_my_proceeds) {
            //我的收益
            fragment.launchFragment(new MyProceedsFragment());
        } else {
            // Any id not matched above, including the look-more view, goes to the subclass hook
            // together with the bound user.
            handleExtraClick(id, view, user);
        }
    }

    /**
     * Empty by default, so unmatched taps do nothing unless a subclass overrides this method.
     */
    protected void handleExtraClick(int id, View view, User user) {

    }

    /**
     * 绑定具体内容 {@linkplain #userZipper}
     */
    public void bindUserZipper(UserZipperData data) {
        // Stored before anything is bound, so that later clicks and the getGroupInfo and
        // getFindInfo lookups index the same lists the subclass hooks receive.
        userZipper = data;
        User user = data.user;
        bindUserInfo(user);
        bindGroupInfos(user, data.groupInfoList.getInnerDataList());
        bindFindInfos(user, data.findInfoList.getInnerDataList());

        // On your own profile, the shortcuts, edit, joined groups, favorites and customization
        // entries are shown, and the geek orders, live and proceeds entries appear only for geek
        // users. On another user's profile, all of those entries are hidden, and only the live
        // entry can appear: it is shown for geek users and labelled with their nickname.
        if (UserSession.isCurrentUser(user.getUserId())) {
            shortcutLayout.setVisibility(View.VISIBLE);
            editInfoView.setVisibility(View.VISIBLE);
            joinedGroupView.setVisibility(View.VISIBLE);
            myFavoriteView.setVisibility(View.VISIBLE);
            myCustomizationView.setVisibility(View.VISIBLE);
            // This manager can be bound repeatedly, so the live label is cleared here; otherwise a
            // nickname set while showing another user's profile would stay visible.
            myLiveView.setText("");
            if (user.isGeekUser()) {
                geekOrderView.setVisibility(View.VISIBLE);
                myLiveView.setVisibility(View.VISIBLE);
                myProceedsView.setVisibility(View.VISIBLE);
            } else {
                geekOrderView.setVisibility(View.GONE);
                myLiveView.setVisibility(View.GONE);
                myProceedsView.setVisibility(View.GONE);
            }
        } else {
            shortcutLayout.setVisibility(View.GONE);
            editInfoView.setVisibility(View.GONE);
            joinedGroupView.setVisibility(View.GONE);
            myFavoriteView.setVisibility(View.GONE);
            myCustomizationView.setVisibility(View.GONE);
            myProceedsView.setVisibility(View.GONE);
            // Concatenating with an empty string turns a null nickname into the literal text null
            // instead of passing null to setText.
            myLiveView.setText(user.getNickname() + "");
            if (user.isGeekUser()) {
                myLiveView.setVisibility(View.VISIBLE);
            } else {
                myLiveView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定用户信息
     *
     * @param user
     */
    protected void bindUserInfo(User user) {
        // The holder is created only on the first bind, and the user's geek status at that moment
        // decides its type. Later binds reuse that holder even if the new user's geek status
        // differs.
        if (userInfoHolder == null) {
            View userViewLayout = rootView.findViewById(R.id.layout_whole_user_info);
            userViewLayout.setVisibility(View.VISIBLE);
            if (user.isGeekUser()) {
                userInfoHolder = new GeekUserIntroHolder(userViewLayout, fragment);
            } else {
                userInfoHolder = new NormalUserInfoHolder(userViewLayout, fragment);
            }
        }
        userInfoHolder.bindUser(user);
    }


    /**
     * 刷新界面，主要指关注
     */
    public void refresh() {
        // Does nothing until bindUserInfo has created the holder. It only asks the holder to
        // redraw the follow state.
        if (userInfoHolder != null) {
            userInfoHolder.refreshFollowState();
        }
    }

    /**
     * 绑定团组内容
     *
     * @param user 用户信息
     * @param list 团组列表
     */
    protected void bindGroupInfos(User user, List<GroupInfo> list) {

    }

    /**
     * 绑定发贴列表
     *
     * @param user 用户信息
     * @param list 发贴列表
     */
    protected void bindFindInfos(User user, List<FindInfo> list) {

    }

    /**
     * 获取 {@linkplain #userZipper} 中对应位置的团组信息
     *
     * @param position 位置
     * @return 团组信息
     */
    public GroupInfo getGroupInfo(int position) {
        // The position indexes the group list from the last bindUserZipper call. List.get throws
        // for a position outside 0 to size minus one.
        return userZipper.groupInfoList.getInnerDataList().get(position);
    }

    /**
     * 获取 {@linkplain #userZipper} 中对应位置的帖子信息
     *
     * @param position 位置
     * @return 帖子信息
     */
    public FindInfo getFindInfo(int position) {
        return userZipper.findInfoList.getInnerDataList().get(position);
    }

    public void updateHolderState(int state) {
        // The value is passed straight to the holder. Here the only caller passes a comment total
        // count. The holder must already exist, so bindUserInfo has to have run first.
        userInfoHolder.onPageSelected(state);
    }
}
