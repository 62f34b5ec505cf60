/*
 * Shows up to five comment previews inside a given container, reusing child views built by a
 * factory. bind sets the container's tag, hides it when there is nothing to show, resizes the
 * child set through ViewUtils.setChildCount, then binds each child's CommentViewHolder to the
 * matching comment.
 */
package com.yd.android.ydz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Comment;

import java.util.List;

public class CommentPreviewBinder {
    private static final int MAX_PREVIEW = 5;
    private ViewGroup container;
    private View.OnClickListener clickListener;
    /**
     * Builds each child from the comment item layout and stores a CommentViewHolder on it, which
     * bind later reads back by the tag_view_holder key.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            View view = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.group_compose_comment_item, container, false);
            view.setTag(R.id.tag_view_holder, new CommentViewHolder(view, clickListener));
            return view;
        }
    };

    public CommentPreviewBinder(ViewGroup container, View.OnClickListener clickListener) {
        this.container = container;
        this.clickListener = clickListener;
        this.container.setOnClickListener(clickListener);
        // Starts hidden so an empty container takes no space until bind supplies comments.
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bind(List<Comment> commentPreview, Object tag) {
        // The container shares the click listener given to the constructor, so this tag is what
        // lets that listener tell which owner the tapped preview belongs to.
        this.container.setTag(tag);
        // A null list counts as empty; with seven comments total becomes five, so only the first
        // five are shown.
        int total = commentPreview != null ? commentPreview.size() : 0;

        if (total > MAX_PREVIEW) {
            total = MAX_PREVIEW;
        }

        setVisible(total > 0);

        // The loop below expects children 0 to total-1 to exist and to carry a CommentViewHolder
        // tag set by viewFactory.
        ViewUtils.setChildCount(total, container, viewFactory);

        for (int i = 0; i < total; ++i) {
            View view = container.getChildAt(i);
            CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.tag_view_holder);
            holder.bind(commentPreview.get(i));
        }
    }
}
