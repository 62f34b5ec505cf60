/*
 * A static factory builds a click listener that forwards each click to
 * IconTitleSubtitleMoreProvider.onMoreClick, so both click targets of that row share one listener.
 */
package com.yd.android.ydz.multitype.provider;

import android.view.View;

final class IconTitleSubtitleMoreClickListener implements View.OnClickListener {

    private final IconTitleSubtitleMoreProvider provider;

    private IconTitleSubtitleMoreClickListener(IconTitleSubtitleMoreProvider provider) {
        this.provider = provider;
    }

    public static View.OnClickListener create(IconTitleSubtitleMoreProvider provider) {
        return new IconTitleSubtitleMoreClickListener(provider);
    }

    @Override
    public void onClick(View view) {
        provider.onMoreClick(view);
    }
}
