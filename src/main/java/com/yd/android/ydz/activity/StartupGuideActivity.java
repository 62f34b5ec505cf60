/*
 * Shows a swipeable full-screen guide of four fixed drawable pages with a page counter, and closes
 * only through the finish view on the last page. onCreate fills the image list and finds the
 * views, onPostCreate attaches the adapter and draws the first counter, and each page selection
 * redraws it. The adapter and the counter both read the image list, so the list must be filled
 * before the adapter is set.
 */
package com.yd.android.ydz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

import java.util.ArrayList;

/**
 * An activity to show a guide before app starts.
 *
 */
public class StartupGuideActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * The view pager.
     */
    private ViewPager pager;

    /**
     * The pager adapter.
     */
    private GuidePagerAdapter adapter;

    /**
     * The images for guide pages.
     */
    private ArrayList<Integer> pageImages = new ArrayList<Integer>();

    /**
     * The index text display.
     */
    private TextView indexText;

    /**
     * The finish click listener.
     */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view other than tv_finish are ignored by this listener.
            if (v.getId() == R.id.tv_finish) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // List order is page order, and the last entry becomes the page with the finish button;
        // repeats are allowed, as the first and third pages share one drawable.
        pageImages.add(R.drawable.img_app_bkg);
        pageImages.add(R.drawable.img_action_copy);
        pageImages.add(R.drawable.img_app_bkg);
        pageImages.add(R.drawable.ic_launcher);

        setContentView(R.layout.activity_startup_guide);
        pager = (ViewPager) findViewById(R.id.vp_photo);
        pager.addOnPageChangeListener(this);
        indexText = (TextView) findViewById(R.id.tv_pic_index_count);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        adapter = new GuidePagerAdapter();
        pager.setAdapter(adapter);

        updateIndexText();
    }

    /**
     * Updates index text in the picture gallery.
     */
    private void updateIndexText() {
        // The counter is one-based: with four images, current item 0 shows 1/4 and item 3 shows
        // 4/4.
        indexText.setText(String.format("%d/%d", pager.getCurrentItem() + 1, pageImages.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndexText();
    }

    /**
     * Back presses are ignored, so the finish button on the last page is the only exit this class
     * provides.
     */
    @Override
    public void onBackPressed() {
        // Do nothing.
    }

    /**
     * Pager adapter used to display pictures.
     *
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView;
            final View view;
            // Every page but the last is a plain ImageView. With four images, positions 0 to 2
            // take this branch, and position 3 inflates the last-page layout and wires its finish
            // button.
            if (position < getCount() - 1) {
                view = imageView = new ImageView(container.getContext());
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(
                        R.layout.activity_startup_guide_last_page, container, false);
                imageView = ViewUtils.findImageView(view, R.id.iv_pic);
                ViewUtils.setClickListenerForIds(view, finishClickListener,
                        new int[] { R.id.tv_finish });
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(pageImages.get(position));
            // The view itself is both added and returned as the page key, because isViewFromObject
            // matches pages by identity and destroyItem removes the view by that key.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
