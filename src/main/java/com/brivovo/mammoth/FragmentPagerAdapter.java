/*
 * Gives a pager its pages as fragments and gathers every add, attach and remove the pager asks for
 * between startUpdate and finishUpdate into one fragment transaction, which finishUpdate commits
 * at once. Each page is tagged with a name built from the container's id and getItemId, so
 * instantiateItem can find a page the fragment manager still holds and attach it instead of
 * building a new one. The removing set, shared by destroyItem and instantiateItem, keeps a page
 * removed earlier in the same pending transaction from being attached again, and is emptied at
 * each commit. setPrimaryItem tracks the one page whose menu and user-visible hint are on.
 */
package com.brivovo.mammoth;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A pager adapter whose pages are fragments, found again by the id getItemId gives them. Unlike
 * the support library's adapter, a page the pager lets go is removed from the fragment manager,
 * not detached, so pages dropped by notifyDataSetChanged (getItemPosition returning
 * POSITION_NONE) are rebuilt by getItem with their new arguments and don't pile up.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Made by the first instantiateItem or destroyItem of an update and set back to null by
     * finishUpdate, so every change between startUpdate and finishUpdate goes into one commit.
     */
    private FragmentTransaction curTransaction;
    /** Pages removed in the pending transaction, which must not be attached again in it. */
    private final Set<Fragment> removing = new HashSet<>();
    /**
     * The page made primary last: its menu and visible hint are on, every other page's are off. It
     * is null before the first setPrimaryItem, and again once that page is destroyed.
     */
    private Fragment currentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** A new page for the position. */
    public abstract Fragment getItem(int position);

    /** The page's id, unique within the adapter; the position unless overridden. */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Pages are added into the container by its id and tagged with that id, so a container
        // without an id can't hold them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // The same container and item id always give the same tag, e.g. container 7 and id 3 give
        // "android:switcher:7:3" on every call, so a page the manager still holds is found again.
        String name = makeFragmentName(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A page found but queued for removal in this same transaction is not attached again; a
        // fresh page from getItem is added under the same tag instead.
        if (fragment != null && !removing.contains(fragment)) {
            // A page kept by the fragment manager, e.g. after the activity was re-created.
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, name);
        }
        // A new or reattached page starts with its menu hidden and marked as not visible to the
        // user; only setPrimaryItem turns these on.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // Remembered so that an instantiateItem later in the same update builds a new page rather
        // than attaching this one, which the pending transaction removes.
        removing.add(fragment);
        curTransaction.remove(fragment);
        // Cleared so that a later setPrimaryItem doesn't hide a page that is gone.
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // The commit runs synchronously, so the pages' views exist when the pager next calls
            // isViewFromObject; allowing state loss means an update made after the activity saved
            // its state doesn't throw.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
        // Emptied on every finish, even when there was no transaction, so the next update starts
        // with no page marked for removal.
        removing.clear();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved; after re-creation the pages are found again by their tags.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
