/*
 * Shows the complaints menu with an action bar and one tile. The activity itself is the tile's
 * click listener, and a click on that tile starts ActivityNetwork.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;

/**
 * Menu screen of complaints: its tile opens the network complaint.
 */
public class ActivityComplaintsCategory extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_category);
        setActionBar(getResources().getString(R.string.label_qc_complaints), true, true);
        RelativeLayout rlNetworkComplaint = (RelativeLayout) findViewById(R.id.rl_network_complaint);
        rlNetworkComplaint.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class's onClick runs first for every click, so its handling is kept before the
        // tile check.
        super.onClick(view);
        if (view.getId() == R.id.rl_network_complaint) {
            startActivity(new Intent(this, ActivityNetwork.class));
        }
    }
}
