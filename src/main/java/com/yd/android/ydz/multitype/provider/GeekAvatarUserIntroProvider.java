/*
 * Shows a user row with an avatar, a nickname and a line of text. The views are looked up once in
 * the constructor. On each bind, AvatarBinder fills in the avatar and nickname from the UserItem,
 * and the item's token field fills the text view.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.multitype.model.UserItem;

/**
 * 显示头像的个人介绍项
 */
public class GeekAvatarUserIntroProvider extends BaseHolder<UserItem> {

    private UserAvatarView avatarView;

    private TextView nicknameView;

    private TextView tweetView;

    public GeekAvatarUserIntroProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_geek_avatar_user_intro, parent, false));
        initViews();
    }

    @Override
    public void bind(UserItem user) {
        super.bind(user);

        // Avatar and nickname are filled by a single AvatarBinder call, so what they show is set
        // there, not in this class.
        AvatarBinder.bind(user, avatarView, nicknameView);

        tweetView.setText(user.token);
    }

    private void initViews() {
        avatarView = itemView.findViewById(R.id.uav_avatar);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        tweetView = itemView.findViewById(R.id.tv_tweet);
    }
}
