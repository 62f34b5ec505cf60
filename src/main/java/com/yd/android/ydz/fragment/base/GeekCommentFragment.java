/*
 * Opens the comment list screen through the generic wrapper. The base bundle carries the title and
 * the CommentFragment class, plus the type id, owner id and two UI flags. Note that isStarUI is
 * stored under the key key_can_send.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;

import com.yd.android.ydz.fragment.journey.CommentFragment;

public class GeekCommentFragment extends AbsWrapBaseFragment<CommentFragment> {
    public static GeekCommentFragment instantiate(int typeId, long ownerId, String title, boolean sendUI, boolean isStarUI) {
        final Bundle bundle = makeBaseBundle(title, CommentFragment.class);
        bundle.putInt("key_type_id", typeId);
        bundle.putLong("key_owner_id", ownerId);
        bundle.putBoolean("key_send_ui", sendUI);
        bundle.putBoolean("key_can_send", isStarUI);
        final GeekCommentFragment fg = new GeekCommentFragment();
        fg.setArguments(bundle);
        return fg;
    }
}
