/*
 * Lays out users three per list row and keeps a multi-select set of users shared by every
 * instance. getCount turns the user list into rows, getView binds one GridLineHolder per row to up
 * to three users, and each cell is a UserHolder created by the callback. Selectable cells toggle
 * membership in the static selectedUsers on tap and then forward the tap to the cell's own
 * listener; non-selectable cells report taps through userClickListener to callback.onUserClicked.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public final class GridUserAdapter extends DataListAdapter2 {


    private static final int COLUMNS = 3;
    /**
     * Computed once at class load from the screen width, e.g. a 1080px screen gives 360px avatars.
     */
    private static final int AVATAR_SIZE = DisplayUtils.getScreenWidth() / COLUMNS;

    /**
     * Static, so the selection outlives each adapter and is shared by all of them until
     * clearSelection is called; keyed by the user id narrowed to int.
     */
    private static SparseArrayCompat<User> selectedUsers = new SparseArrayCompat<User>();
    /**
     * Installed only on selectable cells; it flips the selection, updates the flag at once without
     * a list refresh, then calls the listener given through setClickListener.
     */
    private static View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.tag_view_holder);
            if (!(tag instanceof UserHolder)) {
                return;
            }

            UserHolder holder = (UserHolder) tag;
            User user = holder.user;
            if (user == null || !holder.canSelect(user)) {
                return;
            }

            if (isSelected(user.getUserId())) {
                deselect(user);
                holder.flagView.setVisibility(View.INVISIBLE);
            } else {
                select(user);
                holder.flagView.setVisibility(View.VISIBLE);
            }

            if (holder.clickListener != null) {
                holder.clickListener.onClick(holder.itemView);
            }
        }
    };

    private GridUserCallback callback;

    /**
     * Maps a row position to the first user in that row, not to the position-th user.
     */
    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    /**
     * Handed to each cell as its click listener; it reads the user bound under tag_bind_data,
     * which is null for empty cells, so those taps do nothing.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_bind_data) instanceof User && callback != null) {
                callback.onUserClicked((User) v.getTag(R.id.tag_bind_data));
            }
        }
    };

    public GridUserAdapter(Context context, GridUserCallback cb) {
        super(context);
        callback = cb;
    }

    @Override
    public int getCount() {
        // Rows are the user count divided by three, rounded up: seven users give (7-1)/3+1 = 3
        // rows.
        if (items == null || items.size() <= 0) {
            return 0;
        }

        return (items.size() - 1) / COLUMNS + 1;
    }

    public User getUserAt(int position) {
        return (User) items.get(position * COLUMNS);
    }

    @Override
    public long getItemId(int position) {
        return getUserAt(position).getUserId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.grid_user_line_3, viewGroup, false);
            // The callback must be non-null when a row is first created because GridLineHolder
            // uses it to build the three cell holders.
            view.setTag(new GridLineHolder((ViewGroup) view, userClickListener, callback));
        }

        GridLineHolder holder = (GridLineHolder) view.getTag();
        int subPosition = position * COLUMNS;

        int count = items.size();
        User first = (User) items.get(subPosition);
        User second;
        User third;

        // The last row may be short; with seven users row 2 starts at index 6, so its second and
        // third cells get null and are hidden.
        if (subPosition + 1 < count) {
            second = (User) items.get(subPosition + 1);
        } else {
            second = null;
        }

        if (subPosition + 2 < count) {
            third = (User) items.get(subPosition + 2);
        } else {
            third = null;
        }

        holder.bind(first, second, third);

        return view;
    }

    public static boolean isSelected(long userId) {
        return selectedUsers.get((int) userId) != null;
    }

    public static void select(User user) {
        selectedUsers.append((int) user.getUserId(), user);
    }

    public static void deselect(User user) {
        selectedUsers.remove((int) user.getUserId());
    }

    public static void clearSelection() {
        selectedUsers.clear();
    }

    public static int getSelectedCount() {
        return selectedUsers.size();
    }

    /**
     * Returns null rather than an empty list when nothing is selected.
     */
    public static List<Long> getSelectedIds() {
        int total = selectedUsers.size();
        List<Long> selectedIds;
        if (total > 0) {
            selectedIds = new ArrayList<Long>(total);
            for (int i = 0; i < total; ++i) {
                User selectedUser = selectedUsers.valueAt(i);
                selectedIds.add(selectedUser.getUserId());
            }
        } else {
            selectedIds = null;
        }

        return selectedIds;
    }

    /**
     * Holds the three cell holders of one row, built from the row layout's children 0, 1 and 2.
     */
    private static class GridLineHolder {
        private UserHolder first;
        private UserHolder second;
        private UserHolder third;

        public GridLineHolder(ViewGroup viewGroup, View.OnClickListener clickListener, GridUserCallback holderFactory) {
            first = holderFactory.onCreateGridSubUserViewHolder(viewGroup.getChildAt(0));
            first.setClickListener(clickListener);
            second = holderFactory.onCreateGridSubUserViewHolder(viewGroup.getChildAt(1));
            second.setClickListener(clickListener);
            third = holderFactory.onCreateGridSubUserViewHolder(viewGroup.getChildAt(2));
            third.setClickListener(clickListener);
        }

        public void bind(User first, User second, User third) {
            // Always passes true, so an empty cell becomes invisible and keeps its column width
            // instead of collapsing.
            this.first.bind(first, true);
            this.second.bind(second, true);
            this.third.bind(third, true);
        }
    }

    public static class UserHolder {
        private View itemView;
        private UserAvatarView avatarView;
        private ImageView flagView;
        private TextView nameView;
        private User user;
        private View.OnClickListener clickListener;
        private boolean selectable;

        public View getItemView() {
            return itemView;
        }

        /**
         * When selectable, the item view keeps selectClickListener and this listener only runs
         * after a toggle; otherwise it becomes the view's own listener.
         */
        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            if (!selectable) {
                itemView.setOnClickListener(clickListener);
            }
        }

        public UserHolder(View itemView, boolean selectable) {
            this.selectable = selectable;
            this.itemView = itemView;
            this.avatarView = (UserAvatarView) itemView.findViewById(R.id.iv_avatar);
            this.flagView = (ImageView) itemView.findViewById(R.id.iv_flag);
            this.flagView.setVisibility(View.INVISIBLE);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            if (selectable) {
                itemView.setOnClickListener(selectClickListener);
            }
            this.itemView.setTag(R.id.tag_view_holder, UserHolder.this);
        }

        public void bind(User user, boolean first) {
            // Rebinding resets the data tag so recycled cells report the user they now show.
            this.itemView.setTag(R.id.tag_bind_data, user);
            this.user = user;
            if (user == null) {
                this.itemView.setVisibility(first ? View.INVISIBLE : View.GONE);
                this.avatarView.setImageDrawable(null);
                avatarView.setVFlagVisible(false);
            } else {
                this.itemView.setVisibility(View.VISIBLE);
                this.nameView.setText(user.getNickname());
                if (selectable) {
                    // The flag shows only for a user who both may be selected and is in the shared
                    // selection.
                    flagView.setVisibility(canSelect(user) && isSelected(user.getUserId()) ? View.VISIBLE: View.INVISIBLE);
                }

                ImageCacheUtils.showImage(this.avatarView, user.getAvatarUrl(), AVATAR_SIZE, AVATAR_SIZE, R.drawable.ic_picture_loading);
                avatarView.setVFlagVisible(user.isGeekUser());
            }
        }

        /**
         * Returns true here; the selection listener and bind both consult it, so overriding it
         * blocks selecting a user.
         */
        protected boolean canSelect(User user) {
            return true;
        }
    }

    public interface GridUserCallback {
        UserHolder onCreateGridSubUserViewHolder(View itemView);
        void onUserClicked(User user);
    }
}
