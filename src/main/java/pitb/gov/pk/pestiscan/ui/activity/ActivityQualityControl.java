/*
 * Menu screen whose four tiles each launch one pesticide quality-control screen through this
 * activity's onClick. The ids are compared in an if-else chain, so a click from any other view
 * only reaches the base handler.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;

public class ActivityQualityControl extends BaseActivity {

    // Views
    private RelativeLayout rlPms, rlFirReg, rlCm, rlSpc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_control);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the screen, and true is returned for every item, so all menu
        // selections are consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void initViews() {

        // The support action bar is set to show the up button and the app name first, and
        // setActionBar is then called with the section title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        setActionBar(getResources().getString(R.string.quality_control_of_pesticide), true, true);
        rlPms = findViewById(R.id.rl_pms);
        rlFirReg = findViewById(R.id.rl_fir_reg);
        rlCm = findViewById(R.id.rl_cm);
        rlSpc = findViewById(R.id.rl_spc);
        // The activity itself listens for clicks on all four tiles.
        rlPms.setOnClickListener(this);
        rlFirReg.setOnClickListener(this);
        rlCm.setOnClickListener(this);
        rlSpc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.rl_pms) {
            startActivity(new Intent(this, PesticidesMonitoringSystemActivity.class));
        } else if (id == R.id.rl_fir_reg) {
            startActivity(new Intent(this, PestFirRegistrationActivity.class));
        } else if (id == R.id.rl_cm) {
            startActivity(new Intent(this, PestConfiscatedMaterialActivity.class));
        } else if (id == R.id.rl_spc) {
            startActivity(new Intent(this, PestStatusOfPesticidesCasesActivity.class));
        }
    }
}
