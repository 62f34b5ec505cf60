/*
 * Adapter that shows one page of emoji strings as text cells in a grid; ChatFragment gives it one
 * page of Emotions.PAGES and reads the clicked string back through getItem.
 */
package com.avoscloud.leanchatlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avoscloud.leanchatlib.LeanChatLibIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情的格子
 */
public class EmotionGridAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The adapter keeps its own list and setEmotions refills it in place, so later changes to the
     * caller's list do not reach the grid.
     */
    private final List<String> mEmotions = new ArrayList<>();

    public EmotionGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置这一页的表情
     */
    public void setEmotions(List<String> emotions) {
        // The copy happens before notify, so the grid redraws with the new page.
        mEmotions.clear();
        mEmotions.addAll(emotions);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEmotions.size();
    }

    @Override
    public String getItem(int position) {
        return mEmotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the list has no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when no recycled view is offered; a recycled view is simply
            // refilled below.
            convertView = LayoutInflater.from(mContext).inflate(LeanChatLibIds.LayoutRes.chat_emotion_item, parent, false);
        }
        ((TextView) convertView.findViewById(LeanChatLibIds.IdRes.emotionImageView)).setText(getItem(position));
        return convertView;
    }
}
