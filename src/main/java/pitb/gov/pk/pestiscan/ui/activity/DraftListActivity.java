/*
 * Lists the saved drafts from the draft_object table, oldest first, and lets the user reopen or
 * delete each one through the adapter's row callbacks. Reopening picks a form screen by the
 * draft's grid form type, passes only the draft id, and closes this list. A "force_sync" extra
 * turns the list into a gate: back is refused while drafts or unsent records remain. Deleting the
 * last draft then moves on to the unsent screen with the same flag. If no unsent records are left,
 * it clears sync data and redirects to the splash screen for sync.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.DraftAdapter;
import pitb.gov.pk.pestiscan.haider.ActivityFormActivity;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.models.send.Unsent;

public class DraftListActivity extends BaseActivity implements DraftAdapter.OnDraftRowButtonClicked {
    /**
     * Extra key that the form screens read to load a draft; EfficacyTrailActivity reads the same
     * literal "draft_id".
     */
    public static final String KEY_DRAFT_ID = "draft_id";
    private ArrayList<DraftObject> draftArrayList;
    private DraftAdapter draftAdapter;
    private Button btnSendAll;
    private ListView draftListView;
    private ProgressDialog progressDialog;
    /**
     * Only the intent extra in onResume assigns this, and it only ever sets it to true, so once
     * set it stays true for this instance.
     */
    private boolean isForceSync = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_unsent);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so initActivity rebuilds the list and adapter from the
            // database each time the screen comes back.
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("force_sync")) {
                isForceSync = true;
            }

            initActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initActivity() {
        populateList();
        setActionBar(getResources().getString(R.string.draft_activities), true, true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting...");
        progressDialog.setCancelable(false);
        // The adapter is given the same list object, so removing from draftArrayList and calling
        // notifyDataSetChanged keeps the rows in step.
        draftAdapter = new DraftAdapter(this, draftArrayList, this);
        draftListView.setAdapter(draftAdapter);
    }

    private void populateList() {
        // Drafts are ordered by their time column ascending, so the oldest draft is at position 0.
        String sql = "Select * from draft_object order by time ASC";
        draftArrayList = new ArrayList<>(DraftObject.findWithQuery(DraftObject.class, sql, null));
        if (draftArrayList == null) {
            draftArrayList = new ArrayList<>();
        }
    }


    private void initViews() {
        btnSendAll = (Button) findViewById(R.id.btn_send_all);
        draftListView = (ListView) findViewById(R.id.lv_unsent);
        // The send-all button from the shared layout is hidden because drafts are only opened one
        // at a time.
        btnSendAll.setVisibility(View.GONE);
    }

    @Override
    public void OnDraftRowClickedSend(DraftObject items, int position) {
        // Every draft passes only its id as a string, and the target screen reloads it from the
        // database.
        if (items.getJsonData() == null || items.getJsonData().trim().length() == 0) {
            // Drafts without JSON data are opened in the generic activity form
            Intent in = new Intent(context, ActivityFormActivity.class);
            in.putExtra(KEY_DRAFT_ID, items.getId().toString());
            startActivity(in);
        } else {
            // Form types are matched ignoring case; a draft with JSON data whose type matches none
            // of these strings starts no screen, but the list still finishes below.
            if (items.getGridFormType().equalsIgnoreCase("pesticide_monitoring_system")) {
                Intent in = new Intent(this, PesticidesMonitoringSystemActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("pest_scouting")) {
                Intent in = new Intent(this, PestScoutingActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("confiscated_material")) {
                Intent in = new Intent(this, PestConfiscatedMaterialActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("fir_registration")) {
                Intent in = new Intent(this, PestFirRegistrationActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("pesticides_cases")) {
                Intent in = new Intent(this, PestStatusOfPesticidesCasesActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("new_trial")) {
                Intent in = new Intent(this, NewTrialActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("existing_trail")) {
                Intent in = new Intent(this, ExistingTrialActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("site_selection")) {
                Intent in = new Intent(this, SiteSelectionAttemptActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            } else if (items.getGridFormType().equalsIgnoreCase("efficacy")) {
                Intent in = new Intent(this, EfficacyTrailActivity.class);
                in.putExtra(KEY_DRAFT_ID, items.getId().toString());
                startActivity(in);
            }
        }
        // The list closes after routing, so it is rebuilt from the database the next time it is
        // opened.
        finish();
    }

    @Override
    public void OnDraftRowClickedDelete(DraftObject items, int position) {
        // The database row is deleted first, then the entry at the same adapter position, so both
        // stay aligned.
        items.delete();
        draftArrayList.remove(position);
        draftAdapter.notifyDataSetChanged();
        // Runs only when the last draft is gone; without force-sync the screen simply closes, with
        // it the flow continues to unsent records or to the splash sync.
        if (draftArrayList.size() == 0) {
            if (isForceSync) {
                if (Unsent.count(Unsent.class) > 0) {
                    Intent in = new Intent(this, UnsentActivity.class);
                    in.putExtra("force_sync", true);
                    startActivity(in);
                } else {
                    clearSyncData();
                    redirectToSplashForSync();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is blocked when force-sync is on and drafts or unsent records remain.
        if (isForceSync && ((draftArrayList != null && !draftArrayList.isEmpty()) || Unsent.count(Unsent.class) > 0)) {
            showToast(getResources().getString(R.string.clear_draft_activity), 2);
        } else {
            super.onBackPressed();
        }
    }
}
