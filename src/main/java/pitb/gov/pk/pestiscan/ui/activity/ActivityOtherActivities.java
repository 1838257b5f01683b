/*
 * Menu screen with eight tiles that all report their clicks to this activity's onClick. Six tiles
 * open the shared ActivityFormActivity, each configured through extras with the form group
 * "Other", an English module name and a title string from resources. The dealer demarcation and
 * complaints tiles open their own dedicated screens without extras.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.ActivityFormActivity;

public class ActivityOtherActivities extends BaseActivity {

    // Views
    private RelativeLayout rlDeptTasks, rlReporting, rlTraining, rlNonDeptTask, rl_dealer_demarcation, rl_insect_collection, rlYieldEstimation, rl_complaints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_activities);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the screen. The method returns true for every item, so it
        // consumes all menu selections, not only home.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.other_activities), true, true);
        rl_dealer_demarcation = findViewById(R.id.rl_dealer_demarcation);
        rl_insect_collection = findViewById(R.id.rl_insect_collection);
        rlYieldEstimation = findViewById(R.id.rl_yield_estimation);
        rl_complaints = findViewById(R.id.rl_complaints);
        rlNonDeptTask = findViewById(R.id.rl_non_dept);
        rlDeptTasks = findViewById(R.id.rl_dept_tasks);
        rlReporting = findViewById(R.id.rl_reporting);
        rlTraining = findViewById(R.id.rl_training);
        // The activity itself is registered as the listener, so every tile click is routed to
        // onClick below.
        rlNonDeptTask.setOnClickListener(this);
        rlDeptTasks.setOnClickListener(this);
        rlReporting.setOnClickListener(this);
        rlTraining.setOnClickListener(this);
        rl_dealer_demarcation.setOnClickListener(this);
        rl_insect_collection.setOnClickListener(this);
        rlYieldEstimation.setOnClickListener(this);
        rl_complaints.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // One intent is prepared before the switch, but only the six form tiles use it; the other
        // two cases build their own intents, and an id with no case starts nothing.
        Intent i = new Intent(context, ActivityFormActivity.class);

        switch (view.getId()) {
            case R.id.rl_dept_tasks:
                // The module_name value selects the form module; for example, tapping the training
                // tile sends "Training" together with the title from R.string.training_task.
                i.putExtra("grid_form", "Other");
                i.putExtra("module_name", "Departmental Tasks");
                i.putExtra("module_name_urdu", getResources().getString(R.string.departmental_tasks));
                startActivity(i);
                break;
            case R.id.rl_reporting:
                i.putExtra("grid_form", "Other");
                i.putExtra("module_name", "Reporting");
                i.putExtra("module_name_urdu", getResources().getString(R.string.reporting_task));
                startActivity(i);
                break;
            case R.id.rl_dealer_demarcation:
                startActivity(new Intent(context, ActivityDealerDemarcation.class));
                break;
            case R.id.rl_training:
                i.putExtra("grid_form", "Other");
                i.putExtra("module_name", "Training");
                i.putExtra("module_name_urdu", getResources().getString(R.string.training_task));
                startActivity(i);
                break;
            case R.id.rl_non_dept:
                i.putExtra("grid_form", "Other");
                i.putExtra("module_name", "Non-Departmental Tasks");
                i.putExtra("module_name_urdu", getResources().getString(R.string.non_departmental_tasks));
                startActivity(i);
                break;
            case R.id.rl_insect_collection:
                i.putExtra("grid_form", "Other");
                i.putExtra("module_name", "Insects Collection");
                i.putExtra("module_name_urdu", getResources().getString(R.string.inscets_task));
                startActivity(i);
                break;
            case R.id.rl_yield_estimation:
                i.putExtra("grid_form", "Other");
                i.putExtra("module_name", "Yield Estimation");
                i.putExtra("module_name_urdu", getResources().getString(R.string.yield_task));
                startActivity(i);
                break;

            case R.id.rl_complaints:
                startActivity(new Intent(context, ActivityComplaintsCategory.class));
                break;
        }
    }
}
