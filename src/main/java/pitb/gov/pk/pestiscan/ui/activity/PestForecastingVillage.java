/*
 * Shows the village step of the pest forecasting flow, opened from the first forecasting screen,
 * with one previous button wired to go back.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;

public class PestForecastingVillage extends BaseActivity implements View.OnClickListener {
    Button btnPreviousPF;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pest_forecasting_village);
        btnPreviousPF = (Button)findViewById(R.id.btnPreviousPF);
        btnPreviousPF.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int v;
        v = view.getId();

        if(v == R.id.btnPreviousPF)
        {
            // Calling the activity's own back handling makes the previous button act exactly like
            // the system back key, so both paths stay in step.
            onBackPressed();
        }
    }
}
