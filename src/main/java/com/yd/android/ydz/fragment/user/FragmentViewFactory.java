package com.yd.android.ydz.fragment.user;

import android.view.View;
import android.widget.ViewSwitcher;

/**
 * ViewSwitcher.setFactory calls makeView twice, so createLabelView must return a new view on each call.
 */
final class FragmentViewFactory implements ViewSwitcher.ViewFactory {


    private final UserinfoFragment fragment;

    private FragmentViewFactory(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static ViewSwitcher.ViewFactory of(UserinfoFragment fragment) {
        return new FragmentViewFactory(fragment);
    }

    @Override
    public View makeView() {
        return fragment.createLabelView();
    }
}
