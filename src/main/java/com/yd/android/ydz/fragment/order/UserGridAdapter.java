/*
 * Lays out a flat list of users as rows of cells: each adapter position is one row, its cells are
 * filled from consecutive items, and empty trailing cells are hidden. Selection lives in a static
 * map shared by every instance, so it outlasts any single adapter and is reset only through
 * clearSelection. Selectable cells toggle that map through one shared click listener and then
 * forward to their own listener; non-selectable cells report the bound user to
 * GridCallback.onUserClicked. GridCallback also builds the per-cell holders.
 */
package com.yd.android.ydz.fragment.order;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public final class UserGridAdapter extends DataListAdapter2<User> {
    /**
     * Shared by all selectable cells; it reaches the holder through the tag set in the holder's
     * constructor, toggles the user's selection and flag, and only then calls the cell's own
     * listener, so that listener already sees the new state.
     */
    private static View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.tag_view_holder);
            if (tag instanceof UserItemHolder) {
                UserItemHolder userItemHolder = (UserItemHolder) tag;
                User user = userItemHolder.user;
                // Empty cells hold a null user, and cells refused by canBind are ignored, so
                // clicks there change nothing.
                if (user != null && userItemHolder.canBind(user)) {
                    if (UserGridAdapter.isSelected(user.getUserId())) {
                        UserGridAdapter.deselectUser(user);
                        // INVISIBLE hides the flag but keeps its space.
                        userItemHolder.flagView.setVisibility(View.INVISIBLE);
                    } else {
                        UserGridAdapter.selectUser(user);
                        userItemHolder.flagView.setVisibility(View.VISIBLE);
                    }
                    if (userItemHolder.clickListener != null) {
                        userItemHolder.clickListener.onClick(userItemHolder.itemView);
                    }
                }
            }
        }
    };
    /**
     * Static and keyed by user id cast to int, so there is one selection set for every adapter in
     * the process.
     */
    private static SparseArrayCompat<User> selectedUsers = new SparseArrayCompat<>();
    private int columnCount = 3;
    private GridCallback callback;
    /**
     * Computed with the default of 3 columns; the constructor recomputes it from the real column
     * count.
     */
    private int itemWidth = (DisplayUtils.getScreenWidth() / this.columnCount);
    private int layoutResId;
    /**
     * Set as the listener of every cell; an empty cell carries a null tag_bind_data, which fails
     * the instanceof check, so no callback fires.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((view.getTag(R.id.tag_bind_data) instanceof User) && UserGridAdapter.this.callback != null) {
                UserGridAdapter.this.callback.onUserClicked((User) view.getTag(R.id.tag_bind_data));
            }
        }
    };
    /**
     * Scratch buffer reused across getView calls and sized once from the first row's cell count;
     * holder.bind reads it before getView returns.
     */
    private User[] rowUsers;

    public interface GridCallback {
        void onUserClicked(User user);

        UserItemHolder onCreateGridSubUserViewHolder(View itemView);
    }

    public static class UserItemHolder {
        private ImageView avatarView;
        /**
         * For selectable cells this is invoked by itemClickListener after the toggle; for other
         * cells it is attached to itemView directly.
         */
        private View.OnClickListener clickListener;
        private ImageView flagView;
        private View itemView;
        private TextView nameView;
        private boolean selectable;
        /**
         * Set by UserGridHolder to the cell width and passed as both size arguments of showImage.
         */
        private int slotIndex;
        private User user;

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            if (!this.selectable) {
                this.itemView.setOnClickListener(clickListener);
            }
        }

        public UserItemHolder(View itemView, boolean selectable) {
            this.selectable = selectable;
            this.itemView = itemView;
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            this.flagView = (ImageView) itemView.findViewById(R.id.iv_flag);
            this.flagView.setVisibility(View.INVISIBLE);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            if (selectable) {
                itemView.setOnClickListener(UserGridAdapter.itemClickListener);
            }
            // The tag lets the static itemClickListener get back to this holder from the clicked
            // view.
            itemView.setTag(R.id.tag_view_holder, this);
        }

        public void bind(User user) {
            boolean selected = false;
            // Set even for null, so a user from a recycled row is not reported again by
            // userClickListener.
            this.itemView.setTag(R.id.tag_bind_data, user);
            this.user = user;
            if (user == null) {
                // INVISIBLE rather than GONE keeps the empty cell's width, so the remaining cells
                // stay in their columns.
                this.itemView.setVisibility(View.INVISIBLE);
                this.avatarView.setImageDrawable(null);
                return;
            }
            this.itemView.setVisibility(View.VISIBLE);
            this.nameView.setText(user.getNickname());
            // Sex 0 removes any compound drawable on the name; other values leave whatever the
            // layout or a previous bind set.
            if (user.getSex() == 0) {
                this.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (this.selectable) {
                ImageView imageView = this.flagView;
                if (canBind(user) && UserGridAdapter.isSelected(user.getUserId())) {
                    selected = true;
                }
                // 0 and 4 are View.VISIBLE and View.INVISIBLE.
                imageView.setVisibility(selected ? 0 : 4);
            }
            ImageCacheUtils.showImage(this.avatarView, user.getAvatarUrl(), this.slotIndex, this.slotIndex, R.drawable.img_avatar_default);
        }

        /**
         * Subclasses can return false to make a user unselectable: such a user is never flagged,
         * and clicks on it do nothing.
         */
        protected boolean canBind(User user) {
            return true;
        }
    }

    public UserGridAdapter(Context context, GridCallback callback, int columnCount, int layoutResId) {
        super(context);
        this.callback = callback;
        this.layoutResId = layoutResId;
        this.columnCount = columnCount;
        // A columnCount of 0 throws ArithmeticException here; for example, a screen width of 1080
        // with 3 columns gives 360.
        this.itemWidth = DisplayUtils.getScreenWidth() / columnCount;
    }

    @Override
    public int getCount() {
        if (this.items == null || this.items.size() <= 0) {
            return 0;
        }
        // Rounds up: 7 users in 3 columns gives (7-1)/3+1 = 3 rows, the last holding one user.
        return ((this.items.size() - 1) / this.columnCount) + 1;
    }

    @Override
    public User getItem(int position) {
        // Returns only the first user of the row; for example, row 2 with 3 columns is item 6.
        return this.items.get(this.columnCount * position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View rowView;
        if (convertView == null) {
            rowView = LayoutInflater.from(getContext()).inflate(this.layoutResId, container, false);
            // The cell count comes from the inflated row's child views, not from columnCount;
            // getView fills as many cells as the row has, starting at columnCount times position.
            rowView.setTag(new UserGridHolder((ViewGroup) rowView, this.userClickListener, this.callback, this.itemWidth));
        } else {
            rowView = convertView;
        }
        UserGridHolder holder = (UserGridHolder) rowView.getTag();
        int dataIndex = this.columnCount * position;
        int dataSize = this.items.size();
        int itemCount = holder.getItemCount();
        if (this.rowUsers == null) {
            this.rowUsers = new User[itemCount];
        }
        for (int i = 0; i < itemCount; i++) {
            int index = dataIndex + i;
            // Past the end of the list a cell gets null, which bind hides; for example, row 2 of 7
            // users in 3 columns fills index 6 and then two nulls.
            if (index < dataSize) {
                this.rowUsers[i] = this.items.get(index);
            } else {
                this.rowUsers[i] = null;
            }
        }
        holder.bind(this.rowUsers);
        return rowView;
    }

    public void selectAll() {
        // Adds every item, including users that a holder's canBind would refuse.
        for (User user : this.items) {
            selectUser(user);
        }
    }

    public static boolean isSelected(long userId) {
        // The id is cast to int, the same key that selectUser and deselectUser use.
        return selectedUsers.get((int) userId) != null;
    }

    public static void selectUser(User user) {
        // append adds at the end when the key is larger than every stored key and otherwise
        // behaves like put, so selecting the same user twice keeps one entry.
        selectedUsers.append((int) user.getUserId(), user);
    }

    public static void deselectUser(User user) {
        selectedUsers.remove((int) user.getUserId());
    }

    public static void clearSelection() {
        selectedUsers.clear();
    }

    public static int getSelectedCount() {
        return selectedUsers.size();
    }

    public static List<Long> getSelectedUserIds() {
        int count = selectedUsers.size();
        List<Long> result = null;
        // Returns null, not an empty list, when nothing is selected; otherwise the ids come in
        // ascending key order.
        if (count > 0) {
            result = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                result.add(Long.valueOf(selectedUsers.valueAt(i).getUserId()));
            }
        }
        return result;
    }

    private static class UserGridHolder {
        private UserItemHolder[] itemHolders;

        public int getItemCount() {
            return this.itemHolders.length;
        }

        public UserGridHolder(ViewGroup container, View.OnClickListener clickListener, GridCallback callback, int size) {
            int n = container.getChildCount();
            this.itemHolders = new UserItemHolder[n];
            for (int i = 0; i < n; i++) {
                // Each child view of the row gets its own holder from the callback, which decides
                // whether that cell is selectable.
                UserItemHolder userItemHolder = callback.onCreateGridSubUserViewHolder(container.getChildAt(i));
                userItemHolder.slotIndex = size;
                userItemHolder.setClickListener(clickListener);
                this.itemHolders[i] = userItemHolder;
            }
        }

        /**
         * users must have at least as many entries as there are cells; getView sizes rowUsers from
         * the first row, and every row is inflated from the same layout.
         */
        public void bind(User[] users) {
            int n = this.itemHolders.length;
            for (int i = 0; i < n; i++) {
                this.itemHolders[i].bind(users[i]);
            }
        }
    }
}
