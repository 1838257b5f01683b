/*
 * Shows the pest-checking screen: it inflates its layout and sets the action bar title with the
 * launcher icon, passing false for both flags.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.os.Bundle;
import android.view.View;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;

public class PestChecking extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pest_checking);
        setActionBar(getResources().getString(R.string.pest_checking), R.mipmap.ic_launcher, false, false);
    }

    @Override
    public void onClick(View v) {

    }
}
