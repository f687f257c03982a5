/*
 * Backs a pager with the fragment list it was given, held by reference. getItem and getCount read
 * that list directly. getPageTitle casts each fragment to BaseFragment to read its title.
 */
package com.app.ui.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * One page per fragment; a page's title is its fragment's title.
 */
public class NewsFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFragments;

    public NewsFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every fragment in the list must be a BaseFragment, or this cast throws
        // ClassCastException.
        return ((BaseFragment) mFragments.get(position)).getmTitle();
    }
}
