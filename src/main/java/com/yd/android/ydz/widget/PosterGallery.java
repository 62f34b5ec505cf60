package com.yd.android.ydz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.widget.IconPageIndicator;
import com.yd.android.common.widget.ScrollableViewGroup;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;

/**
 * The head poster gallery for find home page.
 */
public class PosterGallery extends RelativeLayout {

    /**
     * Log tag.
     */
    private static final String TAG = "PosterGallery";

    /**
     * The gallery height-to-width ratio.
     */
    public static final float HEIGHT_RATIO = 0.5f;

    /**
     * The Max posters.
     */
    public static final int MAX_POSTERS = 8;

    /**
     * The poster badge image width in dp.
     */
    private static final int BADGE_WIDTH = 48;

    /**
     * The Poster badge height in dp.
     */
    private static final int BADGE_HEIGHT = 17;

    /**
     * The Poster badge margin in pixels.
     */
    private static final int BADGE_MARGIN = 14;

    /**
     * The poster width in pixels.
     */
    private static final int POSTER_WIDTH = DisplayUtils.getScreenWidth();

    /**
     * The poster height in pixels.
     */
    private static final int POSTER_HEIGHT = (int) (POSTER_WIDTH * HEIGHT_RATIO);

    /**
     * The factory to create page click listener.
     */
    private PosterClickFactory clickFactory = null;

    /**
     * The gallery view for images.
     */
    private ScrollableViewGroup gallery;

    /**
     * The page indicator for Gallery.
     */
    private IconPageIndicator pageIndicator;

    /**
     * The data of home page poster items.
     */
    private ArrayList<FoundHomeDataItem> items;

    /**
     * The flags to state whether the ith poster has been shown.
     */
    private boolean[] shownFlags;

    /**
     * The factory of click listeners for the posters.
     */
    public interface PosterClickFactory {
        /**
         * Generates the on click listener for the poster image view at the
         * given position.
         *
         * @param position the position of poster item
         * @return the on click listener
         */
        OnClickListener createClickListener(int position);
    }

    /**
     * Instantiates a new poster gallery.
     *
     * @param context      the context to init view
     * @param attrs        the custom attribute setting
     * @param defStyleAttr the def style attribute
     */
    public PosterGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Preparing the main gallery view
        LayoutInflater lif = LayoutInflater.from(context);
        // Attaching to this makes the gallery and indicator children here, so the findViewById
        // calls below can find them.
        lif.inflate(R.layout.find_song_poser_gallery, this, true);
        gallery = (ScrollableViewGroup) findViewById(R.id.layout_gallery);
        pageIndicator = (IconPageIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setIndicatorDrawables(R.drawable.xml_indicator_gray, R.drawable.xml_indicator_orange);
        // Keeps the indicator in step with the gallery and records which pages have been
        // displayed.
        gallery.setOnCurrentViewChangedListener(new ScrollableViewGroup.OnCurrentViewChangedListener() {
            @Override
            public void onCurrentViewChanged(View view, int currentPage) {
                pageIndicator.setCurrentPage(currentPage);
                // items is null after clear(), and a page may lie past the item list. Returning
                // here avoids an index error.
                if (items == null || currentPage >= items.size()) {
                    return;
                }
                FoundHomeDataItem item = items.get(currentPage);
                // Each flag flips to true once and stays so until the next fill resets all flags.
                if (!shownFlags[currentPage]) {
                    shownFlags[currentPage] = true;
                }
            }
        });
    }

    /**
     * Instantiates a new poster gallery.
     *
     * @param context the context
     */
    public PosterGallery(Context context) {
        // Every constructor ends in the three-argument one, with null attrs and defStyleAttr 0.
        this(context, null);
    }

    /**
     * Instantiates a new poster gallery.
     *
     * @param context the context
     * @param attrs   the custom attribute setting
     */
    public PosterGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Clear the data content.
     */
    public void clear() {
        // With items null, later page-change events only move the indicator.
        gallery.removeAllViews();
        pageIndicator.setPageCount(0);
        items = null;
    }

