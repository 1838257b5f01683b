/*
 * Menu screen with six research-trial tiles; each click reaches onClick, which starts the one
 * screen mapped to that tile's id. Layout and view setup run inside a try block, so a failure
 * there is printed instead of ending the activity.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;

public class ActivityResearchType extends BaseActivity {

    private RelativeLayout rlSst, rlEfficay, rlNewTrail, rlExisTrail, rlTrailFailed, rlTreatmentReplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout or finding a view throws, the exception is only printed and the
        // screen stays open with whatever was set up before the failure.
        try {
            setContentView(R.layout.activity_trial_control);
            initViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initViews() {

        setActionBar(getResources().getString(R.string.research_selection_activity), true, true);
        rlSst = findViewById(R.id.rl_sst);
        rlEfficay = findViewById(R.id.rl_efficay);
        rlNewTrail = findViewById(R.id.rl_nw_trail);
        rlExisTrail = findViewById(R.id.rl_exis_trail);
        rlTrailFailed = findViewById(R.id.rl_trail_failed);
        rlTreatmentReplication = findViewById(R.id.rl_treatment_replication);

        // The activity itself is the click listener for every tile, so all six clicks arrive in
        // onClick.
        rlSst.setOnClickListener(this);
        rlEfficay.setOnClickListener(this);
        rlNewTrail.setOnClickListener(this);
        rlExisTrail.setOnClickListener(this);
        rlTrailFailed.setOnClickListener(this);
        rlTreatmentReplication.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // There is no default case, so a click from any other view only runs the base handler.
        switch (view.getId()) {
            case R.id.rl_efficay:
                startActivity(new Intent(this, EfficacyTrailActivity.class));
                break;
            case R.id.rl_exis_trail:
                startActivity(new Intent(this, ExistingTrialActivity.class));
                break;

            case R.id.rl_nw_trail:
                startActivity(new Intent(this, NewTrialActivity.class));
                break;

            case R.id.rl_sst:
                startActivity(new Intent(this, SiteSelectionAttemptActivity.class));
                break;

            case R.id.rl_trail_failed:
                startActivity(new Intent(this, TrialFailedActivity.class));
                break;

            case R.id.rl_treatment_replication:
                startActivity(new Intent(this, ShowTreatmentReplicationTableActivity.class));
                break;

        }
    }
}
