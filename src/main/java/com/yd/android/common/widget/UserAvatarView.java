/*
 * Draws up to two badges on top of the circular picture after the superclass has drawn it: a V
 * flag in the bottom-right corner, small or normal, and a leader mark in the top-left corner. Each
 * setter stores its flag and invalidates, so the next onDraw picks up the change.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yd.android.common.ResourceIds;

/**
 * 用户头像：圆形头像，右下角可显示达人（V）标记，左上角可显示团长标记。
 */
public class UserAvatarView extends CircleImageView {

    private boolean vFlagVisible;
    private boolean smallVFlag;
    private boolean leaderVisible;

    public UserAvatarView(Context context) {
        super(context);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVFlagVisible(boolean visible) {
        vFlagVisible = visible;
        invalidate();
    }

    /**
     * The small V flag is for small avatars.
     */
    public void setSmallVFlag(boolean small) {
        smallVFlag = small;
        invalidate();
    }

    public void setLeaderVisible(boolean visible) {
        leaderVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vFlagVisible) {
            // The drawable is looked up on every draw, so the small flag setting takes effect at
            // the next invalidate.
            Drawable flag = getResources().getDrawable(smallVFlag
                    ? ResourceIds.DrawableRes.ic_geek_user_smal : ResourceIds.DrawableRes.ic_geek_user);
            // The badge is a square no wider than the drawable's intrinsic width or a third of the
            // view; a 120 px view with a 48 px drawable gives 40 px. The drawable's height is not
            // used.
            int size = Math.min(flag.getIntrinsicWidth(), getWidth() / 3);
            flag.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            flag.draw(canvas);
        }
        if (leaderVisible) {
            Drawable leader = getResources().getDrawable(ResourceIds.DrawableRes.ic_user_group_leader);
            int size = Math.min(leader.getIntrinsicWidth(), getWidth() / 3);
            // The leader mark uses the same size rule, anchored at the top-left corner.
            leader.setBounds(0, 0, size, size);
            leader.draw(canvas);
        }
    }
}
