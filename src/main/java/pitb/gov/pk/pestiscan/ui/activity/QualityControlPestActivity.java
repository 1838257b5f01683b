/*
 * Runs a three-step form in a pager with swiping turned off, so the only way to move between steps
 * is the Previous and Next buttons. onCreate makes three screen entries that all name
 * PesticidesMonitoringSystemFragment, turns each one into a page through createFragment, and gives
 * the pages to PagerAdapterForm. Next asks the page being left to validate itself before moving
 * on, while Previous steps back with no check. fragmentPositionCurrent is the position that
 * onClick changes and changeFragment reads, and changeFragment is the one place that moves the
 * pager and sets which buttons show.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.PagerAdapterForm;
import pitb.gov.pk.pestiscan.helpers.customviews.ViewPagerForm;
import pitb.gov.pk.pestiscan.interfaces.InterfaceFragmentCallBack;
import pitb.gov.pk.pestiscan.ui.fragment.PesticidesMonitoringSystemFragment;
import pitb.gov.pk.pestiscan.ui.fragment.ScreenFragment;

public class QualityControlPestActivity extends BaseActivity {
    private ArrayList<ScreenFragment> arrayListScreenTitle;
    /**
     * Pages handed to the adapter; a failed createFragment adds nothing here, so the list can end
     * up with fewer than three pages.
     */
    private ArrayList<Fragment> arrayListFragments;
    private Button buttonPrevious, buttonNext, buttonSubmit;
    private ViewPagerForm viewPager;
    private int fragmentPositionCurrent = 0;
    private PagerAdapterForm pagerAdapterForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_control_pest);
        setActionBar(getResources().getString(R.string.quality_control_of_pesticide), R.mipmap.ic_launcher, false, false);
        buttonPrevious = (Button) findViewById(R.id.button_previous);
        viewPager = (ViewPagerForm) findViewById(R.id.viewpager);
        buttonSubmit = (Button) findViewById(R.id.button_submit);
        buttonNext = (Button) findViewById(R.id.button_next);
        buttonPrevious.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        arrayListScreenTitle = new ArrayList<>();
        arrayListFragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ScreenFragment screenFragment = new ScreenFragment(PesticidesMonitoringSystemFragment.class.getSimpleName(), true);
            arrayListScreenTitle.add(screenFragment);
            createFragment(arrayListScreenTitle.get(i));

        }

        pagerAdapterForm = new PagerAdapterForm(getSupportFragmentManager(), arrayListFragments, "", "", "");
        // With swiping off, a page can only be left through onClick, where Next runs validation
        // first.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapterForm);
        // A limit equal to the page count keeps every step's fragment alive instead of tearing
        // down distant ones.
        viewPager.setOffscreenPageLimit(arrayListScreenTitle.size());
        changeFragment(fragmentPositionCurrent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                // While Next is disabled, further taps are ignored; changeFragment or the
                // rejection branch turns it back on.
                buttonNext.setEnabled(false);
                // Every page must implement InterfaceFragmentCallBack, or the cast below throws
                // ClassCastException.
                Fragment fragmentOld = pagerAdapterForm.getItem(fragmentPositionCurrent);
                if (fragmentOld != null) {
                    // The fragment being left validates itself; a non-empty result blocks the move
                    String s = ((InterfaceFragmentCallBack) fragmentOld).onFragmentChanged(true);
                    // Null and empty both count as accepted: an empty string from page 0 moves to
                    // page 1, and any message keeps page 0 with Next enabled again.
                    if (s == null || s.equals("")) {
                        fragmentPositionCurrent += 1;
                        changeFragment(fragmentPositionCurrent);
                    } else {
                        buttonNext.setEnabled(true);
                    }
                }

                break;
            case R.id.button_previous:
                buttonPrevious.setEnabled(false);
                fragmentPositionCurrent -= 1;
                // Clamped at zero so the pager is never given a negative index.
                if (fragmentPositionCurrent < 0)

                    fragmentPositionCurrent = 0;
                changeFragment(fragmentPositionCurrent);
                break;
        }
    }

    /**
     * Traced for three pages: position 0 shows only Next, 1 shows Previous and Next, and 2 shows
     * Previous and Submit. A one-page list shows only Submit. Both navigation buttons are enabled
     * again at the end, which undoes the disabling done in onClick.
     */
    private void changeFragment(int position) {
        if (arrayListFragments.size() == 1) {
            buttonPrevious.setVisibility(View.GONE);
            buttonNext.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
        } else if (fragmentPositionCurrent == 0) {
            buttonPrevious.setVisibility(View.GONE);
            buttonNext.setVisibility(View.VISIBLE);
            buttonSubmit.setVisibility(View.GONE);
        } else if (position == arrayListFragments.size() - 1) {
            buttonPrevious.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
        } else {
            buttonPrevious.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.VISIBLE);
            buttonSubmit.setVisibility(View.GONE);
        }
        viewPager.setCurrentItem(position);
        buttonNext.setEnabled(true);
        buttonPrevious.setEnabled(true);
    }

    private void createFragment(ScreenFragment screenTitle) {
        // The class is looked up as the app package plus ".ui.fragment." plus the name with
        // spaces, underscores and hyphens removed.
        String screenTitleStrip = screenTitle.name.replaceAll("[ _-]", "");
        String fullyQualifiedClassName = getPackageName() + ".ui.fragment." + screenTitleStrip;
        try {
            PesticidesMonitoringSystemFragment pesMonitoringSystemFragment = (PesticidesMonitoringSystemFragment)
                    Class.forName(fullyQualifiedClassName).getConstructor().newInstance();
            PesticidesMonitoringSystemFragment fragment = PesticidesMonitoringSystemFragment.newInstance(new Bundle());
            arrayListFragments.add(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
