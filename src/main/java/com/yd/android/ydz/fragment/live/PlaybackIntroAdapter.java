/*
 * Builds rows for a playback list. Each new row inflates live_playback_intro_item and gets a
 * PlaybackIntroViewHolder stored under tag_view_holder, and each position rebinds that holder. The
 * one listener passed in serves both the avatar and, through the holder, the delete button.
 */
package com.yd.android.ydz.fragment.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

/**
 * 表示直播回放列表的Adapter类
 */
public class PlaybackIntroAdapter extends DataListAdapter2<LiveIntroItem> {

    private View.OnClickListener itemClickListener;

    public PlaybackIntroAdapter(Context context, View.OnClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.live_playback_intro_item, parent, false);
            // The holder attaches the listener to its delete view and tags that view with itself,
            // so the listener can find the bound item.
            PlaybackIntroViewHolder holder = new PlaybackIntroViewHolder(convertView, itemClickListener);
            holder.getAvatarView().setOnClickListener(itemClickListener);
            convertView.setTag(R.id.tag_view_holder, holder);
        }

        PlaybackIntroViewHolder holder = (PlaybackIntroViewHolder) convertView.getTag(R.id.tag_view_holder);
        LiveIntroItem item = getItem(position);
        holder.bind(item);
        return convertView;
    }
}
