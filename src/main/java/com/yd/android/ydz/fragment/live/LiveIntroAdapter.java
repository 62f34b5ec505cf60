/*
 * Builds list rows for LiveIntroItem data. getView inflates live_intro_item only for a row that
 * has no recycled view, stores a LiveIntroViewHolder on it under tag_view_holder, and rebinds that
 * holder to the item at each position. Avatar taps on every row go to one shared listener, which
 * opens that user's UserHomeFragment.
 */
package com.yd.android.ydz.fragment.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

/**
 * 表示热门直播视频的Adapter类
 */
public class LiveIntroAdapter extends DataListAdapter2<LiveIntroItem> {

    /**
     * One instance serves all rows. It acts only when the clicked view is uav_avatar and its
     * tag_bind_data tag holds a User; any other click is ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            Object data = view.getTag(R.id.tag_bind_data);
            if (data instanceof User && id == R.id.uav_avatar) {
                User user = (User) data;
                Navigator.launchFragment(UserHomeFragment.instantiate(user));
            }
        }
    };

    public LiveIntroAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The listener and holder are attached once per row view, not on every bind, because
        // recycled views skip this branch.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.live_intro_item, parent, false);
            LiveIntroViewHolder holder = new LiveIntroViewHolder(convertView);
            holder.getAvatarView().setOnClickListener(itemClickListener);
            convertView.setTag(R.id.tag_view_holder, holder);
        }

        LiveIntroViewHolder holder = (LiveIntroViewHolder) convertView.getTag(R.id.tag_view_holder);
        LiveIntroItem item = getItem(position);
        holder.bind(item);
        return convertView;
    }
}
