/*
 * Serves a ViewPager with pages described by FragmentBinder entries (id, title or title resource,
 * icon resource, fragment), and gives the same entries to SlidingTabHost through TabProvider.
 * Every adapter method reads the shared binders list by position. The mutators add, replace or
 * remove binders and then call notifyDataSetChanged. getItemId and getItemPosition let the pager
 * keep matching fragments and drop the rest.
 */
package com.yd.android.ydz.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yd.android.common.widget.SlidingTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter动态适配{@link android.support.v4.app.Fragment}, 便于统一使用{@link FragmentBinder}设置标题/图标资源.
 *
 */
public class BinderPagerAdapter extends FragmentPagerAdapter implements SlidingTabHost.TabProvider {

    /**
     * Backing list for every position-based call; the list passed in is kept as is, not copied.
     */
    private List<FragmentBinder> binders;

    public BinderPagerAdapter(FragmentManager fm, List<FragmentBinder> binders) {
        super(fm);
        this.binders = binders;
        // The check runs after the assignment, so a null list throws before the adapter can be
        // used.
        if (this.binders == null) {
            throw new IllegalArgumentException("FragmentBinders must not be null!");
        }
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return binders.get(position).fragment;
    }

    @Override
    public int getCount() {
        return binders.size();
    }

    @Override
    public int getIconRes(int position) {
        return binders.get(position).iconRes;
    }

    @Override
    public int getTitleRes(int position) {
        return binders.get(position).titleRes;
    }

    /**
     * Title text wins when set; a binder built with a title resource has a null title, so this
     * falls back to PagerAdapter's default.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = binders.get(position).title;
        return title != null ? title.toString() : super.getPageTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses the item id to tag and find existing fragments, so equal ids
        // map to the same fragment across data changes.
        return binders.get(position).id;
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still held by any binder keeps the default position; one no longer held
        // returns POSITION_NONE, so the pager removes its page on notifyDataSetChanged.
        for (FragmentBinder binder : binders) {
            if (binder != null && object.equals(binder.fragment)) {
                return super.getItemPosition(object);
            }
        }
        return POSITION_NONE;
    }

    public static class FragmentBinder {

        private long id;

        private int titleRes;

        private CharSequence title;

        private int iconRes;

        private android.support.v4.app.Fragment fragment;

        /**
         * Keeps src's fragment instance. src's arguments are cleared and refilled with this
         * binder's fragment's arguments; if src's fragment has no arguments bundle, only the
         * fragment swap happens. Both fragments must be non-null.
         */
        public void copyFrom(FragmentBinder src) {
            Bundle bundle = src.fragment.getArguments();
            if (bundle != null) {
                bundle.clear();
                Bundle dstBundle = fragment.getArguments();
                if (dstBundle != null) {
                    bundle.putAll(dstBundle);
                }
            }
            fragment = src.fragment;
        }

        public FragmentBinder(long id, int titleRes, int iconRes, android.support.v4.app.Fragment fragment) {
            this.id = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.fragment = fragment;
        }

        public FragmentBinder(long id, CharSequence title, int iconRes, android.support.v4.app.Fragment fragment) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.fragment = fragment;
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public long getId() {
            return id;
        }

        public android.support.v4.app.Fragment getFragment() {
            return fragment;
        }

    }

    public void addBinder(FragmentBinder binder) {
        if (binders == null) {
            binders = new ArrayList<>();
        }
        binders.add(binder);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the current list with the given binders. An old binder whose id is
     * also in the new set passes its fragment to the new binder, so pages with unchanged ids keep
     * their existing fragment. For example, old id 5 with fragment A and new id 5 with fragment B
     * leaves binder 5 holding A, with A's arguments set to B's.
     */
    public void setBinders(List<FragmentBinder> binders) {
        // The snapshot is taken before clear(), because clear() empties the same list the old
        // binders came from.
        ArrayList<FragmentBinder> oldBinders = new ArrayList<>();
        if (this.binders != null) {
            oldBinders.addAll(this.binders);
            this.binders.clear();
        } else {
            this.binders = new ArrayList<>();
        }
        this.binders.addAll(binders);
        for (FragmentBinder binder : oldBinders) {
            FragmentBinder b = findBinder(binder.id);
            if (b != null) {
                b.copyFrom(binder);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search returning the first binder whose id matches, or null.
     */
    private FragmentBinder findBinder(long id) {
        if (binders != null) {
            for (FragmentBinder binder : binders) {
                if (binder.id == id) {
                    return binder;
                }
            }
        }
        return null;
    }

    public boolean hasBinder(long id) {
        if (binders != null) {
            for (FragmentBinder binder : binders) {
                if (binder.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeBinder(long id) {
        if (binders != null) {
            for (FragmentBinder binder : binders) {
                if (binder.id == id) {
                    // Removing inside the for-each loop is safe only because of the break right
                    // after it; going on to iterate would throw ConcurrentModificationException.
                    binders.remove(binder);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void removeBinderAt(long position) {
        // Out-of-range positions are ignored. The long is cast to int so that remove(int) deletes
        // by index instead of remove(Object).
        if (position >= 0 && position < (binders != null ? binders.size() : 0)) {
            binders.remove((int) position);
            notifyDataSetChanged();
        }
    }

}
