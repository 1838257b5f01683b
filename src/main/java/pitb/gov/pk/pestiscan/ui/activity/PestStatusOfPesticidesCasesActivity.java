/*
 * Records the status of a pesticide case in a form whose visible fields depend on two spinners:
 * the case status picks the pending, judgment or appeal inputs, and the court decision picks fine,
 * imprisonment, confiscation or consignment inputs. On submit, isValid rebuilds the shared
 * StatusOfPesticidesCases model from the shown inputs. The model is then wrapped with app details,
 * turned into JSON with Gson, and either posted or queued as unsent when offline. A draft named by
 * the intent is parsed back into the model and pushed into the widgets by loadViews. saveDraft
 * stores a partial model as a draft, and submission waits for a location fix.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.StatusOfPesticidesCases;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class PestStatusOfPesticidesCasesActivity extends BaseActivityLocation {

    private Spinner spDecision, spAppealFiledBy, spDecisionAboutConfiscated, spReasonOfCaseConsigned, spStatusCase;
    private LinearLayout llDecision, llSerialNo, llAppealFiledBy, llConfiscationTab, llReasonOfConfiscation;
    private EditText etSerialForm5, etReasonForPendency, etEffortsMade, etImprisonment, etFine;
    /**
     * The two date controls are Buttons: the text shows the chosen date in display form, and the
     * tag holds the string that goes into the model.
     */
    private Button btnPendingDate, btnJudgmentDateAndYear, btnSubmit;
    private TextInputLayout inputLayoutReasonForPendency, inputLayoutEffortsMade, inputLayoutImprisonment, inputLayoutFine;
    /**
     * These are positions in the case-status spinner, and they also equal the GenericItem ids in
     * arrayListCaseStatus. Because of that, loadViews can pass a saved status id straight to
     * setSelection, and isValid can compare positions with these constants.
     */
    private final int PENDING_WITH_POLICE = 1;
    private final int PENDING_WITH_COURT = 2;
    private final int PENDING_WITH_PROSECUTION = 3;
    private final int DECISION_BY_COURT = 4;
    private final int APPEAL_FILED = 5;
    /**
     * Each flag is set only by a non-empty date-picker result or by loadViews, and resetViewCase
     * clears both. The judgment flag also covers the appeal date, because one button serves both.
     */
    private boolean isPendingDateSelected = false, isJudgmentDateSelected = false;
    /**
     * Each list starts with a placeholder at index 0 with id 0, so position 0 means nothing is
     * chosen. Validation and saveDraft read ids and names from these lists by spinner position.
     */
    private ArrayList<GenericItem> arrayListCaseStatus, arrayListFiledBy, arrayListDecision, arrayListDecisionAboutConfiscated, arrayListReasonOfCaseConsigned;
    private ArrayAdapterSpinner adapterCaseStatus, adapterFiledBy, adapterDecision, adapterConfiscated, adapterReason;
    /**
     * This is the last fix delivered to locationFetched. isValid refuses to submit while it is
     * still null.
     */
    private Location mLocation;
    /**
     * validation, draft saving and draft loading all share this model. isValid and resetViewCase
     * replace it with a fresh instance, so a failed attempt's values are not carried into the next
     * rebuild.
     */
    private StatusOfPesticidesCases mStatusOfPesticidesCases = new StatusOfPesticidesCases();
    /**
     * These durations are restored from a draft. isValid attaches this list to each rebuilt model,
     * but only when it is not empty.
     */
    private List<ActivityDuration> mListActivityDuration = new ArrayList<>();
    /**
     * The intent extra "draft_id". It is parsed as an Integer for the lookup and passed as a
     * string to the delete query.
     */
    private String draftId;
    /**
     * True only once fetchData has found a draft id. It decides whether submitting and saving
     * delete the draft row.
     */
    private boolean isFromDraft = false;
    /**
     * The loaded draft row. Its creation time stamp is reused when the draft is saved again.
     */
    private DraftObject draft;
    // The first selection callback comes from the initial layout, so the form is not reset on it
    private boolean spStatusCaseFirstCallItemSelected = false;
    /**
     * Same guard for the decision spinner. Without it, the first callback would run
     * resetViewDecision and wipe the fine and imprisonment text that loadViews restored from a
     * draft.
     */
    private boolean spDecisionFirstCallItemSelected = false;

    /**
     * The layout is set first, then the views and listeners, then the draft load. fetchData needs
     * the spinner adapters from initViews, because loadViews selects positions in them. Any
     * exception is only printed, which can leave the screen partly built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_status_of_pesticides_cases);
            initViews();
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location fetching is restarted through the base class every time the activity returns to the
     * foreground, for example after the location settings dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            initLocationFetching(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every widget by id, then fills the spinners and attaches all listeners. The ids of the
     * two date Buttons begin with et_ even though they are Buttons.
     */
    private void initViews() {
        setActionBar(getResources().getString(R.string.status_of_pesticides_cases), true, true);

        llDecision = findViewById(R.id.ll_decision);
        llSerialNo = findViewById(R.id.ll_serial_form_5);
        llAppealFiledBy = findViewById(R.id.ll_appeal_filed_by);
        llConfiscationTab = findViewById(R.id.ll_confiscated_decision);
        llReasonOfConfiscation = findViewById(R.id.ll_reason_for_confiscated);
        inputLayoutReasonForPendency = findViewById(R.id.input_layout_reason_for_pendency);
        inputLayoutEffortsMade = findViewById(R.id.input_layout_efforts_made);
        inputLayoutImprisonment = findViewById(R.id.input_layout_imprisonment);
        inputLayoutFine = findViewById(R.id.input_layout_fine);
        spDecision = findViewById(R.id.sp_decision);
        etSerialForm5 = findViewById(R.id.et_form5);
        spStatusCase = findViewById(R.id.sp_status_case);
        spAppealFiledBy = findViewById(R.id.sp_appeal_filed_by);
        spReasonOfCaseConsigned = findViewById(R.id.sp_reason_of_case_consigned);
        spDecisionAboutConfiscated = findViewById(R.id.sp_decision_about_confiscated);
        btnSubmit = findViewById(R.id.btn_submit);
        btnPendingDate = findViewById(R.id.et_pending_date);
        btnJudgmentDateAndYear = findViewById(R.id.et_judgment_date_and_year);
        etReasonForPendency = findViewById(R.id.et_reason_for_pendency);
        etEffortsMade = findViewById(R.id.et_efforts_made);
        etImprisonment = findViewById(R.id.et_imprisonment);
        etFine = findViewById(R.id.et_fine);

        // fetchData runs after initViews, so isFromDraft is still false at this point and the
        // spinners are populated on every create. loadViews relies on these adapters already being
        // set.
        if (!isFromDraft) {
            populateSpinners();
        }
        onClickListeners();
    }

    /**
     * Builds five fixed lists. In four of them each id equals its index, so a saved id can be used
     * as a spinner position. In the confiscated-material list, "None" has id -2 at index 3, which
     * is why findConfiscatedMaterialId maps ids to positions.
     */
    private void populateSpinners() {
        arrayListCaseStatus = new ArrayList<>();
        arrayListCaseStatus.add(new GenericItem(0, getResources().getString(R.string.select_case_status)));
        arrayListCaseStatus.add(new GenericItem(1, "Pending with Police"));
        arrayListCaseStatus.add(new GenericItem(2, "Pending with Court"));
        arrayListCaseStatus.add(new GenericItem(3, "Pending with Prosecution"));
        arrayListCaseStatus.add(new GenericItem(4, "Decided by Court"));
        arrayListCaseStatus.add(new GenericItem(5, "Appeal Filed"));

        arrayListFiledBy = new ArrayList<>();
        arrayListFiledBy.add(new GenericItem(0, getResources().getString(R.string.appeal_filed_by)));
        arrayListFiledBy.add(new GenericItem(1, "Accused"));
        arrayListFiledBy.add(new GenericItem(2, "Department"));

        arrayListDecision = new ArrayList<>();
        arrayListDecision.add(new GenericItem(0, getResources().getString(R.string.decision)));
        arrayListDecision.add(new GenericItem(1, "Convicted"));
        arrayListDecision.add(new GenericItem(2, "Acquitted"));
        arrayListDecision.add(new GenericItem(3, "Consigned"));

        arrayListDecisionAboutConfiscated = new ArrayList<>();
        arrayListDecisionAboutConfiscated.add(new GenericItem(0, getResources().getString(R.string.decision_about_confiscated_material)));
        arrayListDecisionAboutConfiscated.add(new GenericItem(1, "Forfeited"));
        arrayListDecisionAboutConfiscated.add(new GenericItem(2, "Returned to Accused"));
        arrayListDecisionAboutConfiscated.add(new GenericItem(-2, "None"));

        arrayListReasonOfCaseConsigned = new ArrayList<>();
        arrayListReasonOfCaseConsigned.add(new GenericItem(0,getResources().getString(R.string.reason_of_case_consigned)));
        arrayListReasonOfCaseConsigned.add(new GenericItem(1, "Proclaim Offender"));
        arrayListReasonOfCaseConsigned.add(new GenericItem(2, "Non-Prosecution"));
        arrayListReasonOfCaseConsigned.add(new GenericItem(3, "Abated"));

        // Entries are read back by spinner position in isValid and saveDraft, so each list must
        // stay in the same order as the adapter shows it.
        this.adapterCaseStatus = new ArrayAdapterSpinner(this, arrayListCaseStatus);
        spStatusCase.setAdapter(adapterCaseStatus);

        this.adapterFiledBy = new ArrayAdapterSpinner(this, arrayListFiledBy);
        spAppealFiledBy.setAdapter(adapterFiledBy);

        this.adapterDecision = new ArrayAdapterSpinner(this, arrayListDecision);
        spDecision.setAdapter(adapterDecision);

        this.adapterConfiscated = new ArrayAdapterSpinner(this, arrayListDecisionAboutConfiscated);
        spDecisionAboutConfiscated.setAdapter(adapterConfiscated);

        this.adapterReason = new ArrayAdapterSpinner(this, arrayListReasonOfCaseConsigned);
        spReasonOfCaseConsigned.setAdapter(adapterReason);
    }

    /**
     * Wires the submit button, both date pickers, and the two spinners whose selections show and
     * hide the dependent fields.
     */
    private void onClickListeners() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid both checks the form and rebuilds mStatusOfPesticidesCases, so the model
                // sent below comes only from the current inputs.
                if (isValid()) {
                    // The draft row is removed only once the data is queued or handled by the
                    // server, so it is kept while the screen stays open on an error dialog.

                    ActivityDuration activityDuration = makeActivityDurationObj();
                    // makeActivityDurationObj may return null, in which case nothing is appended
                    // and the model's durations stay as isValid attached them.
                    if (activityDuration != null) {
                        mStatusOfPesticidesCases.getActivityDurations().add(activityDuration);
                    }

                    // The model is wrapped with the app details for startLocation under the type
                    // "status_of_pesticide_cases". startLocation is replaced by the draft's own
                    // value when fetchData loaded one. saveDraft writes "pesticides_cases"
                    // instead.
                    JsonObj<StatusOfPesticidesCases> jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation), mStatusOfPesticidesCases, "status_of_pesticide_cases");
                    Gson gson = new Gson();
                    String jsonStatus = gson.toJson(jsonObj);
                    Log.i("jsonStatus", jsonStatus);
                    // Online, the post's callbacks decide whether to queue and whether to close.
                    // Offline, the JSON is queued at once with the current time, the draft row is
                    // removed and the screen closes.
                    if (NetworkUtils.isNetworkAvailable(PestStatusOfPesticidesCasesActivity.this)) {
                        initWebRequestPSOCA(jsonStatus);
                    } else {
                        Constant.createUnsentObject("https://submit.example/api_v9/save", jsonStatus, "POST", getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                        // The data is queued before the draft is deleted, so the entered form
                        // always has somewhere to live when the screen closes.
                        deleteOpenedDraft();
                        finish();
                    }
                }
            }
        });

        btnPendingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.showDatePicker returns two strings. dateToSend goes into the button tag
                // and is what the model receives; date is only shown as the button text.
                Utils.showDatePicker(PestStatusOfPesticidesCasesActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String dateToSend, String date) {
                        // If either string is empty, the previous text, tag and flag are left
                        // unchanged.
                        if (dateToSend.length() > 0 && date.length() > 0) {
                            btnPendingDate.setText(date);
                            btnPendingDate.setTag(dateToSend);
                            isPendingDateSelected = true;
                        }
                    }
                });
            }
        });

        btnJudgmentDateAndYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button holds the judgment date for a court decision and the appeal date
                // for an appeal. Its tag therefore feeds setJudgmentDate or setAppealDate in
                // isValid, depending on the case status.
                Utils.showDatePicker(PestStatusOfPesticidesCasesActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String dateToSend, String date) {
                        if (dateToSend.length() > 0 && date.length() > 0) {
                            btnJudgmentDateAndYear.setText(date);
                            btnJudgmentDateAndYear.setTag(dateToSend);
                            isJudgmentDateSelected = true;
                        }
                    }
                });
            }
        });

        spStatusCase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // From the second callback on, any new status first clears every dependent field
                // and replaces the model. The branch below then shows only the fields for the new
                // status.
                if (spStatusCaseFirstCallItemSelected) {
                    resetViewCase();
                }
                spStatusCaseFirstCallItemSelected = true;
                // The position matches the constants above. For example, position 4 hides the
                // pending inputs and shows the judgment date and the decision spinner.
                int spSelected = parent.getSelectedItemPosition();

                if (spSelected == PENDING_WITH_POLICE) {
                    inputLayoutReasonForPendency.setVisibility(View.VISIBLE);
                    inputLayoutEffortsMade.setVisibility(View.VISIBLE);
                    btnPendingDate.setVisibility(View.VISIBLE);
                    // The label is reset only when the model holds no judgment date. A date
                    // restored from a draft therefore keeps its display text on the first
                    // callback.
                    if (mStatusOfPesticidesCases.getJudgmentDate() == null) {
                        btnJudgmentDateAndYear.setText(getString(R.string.judgment_date_and_year));
                    }
                    llAppealFiledBy.setVisibility(View.GONE);
                    btnJudgmentDateAndYear.setVisibility(View.GONE);
                    llDecision.setVisibility(View.GONE);
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    inputLayoutFine.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.GONE);

                } else if (spSelected == PENDING_WITH_COURT) {
                    btnPendingDate.setVisibility(View.VISIBLE);
                    inputLayoutReasonForPendency.setVisibility(View.VISIBLE);
                    inputLayoutEffortsMade.setVisibility(View.VISIBLE);
                    if (mStatusOfPesticidesCases.getJudgmentDate() == null) {
                        btnJudgmentDateAndYear.setText(getString(R.string.judgment_date_and_year));
                    }
                    btnJudgmentDateAndYear.setVisibility(View.GONE);
                    llAppealFiledBy.setVisibility(View.GONE);
                    llDecision.setVisibility(View.GONE);
                    inputLayoutFine.setVisibility(View.GONE);
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.GONE);

                } else if (spSelected == PENDING_WITH_PROSECUTION) {
                    btnPendingDate.setVisibility(View.VISIBLE);
                    inputLayoutReasonForPendency.setVisibility(View.VISIBLE);
                    inputLayoutEffortsMade.setVisibility(View.VISIBLE);
                    if (mStatusOfPesticidesCases.getJudgmentDate() == null) {
                        btnJudgmentDateAndYear.setText(getString(R.string.judgment_date_and_year));
                    }
                    inputLayoutFine.setVisibility(View.GONE);
                    llDecision.setVisibility(View.GONE);
                    btnJudgmentDateAndYear.setVisibility(View.GONE);
                    llAppealFiledBy.setVisibility(View.GONE);
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.GONE);

                } else if (spSelected == DECISION_BY_COURT) {
                    btnPendingDate.setVisibility(View.GONE);
                    inputLayoutEffortsMade.setVisibility(View.GONE);
                    inputLayoutReasonForPendency.setVisibility(View.GONE);
                    btnJudgmentDateAndYear.setVisibility(View.VISIBLE);
                    if (mStatusOfPesticidesCases.getJudgmentDate() == null) {
                        btnJudgmentDateAndYear.setText(getString(R.string.judgment_date_and_year));

                    }
                    llAppealFiledBy.setVisibility(View.GONE);
                    llDecision.setVisibility(View.VISIBLE);
                    inputLayoutFine.setVisibility(View.GONE);
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.GONE);

                } else if (spSelected == APPEAL_FILED) {
                    btnPendingDate.setVisibility(View.GONE);
                    inputLayoutEffortsMade.setVisibility(View.GONE);
                    inputLayoutReasonForPendency.setVisibility(View.GONE);
                    llSerialNo.setVisibility(View.VISIBLE);
                    btnJudgmentDateAndYear.setVisibility(View.VISIBLE);
                    if (mStatusOfPesticidesCases.getJudgmentDate() == null) {
                        btnJudgmentDateAndYear.setText(getString(R.string.appeal_date));
                    }
                    llAppealFiledBy.setVisibility(View.VISIBLE);
                    llDecision.setVisibility(View.VISIBLE);
                    inputLayoutFine.setVisibility(View.GONE);
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.GONE);

                } else {
                    btnPendingDate.setVisibility(View.GONE);
                    inputLayoutEffortsMade.setVisibility(View.GONE);
                    btnJudgmentDateAndYear.setVisibility(View.GONE);
                    inputLayoutReasonForPendency.setVisibility(View.GONE);
                    if (mStatusOfPesticidesCases.getJudgmentDate() == null) {
                        btnJudgmentDateAndYear.setText(getString(R.string.judgment_date_and_year));
                    }
                    inputLayoutFine.setVisibility(View.GONE);
                    llDecision.setVisibility(View.GONE);
                    llAppealFiledBy.setVisibility(View.GONE);
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spDecision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same first-call guard as for the status spinner. Later decision changes clear
                // imprisonment, fine and both decision sub-spinners before new fields are shown.
                if (spDecisionFirstCallItemSelected) {
                    resetViewDecision();
                }
                spDecisionFirstCallItemSelected = true;

                // 1 = Convicted, 2 = Acquitted, 3 = Consigned
                int spSelectedDecision = parent.getSelectedItemPosition();
                // Convicted shows fine, imprisonment and the confiscation choice. Acquitted shows
                // only the confiscation choice, and Consigned shows only the consignment reason.
                if (spSelectedDecision == 1) {
                    inputLayoutFine.setVisibility(View.VISIBLE);
                    inputLayoutImprisonment.setVisibility(View.VISIBLE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.VISIBLE);

                } else if (spSelectedDecision == 2) {
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    inputLayoutFine.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.VISIBLE);
                } else if (spSelectedDecision == 3) {
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    inputLayoutFine.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.VISIBLE);
                    llConfiscationTab.setVisibility(View.GONE);

                } else {
                    inputLayoutImprisonment.setVisibility(View.GONE);
                    inputLayoutFine.setVisibility(View.GONE);
                    llReasonOfConfiscation.setVisibility(View.GONE);
                    llConfiscationTab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Clears the inputs that depend on the decision and nulls their model fields, so an
     * imprisonment or fine typed under Convicted is not kept after switching to another decision.
     * Both sub-spinners return to their placeholder.
     */
    private void resetViewDecision() {

        etImprisonment.setText("");
        etFine.setText("");
        mStatusOfPesticidesCases.setImprisomentDecision(null);
        mStatusOfPesticidesCases.setFine(null);

        spReasonOfCaseConsigned.setSelection(0);
        spDecisionAboutConfiscated.setSelection(0);

        inputLayoutFine.setVisibility(View.GONE);
        inputLayoutImprisonment.setVisibility(View.GONE);
        llReasonOfConfiscation.setVisibility(View.GONE);
        llConfiscationTab.setVisibility(View.GONE);
    }

    /**
     * Returns everything below the case status to its blank state. It hides every dependent field,
     * restores both date labels, clears the text inputs and spinners, drops both date flags and
     * replaces the model.
     */
    private void resetViewCase() {

        btnPendingDate.setVisibility(View.GONE);
        inputLayoutFine.setVisibility(View.GONE);
        llDecision.setVisibility(View.GONE);
        inputLayoutEffortsMade.setVisibility(View.GONE);
        btnJudgmentDateAndYear.setVisibility(View.GONE);
        llAppealFiledBy.setVisibility(View.GONE);
        inputLayoutImprisonment.setVisibility(View.GONE);
        inputLayoutReasonForPendency.setVisibility(View.GONE);
        llConfiscationTab.setVisibility(View.GONE);
        llReasonOfConfiscation.setVisibility(View.GONE);

        // The labels go back to their hints while the tags keep their old strings. Because the
        // flags are cleared below, validation and saveDraft no longer read those tags.
        btnJudgmentDateAndYear.setText(getString(R.string.judgment_date_and_year));
        btnPendingDate.setText(getString(R.string.pendingSince));

        etReasonForPendency.setText("");
        etEffortsMade.setText("");
        etFine.setText("");
        etSerialForm5.setText("");

        // If this changes the decision selection, the decision listener can also run
        // resetViewDecision once its first call has passed.
        spDecision.setSelection(0);
        spAppealFiledBy.setSelection(0);
        spReasonOfCaseConsigned.setSelection(0);
        spDecisionAboutConfiscated.setSelection(0);

        isJudgmentDateSelected = false;
        isPendingDateSelected = false;

        // The durations are not lost with this new model, because isValid attaches
        // mListActivityDuration to its own fresh model.
        mStatusOfPesticidesCases = new StatusOfPesticidesCases();

    }

    /**
     * Checks the fields in screen order and stops at the first problem, showing one toast and
     * returning false. Each passing field is copied into a brand-new model, so on true the model
     * holds only the fields that apply to the chosen status and decision. On false the model is
     * left partly filled.
     */
    private boolean isValid() {
        mStatusOfPesticidesCases = new StatusOfPesticidesCases();

        // Only a non-empty list from a draft is attached. Otherwise the model keeps the durations
        // it was constructed with.
        if (mListActivityDuration.size() > 0) {
            mStatusOfPesticidesCases.setActivityDurations(mListActivityDuration);
        }

        // Location checks come before any field check. A disabled provider opens the settings
        // dialog; an enabled provider with no fix yet shows a toast.
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        } else if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }

        // Utils.isTextFilled decides what counts as filled, and the serial number is stored
        // trimmed.
        if (!Utils.isTextFilled(etSerialForm5)) {
            showToast(getResources().getString(R.string.form_no_error), 2);
            return false;
        } else {
            mStatusOfPesticidesCases.setSerialNo(etSerialForm5.getText().toString().trim());
        }

        if (spStatusCase.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.status_spinner_error), 2);
            return false;
        } else {
            // The id and name are looked up by spinner position. For example, position 3 gives id
            // 3 and the name "Pending with Prosecution".
            mStatusOfPesticidesCases.setCaseStatusId(arrayListCaseStatus.get(spStatusCase.getSelectedItemPosition()).getId());
            mStatusOfPesticidesCases.setCaseStatusName(arrayListCaseStatus.get(spStatusCase.getSelectedItemPosition()).getName());

            // The three pending statuses share one set of rules: a pending date, then reason and
            // efforts. Each text is rejected when empty or when isSpecialCharAvailable finds a
            // special character.
            if (spStatusCase.getSelectedItemPosition() == PENDING_WITH_POLICE || spStatusCase.getSelectedItemPosition() == PENDING_WITH_COURT || spStatusCase.getSelectedItemPosition() == PENDING_WITH_PROSECUTION) {

                if (!isPendingDateSelected) {
                    showToast(getResources().getString(R.string.pending_date_error), 2);
                    return false;
                } else {
                    // The tag holds either the send-format string from the date picker or the raw
                    // stored date that loadViews restored from a draft.
                    mStatusOfPesticidesCases.setPendingSince((String) btnPendingDate.getTag());

                    if (!Utils.isTextFilled(etReasonForPendency) || Utils.isSpecialCharAvailable(etReasonForPendency.getText().toString())) {
                        showToast(getResources().getString(R.string.pending_reason_error), 2);
                        return false;
                    } else {
                        mStatusOfPesticidesCases.setReasonForPending(etReasonForPendency.getText().toString());
                    }

                    if (!Utils.isTextFilled(etEffortsMade) || Utils.isSpecialCharAvailable(etEffortsMade.getText().toString())) {
                        showToast(getResources().getString(R.string.efforts_made_error), 2);
                        return false;
                    } else {
                        mStatusOfPesticidesCases.setEffortsMade(etEffortsMade.getText().toString());
                    }
                }
            } else if (spStatusCase.getSelectedItemPosition() == DECISION_BY_COURT) {
                // A court decision needs the judgment date from the shared date button's tag, then
                // a decision.
                if (!isJudgmentDateSelected) {
                    showToast(getResources().getString(R.string.judgement_day_error), 2);
                    return false;
                } else {
                    mStatusOfPesticidesCases.setJudgmentDate((String) btnJudgmentDateAndYear.getTag());
                }

                if (spDecision.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.decision_spinner_error), 2);
                    return false;
                } else {
                    mStatusOfPesticidesCases.setDecisionByCourtId(arrayListDecision.get(spDecision.getSelectedItemPosition()).getId());
                    mStatusOfPesticidesCases.setDecisionByCourtName(arrayListDecision.get(spDecision.getSelectedItemPosition()).getName());

                    // A conviction also needs imprisonment text and a fine.
                    if (spDecision.getSelectedItemPosition() == 1) {
                        if (!Utils.isTextFilled(etImprisonment) || Utils.isSpecialCharAvailable(etImprisonment.getText().toString())) {
                            showToast(getResources().getString(R.string.et_imprisonment_error), 2);
                            return false;
                        } else {
                            mStatusOfPesticidesCases.setImprisomentDecision(etImprisonment.getText().toString());
                        }

                        // A fine made only of zeros is rejected. Removing every '0' from "000"
                        // leaves "", length 0, so it fails, while "500" leaves "5" and passes. An
                        // empty field fails both tests.
                        if (etFine.getText().toString().replace(String.valueOf(0), "").length() <= 0 || !Utils.isTextFilled(etFine)) {
                            showToast(getResources().getString(R.string.et_fine_error), 2);
                            return false;
                        } else {
                            mStatusOfPesticidesCases.setFine(etFine.getText().toString());
                        }
                    }

                    // Convicted and Acquitted need a confiscated-material choice; Consigned needs
                    // a reason instead.
                    if (spDecision.getSelectedItemPosition() == 1 || spDecision.getSelectedItemPosition() == 2) {
                        if (spDecisionAboutConfiscated.getSelectedItemPosition() == 0) {
                            showToast(getResources().getString(R.string.decision_confiscate_spinner_error), 2);
                            return false;
                        } else {
                            // The stored id comes from the list, not the position. Choosing "None"
                            // at position 3 stores id -2.
                            mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialId(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getId());
                            mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialName(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getName());
                        }
                    } else if (spDecision.getSelectedItemPosition() == 3) {
                        if (spReasonOfCaseConsigned.getSelectedItemPosition() == 0) {
                            showToast(getResources().getString(R.string.reason_confiscate_spinner_error), 2);
                            return false;
                        } else {
                            mStatusOfPesticidesCases.setReasonOfCaseConsignedId(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getId());
                            mStatusOfPesticidesCases.setReasonOfCaseConsignedName(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getName());
                        }
                    }
                }

            } else if (spStatusCase.getSelectedItemPosition() == APPEAL_FILED) {
                // An appeal stores the shared button's tag with setAppealDate, then requires the
                // filed-by choice and a decision. After that it applies the same decision rules as
                // a court decision.
                if (!isJudgmentDateSelected) {
                    showToast(getResources().getString(R.string.appeal_date_error), 2);
                    return false;
                } else {
                    mStatusOfPesticidesCases.setAppealDate((String) btnJudgmentDateAndYear.getTag());
                }

                if (spAppealFiledBy.getSelectedItemPosition() == 0) {
                    showToast(getResources().getString(R.string.appeal_filed_by_error), 2);
                    return false;
                } else {
                    mStatusOfPesticidesCases.setAccussedFiledById(arrayListFiledBy.get(spAppealFiledBy.getSelectedItemPosition()).getId());
                    mStatusOfPesticidesCases.setAccussedFiledByName(arrayListFiledBy.get(spAppealFiledBy.getSelectedItemPosition()).getName());

                    if (spDecision.getSelectedItemPosition() == 0) {
                        showToast(getResources().getString(R.string.decision_spinner_error), 2);
                        return false;
                    } else {
                        mStatusOfPesticidesCases.setDecisionByCourtId(arrayListDecision.get(spDecision.getSelectedItemPosition()).getId());
                        mStatusOfPesticidesCases.setDecisionByCourtName(arrayListDecision.get(spDecision.getSelectedItemPosition()).getName());

                        if (spDecision.getSelectedItemPosition() == 1) {
                            if (!Utils.isTextFilled(etImprisonment) || Utils.isSpecialCharAvailable(etImprisonment.getText().toString())) {
                                showToast(getResources().getString(R.string.et_imprisonment_error), 2);
                                return false;
                            } else {
                                mStatusOfPesticidesCases.setImprisomentDecision(etImprisonment.getText().toString());
                            }

                            // Same zero-only fine test as for a court decision, with the filled
                            // check done first: "0" fails and "10" passes.
                            if (!Utils.isTextFilled(etFine) || etFine.getText().toString().replace("0", "").length() <= 0) {
                                showToast(getResources().getString(R.string.et_fine_error), 2);
                                return false;
                            } else {
                                mStatusOfPesticidesCases.setFine(etFine.getText().toString());
                            }
                        }

                        if (spDecision.getSelectedItemPosition() == 1 || spDecision.getSelectedItemPosition() == 2) {
                            if (spDecisionAboutConfiscated.getSelectedItemPosition() == 0) {
                                showToast(getResources().getString(R.string.decision_confiscate_spinner_error), 2);
                                return false;
                            } else {
                                mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialId(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getId());
                                mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialName(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getName());
                            }
                        } else if (spDecision.getSelectedItemPosition() == 3) {
                            if (spReasonOfCaseConsigned.getSelectedItemPosition() == 0) {
                                showToast(getResources().getString(R.string.reason_confiscate_spinner_error), 2);
                                return false;
                            } else {
                                mStatusOfPesticidesCases.setReasonOfCaseConsignedId(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getId());
                                mStatusOfPesticidesCases.setReasonOfCaseConsignedName(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getName());
                            }
                        }
                    }

                }

            }

        }

        // Reached only when every check for the chosen status and decision has passed.
        return true;
    }

    /**
     * Loads a draft only when the intent carries "draft_id". The row's JSON is split into
     * "app_data", whose start location replaces the current one when non-empty, and "data", which
     * Gson turns back into the model. Draft durations are kept in mListActivityDuration, and
     * loadViews fills the widgets. A bad id, a missing row or malformed JSON ends in the catch
     * with the form unfilled, though isFromDraft may already be true.
     */
    private void fetchData() {
        mStatusOfPesticidesCases = new StatusOfPesticidesCases();
        try {
            if (getIntent() != null) {
                this.draftId = getIntent().getStringExtra("draft_id");
                if (draftId != null) {
                    isFromDraft = true;
                    // draftId is parsed with Integer.valueOf, so a non-numeric extra throws and is
                    // caught below.
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));
                    JSONObject jsonMain = new JSONObject(draft.getJsonData().toString());
                    Gson gson = new Gson();
                    AppData appData = gson.fromJson(jsonMain.getJSONObject("app_data").toString(), AppData.class);
                    if (appData.getStartLocation() != null && appData.getStartLocation().length() > 0) {
                        startLocation = appData.getStartLocation();
                    }
                    // If "data" is missing or malformed, getJSONObject or Gson throws and
                    // loadViews is skipped.
                    mStatusOfPesticidesCases = gson.fromJson(jsonMain.getJSONObject("data").toString(), StatusOfPesticidesCases.class);

                    if (mStatusOfPesticidesCases != null) {
                        // A draft without durations leaves mListActivityDuration as the empty list
                        // created with the field.
                        if (mStatusOfPesticidesCases.getActivityDurations() != null) {
                            mListActivityDuration = mStatusOfPesticidesCases.getActivityDurations();
                        }
                        loadViews(mStatusOfPesticidesCases);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes a model into the widgets. The parameter shares the field's name, so every reference
     * here is to the argument. Spinner selections use stored ids as positions, which holds for
     * every list except the confiscated one, handled by findConfiscatedMaterialId. Dates are
     * converted for display, kept raw in the tag and marked as selected, so validation treats them
     * as chosen.
     */
    private void loadViews(StatusOfPesticidesCases mStatusOfPesticidesCases) {

        if (mStatusOfPesticidesCases.getSerialNo() != null) {
            etSerialForm5.setText(mStatusOfPesticidesCases.getSerialNo());
        }

        // An id of 0 means no status was saved, so the spinner keeps its placeholder and nothing
        // else is restored.
        if (mStatusOfPesticidesCases.getCaseStatusId() != 0) {
            spStatusCase.setSelection(mStatusOfPesticidesCases.getCaseStatusId());

            if (mStatusOfPesticidesCases.getCaseStatusId() == PENDING_WITH_POLICE || mStatusOfPesticidesCases.getCaseStatusId() == PENDING_WITH_COURT || mStatusOfPesticidesCases.getCaseStatusId() == PENDING_WITH_PROSECUTION) {
                if (mStatusOfPesticidesCases.getPendingSince() != null) {
                    // The stored string is expected in yyyy-MM-dd form for Utils.changeFormat. The
                    // tag keeps it unchanged, so it is sent back exactly as it was saved.
                    btnPendingDate.setText(Utils.changeFormat("yyyy-MM-dd", "MMM d, yyyy", mStatusOfPesticidesCases.getPendingSince()));
                    btnPendingDate.setTag(mStatusOfPesticidesCases.getPendingSince());
                    isPendingDateSelected = true;
                }

                if (mStatusOfPesticidesCases.getReasonForPending() != null) {
                    etReasonForPendency.setText(mStatusOfPesticidesCases.getReasonForPending());
                }

                if (mStatusOfPesticidesCases.getEffortsMade() != null) {
                    etEffortsMade.setText(mStatusOfPesticidesCases.getEffortsMade());
                }

            } else if (mStatusOfPesticidesCases.getCaseStatusId() == DECISION_BY_COURT) {
                if (mStatusOfPesticidesCases.getJudgmentDate() != null) {
                    btnJudgmentDateAndYear.setText(Utils.changeFormat("yyyy-MM-dd", "MMM d, yyyy", mStatusOfPesticidesCases.getJudgmentDate()));
                    btnJudgmentDateAndYear.setTag(mStatusOfPesticidesCases.getJudgmentDate());
                    isJudgmentDateSelected = true;
                }

                // Here visibility is set on the spinners and edit texts themselves, while the
                // status and decision listeners toggle their containing layouts when they fire.
                spDecision.setVisibility(View.VISIBLE);
                if (mStatusOfPesticidesCases.getDecisionByCourtId() != 0) {
                    // Decision ids equal their positions, so id 3 selects "Consigned".
                    spDecision.setSelection(mStatusOfPesticidesCases.getDecisionByCourtId());

                    if (mStatusOfPesticidesCases.getDecisionByCourtId() == 1 || mStatusOfPesticidesCases.getDecisionByCourtId() == 2) {

                        if (mStatusOfPesticidesCases.getDecisionAboutConfiscatedMaterialId() != 0) {
                            // The confiscated id is mapped to a position because "None" has id -2.
                            // An id of 0 means none was saved and leaves the placeholder.
                            spDecisionAboutConfiscated.setSelection(findConfiscatedMaterialId(mStatusOfPesticidesCases.getDecisionAboutConfiscatedMaterialId()));
                            spDecisionAboutConfiscated.setVisibility(View.VISIBLE);
                        }

                        if (mStatusOfPesticidesCases.getDecisionByCourtId() == 1) {
                            etImprisonment.setVisibility(View.VISIBLE);
                            etFine.setVisibility(View.VISIBLE);

                            if (mStatusOfPesticidesCases.getFine() != null) {
                                etFine.setText(mStatusOfPesticidesCases.getFine());
                            }

                            if (mStatusOfPesticidesCases.getImprisomentDecision() != null) {
                                etImprisonment.setText(mStatusOfPesticidesCases.getImprisomentDecision());
                            }
                        }

                    } else if (mStatusOfPesticidesCases.getDecisionByCourtId() == 3) {
                        spReasonOfCaseConsigned.setVisibility(View.VISIBLE);
                        if (mStatusOfPesticidesCases.getReasonOfCaseConsignedId() != 0) {
                            // Reason ids 1 to 3 equal their positions in the list.
                            spReasonOfCaseConsigned.setSelection(mStatusOfPesticidesCases.getReasonOfCaseConsignedId());

                        }
                    }
                }
            } else if (mStatusOfPesticidesCases.getCaseStatusId() == APPEAL_FILED) {
                // saveDraft stores the appeal date with setJudgmentDate, so for an appeal the date
                // is read back here from getJudgmentDate.
                if (mStatusOfPesticidesCases.getJudgmentDate() != null) {
                    btnJudgmentDateAndYear.setText(Utils.changeFormat("yyyy-MM-dd", "MMM d, yyyy", mStatusOfPesticidesCases.getJudgmentDate()));
                    btnJudgmentDateAndYear.setTag(mStatusOfPesticidesCases.getJudgmentDate());
                    isJudgmentDateSelected = true;
                }

                spAppealFiledBy.setVisibility(View.VISIBLE);
                // Filed-by ids 1 and 2 equal their positions.
                if (mStatusOfPesticidesCases.getAccussedFiledById() != 0) {
                    spAppealFiledBy.setSelection(mStatusOfPesticidesCases.getAccussedFiledById());
                }

                spDecision.setVisibility(View.VISIBLE);
                if (mStatusOfPesticidesCases.getDecisionByCourtId() != 0) {
                    spDecision.setSelection(mStatusOfPesticidesCases.getDecisionByCourtId());

                    if (mStatusOfPesticidesCases.getDecisionByCourtId() == 1 || mStatusOfPesticidesCases.getDecisionByCourtId() == 2) {
                        spDecisionAboutConfiscated.setVisibility(View.VISIBLE);

                        if (mStatusOfPesticidesCases.getDecisionAboutConfiscatedMaterialId() != 0) {
                            spDecisionAboutConfiscated.setSelection(findConfiscatedMaterialId(mStatusOfPesticidesCases.getDecisionAboutConfiscatedMaterialId()));
                        }

                        if (mStatusOfPesticidesCases.getDecisionByCourtId() == 1) {
                            etImprisonment.setVisibility(View.VISIBLE);
                            etFine.setVisibility(View.VISIBLE);

                            if (mStatusOfPesticidesCases.getImprisomentDecision() != null) {
                                etImprisonment.setText(mStatusOfPesticidesCases.getImprisomentDecision());
                            }

                            if (mStatusOfPesticidesCases.getFine() != null) {
                                etFine.setText(mStatusOfPesticidesCases.getFine());
                            }
                        }

                    } else if (mStatusOfPesticidesCases.getDecisionByCourtId() == 3) {
                        spReasonOfCaseConsigned.setVisibility(View.VISIBLE);
                        if (mStatusOfPesticidesCases.getReasonOfCaseConsignedId() != 0) {
                            spReasonOfCaseConsigned.setSelection(mStatusOfPesticidesCases.getReasonOfCaseConsignedId());

                        }
                    }
                }
            }
        }
    }

    // Maps a confiscated-material id to its position in the spinner list
    private int findConfiscatedMaterialId(int confiscatedId) {
        // A linear search by id; for example, id -2 ("None") returns 3. An id not in the list
        // returns 0, the placeholder position.
        for (int i = 0; i < arrayListDecisionAboutConfiscated.size(); i++) {
            if (arrayListDecisionAboutConfiscated.get(i).getId() == confiscatedId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes the opened draft once the form is on the server or in the unsent queue.
     */
    private void deleteOpenedDraft() {
        // Only a form opened from a draft has a row to remove, and the delete matches on the row
        // id.
        if (isFromDraft) {
            DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
        }
    }

    /**
     * Saves whatever has been entered as a draft, without validation, and closes the screen. If
     * neither the serial number nor the case status is set, it only shows a toast. Unlike isValid,
     * it writes into the current model rather than a fresh one, so values already there, including
     * those loaded from a draft, are kept. The old draft row is deleted and a new one is created.
     */
    void saveDraft() {
        try {
            Utils.hideKeyboard(this);
            // isFilled becomes true only for a serial number or a chosen status. Other fields are
            // saved but do not count.
            boolean isFilled = false;

            if (Utils.isTextFilled(etSerialForm5)) {
                isFilled = true;
            }
            // The serial number is written even when empty, as a trimmed string.
            mStatusOfPesticidesCases.setSerialNo(etSerialForm5.getText().toString().trim());

            if (spStatusCase.getSelectedItemPosition() != 0) {
                isFilled = true;
                mStatusOfPesticidesCases.setCaseStatusId(arrayListCaseStatus.get(spStatusCase.getSelectedItemPosition()).getId());
                mStatusOfPesticidesCases.setCaseStatusName(arrayListCaseStatus.get(spStatusCase.getSelectedItemPosition()).getName());

                if (spStatusCase.getSelectedItemPosition() == PENDING_WITH_POLICE || spStatusCase.getSelectedItemPosition() == PENDING_WITH_COURT || spStatusCase.getSelectedItemPosition() == PENDING_WITH_PROSECUTION) {

                    if (isPendingDateSelected) {
                        mStatusOfPesticidesCases.setPendingSince((String) btnPendingDate.getTag());
                    }

                    Utils.isTextFilled(etReasonForPendency);
                    // Reason and efforts are stored untrimmed and possibly empty, because drafts
                    // need no validation.
                    mStatusOfPesticidesCases.setReasonForPending(etReasonForPendency.getText().toString());

                    Utils.isTextFilled(etEffortsMade);
                    mStatusOfPesticidesCases.setEffortsMade(etEffortsMade.getText().toString());

                } else if (spStatusCase.getSelectedItemPosition() == DECISION_BY_COURT) {
                    if (isJudgmentDateSelected) {
                        mStatusOfPesticidesCases.setJudgmentDate((String) btnJudgmentDateAndYear.getTag());
                    }

                    if (spDecision.getSelectedItemPosition() != 0) {
                        mStatusOfPesticidesCases.setDecisionByCourtId(arrayListDecision.get(spDecision.getSelectedItemPosition()).getId());
                        mStatusOfPesticidesCases.setDecisionByCourtName(arrayListDecision.get(spDecision.getSelectedItemPosition()).getName());

                        if (spDecision.getSelectedItemPosition() == 1 || spDecision.getSelectedItemPosition() == 2) {
                            if (spDecisionAboutConfiscated.getSelectedItemPosition() != 0) {
                                mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialId(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getId());
                                mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialName(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getName());
                            }

                            if (spDecision.getSelectedItemPosition() == 1) {
                                Utils.isTextFilled(etImprisonment);
                                mStatusOfPesticidesCases.setImprisomentDecision(etImprisonment.getText().toString());

                                Utils.isTextFilled(etFine);
                                mStatusOfPesticidesCases.setFine(etFine.getText().toString());

                            }

                        } else if (spDecision.getSelectedItemPosition() == 3) {
                            if (spReasonOfCaseConsigned.getSelectedItemPosition() != 0) {
                                mStatusOfPesticidesCases.setReasonOfCaseConsignedId(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getId());
                                mStatusOfPesticidesCases.setReasonOfCaseConsignedName(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getName());
                            }
                        }
                    }

                } else if (spStatusCase.getSelectedItemPosition() == APPEAL_FILED) {

                    // Under appeal status the date goes to setJudgmentDate, which is the field
                    // loadViews reads back for this status.
                    if (isJudgmentDateSelected) {
                        mStatusOfPesticidesCases.setJudgmentDate((String) btnJudgmentDateAndYear.getTag());
                    }

                    if (spAppealFiledBy.getSelectedItemPosition() != 0) {
                        mStatusOfPesticidesCases.setAccussedFiledById(arrayListFiledBy.get(spAppealFiledBy.getSelectedItemPosition()).getId());
                        mStatusOfPesticidesCases.setAccussedFiledByName(arrayListFiledBy.get(spAppealFiledBy.getSelectedItemPosition()).getName());
                    }

                    if (spDecision.getSelectedItemPosition() != 0) {
                        mStatusOfPesticidesCases.setDecisionByCourtId(arrayListDecision.get(spDecision.getSelectedItemPosition()).getId());
                        mStatusOfPesticidesCases.setDecisionByCourtName(arrayListDecision.get(spDecision.getSelectedItemPosition()).getName());

                        if (spDecision.getSelectedItemPosition() == 1 || spDecision.getSelectedItemPosition() == 2) {
                            if (spDecisionAboutConfiscated.getSelectedItemPosition() != 0) {
                                mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialId(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getId());
                                mStatusOfPesticidesCases.setDecisionAboutConfiscatedMaterialName(arrayListDecisionAboutConfiscated.get(spDecisionAboutConfiscated.getSelectedItemPosition()).getName());
                            }

                            if (spDecision.getSelectedItemPosition() == 1) {
                                Utils.isTextFilled(etImprisonment);
                                mStatusOfPesticidesCases.setImprisomentDecision(etImprisonment.getText().toString());

                                Utils.isTextFilled(etFine);
                                mStatusOfPesticidesCases.setFine(etFine.getText().toString());

                            }

                        } else if (spDecision.getSelectedItemPosition() == 3) {
                            if (spReasonOfCaseConsigned.getSelectedItemPosition() != 0) {
                                mStatusOfPesticidesCases.setReasonOfCaseConsignedId(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getId());
                                mStatusOfPesticidesCases.setReasonOfCaseConsignedName(arrayListReasonOfCaseConsigned.get(spReasonOfCaseConsigned.getSelectedItemPosition()).getName());
                            }
                        }
                    }

                }

            }

            // The old row is removed before the new one is created, so each save replaces the
            // draft rather than adding another.
            if (isFilled) {
                if (isFromDraft) {
                    DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
                }

                ActivityDuration activityDuration = makeActivityDurationObj();
                if (activityDuration != null) {
                    mStatusOfPesticidesCases.getActivityDurations().add(activityDuration);
                }

                // Drafts are tagged "pesticides_cases" both inside the JSON and on the draft row.
                JsonObj<StatusOfPesticidesCases> jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation), mStatusOfPesticidesCases, "pesticides_cases");
                Gson gson = new Gson();
                String jsonStatus = gson.toJson(jsonObj);

                // Resaving a draft keeps its original creation time stamp. A new draft, or one
                // without a stamp, uses the current time.
                if (isFromDraft && this.draft != null && this.draft.getCreatedTimeStamp() != null) {
                    Constant.createDraftObject(getResources().getString(R.string.status_of_pesticides_cases), this.draft.getCreatedTimeStamp(), jsonStatus, "pesticides_cases");
                } else {
                    Constant.createDraftObject(getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime(), jsonStatus, "pesticides_cases");
                }
                showToast(getResources().getString(R.string.form_saved_successfully), 1);
                finish();
            } else {
                showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the JSON as the single parameter "data_string" while a loader is shown. On a parsed
     * response, the draft is deleted unless endsTheSession is true, and the error code then
     * chooses one of three outcomes: close, queue a copy and close, or show an error dialog and
     * stay. An empty response, a handling exception or a network failure queues the JSON, deletes
     * the draft and closes.
     */
    private void initWebRequestPSOCA(final String jsonStatus) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mAPIParameterList = new ArrayList<>();
            RequestParams requestParams = new RequestParams();
            mAPIParameterList.add(new APIParameter("data_string", jsonStatus));
            requestParams.setmParameters(mAPIParameterList);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        dismissLoader(dialog);
                        // A null or empty body is handled like a lost connection, so the data is
                        // queued locally.
                        if (result != null && !result.toString().isEmpty()) {
                            JSONObject jsonResponse = new JSONObject(result.toString());
                            Log.i("response", jsonResponse.toString());
                            ApiResponse apiResponse = new Gson().fromJson(jsonResponse.toString(), ApiResponse.class);
                            // The draft is deleted before the code check, so this applies to every
                            // code branch below whenever endsTheSession is false.
                            if (!apiResponse.endsTheSession()) {
                                deleteOpenedDraft();
                            }
                            // Codes "0" and "4" close without queuing. "5" and "2" queue with two
                            // extra true flags. "13", "14" and "7" show an error dialog carrying
                            // the code and leave the screen open. Any other code queues with the
                            // plain call.
                            if (apiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(apiResponse.getMessage(), 1);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://submit.example/api_v9/save", jsonStatus, "POST", getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime(), true, true);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://submit.example/api_v9/save", jsonStatus, "POST", getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime(), true, true);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://submit.example/api_v9/save", jsonStatus, "POST", getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime());
                                finish();
                            }

                        } else {
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            deleteOpenedDraft();
                            Constant.createUnsentObject("https://submit.example/api_v9/save", jsonStatus, "POST", getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime());
                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dismissLoader(dialog);
                        deleteOpenedDraft();
                        Constant.createUnsentObject("https://submit.example/api_v9/save", jsonStatus, "POST", getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from pest Case of Status ");
                        Constant.sendException(ex);
                        finish();
                    }
                }

                // A transport failure shows the error message, queues the JSON, then deletes the
                // draft and closes.
                @Override
                public void onFailure(String errorMessage) {
                    dismissLoader(dialog);
                    showToast(errorMessage, 2);
                    Constant.createUnsentObject("https://submit.example/api_v9/save", jsonStatus, "POST", getResources().getString(R.string.status_of_pesticides_cases), Utils.getCurrentDateTime());
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    deleteOpenedDraft();
                    finish();
                }
            }, "https://submit.example/api_v9/save", "POST", null, requestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        return true;
    }

    /**
     * Home and back both go through confirmExit, and the save action stores a draft. Returning
     * true for every item marks it as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                break;

            case R.id.action_save:
                saveDraft();
                break;
        }
        return true;
    }

    /**
     * super.onBackPressed is not called, so leaving the screen depends on confirmExit.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }


    /**
     * The newest fix is kept for isValid before it is handed to the base class.
     */
    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }
}
