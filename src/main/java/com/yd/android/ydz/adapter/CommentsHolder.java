/*
 * Shows a preview of up to two comments in a container whose children are, in order, two comment
 * rows and a footer TextView. The container starts hidden, and bind shows it only when there is at
 * least one comment, hiding the second row when only one exists.
 */
package com.yd.android.ydz.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.ydz.fragment.journey.CommentViewHolder;
import com.yd.android.ydz.framework.cloudapi.data.Comment;

import java.util.List;

public class CommentsHolder {

    private View container;

    private CommentViewHolder firstView;
    private CommentViewHolder secondView;
    private TextView footerText;

    public CommentsHolder(ViewGroup contentView, View.OnClickListener listener) {
        container = contentView;
        // One listener serves the container and both rows; the container's tag, set in bind,
        // carries the data that goes with it.
        container.setOnClickListener(listener);
        firstView = new CommentViewHolder(contentView.getChildAt(0), listener);
        secondView = new CommentViewHolder(contentView.getChildAt(1), listener);
        firstView.setHorizontalPadding(0);
        secondView.setHorizontalPadding(0);
        footerText = (TextView)contentView.getChildAt(2);
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bind(List<Comment> comments, Object dataTag) {
        container.setTag(dataTag);
        // Null and empty lists both hide the whole block.
        if(comments == null || comments.isEmpty()) {
            setVisible(false);
        } else {
            setVisible(true);
            firstView.bind(comments.get(0));
            if(comments.size() > 1) {
                secondView.setVisible(true);
                secondView.bind(comments.get(1));
            } else {
                secondView.setVisible(false);
            }
        }
    }
}
