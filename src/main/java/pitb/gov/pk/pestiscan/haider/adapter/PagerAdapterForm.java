/*
 * Serves a fixed, caller-built list of fragments to a ViewPager: getItem indexes the list and
 * getCount is its size.
 */
package pitb.gov.pk.pestiscan.haider.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over fragments that are already built. getItem returns the very fragment at that
 * position, so callers can reach a page's fragment through it.
 */
public class PagerAdapterForm extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    /**
     * The form name, form type and module name are taken for the callers' sake; each fragment
     * already gets them in its own arguments, so the adapter does not use them.
     */
    public PagerAdapterForm(FragmentManager fm, ArrayList<Fragment> fragments, String gridFormName, String gridFormType, String moduleName) {
        super(fm);
        // The list is kept as passed, not copied, so a later change to the caller's list changes
        // what getCount and getItem return.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
