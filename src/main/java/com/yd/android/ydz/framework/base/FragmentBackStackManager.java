/*
 * Manages one container's fragments by hand rather than through the FragmentManager back stack.
 * mStack lists the launched pages, oldest first, above mPrimaryFragment, and mExitAnims keeps each
 * page's exit animation until the page is removed. launch adds a page and pauses the old top;
 * remove takes pages out and, if the top went, shows and resumes the new top; onFragmentResumed
 * hides everything under a newly resumed top. setLaunchAttr must run before setPrimaryFragment or
 * launch, since both use mContainerId.
 */
package com.yd.android.ydz.framework.base;

import android.app.Activity;
import android.support.annotation.AnimRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stack of pages an activity (or a fragment, for its children) shows in one container: a
 * primary page at the bottom and the launched pages above it. Only the top page stays shown once
 * it has loaded; finishing it shows the one below again, and finishing the primary page finishes
 * the activity.
 */
public class FragmentBackStackManager implements FragmentNavigator {

    private final FragmentManager mFragmentManager;
    private final ArrayList<BaseFragment> mStack = new ArrayList<>();
    /**
     * The exit animation of each launched page, stored at launch and applied only when that page
     * is finished with animation; its entry goes when the page is removed.
     */
    private final HashMap<BaseFragment, Integer> mExitAnims = new HashMap<>();
    private BaseFragment mPrimaryFragment;
    /**
     * Zero until setLaunchAttr runs.
     */
    private int mContainerId;
    private int mEnterAnim;
    private int mPopExitAnim;

    public FragmentBackStackManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public void setLaunchAttr(int containerId, @AnimRes int enterAnim, @AnimRes int popExitAnim) {
        mContainerId = containerId;
        mEnterAnim = enterAnim;
        mPopExitAnim = popExitAnim;
    }

    public void setPrimaryFragment(BaseFragment fragment) {
        fragment.setFragmentHandler(this);
        mPrimaryFragment = fragment;
        // Call before launching pages: replace removes every fragment in the container, but mStack
        // still lists any pages launched earlier.
        mFragmentManager.beginTransaction().replace(mContainerId, fragment).commit();
    }

    public BaseFragment getPrimaryFragment() {
        return mPrimaryFragment;
    }

    /**
     * The newest launched page, or the primary page when none is launched.
     */
    public BaseFragment getTopFragment() {
        return mStack.isEmpty() ? mPrimaryFragment : mStack.get(mStack.size() - 1);
    }

    /**
     * True when no page is launched above the primary one.
     */
    public boolean isEmpty() {
        return mStack.isEmpty();
    }

    public void launch(BaseFragment fragment) {
        launch(fragment, mEnterAnim, mPopExitAnim);
    }

    public void launch(BaseFragment fragment, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        // Read before the add, so it is the page being covered; it is null only when no primary
        // page is set and nothing is launched.
        BaseFragment previous = getTopFragment();
        fragment.setFragmentHandler(this);
        mExitAnims.put(fragment, exitAnim);
        mStack.add(fragment);
        // The exit slot is 0 here; the page's exit animation is applied later, when it is removed.
        mFragmentManager.beginTransaction().setCustomAnimations(enterAnim, 0)
                .add(mContainerId, fragment).commit();
        if (previous != null) {
            // The covered page stays visible until the new one resumes and onFragmentResumed hides
            // it.
            previous.onNewPause();
        }
    }

    /**
     * Removes the given launched pages and shows the page that is on top after them.
     */
    private void remove(ArrayList<BaseFragment> fragments, boolean animate) {
        // Checked before anything is removed, because afterwards getTopFragment returns the new
        // top.
        boolean topRemoved = fragments.contains(getTopFragment());
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (BaseFragment fragment : fragments) {
            Integer exitAnim = mExitAnims.remove(fragment);
            if (animate && exitAnim != null) {
                // setCustomAnimations applies to the operations that follow it, so each remove
                // uses the exit animation set just before it.
                transaction.setCustomAnimations(0, exitAnim);
            }
            transaction.remove(fragment);
            mStack.remove(fragment);
        }
        BaseFragment top = getTopFragment();
        // If only pages below the top were removed, the top is left alone, with nothing to show or
        // resume.
        if (top != null && topRemoved) {
            transaction.show(top);
        }
        transaction.commit();
        if (top != null && topRemoved) {
            // Runs after commit, which only schedules the transaction, so the page is told it has
            // resumed before it is actually shown.
            top.onNewResume();
        }
    }

