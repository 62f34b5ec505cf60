package com.yd.android.ydz.fragment.find;

import android.view.View;
import android.widget.ViewSwitcher;

/**
 * ViewSwitcher factory. Each view the switcher requests is built by the fragment's
 * createHotwordView.
 */
final class SearchViewFactory implements ViewSwitcher.ViewFactory {
    private final JourneySearchFragment fragment;

    private SearchViewFactory(JourneySearchFragment fragment) {
        this.fragment = fragment;
    }

    public static ViewSwitcher.ViewFactory create(JourneySearchFragment fragment) {
        return new SearchViewFactory(fragment);
    }

    @Override
    public View makeView() {
        return fragment.createHotwordView();
    }
}
