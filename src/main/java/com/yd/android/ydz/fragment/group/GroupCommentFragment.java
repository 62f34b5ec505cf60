/*
 * Builds the argument bundle for a wrapper that hosts InnerGroupCommentFragment, storing the type,
 * owner and two flags under fixed keys for the inner fragment to read.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;

import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;

/**
 *  团评论Fragment
 * 
 */
public class GroupCommentFragment extends AbsWrapBaseFragment<GroupCommentFragment.InnerGroupCommentFragment>{

	public static GroupCommentFragment instantiate(int typeId, long ownerId,
			String tagId, boolean needSendEvent,  boolean canSendComment) {
		Bundle args = makeBaseBundle(tagId, InnerGroupCommentFragment.class);

		args.putInt("key_type_id", typeId);
		args.putLong("key_owner_id", ownerId);
		args.putBoolean("key_send_ui", needSendEvent);
		args.putBoolean("key_can_send", canSendComment);

		GroupCommentFragment f = new GroupCommentFragment();
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Turns on the empty-page view and lets users delete their own comments; all other behaviour
	 * comes from GroupComposeCommentFragment.
	 */
	public static class InnerGroupCommentFragment extends GroupComposeCommentFragment {

		@Override
		protected boolean needEmptyPage() {
			return true;
		}
		
		@Override
		protected boolean canDeleteSelfComment() {
			return true;
		}
	}
}
