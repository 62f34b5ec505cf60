package com.yd.android.ydz.fragment.user;

import android.view.View;
import android.widget.ViewSwitcher;

/**
 * ViewSwitcher.setFactory calls makeView twice, so createTagItemView must return a new view on each
 * call.
 */
final class FragmentSecondViewFactory implements ViewSwitcher.ViewFactory {


    private final UserinfoFragment fragment;

    private FragmentSecondViewFactory(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static ViewSwitcher.ViewFactory of(UserinfoFragment fragment) {
        return new FragmentSecondViewFactory(fragment);
    }

    @Override
    public View makeView() {
        return fragment.createTagItemView();
    }
}
