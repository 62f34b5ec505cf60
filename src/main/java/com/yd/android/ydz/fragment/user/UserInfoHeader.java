/*
 * Fills the profile header of a user page from a User and handles its clicks. The constructor
 * finds the views under the given root, shows the user-info block, hides the geek areas, attaches
 * one shared click listener, then lets subclasses wire more views through bindExtraViews. bindUser
 * stores the user and fills avatar, counts, name, location and intro. handleClick routes clicks by
 * view identity or id, and unmatched views fall to onViewBound. Following is a round trip:
 * toggleFollow disables the button and starts a DataFetcher request whose callback passes the
 * result to handleFollowResult.
 */
package com.yd.android.ydz.fragment.user;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.component.EventData;
import com.yd.android.ydz.framework.image.ImageViewer;

import de.greenrobot.event.EventBus;

/**
 * 用户头部信息视图
 *
 */
public class UserInfoHeader {
    
    /**
     * Null until bindUser runs. Only the avatar, fans, follower and message clicks,
     * refreshFollowState and handleFollowResult check for that.
     */
    protected User user;
    private TextView heightView;
    private TextView genderView;
    private TextView schoolView;
    private TextView ageView;
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    private View.OnClickListener clickListener = HeaderClickListener.of(this);
    
    private View rootView;
    protected BaseFragment fragment;
    private final TextView locationView;
    private final TextView introView;
    private TextView nicknameView;
    private TextView sexAgeView;
    private TextView professionView;
    
    private TextView affectiveView;
    
    private ImageView avatarView;
    private TextView attentionButton;
    private TextView followerCountView;
    private TextView fansCountView;
    private TextView messageButton;
    
    /**
     * The root must contain every id looked up here, or the following call on a null view throws
     * NullPointerException. bindExtraViews runs from this constructor, before a subclass's own
     * field initializers.
     */
    public UserInfoHeader(View view, BaseFragment fragment) {
        this.rootView = view;
        this.fragment = fragment;
        
        rootView.findViewById(R.id.layout_top_user_info).setVisibility(View.VISIBLE);
        locationView = (TextView) rootView.findViewById(R.id.tv_location);
        introView = (TextView) rootView.findViewById(R.id.tv_self_introduction);
        
        nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
        sexAgeView = (TextView) rootView.findViewById(R.id.tv_sex_age);
        professionView = (TextView) rootView.findViewById(R.id.tv_profession);
        
        affectiveView = (TextView) rootView.findViewById(R.id.tv_affective);
        
        avatarView = (ImageView) rootView.findViewById(R.id.civ_avatar);
        avatarView.setOnClickListener(clickListener);
        
        attentionButton = (TextView) rootView.findViewById(R.id.tv_attention);
        followerCountView = (TextView) rootView.findViewById(R.id.tv_follower_count);
        fansCountView = (TextView) rootView.findViewById(R.id.tv_fans_count);
        
        rootView.findViewById(R.id.layout_fans).setOnClickListener(clickListener);
        rootView.findViewById(R.id.layout_follower).setOnClickListener(clickListener);
        attentionButton.setOnClickListener(clickListener);
        messageButton = (TextView) rootView.findViewById(R.id.tv_message);
        messageButton.setOnClickListener(clickListener);
        
        rootView.findViewById(R.id.layout_geek_user_area).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout_geek_tweet_info).setVisibility(View.GONE);
        