    /**
     * Finishes the pages above the primary one.
     */
    public void exitAll() {
        if (!mStack.isEmpty()) {
            // Passes a copy because remove deletes from mStack while it iterates its argument; no
            // exit animations play.
            remove(new ArrayList<>(mStack), false);
        }
    }

    public void destroy() {
        // Only forgets the pages; no transaction runs, so the fragments stay in the
        // FragmentManager.
        mStack.clear();
        mExitAnims.clear();
        mPrimaryFragment = null;
    }

    private BaseFragment getFragmentBelowTop() {
        int size = mStack.size();
        if (size >= 2) {
            return mStack.get(size - 2);
        }
        // For example, with three launched pages the second one is returned; with one, the primary
        // page is below it; with none, there is nothing below.
        return size == 1 ? mPrimaryFragment : null;
    }

    /**
     * Pops the given number of pages from the top.
     */
    @Override
    public void onTabSelected(int count) {
        ArrayList<BaseFragment> popped = new ArrayList<>();
        // Walks down from the top and collects at most count pages, never the primary one. For
        // example, with three launched pages, count 2 pops the top two and count 5 pops all three;
        // a count of zero or less pops none.
        for (int i = mStack.size() - 1; i >= 0 && popped.size() < count; i--) {
            popped.add(mStack.get(i));
        }
        if (!popped.isEmpty()) {
            remove(popped, false);
        }
    }

    @Override
    public void onFragmentTransition(BaseFragment fragment, @AnimRes int inAnimRes, @AnimRes int outAnimRes) {
        launch(fragment, inAnimRes, outAnimRes);
    }

    @Override
    public void onFragmentAttached(BaseFragment fragment) {
        launch(fragment);
    }

    /**
     * Finishes the page; for the primary page that is the activity.
     */
    @Override
    public void onFragmentDetached(BaseFragment fragment) {
        // The primary page is never removed from the container; the whole activity finishes
        // instead.
        if (fragment == mPrimaryFragment) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (mStack.contains(fragment)) {
            ArrayList<BaseFragment> finished = new ArrayList<>();
            finished.add(fragment);
            // Animated, unlike the other removals, with the exit animation given at launch.
            remove(finished, true);
        }
    }

    /**
     * Once the top page has loaded (its enter animation is over), the pages under it are hidden.
     */
    @Override
    public void onFragmentResumed(BaseFragment fragment) {
        // Resumes of lower pages are ignored, and when only the primary page is there, there is
        // nothing to hide.
        if (fragment == getTopFragment() && !mStack.isEmpty()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mPrimaryFragment != null) {
                transaction.hide(mPrimaryFragment);
            }
            for (BaseFragment below : mStack) {
                if (below != fragment) {
                    transaction.hide(below);
                }
            }
            transaction.commit();
        }
    }

    /**
     * Shows the page under the top one, as a sliding close starts.
     */
    @Override
    public void onBackPressed() {
        BaseFragment below = getFragmentBelowTop();
        if (below != null) {
            // Only shows the page below; it does not resume it, and the top page stays in mStack.
            mFragmentManager.beginTransaction().show(below).commit();
        }
    }

    /**
     * Hides the page under the top one again, as a sliding close is given up.
     */
    @Override
    public void onFinish() {
        BaseFragment below = getFragmentBelowTop();
        if (below != null) {
            // Mirrors onBackPressed; with nothing launched, both do nothing.
            mFragmentManager.beginTransaction().hide(below).commit();
        }
    }

    /**
     * Ends the flow of the top page: it closes with the steps of the flow under it (the pages
     * marked Refreshable; under a pick marked Cancelable, the pick's pages) and the page that the
     * flow returns to shows again and takes the result.
     */
    @Override
    public void onExit() {
        // The top page picks which kind of step is collected: a Cancelable top collects Cancelable
        // pages, and any other top collects Refreshable ones.
        Class<?> step = getTopFragment() instanceof Cancelable ? Cancelable.class : Refreshable.class;
        ArrayList<BaseFragment> steps = new ArrayList<>();
        // The top page is always taken; below it, pages are taken while they are of that kind, and
        // the loop stops at the first that isn't. For example, with stack A, B and C Refreshable,
        // D on top, it removes D, C and B, and A shows. The primary page is never taken.
        for (int i = mStack.size() - 1; i >= 0 && (steps.isEmpty() || step.isInstance(mStack.get(i))); i--) {
            steps.add(mStack.get(i));
        }
        if (!steps.isEmpty()) {
            // No animation here; remove shows and resumes the page left on top.
            remove(steps, false);
        }
    }
}
