/*
 * Gives the pager adapter of the haider.adapter package a second name in this package; every
 * argument goes straight to the parent, which holds the fragment list and answers getItem and
 * getCount.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The same adapter as {@link pitb.gov.pk.pestiscan.haider.adapter.PagerAdapterForm}, under this
 * package's name.
 */
public class PagerAdapterForm extends pitb.gov.pk.pestiscan.haider.adapter.PagerAdapterForm {

    public PagerAdapterForm(FragmentManager fm, ArrayList<Fragment> fragments, String gridFormName, String gridFormType, String moduleName) {
        super(fm, fragments, gridFormName, gridFormType, moduleName);
    }
}