    /**
     * Sets the poster list and generate a Poster gallery.
     *
     * @param items the poster items list with meta data.
     */
    public void setPosters(ArrayList<FoundHomeDataItem> items) {
        // One poster per screen and at most MAX_POSTERS screens, so 12 items give 8 pages.
        fillPosters(items, 1,MAX_POSTERS);
    }

    /**
     * Sets the poster list and generate a Poster gallery.
     *
     * @param items            the poster items list with meta data.
     * @param postersPerScreen the posters count per screen.
     * @param maxScreens       the max screens count to show.
     */
    private void fillPosters(ArrayList<FoundHomeDataItem> items, int postersPerScreen, int maxScreens) {
        // items must not be null: size() is called on it directly. An empty list gives zero pages.
        this.items = items;
        int count = items.size();
        // Ceiling division: 10 items at 3 per screen give 3 rem 1, so 4 pages. 0 items give 0
        // pages.
        int pages = (count % postersPerScreen == 0) ? count / postersPerScreen : count / postersPerScreen + 1;
        pages = Math.min(pages, maxScreens);
        pageIndicator.setPageCount(pages);
        gallery.removeAllViews();
        shownFlags = new boolean[pages];
        for (int i = 0; i < pages; i++) {
            ViewGroup framelayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_null_relative_layout, gallery, false);
            // The page index doubles as the item index.
            ImageView imageView = createPosterView(items.get(i), i);
            framelayout.addView(imageView);
            // Each page container takes the poster's width and height.
            framelayout.setLayoutParams(imageView.getLayoutParams());
            ImageView badge = createBadgeView(items.get(i));
            // Added after the poster so the badge draws on top of it.
            framelayout.addView(badge);
            gallery.addView(framelayout);
            shownFlags[i] = false;
        }
    }

    /**
     * Create poster view for remote image.
     *
     * @param item the remote image meta data
     * @return the image view
     */
    private ImageView createPosterView(FoundHomeDataItem item, int position) {
        ImageView poster = new ImageView(getContext());
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fixed pixel size from the screen width read once at class load. A 1080 px wide screen
        // gives 1080*540.
        poster.setLayoutParams(new FrameLayout.LayoutParams(POSTER_WIDTH, POSTER_HEIGHT));
        // The factory must be set before setPosters; posters made earlier keep no listener.
        if (clickFactory != null) {
            poster.setOnClickListener(clickFactory.createClickListener(position));
        }
        String url = item.getImgUrl();
        // Binds the item to the view so handlers can find it later.
        poster.setTag(R.id.tag_bind_data, item);
        Logger.debug(TAG, "poster url: " + url + ", size: " + POSTER_WIDTH + "*" + POSTER_HEIGHT);
        ImageCacheUtils.showImage(poster, url, POSTER_WIDTH, POSTER_HEIGHT, R.drawable.img_default_horizon_narrow);
        return poster;
    }

    /**
     * Create poster badge over the poster view.
     *
     * @param item the poster item
     * @return the created badge view.
     */
    private ImageView createBadgeView(FoundHomeDataItem item) {
        ImageView badge = new ImageView(getContext());
        // Width and height are dp converted to pixels. BADGE_MARGIN is applied as raw pixels.
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dipToPx(BADGE_WIDTH), DisplayUtils.dipToPx(BADGE_HEIGHT));
        // These rules pin the badge to the bottom-right corner of its relative-layout page.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, 0, BADGE_MARGIN);
        badge.setLayoutParams(layoutParams);
        return badge;
    }

    /**
     * Sets whether the gallery scrolls automatically.
     *
     * @param enableAutoScroll the flag to set
     */
    public void setEnableAutoScroll(boolean enableAutoScroll) {
        // Null-guarded like other gallery calls.
        if (gallery != null) {
            gallery.setEnableAutoScroll(enableAutoScroll);
        }
    }

    /**
     * Sets the Click event factory callback.
     *
     * @param callback the callback to set
     */
    public void setPosterCallback(PosterClickFactory callback) {
        // Only affects posters created by later setPosters calls.
        this.clickFactory = callback;
    }
}
