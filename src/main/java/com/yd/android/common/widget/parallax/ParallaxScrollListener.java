package com.yd.android.common.widget.parallax;

/**
 * Follows the header of a {@link ParallaxFrameLayout}.
 */
public interface ParallaxScrollListener {
    /**
     * @param scrollPercent   how far the header is collapsed, 0 to 1
     * @param scrollDirection 1 while collapsing, -1 while coming back
     */
    void onScrolled(float scrollPercent, int scrollDirection);

    /**
     * @param scrollPercent how far the header is collapsed, 0 to 1
     * @param offset        the collapsed pixels
     */
    void onScrollStopped(float scrollPercent, int offset);
}
