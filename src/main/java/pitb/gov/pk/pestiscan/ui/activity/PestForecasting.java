/*
 * Shows the first screen of the pest forecasting flow. It loads its layout, sets the action bar
 * title and launcher icon, and registers itself as the click handler of the next button, so that a
 * tap opens the village forecasting screen.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;

public class PestForecasting extends BaseActivity {
    private Button btnNextPF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pest_forecasting);
        setActionBar(getResources().getString(R.string.title_activity_pest_forecasting),
                R.mipmap.ic_launcher, false, false);
        btnNextPF = (Button) findViewById(R.id.btnNextPF);
        btnNextPF.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int v;
        v = view.getId();

        // Only the next button leads anywhere; clicks from any other view id fall through with no
        // effect.
        if(v == R.id.btnNextPF)
        {
            Intent i = new Intent(PestForecasting.this,PestForecastingVillage.class);
            startActivity(i);
        }
    }
}
