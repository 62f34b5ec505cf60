/*
 * Renders a list of User rows for a trend tag screen and reuses row views through a holder stored
 * in each row's tag. Each row shows the avatar and nickname, a count of published posts and a
 * follow control. Taps on that control go to the listener passed in, which can read the row's User
 * from the control's tag_bind_data tag.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.Locale;

public class TrendTagUserListAdapter extends DataListAdapter2<User> {

    private OnClickListener clickListener;

    public TrendTagUserListAdapter( Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a holder, and a recycled convertView already carries
        // one under tag_view_holder, so the cast below relies on every row having come through
        // this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_tag_user_list_item,//
                    parent, false);
            convertView.setTag(R.id.tag_view_holder, new UserItemViewHolder(convertView, clickListener));
        }

        UserItemViewHolder holder = (UserItemViewHolder) convertView.getTag(R.id.tag_view_holder);
        holder.bind(getItem(position), position);
        return convertView;
    }


    private static class UserItemViewHolder {
        private View itemView;
        private UserAvatarView avatarView;
        private TextView nicknameView;
        private TextView leaderFlagView;
        private TextView tweetView;
        private TextView attentionView;

        public UserItemViewHolder(View itemView, OnClickListener clickListener) {
            this.itemView = itemView;
            avatarView = (UserAvatarView) itemView.findViewById(R.id.uav_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            leaderFlagView = (TextView) itemView.findViewById(R.id.tv_flag_leader);
            tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);
            attentionView = (TextView) itemView.findViewById(R.id.tv_attention);
            // One listener instance serves the follow control of every row.
            attentionView.setOnClickListener(clickListener);
        }

        public void bind(User user, int position) {
            AvatarBinder.bind(user, avatarView, nicknameView);
            // This list never shows the leader flag, so it is hidden on every bind.
            leaderFlagView.setVisibility(View.GONE);
            tweetView.setText(String.format(Locale.getDefault(), "发布动态: %d条", //
                    user.getTrendCount()));

            AvatarBinder.bindAttention(attentionView, user);
            // Storing the row's User on the follow control lets the shared listener tell which
            // user was tapped, and rebinding a recycled row replaces the stored user.
            attentionView.setTag(R.id.tag_bind_data, user);
        }
    }
}
