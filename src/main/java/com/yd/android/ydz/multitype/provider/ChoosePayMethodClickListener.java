/*
 * A static factory builds a click listener that forwards each click to
 * ChoosePayMethodProvider.onPayMethodClick, so all payment rows can share one listener.
 */
package com.yd.android.ydz.multitype.provider;

import android.view.View;

final class ChoosePayMethodClickListener implements View.OnClickListener {

    private final ChoosePayMethodProvider provider;

    private ChoosePayMethodClickListener(ChoosePayMethodProvider provider) {
        this.provider = provider;
    }

    /**
     * Returns the listener typed as View.OnClickListener, so callers never hold this class
     * directly.
     */
    public static View.OnClickListener create(ChoosePayMethodProvider provider) {
        return new ChoosePayMethodClickListener(provider);
    }

    @Override
    public void onClick(View view) {
        provider.onPayMethodClick(view);
    }
}
