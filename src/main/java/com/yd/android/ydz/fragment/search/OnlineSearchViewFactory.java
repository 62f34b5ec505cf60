/*
 * Lets a ViewSwitcher obtain its child views from the online search fragment's createHotwordView.
 */
package com.yd.android.ydz.fragment.search;

import android.view.View;
import android.widget.ViewSwitcher;

final class OnlineSearchViewFactory implements ViewSwitcher.ViewFactory {

    private final OnlineSearchFragment fragment;

    private OnlineSearchViewFactory(OnlineSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static ViewSwitcher.ViewFactory create(OnlineSearchFragment fragment) {
        return new OnlineSearchViewFactory(fragment);
    }

    @Override
    public View makeView() {
        // ViewSwitcher calls makeView for each child it creates, twice when the factory is set, so
        // the fragment has to return a new view each time.
        return fragment.createHotwordView();
    }
}
