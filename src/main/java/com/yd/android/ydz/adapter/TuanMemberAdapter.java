/*
 * Lists the members of a group buy, one row per user with avatar, nickname and order time. The
 * user at position 0 is marked as leader and labelled as having opened the group; every other row
 * is labelled as having joined. Row ids are positions.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.User;

public class TuanMemberAdapter extends DataListAdapter2<User> {
    public TuanMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        MemberViewHolder holder;
        // Holders are created only for new rows and found again under tag_view_holder for recycled
        // ones.
        if (ret == null) {
            ret = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tuan_order_detail_item, parent, false);
            holder = new MemberViewHolder(ret);
            ret.setTag(R.id.tag_view_holder, holder);
        } else {
            holder = (MemberViewHolder) ret.getTag(R.id.tag_view_holder);
        }

        holder.bind(position, getItem(position), position == getCount() - 1);
        return ret;
    }

    public static class MemberViewHolder {
        private UserAvatarView avatarView;
        private TextView nicknameView;
        private TextView dateView;
        private View dividerView;

        public MemberViewHolder(View itemView) {
            avatarView = (UserAvatarView) itemView.findViewById(R.id.uav_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            dividerView = itemView.findViewById(R.id.view_divider);
        }

        public void bind(int position, User user, boolean isLastRow) {
            AvatarBinder.bind(user, avatarView, nicknameView);
            // the first member is the one who opened the group
            avatarView.setLeaderVisible(position == 0);
            // Every space in the formatted time becomes a line break, so a date-then-time string
            // shows as two lines, with the label appended after a space on the last one.
            String dateText = TimeUtils2.formatDateTime(user.getOrderTime()).
                    replace(' ', '\n');
            // Position 0 gets the opening label and all others the joining label, matching the
            // leader flag above.
            dateText += position == 0 ? " 开团" : " 入团";

            dateView.setText(dateText);
        }

        /**
         * Lets callers show or hide the divider, since bind never changes it.
         */
        public void setDividerVisibility(int visibility) {
            dividerView.setVisibility(visibility);
        }

        public void setNickname(String nickname) {
            nicknameView.setText(nickname);
        }

        public void setNicknameResId(int resId) {
            nicknameView.setText(resId);
        }
    }
}
