/*
 * Backs a swipeable list of users held in a List. Row holders are built by a caller-supplied
 * factory, so subclasses of UserListViewHolder can add their own binding, selection and swipe
 * rules through protected hooks. Selection lives in a static sparse array keyed by the user id
 * narrowed to int, so it is shared by every adapter and holder and stays until users are
 * deselected or clearSelection runs. Tapping a row's check icon toggles that shared selection and
 * swaps the tick image at once. The group-transfer and remove-member swipe actions become
 * available only after setRowListener has tagged them with the holder.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.swipe.SwipeLayout;
import com.yd.android.common.widget.swipe.adapters.BaseSwipeAdapter;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表
 */
public final class UserListAdapter extends BaseSwipeAdapter
        implements DataListAdapter {

    @Override
    public View createItemView(int position, ViewGroup parent) {
        // The holder goes into the view's plain tag, which bindItemView casts back, so the factory
        // must return a UserListViewHolder.
        View v = LayoutInflater.from(context).inflate(
                R.layout.user_list_item_with_swipe, parent, false);
        v.setTag(holderFactory.onCreateUserListViewHolder(v));
        return v;
    }

    @Override
    public void bindItemView(int position, View convertView) {
        ((UserListViewHolder) convertView.getTag()).bind(context, getUser(position));
    }

    public interface UserViewHolderFactory {
        UserListViewHolder onCreateUserListViewHolder(View convertView);
    }

    // selected users keyed by user id, shared by all instances
    private static SparseArrayCompat<User> selectedUsers = new SparseArrayCompat<User>();
    private Context context;
    private List<User> users;
    private UserViewHolderFactory holderFactory;

    public static class UserListViewHolder {
        private View itemView;

        private UserAvatarView avatarView;
        private TextView nicknameView;
        private TextView tweetView;
        private TextView addressView;
        protected TextView distanceView;
        protected TextView statusView;
        protected TextView attentionView;
        private ImageView choiceView;
        private View professionDivider;
        private TextView professionView;

        private boolean showCheck;
        private User user;

        /**
         * Static, so all rows share one listener; the holder comes from the icon's tag, and its
         * current user decides whether to select or deselect.
         */
        private static View.OnClickListener checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_view_holder);
                if (tag instanceof UserListViewHolder) {
                    UserListViewHolder holder = (UserListViewHolder) tag;
                    User user = holder.user;
                    if (user != null) {
                        if (UserListAdapter.isSelected(user.getUserId())) {
                            deselectUser(user);
                            holder.choiceView.setImageResource(R.drawable.img_tick_gray);
                        } else {
                            selectUser(user);
                            holder.choiceView.setImageResource(R.drawable.img_tick_green);
                        }
                    }
                }
            }
        };

        private View.OnClickListener rowClickListener;


        public TextView getStatusView() {
            return statusView;
        }

        protected View.OnClickListener getRowClickListener() {
            return rowClickListener;
        }

        public UserListViewHolder(View itemView, boolean showCheckBox,
                View.OnClickListener listener) {
            // The listener is only stored and handed to onBindRowListener; setRowListener is what
            // wires the swipe action views.
            rowClickListener = listener;
            this.showCheck = showCheckBox;
            avatarView = (UserAvatarView) itemView.findViewById(R.id.uav_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            tweetView = (TextView) itemView.findViewById(R.id.tv_tweet);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            choiceView = (ImageView) itemView.findViewById(R.id.iv_choice);
            professionDivider = ViewUtils.findView(
                    itemView, R.id.divider_before_tv_profession);
            professionView = ViewUtils.findTextView(itemView, R.id.tv_profession);
            // Distance, status and attention start hidden; subclasses can show them through the
            // protected fields, for example in onBindUser.
            distanceView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            attentionView = ViewUtils.findTextView(itemView, R.id.tv_attention);
            attentionView.setVisibility(View.GONE);
            this.itemView = itemView;

            // Swipe starts off until setRowListener enables it.
            if (itemView instanceof SwipeLayout) {
                ((SwipeLayout) itemView).setSwipeEnabled(false);
            }

            transGroupView = itemView.findViewById(R.id.layout_trans_group);
            removeMemberView = itemView.findViewById(R.id.layout_remove_member);
            choiceView.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
            if (showCheckBox) {
                choiceView.setOnClickListener(checkClickListener);
                choiceView.setTag(R.id.tag_view_holder, this);
            }

            // Called from inside the constructor, so an override runs before the subclass's own
            // field initializers.
            onBindRowListener(listener);
        }

        public void close() {
            if (itemView instanceof SwipeLayout) {
                ((SwipeLayout) itemView).close();
            }
        }

        /**
         * Tagging transGroupView here is what bind checks to decide whether swipe is supported, so
         * rows without this call never swipe.
         */
        public void setRowListener(View.OnClickListener listener) {

            if (itemView instanceof SwipeLayout) {
                ((SwipeLayout) itemView).setSwipeEnabled(true);
            }
            transGroupView.setOnClickListener(listener);
            removeMemberView.setOnClickListener(listener);
            transGroupView.setTag(R.id.tag_view_holder, this);
            removeMemberView.setTag(R.id.tag_view_holder, this);
        }

        private View transGroupView;
        private View removeMemberView;

        protected void onBindRowListener(View.OnClickListener listener) {

        }

        public void bind(Context context, User user) {
            this.user = user;
            // A null user yields an empty profession, which hides the divider before the
            // profession text.
            String profession = user != null ? user.getProfession() : "";

            professionView.setText(profession);
            professionDivider.setVisibility(
                    StringUtils.isEmpty(profession) ? View.GONE : View.VISIBLE);

            AvatarBinder.bind(user, avatarView, nicknameView);
            AvatarBinder.bindNickname(user, nicknameView);

            // Null users get placeholder texts instead of city and tweet.
            if (user == null) {
                tweetView.setText("<no data>");
                addressView.setText("<unknown>");
            } else {
                addressView.setText(user.getUserCity());
                tweetView.setText(user.getTweet());
            }

            onBindUser(context, user);

            if (showCheck) {
                // INVISIBLE keeps the icon's space in the layout for users that cannot be
                // selected.
                choiceView.setVisibility(user != null && isSelectable(user) ?
                        View.VISIBLE : View.INVISIBLE);
                choiceView.setImageResource(user != null && (isSelected(user.getUserId())) ?
                        R.drawable.img_tick_green : R.drawable.img_tick_gray);
            }

            if (itemView instanceof SwipeLayout) {
                // swiping is only supported once row listeners have been set
                boolean supportSwipe = transGroupView.getTag(R.id.tag_view_holder) != null;
                // Once supported, swipe is re-evaluated on every bind, so a recycled row takes the
                // new user's isSwipeEnabled answer, and null users cannot swipe.
                if (supportSwipe) {
                    ((SwipeLayout) itemView).setSwipeEnabled(
                            user != null && isSwipeEnabled(user));
                }
            }
        }

        public UserAvatarView getAvatarView() {
            return avatarView;
        }

        public TextView getNicknameView() {
            return nicknameView;
        }

        public User getUser() {
            return user;
        }

        protected void onBindUser(Context context, User user) {

        }

        protected boolean isSelectable(User user) {
            return true;
        }

        protected boolean isSwipeEnabled(User user) {
            return true;
        }
    }

    public UserListAdapter(Context context, UserViewHolderFactory holderFactory) {
        this.context = context;
        this.holderFactory = holderFactory;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void clear() {
        // Empties the current list in place and notifies only if a list exists.
        if (users != null) {
            users.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void addAll(List objects) {
        // Replaces the contents with a copy of objects; a null argument leaves the list empty
        // after the clear.
        clear();
        if (objects != null) {
            users = new ArrayList<User>(objects);
            notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(List objects) {
        // With no list yet this falls back to addAll, which copies; otherwise items are appended
        // to the existing list.
        if (users == null) {
            addAll(objects);
        } else {
            users.addAll(objects);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(Object object) {
        removeUser((User) object);
    }

    public void removeUser(User user) {
        if (users != null) {
            // List.remove drops the first element equal to user, then the view refreshes.
            users.remove(user);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public List<User> getItems() {
        return users;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void reset() {

    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    @Override
    public int getDataCount() {
        return users != null ? users.size() : 0;
    }

    public User getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are user ids, not positions.
        return getUser(position).getUserId();
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    public static boolean isSelected(long userId) {
        // A user counts as selected when its narrowed id has an entry.
        return selectedUsers.get((int) userId) != null;
    }

    public static void selectUser(User user) {
        // Selecting an id that is already present replaces the stored user.
        selectedUsers.append((int) user.getUserId(), user);
    }

    public static void deselectUser(User user) {
        selectedUsers.remove((int) user.getUserId());
    }

    public static void clearSelection() {
        selectedUsers.clear();
    }

    /**
     * Returns null rather than an empty list when nothing is selected. Ids come in ascending key
     * order and are read from the stored users, so they are the full long ids.
     */
    public static List<Long> getSelectedIds() {
        List<Long> ret = null;
        int count = selectedUsers.size();
        if (count > 0) {
            ret = new ArrayList<Long>(count);
            for (int i = 0; i < count; i++) {
                User user = selectedUsers.valueAt(i);
                ret.add(user.getUserId());
            }
        }
        return ret;
    }
}
