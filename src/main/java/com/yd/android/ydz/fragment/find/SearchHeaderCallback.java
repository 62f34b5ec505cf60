/*
 * Lets JourneySearchFragment receive its action-bar clicks without implementing
 * ActionBarController.ActionListener itself. Instances are made only through create, and each is
 * bound to one fragment.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * Forwards action bar item clicks, with the clicked ActionItem, to the fragment's
 * onSearchActionClick.
 */
final class SearchHeaderCallback implements ActionBarController.ActionListener {
    private final JourneySearchFragment fragment;

    private SearchHeaderCallback(JourneySearchFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionBarController.ActionListener create(JourneySearchFragment fragment) {
        return new SearchHeaderCallback(fragment);
    }

    @Override
    public void onActionClick(ActionBarController.ActionItem actionItem) {
        fragment.onSearchActionClick(actionItem);
    }
}
