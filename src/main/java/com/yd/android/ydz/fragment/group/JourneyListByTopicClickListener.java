package com.yd.android.ydz.fragment.group;

import android.view.View;

/**
 * Sends each clicked view to onUserClick on one InnerJourneyListByTopicFragment. Every create
 * call makes a new listener bound to that fragment.
 */
final class JourneyListByTopicClickListener implements View.OnClickListener {
    public static View.OnClickListener create(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment) {
        return new JourneyListByTopicClickListener(fragment);
    }

    private static View.OnClickListener wrap(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment) {
        return new JourneyListByTopicClickListener(fragment);
    }

    private final JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment;

    private JourneyListByTopicClickListener(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onUserClick(view);
    }
}
