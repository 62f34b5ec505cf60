/*
 * Supplies child views to a ViewSwitcher by asking FindTagChooseFragment to build them. Instances
 * are created only through newInstance, which delegates to the private factory.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;
import android.widget.ViewSwitcher;

final class FindTagChooseViewFactory implements ViewSwitcher.ViewFactory {
    private final FindTagChooseFragment fragment;

    private FindTagChooseViewFactory(FindTagChooseFragment fragment) {
        this.fragment = fragment;
    }

    private static ViewSwitcher.ViewFactory createInstance(FindTagChooseFragment fragment) {
        return new FindTagChooseViewFactory(fragment);
    }

    public static ViewSwitcher.ViewFactory newInstance(FindTagChooseFragment fragment) {
        return createInstance(fragment);
    }

    @Override
    public View makeView() {
        // Whatever view the fragment's createTagView returns becomes the switcher's child.
        return fragment.createTagView();
    }
}
