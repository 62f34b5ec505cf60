/*
 * Click listener that opens the group notice for one GroupInfo fixed at creation, by delegating to
 * the join fragment.
 */
package com.yd.android.ydz.fragment.journey;

import android.view.View;

import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

final class JourneyJoinClickListener implements View.OnClickListener {

    private final GeekJourneyJoinXuZhiBlackFragment fragment;
    private final GroupInfo info;

    private JourneyJoinClickListener(GeekJourneyJoinXuZhiBlackFragment fragment, GroupInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    public static View.OnClickListener create(GeekJourneyJoinXuZhiBlackFragment fragment, GroupInfo info) {
        return new JourneyJoinClickListener(fragment, info);
    }

    private static View.OnClickListener createInternal(GeekJourneyJoinXuZhiBlackFragment fragment, GroupInfo info) {
        return new JourneyJoinClickListener(fragment, info);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed along with the stored info, so each instance serves only the
        // group it was built for.
        fragment.openGroupNotice(info, v);
    }
}