        bindExtraViews(view, clickListener);
    }
    
    /**
     * The attention and message buttons and the avatar are matched by identity, the rest by id.
     * The fans and follower branches open LookFollowerFansFragment for the same user, differing
     * only in the boolean: false for fans, true for follows.
     */
    void handleClick(View v) {
        int id = v.getId();
        Object tag = v.getTag(R.id.tag_bind_data);
        // 点击关注按钮切换关注状态
        if (v == attentionButton) {
            toggleFollow();
        } else if (id == R.id.layout_fans) { // 跳转到他的粉丝
            if (user != null) {
                fragment.launchFragment(LookFollowerFansFragment.instantiate(user.getUserId(), false));
            }
        } else if (id == R.id.layout_follower) { // 跳转到他的关注
            if (user != null) {
                fragment.launchFragment(LookFollowerFansFragment.instantiate(user.getUserId(), true));
            }
        } else if (id == R.id.layout_team || id == R.id.tv_all_group) {
            EntryNavigator.launchUserGroup(fragment, user);
        } else if (id == R.id.layout_favorite || id == R.id.tv_geek_favorite) {
            fragment.launchFragment(FavoriteGroupFragment.instantiate(user));
        } else if (v == messageButton) {
            // Chat needs a logged-in session; without one a toast asks to log in, and with a
            // session but no bound user nothing happens.
            if (UserSession.getUser() != null) {
                if (user != null) {
                    ChatRoomActivity.chatByUserId(fragment.getActivity(), user.getUserId(), user.getNickname());
                }
            } else {
                ToastUtils.showResId(fragment.getActivity(), R.string.please_login_first);
            }
        } else if (v == avatarView) {
            if (user != null) {
                ImageViewer.show(fragment.getActivity(), user.getAvatarUrl());
            }
        } else {
            onViewBound(v);
        }
    }
    
    protected void bindExtraViews(View view, View.OnClickListener clickListener) {
    
    }
    
    /**
     * Does nothing before bindUser; afterwards it redraws the button from the user's current
     * followed flag.
     */
    public void refreshFollowState() {
        if (user != null && attentionButton != null) {
            AvatarBinder.bindFollowButton(attentionButton, user);
        }
    }
    
    /**
     * userInfo must be non-null because getUserId is called on it at once. For the logged-in user
     * the session copy is updated and the follow and message buttons are hidden; nothing here
     * makes the message button visible again if another user is bound later.
     */
    public final void bindUser(User userInfo) {
        this.user = userInfo;
        if (UserSession.isCurrentUser(user.getUserId())) {
            UserSession.updateUser(user);
            attentionButton.setVisibility(View.GONE);
            messageButton.setVisibility(View.GONE);
        }
        
        // 用户头像
        AvatarBinder.bindAvatar(user, avatarView, null);
        
        // 用户是否关注了此人
        AvatarBinder.bindFollowButton(attentionButton, user);
        // 用户关注数量
        followerCountView.setText(String.valueOf(user.getFollowCount()));
        // 用户粉丝数量
        fansCountView.setText(String.valueOf(user.getFansCount()));
        // 用户昵称
        nicknameView.setText(user.getNickname());
        // 用户性别年龄
        AvatarBinder.bindSexAge(user, sexAgeView);
        // 用户地址
        locationView.setText(user.getUserCity());

        // 达人用户不显示个人简介
        if (user.isGeekUser()) {
            introView.setVisibility(View.GONE);
        } else {
            introView.setVisibility(View.VISIBLE);
            // 用户个人简介
            introView.setText(user.getTweet());
        }

        // Runs last, so subclass overrides see the user already set and the header filled.
        onUserBound(userInfo);
    }
    
    /*** 子类顶部区域的UI绑定 */
    protected void onUserBound(User userInfo) {
    
    }
    
    protected void onViewBound(View v) {
    
    }
    
    /**
     * Without a session it opens the account screen and sends nothing. Disabling the button first
     * stops repeated taps from starting a second request until handleFollowResult re-enables it.
     */
    private void toggleFollow() {
        if (UserSession.getUser() == null) {
            EntryNavigator.openAccount(fragment.getActivity());
            return;
        }
        attentionButton.setEnabled(false);
        DataFetcher.fetchInto(fragment,
                FollowRequestProvider.of(this),
                FollowResultCallback.of(this));
    }
    
    final BaseResult requestFollowChange() {
        // Sends the opposite of the current flag: a followed user gets follow(false, id), an
        // unfollowed one follow(true, id).
        return UserApi.follow(!user.isFollowed(), user.getUserId()).execute();
    }
    
    /**
     * Returns early, leaving the button disabled, when the fragment has no activity or no user is
     * bound. On success it flips the local flag instead of refetching, updates the chat cache and
     * posts EventData(3, id, newState) on the default EventBus. On failure the flag is unchanged,
     * so a followed user means the unfollow failed.
     */
    void handleFollowResult(BaseResult result) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || user == null) {
            return;
        }
        attentionButton.setEnabled(true);
        if (result.isSuccess()) {
            user.setFollowed(!user.isFollowed());
            ChatUserCache.update(user);
            String toastText = user.isFollowed() ? "已关注" : "已取消关注";
            ToastUtils.showText(activity, toastText);

            EventData event = new EventData(3, user.getUserId(), user.isFollowed());
            EventBus.getDefault().post(event);
            AvatarBinder.bindFollowButton(attentionButton, user);
        } else {
            int failedId = user.isFollowed() ? R.string.un_follow_failed : R.string.follow_failed;
            ToastUtils.showResId(activity, failedId);
            ActivityHelper.handleBaseResult(activity, result);
        }
    }
    
    public void onPageSelected(int position) {}
}
