/*
 * Shows a fixed grid of pest population values for a trial chosen in a spinner: treatments T 1 to
 * T 10 as columns and replications R 1 to R 10 as rows. initViews loads every stored TrailNo and
 * puts a placeholder first. Choosing an item loads that trial's TreatmentReplicationDetail records
 * into mTreatmentReplicationDetail, then rebuilds the table through showTableLayout.
 * showTableLayout asks getTreatmentReplicationValue for each cell and draws it with
 * addColumnTextView.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.models.parse.TrailNo;
import pitb.gov.pk.pestiscan.models.parse.TreatmentReplicationDetail;

public class ShowTreatmentReplicationTableActivity extends BaseActivity {

    private TableLayout tableLayout;
    private Spinner spTrail;
    private ArrayList<TrailNo> trailNoArrayList = new ArrayList<>();
    /**
     * Records for the selected trial, set by the listener before showTableLayout runs, because
     * getTreatmentReplicationValue iterates over this list.
     */
    private List<TreatmentReplicationDetail> mTreatmentReplicationDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_treatment_replication_table);
        initViews();
        initClickListeners();
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.show_treatment_and_replication_table),true,true);

        tableLayout = (TableLayout) findViewById(R.id.tablelayout_header);
        spTrail=(Spinner)findViewById(R.id.sp_trail);
        trailNoArrayList = new ArrayList<>(TrailNo.listAll(TrailNo.class));
        // Both branches add the same placeholder with trial id 0 at index 0, so the spinner is
        // never empty and stored trials start at position 1.
        if (trailNoArrayList.size()>0) {
            trailNoArrayList.add(0, new TrailNo(0, getResources().getString(R.string.select_trial)));
        } else {
            trailNoArrayList.add(0, new TrailNo(0, getResources().getString(R.string.select_trial)));
        }
        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner<TrailNo>(this, trailNoArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTrail.setAdapter(adapter);

    }

    private void initClickListeners() {
        spTrail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TrailNo trailNo = trailNoArrayList.get(spTrail.getSelectedItemPosition());
                mTreatmentReplicationDetail = TreatmentReplicationDetail.find(TreatmentReplicationDetail.class,
                        "trial_identifier=?","" + trailNo.getTrialIdentifier());
                // A trial id of 0 marks the placeholder, which hides the table instead of drawing
                // it.
                if (trailNo.getTrialId() != 0) {
                    tableLayout.setVisibility(View.VISIBLE);
                    // Old rows are cleared first; without this, every new selection would add
                    // another header row and ten more rows below the last table.
                    tableLayout.removeAllViews();
                    showTableLayout();
                }else{
                    tableLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }

    private void showTableLayout() {
        // Creating a TableRow to store data by columns
        TableRow tableRow = new TableRow(this);
        tableRow.setBackgroundColor(Color.TRANSPARENT);
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(2, 2, 0, 0);
        tableRow.setLayoutParams(lp);

        addColumnTextView(tableRow,"Production",R.color.grey_400);
        // Header cells for each treatment
        for (int i = 1; i <=10; i++) {
            String treatmentName = "T " + i;
            addColumnTextView(tableRow,treatmentName,R.color.grey_400);
        }
         // Adding tablerow to tablelayout
        tableLayout.addView(tableRow);

        for (int i = 1; i <=10; i++) {
            TableRow tableRowRow = new TableRow(this);
            tableRowRow.setBackgroundColor(Color.TRANSPARENT);
            TableLayout.LayoutParams layoutparams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.setMargins(2, 2, 0, 0);
            tableRowRow.setLayoutParams(layoutparams);
            String replicationName = "R " + i;
            addColumnTextView(tableRowRow,replicationName,R.color.grey_400);

            for (int j = 1; j <=10; j++) {
                String treatmentName = "T " + j;
                // Cells with no matching record read N/A and get the lighter background, and found
                // values get the primary color. For example, a record with treatment "t 3" and
                // replication "r 7" matches without regard to case and fills row R 7, column T 3.
                if(getTreatmentReplicationValue(treatmentName,replicationName).equalsIgnoreCase("N/A")){
                    addColumnTextView(tableRowRow,getTreatmentReplicationValue(treatmentName,replicationName),R.color.splash_button_light);
                }else{
                    addColumnTextView(tableRowRow,getTreatmentReplicationValue(treatmentName,replicationName),R.color.colorPrimary);
                }
            }
            // Adding tablerow to tablelayout
            tableLayout.addView(tableRowRow);
        }

    }

    public void addColumnTextView(TableRow tableRow, String value,int backgroundResId){
        TextView textView = new TextView(this);
        // Each cell is MATCH_PARENT wide inside its row with 2px side margins, 20sp white
        // single-line text, 30px padding, and the given color resource as background.
        TableRow.LayoutParams layoutparams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(2, 0, 2, 0);
        textView.setLayoutParams(layoutparams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setBackgroundResource(backgroundResId);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(30, 30, 30, 30);
        textView.setSingleLine(true);
        textView.setText(value);
        tableRow.addView(textView);
    }

    private String getTreatmentReplicationValue(String treatmentName,String replicationName){
        // Returns the pest population of the first record whose treatment and replication names
        // both match, ignoring case, or N/A when none do. Names must include the space, as in "T
        // 1".
        String value = "N/A";
        for (TreatmentReplicationDetail treatmentReplicationDetail : mTreatmentReplicationDetail) {
            if(treatmentReplicationDetail.getTreatmentName().equalsIgnoreCase(treatmentName) && treatmentReplicationDetail.getReplicationName().equalsIgnoreCase(replicationName)){
                value = treatmentReplicationDetail.getPestPopulation();
                break;
            }
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }
}
