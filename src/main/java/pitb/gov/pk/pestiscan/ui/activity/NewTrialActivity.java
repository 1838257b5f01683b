/*
 * Runs the form for recording a new field trial: the farmer and location, the crop, the trial
 * type, four lists of detail rows and the work done. It can start empty or reload a saved draft.
 * Cascading spinners fill the location and crop choices from the local database. Each kind of
 * detail row is held twice, once as an entry in a list field and once as a card in a layout, and
 * the two are kept in step. The save menu writes the form as a JSON draft. Submit checks every
 * field in isValid, records the trial locally, then posts it, or stores it as an unsent request
 * when there is no network or the send fails.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.dialogs.AddPestDetailCustomDialog;
import pitb.gov.pk.pestiscan.dialogs.AddPesticideUsedDialog;
import pitb.gov.pk.pestiscan.dialogs.BeneficialDetailsDialog;
import pitb.gov.pk.pestiscan.dialogs.DialogOther;
import pitb.gov.pk.pestiscan.dialogs.TreatmentReplicationDialog;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultiSelectDialog;
import pitb.gov.pk.pestiscan.helpers.customviews.TextWatcherCNIC;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.BeneficialDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.Crop;
import pitb.gov.pk.pestiscan.models.parse.CropType;
import pitb.gov.pk.pestiscan.models.parse.CropVariety;
import pitb.gov.pk.pestiscan.models.parse.EfficatedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.FailedTrialNo;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.Markaz;
import pitb.gov.pk.pestiscan.models.parse.PestDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.parse.TrailNo;
import pitb.gov.pk.pestiscan.models.parse.TreatmentReplicationDetail;
import pitb.gov.pk.pestiscan.models.parse.UCS;
import pitb.gov.pk.pestiscan.models.parse.Village;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.AddBeneficialDetails;
import pitb.gov.pk.pestiscan.models.send.AddTreatmentReplication;
import pitb.gov.pk.pestiscan.models.send.AddedPest;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.NewTrial;
import pitb.gov.pk.pestiscan.models.send.PestDetail;
import pitb.gov.pk.pestiscan.models.send.PesticideUsed;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * The trial being edited lives in mNewTrial. A draft loads into it, isValid replaces it with a
 * fresh object, and saveDraft writes the form values over it. The detail lists below are the
 * working copies that submit and save read. Location fixes arrive through locationFetched, and
 * isValid refuses to submit until one has arrived.
 */
public class NewTrialActivity extends BaseActivityLocation {

    private RadioGroup radioGroupTrailType;
    private Spinner spTehsil, spMarkaz, spUC, spVillage, spCropType, spCrop, spCropVariety, spScreening;
    private EditText etFarmerName, etFarmerCNIC, etFarmerFatherName, etFarmerPhoneNo, etPlanNo,
            etComments, etAreaCovered, etCropNameOthers, etCropVarietyOthers;
    private LinearLayout linearLayoutLoopWidgetPestUsed, linearLayoutLoopWidgetBeneficial,
            linearLayoutLoopWidgetPestDetails, linearLayoutTreatmentReplication, llScreenSelection;
    private Button buttonAddPesticideUsed, buttonAddPest, btnSubmit, btnAddBeneficialDetail, btnTreatmentReplication;
    private ArrayList<Tehsil> tehsilArrayList;
    private ArrayList<Markaz> markazArrayList;
    private ArrayList<UCS> ucsArrayList;
    private ArrayList<Village> villageArrayList;
    private ArrayAdapterSpinner adapterTehsil, adapterMarkaz, adapterUc, adapterVillage, cropTypeAdapter, cropArrayAdapter, cropVarietyArrayAdapter, adapterScreening;
    private ArrayList<CropType> arrayListCropTypes;
    private ArrayList<Crop> arrayListCrops;
    private ArrayList<GenericItem> arrayListScreening;
    /**
     * Created at declaration because populateSpinner inserts its placeholder straight into this
     * list instead of building a new one.
     */
    private ArrayList<CropVariety> arrayListCropVariety = new ArrayList<>();
    private MultiSelectDialog multiSelectDialog;
    private ArrayList<GenericItem> arrayListWorkType = new ArrayList<>();
    /**
     * One entry wraps each work type in arrayListWorkType, in the same order. loadWorkDone marks
     * these entries as selected when a draft is reloaded.
     */
    ArrayList<MultiSelectDialog.ItemMultiSelect> itemMultiSelects = new ArrayList<>();
    /**
     * Holds the "draft_id" intent extra as text. It is parsed as an integer for the lookup and
     * passed as a string to the delete queries.
     */
    private String draftId;
    /**
     * Once true, the spinner listeners reselect the draft's stored ids each time a child list is
     * rebuilt. The submit and save paths also use it to delete the old draft row.
     */
    private boolean isFromDraft = false;
    private DraftObject draft;
    /**
     * Updated only by locationFetched. It stays null until the first fix arrives, and isValid
     * blocks submission while it is null.
     */
    private Location mLocation;
    private TextInputLayout tilCropVarietyName, tilCropOtherName;
    private double totalAffectedArea = 0.0;
    /**
     * Filled by the area-covered watcher before each edit, so that Cancel in the confirmation
     * dialog can restore the previous text.
     */
    private String textBeforeEdit;
    /**
     * Starts empty. fetchData replaces it with the draft, isValid rebuilds it from scratch, and
     * saveDraft writes the current form values onto whatever it already holds.
     */
    private NewTrial mNewTrial = new NewTrial();
    /**
     * The rows shown in linearLayoutLoopWidgetPestDetails. The OK button of the area-covered
     * dialog clears this list.
     */
    private List<PestDetail> mListPestDetail = new ArrayList<>();
    private List<PesticideUsed> mListPesticideUsed = new ArrayList<>();
    private List<AddBeneficialDetails> mListBeneficialDetails = new ArrayList<>();
    /**
     * Holds treatment replication rows in display order. A new row is rejected when its treatment
     * and replication names both match a row already here, ignoring case.
     */
    private List<AddTreatmentReplication> treatmentReplicationDetails = new ArrayList<>();
    /**
     * Time records loaded from a draft. isValid copies them into the fresh trial, and each save or
     * submit appends one more record to the trial's list.
     */
    private List<ActivityDuration> mListActivityDuration = new ArrayList<>();
    // when false, the next area-covered edit does not ask for confirmation
    private boolean isEditCallBackEnable = true;

    /**
     * Any exception from view setup or draft loading is printed and swallowed, so the screen stays
     * open even if setup stopped partway.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_trial);

        try {
            initViews();
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLocationFetching(this);
    }

    /**
     * Binds the views, then registers the click handlers, then fills the spinners. The order
     * matters for the trial-type radio group: onClickListeners sets an empty change listener, and
     * populateSpinner then replaces it with the one that shows or hides the screening selector.
     */
    private void initViews() {
        setActionBar(getResources().getString(R.string.new_trial), true, true);

        radioGroupTrailType = (RadioGroup) findViewById(R.id.radio_group_new_trial);
        spVillage = (Spinner) findViewById(R.id.sp_village_new_trial);
        spTehsil = (Spinner) findViewById(R.id.sp_tehsil_new_trial);
        spMarkaz = (Spinner) findViewById(R.id.sp_markaz_new_trial);
        spCropType = (Spinner) findViewById(R.id.sp_crop_type);
        spUC = (Spinner) findViewById(R.id.sp_uc_new_trial);
        spCrop = (Spinner) findViewById(R.id.sp_crop);
        spScreening = (Spinner) findViewById(R.id.sp_screening);
        spCropVariety = (Spinner) findViewById(R.id.sp_crop_variety);
        etFarmerFatherName = (EditText) findViewById(R.id.et_father_name_new_trial);
        etFarmerPhoneNo = (EditText) findViewById(R.id.et_farmer_phone_new_trial);
        etFarmerCNIC = (EditText) findViewById(R.id.et_farmer_cnic_new_trial);
        etFarmerName = (EditText) findViewById(R.id.et_farmer_name);
        etPlanNo = (EditText) findViewById(R.id.et_farmer_plan_no);
        etComments = (EditText) findViewById(R.id.et_comments_new_trial);
        etAreaCovered = (EditText) findViewById(R.id.et_area_covered_new_trial);
        etCropNameOthers = (EditText) findViewById(R.id.et_crop_name_other_new_trial);
        etCropVarietyOthers = (EditText) findViewById(R.id.et_crop_variety_other_new_trial);
        tilCropVarietyName = (TextInputLayout) findViewById(R.id.input_layout_crop_variety);
        tilCropOtherName = (TextInputLayout) findViewById(R.id.input_layout_crop_name);
        llScreenSelection = (LinearLayout) findViewById(R.id.ll_screen_selection);


        // layouts
        linearLayoutLoopWidgetPestUsed = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetPestUsed);
        linearLayoutLoopWidgetBeneficial = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetBeneficial);
        linearLayoutLoopWidgetPestDetails = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetPestDetails);
        linearLayoutTreatmentReplication = (LinearLayout) findViewById(R.id.linearLayoutLoopWidgetTreatmentReplication);

        buttonAddPest = (Button) findViewById(R.id.btnAddPestDetails);
        btnAddBeneficialDetail = (Button) findViewById(R.id.btn_beneficial_detail);
        btnTreatmentReplication = (Button) findViewById(R.id.btn_treatment_replication);
        buttonAddPesticideUsed = (Button) findViewById(R.id.btn_details_pestisides_used);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        onClickListeners();

        populateSpinner();
    }

    /**
     * Draft mode starts only when the launching intent carries a "draft_id" extra. The stored JSON
     * must contain an "app_data" object and a "data" object. Any parse or lookup failure is
     * printed and the form stays blank.
     */
    private void fetchData() {
        try {
            if (getIntent() != null) {
                draftId = getIntent().getStringExtra("draft_id");
                if (draftId != null) {
                    isFromDraft = true;
                    // The draft id arrives as text and is parsed to an integer for the lookup. A
                    // non-numeric extra throws here and ends up in the catch below.
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));
                    JSONObject jsonObjectDraftMain = new JSONObject(draft.getJsonData().toString());

                    JSONObject removeAppData = jsonObjectDraftMain.getJSONObject("app_data");
                    AppData appData = new Gson().fromJson(removeAppData.toString(), AppData.class);

                    // assign start location
                    if (appData.getStartLocation() != null && appData.getStartLocation().length() > 0) {
                        startLocation = appData.getStartLocation();
                    }

                    // get  new trial object data from JSONObject
                    JSONObject jsonObjectNewTrail = jsonObjectDraftMain.getJSONObject("data");
                    // Gson builds a NewTrial from the draft's "data" object. Fields missing from
                    // the JSON keep their defaults, such as 0 for ids, and the zero checks in
                    // loadViews depend on that.
                    mNewTrial = new Gson().fromJson(jsonObjectNewTrail.toString(), NewTrial.class);
                    if (mNewTrial != null) {
                        // set data activityduration ( if exists)
                        if (mNewTrial.getActivityDurations() != null)
                            mListActivityDuration = mNewTrial.getActivityDurations();

                        // The layout is filled only when Gson returned an object. A null result
                        // leaves the blank form from initViews in place.
                        loadViews();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes each stored value into its widget. Zero ids mean nothing was chosen, so those
     * spinners stay on the placeholder. An id of -1 for the crop or the variety means the user
     * typed a custom name, so the hidden text field is shown with that name. Each detail list is
     * replayed through its addRow method, which also fills the matching working list.
     */
    private void loadViews() {
        // The spinners are built a second time here so that the find*Position lookups below search
        // fresh lists.
        populateSpinner();
        // The trial type is stored as 0 for Pest and 1 for Pesticides. Only the Pesticides type
        // shows the screening selector and restores its stored choice.
        if (mNewTrial.getTrialId() == 0)
            radioGroupTrailType.check(R.id.rb_pest);
        else if (mNewTrial.getTrialId() == 1) {
            radioGroupTrailType.check(R.id.rb_pesticides);
            llScreenSelection.setVisibility(View.VISIBLE);
            spScreening.setSelection(findScreeningPosition(mNewTrial.getScreeningId()));
        }

        if (mNewTrial.getFarmerName() != null)
            etFarmerName.setText(mNewTrial.getFarmerName());
        if (mNewTrial.getFarmerFatherName() != null)
            etFarmerFatherName.setText(mNewTrial.getFarmerFatherName());
        if (mNewTrial.getCnic() != null)
            etFarmerCNIC.setText(mNewTrial.getCnic());
        if (mNewTrial.getFarmerContact() != null)
            etFarmerPhoneNo.setText(mNewTrial.getFarmerContact());
        if (mNewTrial.getPlanNo() != null)
            etPlanNo.setText(mNewTrial.getPlanNo());
        if (mNewTrial.getComments() != null)
            etComments.setText(mNewTrial.getComments());
        if (mNewTrial.getCropTypeId() != 0)
            spCropType.setSelection(findCropTypePosition(mNewTrial.getCropTypeId()));
        if (mNewTrial.getCropId() == -1) {
            etCropNameOthers.setText(mNewTrial.getCropName());
            tilCropOtherName.setVisibility(View.VISIBLE);
        }
        if (mNewTrial.getCropVarietyId() == -1) {
            etCropVarietyOthers.setText(mNewTrial.getCropVarietyName());
            tilCropVarietyName.setVisibility(View.VISIBLE);
        }
        // These lookups search whatever child list is current at this moment. A miss returns
        // position 0. The tehsil, markaz and UC listeners later reselect the stored markaz, UC and
        // village ids once each child list has been reloaded for its parent.
        if (mNewTrial.gettID() != 0)
            spTehsil.setSelection(findTehsilPosition(mNewTrial.gettID()));
        if (mNewTrial.getmId() != 0)
            spMarkaz.setSelection(findMarkazPosition(mNewTrial.getmId()));
        if (mNewTrial.getUcID() != 0)
            spUC.setSelection(findUCPosition(mNewTrial.getUcID()));
        if (mNewTrial.getvID() != 0)
            spVillage.setSelection(findVillagePosition(mNewTrial.getvID()));
        if (mNewTrial.getAreaCovered() != 0)
            etAreaCovered.setText(String.valueOf(mNewTrial.getAreaCovered()));

        // load data from list objects
        if (mNewTrial.getTreatmentReplications() != null && mNewTrial.getTreatmentReplications().size() > 0) {
            // Each stored row goes through the same method used for new rows, which builds its
            // card and appends it to the working list that submit reads.
            for (AddTreatmentReplication item : mNewTrial.getTreatmentReplications())
                addRowLoadTreatmentReplicationLayout(item);
        }

        if (mNewTrial.getBenficalDetailsList() != null && mNewTrial.getBenficalDetailsList().size() > 0) {
            for (AddBeneficialDetails item : mNewTrial.getBenficalDetailsList())
                addRowLoadBeneficialLayout(item);
        }

        if (mNewTrial.getDetailsPestUsedList() != null && mNewTrial.getDetailsPestUsedList().size() > 0) {
            for (PesticideUsed item : mNewTrial.getDetailsPestUsedList())
                addRowLoadPesticideUsedLayout(item);
        }

        if (mNewTrial.getPestDetailsList() != null && mNewTrial.getPestDetailsList().size() > 0) {
            for (PestDetail item : mNewTrial.getPestDetailsList())
                addRowLoadPesticideDetailsLayout(item);
        }

        // Work-done entries are matched back onto the multi-select items. Afterwards the trial's
        // own list is replaced with an empty one, so the selection kept in the multi-select view
        // is the one read on the next save or submit.
        if (mNewTrial.getWorkDone() != null && mNewTrial.getWorkDone().size() > 0) {
            multiSelectDialog.setText(mNewTrial.getWorkDone().size() + " " + multiSelectDialog.getText());
            loadWorkDone();
            ArrayList<GenericItem> list = new ArrayList<>();
            mNewTrial.setWorkDone(list);
        }
    }

    /**
     * Marks an item as selected for each stored work-done entry with a matching GenericItem id.
     * For example, stored ids 2 and -1 select "Pest Scouting" and "Others", and the stored name of
     * the -1 entry becomes the Others text. It then re-initialises the view and sets its label to
     * the work-done string followed by the count in brackets, here "(2)".
     */
    void loadWorkDone() {


        if (itemMultiSelects != null && itemMultiSelects.size() > 0) {
            if (mNewTrial.getWorkDone() != null && mNewTrial.getWorkDone().size() > 0)
                for (int l = 0; l < mNewTrial.getWorkDone().size(); l++) {
                    for (int i = 0; i < itemMultiSelects.size(); i++) {
                        MultiSelectDialog.ItemMultiSelect item = itemMultiSelects.get(i);
                        // The inner loop stops at the first item with the same id, so each stored
                        // entry selects at most one item.
                        if (((GenericItem) itemMultiSelects.get(i).getObject()).getId() == mNewTrial.getWorkDone().get(l).getId()) {


                            // Only the "Others" entry, which has id -1, carries free text. Its
                            // stored name is restored as the other value so the custom text
                            // survives the reload.
                            if (item.getObject().getObjId() == -1) {
                                multiSelectDialog.setOtherValueString(mNewTrial.getWorkDone().get(l).getName());
                            }
                            item.setSelected(true);
                            break;
                        }
                    }

                }
        }

        // Re-initialisation happens even when nothing matched. A stored list with no matching ids
        // still updates the count and label with its own size.
        multiSelectDialog.initData(itemMultiSelects, onItemClickedListener);
        multiSelectDialog.setCountSelectedItems(mNewTrial.getWorkDone().size());
        multiSelectDialog.setText(getResources().getString(R.string.work_done) + "(" + mNewTrial.getWorkDone().size() + ")");
    }

    /**
     * Returns the spinner index of the first crop type whose id matches. It returns 0, the
     * placeholder, when nothing matches. The other find*Position helpers work the same way on
     * their own lists.
     */
    private int findCropTypePosition(int cropTypeId) {
        int position = 0;
        for (int i = 0; i < arrayListCropTypes.size(); i++) {
            if (arrayListCropTypes.get(i).getCropTypeId() == cropTypeId) {
                position = i;
                break;
            }
        }
        return position;
    }

    private int findTehsilPosition(int tehsilId) {
        int position = 0;
        for (int i = 0; i < tehsilArrayList.size(); i++) {
            if (tehsilArrayList.get(i).getTId() == tehsilId) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Adds one treatment replication card and its list entry together. The card's cross icon asks
     * for confirmation, then removes the same object from treatmentReplicationDetails and the card
     * from the layout, so the shown rows and the submitted rows never differ. The other three
     * addRow methods follow the same pattern for their own list and layout.
     */
    private void addRowLoadTreatmentReplicationLayout(final AddTreatmentReplication addTreatmentReplication) {


        // The card is inflated without a parent, so the layout parameters are set by hand below,
        // filling the width with a 2dp margin on each side.
        final CardView cardView = (CardView) this.getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView tv = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(addTreatmentReplication);
        tv.setText(Html.fromHtml(getTreatmentReplication(addTreatmentReplication)));

        cardView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal goes by object identity through equals on the captured
                                // instance. It therefore drops this exact row even when another
                                // row has the same values.
                                treatmentReplicationDetails.remove(addTreatmentReplication);
                                linearLayoutTreatmentReplication.removeView(cardView);
                            }
                        }, null
                        , false);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_px = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin_px, margin_px, margin_px, margin_px);
        cardView.setLayoutParams(params);
        linearLayoutTreatmentReplication.addView(cardView);
        // The list entry is added only after the card is in the layout, which keeps the list order
        // the same as the visual order.
        treatmentReplicationDetails.add(addTreatmentReplication);
    }

    private void addRowLoadBeneficialLayout(final AddBeneficialDetails addBeneficialDetails) {
        final CardView cardView = (CardView) this.getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView tv = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(addBeneficialDetails);
        tv.setText(Html.fromHtml(getBeneficialString(addBeneficialDetails)));

        cardView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mListBeneficialDetails.remove(addBeneficialDetails);
                                linearLayoutLoopWidgetBeneficial.removeView(cardView);
                            }
                        }, null
                        , false);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_px = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin_px, margin_px, margin_px, margin_px);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetBeneficial.addView(cardView);
        mListBeneficialDetails.add(addBeneficialDetails);
    }

    private void addRowLoadPesticideUsedLayout(final PesticideUsed pesticideUsed) {
        final CardView cardView = (CardView) this.getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView tv = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(pesticideUsed);
        tv.setText(Html.fromHtml(getPestUsedString(pesticideUsed)));

        cardView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mListPesticideUsed.remove(pesticideUsed);
                                linearLayoutLoopWidgetPestUsed.removeView(cardView);
                            }
                        }, null
                        , false);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_px = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin_px, margin_px, margin_px, margin_px);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetPestUsed.addView(cardView);

        mListPesticideUsed.add(pesticideUsed);
    }

    private void addRowLoadPesticideDetailsLayout(final PestDetail pestDetail) {
        final CardView cardView = (CardView) this.getLayoutInflater().inflate(R.layout.view_custom_row, null);
        TextView tv = (TextView) cardView.findViewById(R.id.tv_text);
        cardView.setTag(pestDetail);
        tv.setText(Html.fromHtml(getPestDetailString(pestDetail)));

        cardView.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning), getResources().getString(R.string.delete_item), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mListPestDetail.remove(pestDetail);
                                linearLayoutLoopWidgetPestDetails.removeView(cardView);
                            }
                        }, null
                        , false);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_px = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(margin_px, margin_px, margin_px, margin_px);
        cardView.setLayoutParams(params);
        linearLayoutLoopWidgetPestDetails.addView(cardView);

        mListPestDetail.add(pestDetail);
    }

    /**
     * Builds the card text as HTML with a bold label followed by the value, one line per field.
     * Null fields are left out, so a row with only a treatment name renders a single line.
     */
    private String getTreatmentReplication(AddTreatmentReplication addTreatmentReplication) {
        StringBuilder builder = new StringBuilder();
        if (addTreatmentReplication.getTreatmentName() != null) {
            builder.append("<b>" + getResources().getString(R.string.treatment) + "</b> : ");
            builder.append(addTreatmentReplication.getTreatmentName() + "<br/>");
        }
        if (addTreatmentReplication.getReplicationName() != null) {
            builder.append("<b>" + getResources().getString(R.string.replication_type) + "</b> : ");
            builder.append(addTreatmentReplication.getReplicationName() + "<br/>");
        }
        if (addTreatmentReplication.getPestPopulation() != null) {
            builder.append("<b>" + getResources().getString(R.string.pest_population) + "</b> : ");
            builder.append(addTreatmentReplication.getPestPopulation() + "<br/>");
        }
        return builder.toString();

    }

    /**
     * Same HTML line layout as the treatment text, for the beneficial insect's name, units and
     * population. Null fields are skipped.
     */
    private String getBeneficialString(AddBeneficialDetails addBeneficialDetails) {
        StringBuilder builder = new StringBuilder();
        if (addBeneficialDetails.getBeneficiaryName() != null) {
            builder.append("<b>" + getResources().getString(R.string.beneficial_name) + "</b> : ");
            builder.append(addBeneficialDetails.getBeneficiaryName() + "<br/>");
        }
        if (addBeneficialDetails.getUnits() != null) {
            builder.append("<b>" + getResources().getString(R.string.units) + "</b> : ");
            builder.append(addBeneficialDetails.getUnits() + "<br/>");
        }
        if (addBeneficialDetails.getBeneficiaryInsectPopulation() != null) {
            builder.append("<b>" + getResources().getString(R.string.population) + "</b> : ");
            builder.append(addBeneficialDetails.getBeneficiaryInsectPopulation() + "<br/>");
        }
        return builder.toString();
    }

    /*
    *
    * getting data from Object
    * pesticide used Details
    * Farmer remarks,Interval between spray,no of spray
    * Usage type,Pesticide use date
    * */

    private String getPestUsedString(PesticideUsed pesticideUsed) {
        // Values are appended as they are. Each non-null field adds one bold-labelled line ending
        // in a line break.
        StringBuilder builder = new StringBuilder();
        if (pesticideUsed.getFarmerRemarks() != null) {
            builder.append("<b>" + getResources().getString(R.string.farmer_remarks) + "</b> : ");
            builder.append(pesticideUsed.getFarmerRemarks() + "<br/>");
        }

        if (pesticideUsed.getIntervalBetween() != null) {
            builder.append("<b>" + getResources().getString(R.string.interval_between_spray) + "</b> : ");
            builder.append(pesticideUsed.getIntervalBetween() + "<br/>");
        }
        if (pesticideUsed.getNoOfSprays() != null) {
            builder.append("<b>" + getResources().getString(R.string.no_of_sprays_string) + "</b> : ");
            builder.append(pesticideUsed.getNoOfSprays() + "<br/>");
        }

        if (pesticideUsed.getUsageType() != null) {
            builder.append("<b>" + getResources().getString(R.string.usage_type) + "</b> : ");
            builder.append(pesticideUsed.getUsageType() + "<br/>");
        }
        if (pesticideUsed.getUsedDate() != null) {
            builder.append("<b>" + getResources().getString(R.string.pesticide_use_date) + "</b> : ");
            builder.append(pesticideUsed.getUsedDate() + "<br/>");
        }
        return builder.toString();
    }

    /*
    * Pest type and total affected area
    * of a pest detail, as HTML
    * */
    private String getPestDetailString(PestDetail pestDetail) {
        // A detail with neither a pest type name nor an area gives an empty string, so its card
        // shows no text.
        StringBuilder builder = new StringBuilder();
        if (pestDetail.getPestTypeName() != null) {
            builder.append("<b>" + getResources().getString(R.string.pest_type) + "</b> : ");
            builder.append(pestDetail.getPestTypeName() + "<br/>");
        }
        if (pestDetail.getTotalAreaAffected() != null) {
            builder.append("<b>" + getResources().getString(R.string.total_area_affected_by_pest) + "</b> : ");
            builder.append(pestDetail.getTotalAreaAffected() + "<br/>");
        }
        return builder.toString();
    }

    /*init data for dropdowns*/

    private void populateSpinner() {
        // The CNIC field gets a TextWatcherCNIC here. Because loadViews calls populateSpinner a
        // second time, a reloaded draft registers two of these watchers on the field.
        etFarmerCNIC.addTextChangedListener(new TextWatcherCNIC(etFarmerCNIC));
        // Screening choices are fixed in code. Id 0 is the placeholder at position 0, which
        // isValid treats as "not chosen".
        arrayListScreening = new ArrayList<>();
        arrayListScreening.add(new GenericItem(0, getResources().getString(R.string.select_screening)));
        arrayListScreening.add(new GenericItem(1, "Standardization"));
        arrayListScreening.add(new GenericItem(2, "Department"));
        adapterScreening = new ArrayAdapterSpinner<>(this, arrayListScreening);
        spScreening.setAdapter(adapterScreening);

        // This listener replaces the empty one set in onClickListeners. Only the Pesticides option
        // shows the screening row. Every other checked id hides it.
        radioGroupTrailType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pest:
                        llScreenSelection.setVisibility(View.GONE);
                        break;
                    case R.id.rb_pesticides:
                        llScreenSelection.setVisibility(View.VISIBLE);
                        break;
                    default:
                        llScreenSelection.setVisibility(View.GONE);
                        break;
                }
            }
        });
        multiSelectDialog = (MultiSelectDialog) findViewById(R.id.multiselect_test_done);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin_px = (int) getResources().getDimension(R.dimen.margin_5dp);
        params.setMargins(margin_px, margin_px, margin_px, margin_px);
        multiSelectDialog.setLayoutParams(params);
        // Work types are fixed in code with explicit ids, which is what drafts store. Id 7 does
        // not appear, and "Others" uses -1 so that loadWorkDone can recognise the free-text entry.
        arrayListWorkType = new ArrayList<>();
        itemMultiSelects = new ArrayList<>();
        arrayListWorkType.add(new GenericItem(1, "Crop condition"));
        arrayListWorkType.add(new GenericItem(2, "Pest Scouting"));
        arrayListWorkType.add(new GenericItem(3, "Fertilizer application"));
        arrayListWorkType.add(new GenericItem(4, "Fungicide application"));
        arrayListWorkType.add(new GenericItem(5, "Weedicides"));
        arrayListWorkType.add(new GenericItem(6, "Insecticide application"));
        arrayListWorkType.add(new GenericItem(8, "Harvesting/cutting/picking"));
        arrayListWorkType.add(new GenericItem(9, "Hoeing"));
        arrayListWorkType.add(new GenericItem(10, "Irrigations"));
        arrayListWorkType.add(new GenericItem(11, "Layout"));
        arrayListWorkType.add(new GenericItem(12, "Nutrient spray"));
        arrayListWorkType.add(new GenericItem(13, "Parameters data"));
        arrayListWorkType.add(new GenericItem(14, "Re-Sowing"));
        arrayListWorkType.add(new GenericItem(15, "Site finalization"));
        arrayListWorkType.add(new GenericItem(16, "Site identification"));
        arrayListWorkType.add(new GenericItem(17, "Soil sampling"));
        arrayListWorkType.add(new GenericItem(18, "Sowing"));
        arrayListWorkType.add(new GenericItem(19, "Transplanting"));
        arrayListWorkType.add(new GenericItem(-1, "Others"));

        // Each work type is wrapped one for one, so an item's position in itemMultiSelects matches
        // its position in arrayListWorkType.
        for (int i = 0; i < arrayListWorkType.size(); i++)
            itemMultiSelects.add(new MultiSelectDialog.ItemMultiSelect(arrayListWorkType.get(i)));

        multiSelectDialog.initData(itemMultiSelects, onItemClickedListener);

        tehsilArrayList = new ArrayList<>();
        // Tehsils come from the full local table with a placeholder inserted at index 0. Every
        // find and selection check therefore treats position 0 as "none".
        tehsilArrayList = new ArrayList<>(Tehsil.listAll(Tehsil.class));
        tehsilArrayList.add(0, new Tehsil(0, getResources().getString(R.string.select_tehsil)));
        adapterTehsil = new ArrayAdapterSpinner<>(this, tehsilArrayList);
        spTehsil.setAdapter(adapterTehsil);

        // Markaz, UC and village start with only a placeholder. Their real entries load when a
        // parent item is selected.
        markazArrayList = new ArrayList<>();
        markazArrayList.add(0, new Markaz(0, getResources().getString(R.string.select_markaz)));
        adapterMarkaz = new ArrayAdapterSpinner<>(this, markazArrayList);
        spMarkaz.setAdapter(adapterMarkaz);

        ucsArrayList = new ArrayList<>();
        ucsArrayList.add(0, new UCS(0, getResources().getString(R.string.select_uc)));
        adapterUc = new ArrayAdapterSpinner<>(this, ucsArrayList);
        spUC.setAdapter(adapterUc);

        villageArrayList = new ArrayList<>();
        villageArrayList.add(0, new Village(0, getResources().getString(R.string.select_village)));
        adapterVillage = new ArrayAdapterSpinner<>(this, villageArrayList);
        spVillage.setAdapter(adapterVillage);

        arrayListCropTypes = new ArrayList<>();
        arrayListCropTypes = new ArrayList<>(CropType.listAll(CropType.class));
        arrayListCropTypes.add(0, new CropType(0, getResources().getString(R.string.select_crop_type)));
        cropTypeAdapter = new ArrayAdapterSpinner<>(this, arrayListCropTypes);
        spCropType.setAdapter(cropTypeAdapter);

        // Before a crop type is chosen, the crop list holds the placeholder and "Others" (id -1).
        // populateCrop rebuilds it whenever the crop type changes.
        arrayListCrops = new ArrayList<>();
        arrayListCrops.add(0, new Crop(0, getResources().getString(R.string.select_crop_name)));
        arrayListCrops.add(arrayListCrops.size(), new Crop(-1, "Others"));
        cropArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCrops);
        spCrop.setAdapter(cropArrayAdapter);

        arrayListCropVariety.add(0, new CropVariety(0, getResources().getString(R.string.select_crop_variety)));
        cropVarietyArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCropVariety);
        spCropVariety.setAdapter(cropVarietyArrayAdapter);

        // Choosing a crop type reloads the crop list for that type. In draft mode it reselects the
        // stored crop id, and that selection in turn drives the crop listener to load the
        // varieties.
        spCropType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int cropTypeId = arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeId();
                populateCrop(cropTypeId);
                if (isFromDraft && mNewTrial.getCropId() != 0)
                    spCrop.setSelection(findCropNamePosition(mNewTrial.getCropId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spCrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int cropId = arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId();
                populateCropVariety(cropId);
                if (isFromDraft && mNewTrial.getCropVarietyId() != 0)
                    spCropVariety.setSelection(findVarietyPosition(mNewTrial.getCropVarietyId()));
                // The custom crop name field is toggled by the item's name, not its id. The typed
                // text is cleared only when a real crop is picked, so returning to the placeholder
                // keeps it.
                if (arrayListCrops.get(spCrop.getSelectedItemPosition()).getcName().equals("Others")) { // if field val is others then show texfield for entering other name otherwise hide
                    tilCropOtherName.setVisibility(View.VISIBLE);
                } else {
                    tilCropOtherName.setVisibility(View.GONE);
                    if (arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId() != 0)
                        etCropNameOthers.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spCropVariety.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Here the "Others" variety is recognised by id -1. Picking a real variety clears
                // any typed name, while the placeholder at id 0 leaves it as it is.
                if (arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID() == -1) { // if field val is others then show texfield for entering other name otherwise hide
                    tilCropVarietyName.setVisibility(View.VISIBLE);
                } else {
                    tilCropVarietyName.setVisibility(View.GONE);
                    if (arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID() != 0)
                        etCropVarietyOthers.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The location chain runs tehsil, then markaz, then UC, then village. Each selection
        // rebuilds the next list, and in draft mode it reselects the stored child id once the new
        // list exists.
        spTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int id = tehsilArrayList.get(i).getTId();
                populateMarkaz(id);
                if (isFromDraft && mNewTrial.getmId() != 0)
                    spMarkaz.setSelection(findMarkazPosition(mNewTrial.getmId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private int findMarkazPosition(int id) {
        int position = 0;
        for (int i = 0; i < markazArrayList.size(); i++) {
            if (markazArrayList.get(i).getmID() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    private int findUCPosition(int id) {
        int position = 0;
        for (int i = 0; i < ucsArrayList.size(); i++) {
            if (ucsArrayList.get(i).getUcID() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    private int findVillagePosition(int id) {
        int position = 0;
        for (int i = 0; i < villageArrayList.size(); i++) {
            if (villageArrayList.get(i).getvID() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    private int findVarietyPosition(int id) {
        int position = 0;
        for (int i = 0; i < arrayListCropVariety.size(); i++) {
            if (arrayListCropVariety.get(i).getCvID() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    private int findScreeningPosition(int id) {
        int position = 0;
        for (int i = 0; i < arrayListScreening.size(); i++) {
            if (arrayListScreening.get(i).getId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    private int findCropNamePosition(int id) {
        int position = 0;
        for (int i = 0; i < arrayListCrops.size(); i++) {
            if (arrayListCrops.get(i).getcId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Despite its name, this searches the crop type list by crop type id, the same way
     * findCropTypePosition does.
     */
    private int findCropVarietyPosition(int id) {
        int position = 0;
        for (int i = 0; i < arrayListCropTypes.size(); i++) {
            if (arrayListCropTypes.get(i).getCropTypeId() == id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Handles clicks on multi-select items whose label contains "others", ignoring case. When the
     * item reports itself selected, its other value is cleared to null. Otherwise a DialogOther
     * asks for the text and stores it for that item position. Cancel leaves the value unchanged.
     */
    private MultiSelectDialog.OnItemClickedListener onItemClickedListener = new MultiSelectDialog.OnItemClickedListener() {
        @Override
        public void onItemClicked(MultiSelectDialog.ItemMultiSelect item, final int position) {
            if (item.getObject().getViewLabel().toLowerCase().contains("Others".toLowerCase())) {
                if (item.isSelected())
                    multiSelectDialog.setOtherValue(null, position);
                else
                    new DialogOther(context, new DialogOther.OnDialogSelectListener() {
                        @Override
                        public void onSaveClick(String otherValue) throws IOException {
                            multiSelectDialog.setOtherValue(otherValue, position);
                        }

                        @Override
                        public void onCancelClick() throws IOException {

                        }

                    }).show();

            }
        }
    };

    /**
     * Loads the markazes for one tehsil id from the local database, with the placeholder at index
     * 0. It also attaches the listener that cascades to the UC list. A tehsil id of 0 normally
     * finds no rows, leaving only the placeholder.
     */
    private void populateMarkaz(int id) {
        markazArrayList = new ArrayList<>();
        // The parent id is passed as a query argument rather than joined into the SQL text.
        markazArrayList = new ArrayList<>(Markaz.find(Markaz.class, "t_id=?", String.valueOf(id)));
        markazArrayList.add(0, new Markaz(0, getResources().getString(R.string.select_markaz)));
        adapterMarkaz = new ArrayAdapterSpinner<>(this, markazArrayList);
        spMarkaz.setAdapter(adapterMarkaz);

        spMarkaz.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int v = markazArrayList.get(i).getmID();
                populateUc(v);
                if (isFromDraft && mNewTrial.getUcID() != 0)
                    spUC.setSelection(findUCPosition(mNewTrial.getUcID()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the UCs for one markaz and attaches the listener that cascades to the village list. It
     * has the same placeholder layout and draft reselection as populateMarkaz.
     */
    private void populateUc(int id) {
        ucsArrayList = new ArrayList<>();
        ucsArrayList = new ArrayList<>(UCS.find(UCS.class, "m_id=?", String.valueOf(id)));
        ucsArrayList.add(0, new UCS(0, getResources().getString(R.string.select_uc)));
        adapterUc = new ArrayAdapterSpinner<>(this, ucsArrayList);
        spUC.setAdapter(adapterUc);

        spUC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int v = ucsArrayList.get(i).getUcID();
                populateVillage(v);
                if (isFromDraft && mNewTrial.getvID() != 0)
                    spVillage.setSelection(findVillagePosition(mNewTrial.getvID()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Villages are the last level of the location chain, so no listener is attached here.
     */
    private void populateVillage(int id) {
        villageArrayList = new ArrayList<>(Village.find(Village.class, "uc_id=?", String.valueOf(id)));
        villageArrayList.add(0, new Village(0, getResources().getString(R.string.select_village)));
        adapterVillage = new ArrayAdapterSpinner<>(this, villageArrayList);
        spVillage.setAdapter(adapterVillage);
    }

    /**
     * The "Others" variety (id -1) is appended only when a real crop id was given. With the crop
     * placeholder (id 0) the list holds just the variety placeholder. The "Others" crop passes -1
     * here, so it gets the placeholder, any varieties stored under -1, and "Others".
     */
    private void populateCropVariety(int id) {
        arrayListCropVariety = getCropVarietyList(String.valueOf(id));
        arrayListCropVariety.add(0, new CropVariety(0, getResources().getString(R.string.select_crop_variety)));
        if (id != 0)
            arrayListCropVariety.add(arrayListCropVariety.size(), new CropVariety(-1, "Others"));
        cropVarietyArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCropVariety);
        spCropVariety.setAdapter(cropVarietyArrayAdapter);
    }

    private void populateCrop(int id) {
        arrayListCrops = getCropList(String.valueOf(id));
        arrayListCrops.add(0, new Crop(0, getResources().getString(R.string.select_crop_name)));
        if (id != 0)
            arrayListCrops.add(arrayListCrops.size(), new Crop(-1, "Others"));
        cropArrayAdapter = new ArrayAdapterSpinner<>(this, arrayListCrops);
        spCrop.setAdapter(cropArrayAdapter);
    }

    /**
     * A failed query is printed and treated as "no crops", so the spinner still gets at least its
     * placeholder.
     */
    private ArrayList<Crop> getCropList(String idType) {
        ArrayList<Crop> listcrop = new ArrayList<>();
        try {
            listcrop = new ArrayList<>(Crop.find(Crop.class, "crop_type_id = ?", idType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listcrop;
    }

    private ArrayList<CropVariety> getCropVarietyList(String id) {
        ArrayList<CropVariety> cropVarietyList = new ArrayList<>();
        try {
            cropVarietyList = new ArrayList<>(CropVariety.find(CropVariety.class, "c_id = ?", id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cropVarietyList;
    }

    /*
    *
    * Submit form
    * All views check in this method when submit pressed
    * */
    private boolean isValid() {
        // Replaces any draft-loaded object, so only what is on screen now is submitted. The
        // draft's activity durations are carried over just below.
        mNewTrial = new NewTrial();

        if (mListActivityDuration.size() > 0)
            mNewTrial.setActivityDurations(mListActivityDuration);
        // The location checks come first, so a missing GPS setting or fix is reported before any
        // field error.
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        }
        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        if (radioGroupTrailType.getCheckedRadioButtonId() == -1) {
            showToast(getResources().getString(R.string.trail_type_error), 2);
            return false;
        }
        // Pesticides trials also require a screening choice other than the placeholder at position
        // 0.
        if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pest) {
            mNewTrial.setTrialId(0);
            mNewTrial.setTrialType("Pest");

        } else if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pesticides) {
            mNewTrial.setTrialId(1);
            mNewTrial.setTrialType("Pesticides");
            if (spScreening.getSelectedItemPosition() == 0) {
                showToast(getResources().getString(R.string.screen_sp_error), 2);
                return false;
            }
            mNewTrial.setScreeningId(arrayListScreening.get(spScreening.getSelectedItemPosition()).getId());
            mNewTrial.setScreeningName(arrayListScreening.get(spScreening.getSelectedItemPosition()).getName());
        }
        if (spTehsil.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.tehsil_sp_error), 2);
            return false;
        }
        mNewTrial.settID(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
        mNewTrial.settName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).gettName());

        // Markaz, UC and village are optional. When they are left on the placeholder, their ids
        // and names keep the defaults of the new object.
        if (spMarkaz.getSelectedItemPosition() > 0) {
            mNewTrial.setmId(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmID());
            mNewTrial.setmName(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmName());
        }

        if (spUC.getSelectedItemPosition() > 0) {
            mNewTrial.setUcID(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcID());
            mNewTrial.setUcName(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcName());
        }

        if (spVillage.getSelectedItemPosition() > 0) {
            mNewTrial.setvID(villageArrayList.get(spVillage.getSelectedItemPosition()).getvID());
            mNewTrial.setvName(villageArrayList.get(spVillage.getSelectedItemPosition()).getvName());
        }
        if (!Utils.isTextFilled(etFarmerName) || !Utils.isValidName(etFarmerName.getText().toString().trim())) {
            showToast(getResources().getString(R.string.invalid_farmer_name), 2);
            return false;
        } else
            mNewTrial.setFarmerName(etFarmerName.getText().toString().trim());

        if (!Utils.isTextFilled(etFarmerFatherName) || !Utils.isValidName(etFarmerFatherName.getText().toString().trim())) {
            showToast(getResources().getString(R.string.enter_farmer_father_name_error), 2);
            return false;
        } else
            mNewTrial.setFarmerFatherName(etFarmerFatherName.getText().toString().trim());

        // The phone length is taken from the untrimmed text, while the stored value is trimmed.
        // Leading or trailing spaces count toward the required length.
        if (!Utils.isTextFilled(etFarmerPhoneNo) || etFarmerPhoneNo.getText().toString().length() != Constant.MOBILE_NUMBER_LENGTH) {
            showToast(getResources().getString(R.string.contact_no_error), 2);
            return false;
        } else
            mNewTrial.setFarmerContact(etFarmerPhoneNo.getText().toString().trim());

        // The CNIC length is checked after trimming and includes whatever separators
        // TextWatcherCNIC puts into the text.
        if (!Utils.isTextFilled(etFarmerCNIC) || etFarmerCNIC.getText().toString().trim().length() != Constant.CNIC_LENGTH) {
            showToast(getResources().getString(R.string.enter_valid_cnic_number), 2);
            return false;
        } else
            mNewTrial.setCnic(etFarmerCNIC.getText().toString().trim());

        // The plan number is rejected when isSpecialCharAvailable returns true.
        if (!Utils.isTextFilled(etPlanNo) || Utils.isSpecialCharAvailable(etPlanNo.getText().toString())) {
            showToast(getResources().getString(R.string.valid_plan_no_error), 2);
            return false;
        } else
            mNewTrial.setPlanNo(etPlanNo.getText().toString().trim());

        if (spCropType.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.crop_type_error), 2);
            return false;
        }
        mNewTrial.setCropTypeId(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeId());
        mNewTrial.setCropType(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeName());

        if (spCrop.getSelectedItemPosition() == 0) {
            showToast(getResources().getString(R.string.crop_name_error), 2);
            return false;
        }

        // A visible custom-name field means "Others" is chosen, and it must then hold text. The
        // crop id is set again below from the selected item, which for "Others" is also -1.
        if (tilCropOtherName.getVisibility() == View.VISIBLE) {
            if (!Utils.isTextFilled(etCropNameOthers)) {
                showToast(getResources().getString(R.string.enter_other_crop_name), 2);
                return false;
            } else {
                mNewTrial.setCropName(etCropNameOthers.getText().toString());
                mNewTrial.setCropId(-1);
            }

        } else {
            mNewTrial.setCropName(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcName());
            mNewTrial.setCropId(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId());
        }
        mNewTrial.setCropId(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId());

        // When the custom variety field is hidden, a real variety must be chosen. A visible field
        // instead stores the typed name with id -1.
        if (tilCropVarietyName.getVisibility() == View.VISIBLE) {
            if (!Utils.isTextFilled(etCropVarietyOthers)) {
                showToast(getResources().getString(R.string.crop_variety_other_error), 2);
                return false;
            } else {
                mNewTrial.setCropVarietyName(etCropVarietyOthers.getText().toString().trim());
                mNewTrial.setCropVarietyId(-1);
            }
        } else {
            if (spCropVariety.getSelectedItemPosition() == 0) {
                showToast(getResources().getString(R.string.crop_variety_error), 2);
                return false;
            }
            mNewTrial.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
            mNewTrial.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
        }


        // Rejects an empty field, ".", "0", or any value that parses to zero. For example, "0.0"
        // passes the text checks but parses to 0 and is rejected, while "2.5" is accepted.
        if (!Utils.isTextFilled(etAreaCovered) ||
                (etAreaCovered.getText().toString().length() == 0) ||
                (etAreaCovered.getText().toString().equals(".")) ||
                (etAreaCovered.getText().toString().equals(String.valueOf(0))) ||
                Double.parseDouble(etAreaCovered.getText().toString()) == 0) {
            showToast(getResources().getString(R.string.enter_area_covered_error), 2);
            return false;
        } else {
            if (etAreaCovered.getText().toString().replace(".", "").length() == 0)
                mNewTrial.setAreaCovered(0);
            else
                mNewTrial.setAreaCovered(Double.parseDouble(etAreaCovered.getText().toString().trim()));
        }

        // Each detail list must hold at least one row. The lists are attached by reference, so
        // later card deletions would also change the trial object.
        if (mListPestDetail != null && mListPestDetail.size() == 0) {
            showToast(getResources().getString(R.string.add_pest_details), 2);
            return false;
        } else
            mNewTrial.setPestDetailsList(mListPestDetail);

        if (mListPesticideUsed != null && mListPesticideUsed.size() == 0) {
            showToast(getResources().getString(R.string.add_details_of_pesticides_used_error), 2);
            return false;
        } else
            mNewTrial.setDetailsPestUsedList(mListPesticideUsed);

        if (mListBeneficialDetails != null && mListBeneficialDetails.size() == 0) {
            showToast(getResources().getString(R.string.add_beneficial_detail_error), 2);
            return false;
        } else
            mNewTrial.setBenficalDetailsList(mListBeneficialDetails);

        if (treatmentReplicationDetails != null && treatmentReplicationDetails.size() == 0) {
            showToast(getResources().getString(R.string.add_treatment_replication_detail_error), 2);
            return false;
        } else
            mNewTrial.setTreatmentReplications(treatmentReplicationDetails);

        // Work done is read from the multi-select view, which is the source of truth after
        // loadWorkDone has emptied the trial's own list.
        List<GenericItem> list = multiSelectDialog.getSelectedItemsList();

        if (list == null || list.size() == 0) {
            showToast(getResources().getString(R.string.worker_selection_error), 2);
            return false;
        } else
            mNewTrial.setWorkDone(list);


        if (Utils.isTextFilled(etComments))
            mNewTrial.setComments(etComments.getText().toString().trim());

        // The identifier combines the device IMEI, the plan number and the CNIC. It is the key for
        // the duplicate checks below and for the rows written by saveNewTrailLocally.
        mNewTrial.setTrialIdentifier(Utils.makeUniqueIdentifier(Utils.getDeviceIMEI(this), mNewTrial.getPlanNo(), mNewTrial.getCnic()));

        // A trial already recorded on this device as submitted, failed or efficacy-checked blocks
        // a new submission with the same identifier.
        List<TrailNo> list1 = TrailNo.find(TrailNo.class, "trial_identifier=?", mNewTrial.getTrialIdentifier());
        if (list1.size() > 0) {
            showToast(getResources().getString(R.string.trail_exist), 2);
            return false;
        }
        List<FailedTrialNo> listFailedTrailIds = FailedTrialNo.find(FailedTrialNo.class, "trial_identifier=?", mNewTrial.getTrialIdentifier());
        if (listFailedTrailIds.size() > 0) {

            showToast(getResources().getString(R.string.trail_exist_failed), 2);
            return false;
        }

        List<EfficatedTrialNo> listEffectedTrailIds = EfficatedTrialNo.find(EfficatedTrialNo.class, "trial_identifier=?", mNewTrial.getTrialIdentifier());
        if (listEffectedTrailIds.size() > 0) {

            showToast(getResources().getString(R.string.trail_exist_efficay), 2);
            return false;
        }


        return true;
    }


    /**
     * Saves whatever has been entered, without validation, and returns the activity only if at
     * least one field or list holds data. It writes onto the current mNewTrial, so values loaded
     * from a draft and not shown on screen remain. Empty lists are stored as null. Location
     * spinners on the placeholder store id 0 and the placeholder's name.
     */
    void saveDraft() {
        boolean isAnyFilled = false;
        if (mListPestDetail != null && mListPestDetail.size() > 0) {
            mNewTrial.setPestDetailsList(mListPestDetail);
            isAnyFilled = true;
        } else
            mNewTrial.setPestDetailsList(null);

        if (mListPesticideUsed != null && mListPesticideUsed.size() > 0) {
            mNewTrial.setDetailsPestUsedList(mListPesticideUsed);
            isAnyFilled = true;
        } else
            mNewTrial.setDetailsPestUsedList(null);

        if (mListBeneficialDetails != null && mListBeneficialDetails.size() > 0) {
            mNewTrial.setBenficalDetailsList(mListBeneficialDetails);
            isAnyFilled = true;
        } else
            mNewTrial.setBenficalDetailsList(null);

        if (treatmentReplicationDetails != null && treatmentReplicationDetails.size() > 0) {
            mNewTrial.setTreatmentReplications(treatmentReplicationDetails);
            isAnyFilled = true;
        } else
            mNewTrial.setTreatmentReplications(null);

        // Nothing is recorded when no trial type is checked. The screening choice is stored only
        // when it is not the placeholder.
        if (radioGroupTrailType.getCheckedRadioButtonId() != -1) {

            if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pest) {
                mNewTrial.setTrialId(0);
                mNewTrial.setTrialType("Pest");
                isAnyFilled = true;
            } else if (radioGroupTrailType.getCheckedRadioButtonId() == R.id.rb_pesticides) {
                mNewTrial.setTrialId(1);
                mNewTrial.setTrialType("Pesticides");
                if (spScreening.getSelectedItemPosition() != 0) {
                    mNewTrial.setScreeningId(arrayListScreening.get(spScreening.getSelectedItemPosition()).getId());
                    mNewTrial.setScreeningName(arrayListScreening.get(spScreening.getSelectedItemPosition()).getName());
                }
                isAnyFilled = true;
            }
        }
        if (Utils.isTextFilled(etFarmerName))
            isAnyFilled = true;
        mNewTrial.setFarmerName(etFarmerName.getText().toString().trim());

        if (Utils.isTextFilled(etFarmerFatherName))
            isAnyFilled = true;
        mNewTrial.setFarmerFatherName(etFarmerFatherName.getText().toString().trim());

        if (Utils.isTextFilled(etFarmerCNIC))
            isAnyFilled = true;
        mNewTrial.setCnic(etFarmerCNIC.getText().toString().trim());

        if (Utils.isTextFilled(etFarmerPhoneNo))
            isAnyFilled = true;
        mNewTrial.setFarmerContact(etFarmerPhoneNo.getText().toString().trim());

        if (Utils.isTextFilled(etPlanNo))
            isAnyFilled = true;
        mNewTrial.setPlanNo(etPlanNo.getText().toString().trim());

        // Crop type is written even at position 0, so the placeholder id 0 is stored, and
        // loadViews skips it on reload.
        if (spCropType.getSelectedItemPosition() > 0)
            isAnyFilled = true;
        mNewTrial.setCropType(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeName());
        mNewTrial.setCropTypeId(arrayListCropTypes.get(spCropType.getSelectedItemPosition()).getCropTypeId());

        // Crop and variety are written only when chosen. When the custom field is visible, its
        // text replaces the list name, and the id is the "Others" entry's -1.
        if (spCrop.getSelectedItemPosition() > 0) {
            isAnyFilled = true;

            if (tilCropOtherName.getVisibility() == View.VISIBLE)
                mNewTrial.setCropName(etCropNameOthers.getText().toString().trim());
            else
                mNewTrial.setCropName(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcName());
            mNewTrial.setCropId(arrayListCrops.get(spCrop.getSelectedItemPosition()).getcId());
        }

        if (spCropVariety.getSelectedItemPosition() > 0) {
            isAnyFilled = true;
            if (tilCropVarietyName.getVisibility() == View.VISIBLE)
                mNewTrial.setCropVarietyName(etCropVarietyOthers.getText().toString().trim());
            else
                mNewTrial.setCropVarietyName(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvVarietyName());
            mNewTrial.setCropVarietyId(arrayListCropVariety.get(spCropVariety.getSelectedItemPosition()).getCvID());
        }

        if (spTehsil.getSelectedItemPosition() > 0)
            isAnyFilled = true;
        mNewTrial.settID(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
        mNewTrial.settName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).gettName());

        if (spMarkaz.getSelectedItemPosition() > 0)
            isAnyFilled = true;
        mNewTrial.setmId(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmID());
        mNewTrial.setmName(markazArrayList.get(spMarkaz.getSelectedItemPosition()).getmName());

        if (spUC.getSelectedItemPosition() > 0)
            isAnyFilled = true;
        mNewTrial.setUcID(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcID());
        mNewTrial.setUcName(ucsArrayList.get(spUC.getSelectedItemPosition()).getUcName());

        if (spVillage.getSelectedItemPosition() > 0)
            isAnyFilled = true;
        mNewTrial.setvID(villageArrayList.get(spVillage.getSelectedItemPosition()).getvID());
        mNewTrial.setvName(villageArrayList.get(spVillage.getSelectedItemPosition()).getvName());

        // Any text with at least one non-dot character is parsed. For example, "2." becomes 2.0,
        // while "." or an empty field stores 0.
        if (Utils.isTextFilled(etAreaCovered) && etAreaCovered.getText().toString().trim().replace(".", "").length() > 0) {
            mNewTrial.setAreaCovered(Double.parseDouble(etAreaCovered.getText().toString().trim()));
            isAnyFilled = true;
        } else
            mNewTrial.setAreaCovered(0);

        if (Utils.isTextFilled(etComments))
            isAnyFilled = true;
        mNewTrial.setComments(etComments.getText().toString().trim());

        List<GenericItem> list = multiSelectDialog.getSelectedItemsList();

        // Work done is written only when something is selected. Otherwise the trial keeps whatever
        // list it already held, which after a draft reload is the empty list set by loadViews.
        if (list != null && list.size() > 0) {
            mNewTrial.setWorkDone(list);
            isAnyFilled = true;
        }

        if (isAnyFilled) {
            // The old draft row is deleted and a new one is created, instead of updating the old
            // row in place.
            if (isFromDraft)
                DraftObject.deleteAll(DraftObject.class, "id=?", draftId);

            // get Activity Duration in draft end
            ActivityDuration duration = makeActivityDurationObj();
            if (duration != null)
                mNewTrial.getActivityDurations().add(duration);
            // The JSON wraps the app details, including the start location, with the trial under
            // the "new_trial" tag. fetchData reads this back through the "app_data" and "data"
            // entries.
            JsonObj<NewTrial> jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation), mNewTrial, "new_trial");
            String draftJson = new Gson().toJson(jsonObj);
            // A reopened draft keeps its original creation time. Only a first save uses the
            // current time.
            if (isFromDraft && draft != null && draft.getCreatedTimeStamp() != null)
                Constant.createDraftObject(getResources().getString(R.string.new_trial), draft.getCreatedTimeStamp(), draftJson, "new_trial");
            else
                Constant.createDraftObject(getResources().getString(R.string.new_trial), Utils.getCurrentDateTime(), draftJson, "new_trial");

            showToast(getResources().getString(R.string.form_saved_successfully), 1);
            finish();
        } else
            showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
    }

    /*
    *
    * On Click of all Button in activity
     * */
    private void onClickListeners() {
        // The activity itself is the click handler for the five buttons, and onClick dispatches on
        // the view id.
        btnSubmit.setOnClickListener(this);
        buttonAddPest.setOnClickListener(this);
        buttonAddPesticideUsed.setOnClickListener(this);
        btnAddBeneficialDetail.setOnClickListener(this);
        btnTreatmentReplication.setOnClickListener(this);
        // This empty listener is replaced later in initViews when populateSpinner sets the real
        // one.
        radioGroupTrailType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });


        // Editing the area after pest details exist asks for confirmation, because those details
        // were entered against the old area. beforeTextChanged records the old text and shows the
        // dialog unless the flag was just cleared by a Cancel. It then re-arms the flag.
        // afterTextChanged enables Add Pest only when the area is positive.
        etAreaCovered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textBeforeEdit = etAreaCovered.getText().toString();
                if (textBeforeEdit.length() > 0 && mListPestDetail.size() > 0) {
                    if (isEditCallBackEnable)
                        showErrorDialog(getString(R.string.sure_you_update_area_covered));
                    else
                        isEditCallBackEnable = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same zero tests as isValid, so the Add Pest button state matches what submit
                // would accept.
                if (etAreaCovered.getText().toString().length() == 0 ||
                        (etAreaCovered.getText().toString().equals(".")) ||
                        (etAreaCovered.getText().toString().equals(String.valueOf(0))) ||
                        Double.parseDouble(etAreaCovered.getText().toString()) == 0) {
                    buttonAddPest.setEnabled(false);
                } else {
                    buttonAddPest.setEnabled(true);
                }
            }
        });
        // Add Pest starts disabled and is enabled only once a positive area covered is entered.
        buttonAddPest.setEnabled(false);
    }

    /**
     * The confirmation dialog for changing the area covered. Cancel restores the previous text.
     * That restore fires beforeTextChanged again, so the flag is cleared first to stop a second
     * dialog. OK keeps the new area, deletes every pest detail card and entry, and recomputes the
     * Add Pest button state.
     */
    public void showErrorDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message).setCancelable(false)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The flag is cleared only when the field is non-empty. The restore
                            // then has old text to compare against, and that old text triggers the
                            // suppressed dialog path.
                            if (etAreaCovered.getText().toString().length() > 0) {
                                isEditCallBackEnable = false;
                            }
                            etAreaCovered.setText(textBeforeEdit);
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        if (mListPestDetail != null && mListPestDetail.size() > 0) {
                            mListPestDetail.clear();
                            linearLayoutLoopWidgetPestDetails.removeAllViews();

                        }
                        if ((etAreaCovered.getText().toString().length() == 0) ||
                                (etAreaCovered.getText().toString().equals(String.valueOf(0))) ||
                                (etAreaCovered.getText().toString().equals(".")) ||
                                Double.parseDouble(etAreaCovered.getText().toString()) == 0) {
                            buttonAddPest.setEnabled(false);
                        } else {
                            buttonAddPest.setEnabled(true);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddPestDetails:
                // Each add button is disabled while its dialog is open and re-enabled on add or
                // cancel, which stops a second dialog from opening on a double tap.
                buttonAddPest.setEnabled(false);
                // The dialog receives the current area-covered text and an error message to use
                // with it. Each detail it returns is added as a card.
                new AddPestDetailCustomDialog(new AddPestDetailCustomDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(PestDetail pestDetail, String itemName) {
                        buttonAddPest.setEnabled(true);
                        addRowLoadPesticideDetailsLayout(pestDetail);
                    }

                    @Override
                    public void onCancel() {
                        buttonAddPest.setEnabled(true);
                    }
                }, this, etAreaCovered.getText().toString(), getResources().getString(R.string.total_effected_area_covered_error_message));
                break;

            case R.id.btn_beneficial_detail:
                btnAddBeneficialDetail.setEnabled(false);
                new BeneficialDetailsDialog(new BeneficialDetailsDialog.ItemAddCancelCallback() {


                    @Override
                    public void onAdd(AddBeneficialDetails addBeneficialDetails, String itemName) {
                        btnAddBeneficialDetail.setEnabled(true);
                        addRowLoadBeneficialLayout(addBeneficialDetails);
                    }

                    @Override
                    public void onCancel() {
                        btnAddBeneficialDetail.setEnabled(true);
                    }
                }, this);
                break;
            case R.id.btn_details_pestisides_used:
                buttonAddPesticideUsed.setEnabled(false);
                new AddPesticideUsedDialog(new AddPesticideUsedDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(PesticideUsed pestDetail, String itemName) {
                        buttonAddPesticideUsed.setEnabled(true);
                        addRowLoadPesticideUsedLayout(pestDetail);
                    }

                    @Override
                    public void onCancel() {
                        buttonAddPesticideUsed.setEnabled(true);
                    }
                }, this);
                break;

            case R.id.btn_submit:
                // After validation the order is: delete the draft, append the duration, build the
                // JSON, record the trial locally, then send or queue it. Recording it first means
                // the duplicate check in isValid rejects this identifier from now on, whatever the
                // network outcome.
                if (isValid()) {
                    // remove from draft after completion of form
                    if (isFromDraft)
                        DraftObject.deleteAll(DraftObject.class, "id=?", draftId);

                    // get Activity Duration in draft end
                    ActivityDuration duration = makeActivityDurationObj();
                    if (duration != null)
                        mNewTrial.getActivityDurations().add(duration);
                    JsonObj<NewTrial> jsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation), mNewTrial, "new_trial");
                    String json = new Gson().toJson(jsonObj);

                    saveNewTrailLocally(mNewTrial);

                    if (NetworkUtils.isNetworkAvailable(this))
                        initWebRequestNTA(json);
                    else {
                        showToast(getResources().getString(R.string.internet_not_available_unsent), 2);
                        // Without a network the same JSON is stored as an unsent POST to the
                        // submission endpoint, labelled and timestamped, and the screen closes.
                        Constant.createUnsentObject("https://submission.example/api_v9/save", json, "POST", getResources().getString(R.string.new_trial), Utils.getCurrentDateTime());
                        finish();
                    }
                }
                break;

            case R.id.btn_treatment_replication:
                btnTreatmentReplication.setEnabled(false);
                new TreatmentReplicationDialog(new TreatmentReplicationDialog.ItemAddCancelCallback() {
                    @Override
                    public void onAdd(AddTreatmentReplication addTreatmentReplication, String itemName) {
                        btnTreatmentReplication.setEnabled(true);
                        // A replication is refused when its treatment and replication names both
                        // match an existing row, ignoring case. The button is re-enabled either
                        // way.
                        if (!ifTreatmentReplicationExists(addTreatmentReplication))
                            addRowLoadTreatmentReplicationLayout(addTreatmentReplication);
                        else
                            showToast(getResources().getString(R.string.treatment_replication_already_exist), 2);
                    }

                    @Override
                    public void onCancel() {
                        btnTreatmentReplication.setEnabled(true);
                    }
                }, this, false);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the trial JSON as the "data_string" parameter and acts on the server's error code.
     * Code "0" reports success. Codes "2", "4" and "5" show the message and close without queuing.
     * Codes "7", "13" and "14" go to the base class's error dialog and the screen stays open. Any
     * other code, an empty response, a parse exception or a network failure queues the JSON as
     * unsent before closing.
     */
    private void initWebRequestNTA(String json) {
        try {
            ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mParameters = new ArrayList<>();
            RequestParams mRequestParams = new RequestParams();
            mParameters.add(new APIParameter("data_string", json));
            mRequestParams.setmParameters(mParameters);

            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        dismissLoader(dialog);
                        // An empty or missing response body is treated like no connection: the
                        // form is queued as unsent.
                        if (result != null && !result.toString().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            Log.i("response", jsonObject.toString());

                            // The response is parsed twice, first as JSONObject to check that it
                            // is valid JSON and for logging, then by Gson into ApiResponse.
                            ApiResponse mResponse = new Gson().fromJson(jsonObject.toString(), ApiResponse.class);
                            if (mResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(mResponse.getMessage(), 1);
                                finish();
                            } else if (mResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(mResponse.getMessage(), 2);
                                finish();
                            } else if (mResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(mResponse.getMessage(), 2);
                                finish();
                            } else if (mResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(mResponse.getMessage(), 2);
                                finish();
                            } else if (mResponse.getErrorCode().equalsIgnoreCase("13")) {
                                showErrorDialog(mResponse.getMessage(), true, mResponse.getErrorCode());
                            } else if (mResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(mResponse.getMessage(), true, mResponse.getErrorCode());
                            } else if (mResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(mResponse.getMessage(), true, mResponse.getErrorCode());
                            } else {
                                showToast(mResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://submission.example/api_v9/save", json, "POST", getResources().getString(R.string.new_trial), Utils.getCurrentDateTime());
                                finish();
                            }

                        } else {
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            Constant.createUnsentObject("https://submission.example/api_v9/save", json, "POST", getResources().getString(R.string.new_trial), Utils.getCurrentDateTime());
                            finish();
                        }
                    } catch (Exception e) {
                        // A response that cannot be handled is queued, tagged with custom ACRA
                        // data and reported through Constant.sendException, so the submission is
                        // kept and the failure is recorded.
                        e.printStackTrace();
                        dismissLoader(dialog);
                        Constant.createUnsentObject("https://submission.example/api_v9/save", json, "POST", getResources().getString(R.string.new_trial), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);

                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from new trial");
                        Constant.sendException(e);
                        finish();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    // The transport error message is shown first, followed by the "saved locally"
                    // notice once the request has been queued.
                    dismissLoader(dialog);
                    showToast(errorMessage, 2);
                    Constant.createUnsentObject("https://submission.example/api_v9/save", json, "POST", getResources().getString(R.string.new_trial), Utils.getCurrentDateTime());
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    finish();
                }
            }, "https://submission.example/api_v9/save", "POST", null, mRequestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * update Location on change
    * When location find this func trigger
    * */
    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        this.mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }


    /**
     *
     * save locally at the time of saving to server
     */

    private void saveNewTrailLocally(NewTrial mNewTrialObject) {
        // Local trial ids count down from the stored preference, so they cannot collide with
        // positive ids from elsewhere. For example, a stored 0 gives -1 for this trial and saves
        // -1, and the next trial gets -2.
        String currentId = String.valueOf(AppPreference.getInstance().getInt("trail_id_local", 0) - 1);


        AppPreference.getInstance().put("trail_id_local", Integer.valueOf(currentId).intValue());

        // The local trial row uses the same negative value as its record id and its trial id,
        // together with the plan number, identifier, date and CNIC.
        TrailNo trailNo = new TrailNo();
        trailNo.setId(Long.valueOf(currentId));
        trailNo.setTrialId(Integer.parseInt(currentId));
        trailNo.setTrialNo(mNewTrialObject.getPlanNo());
        trailNo.setTrialIdentifier(mNewTrialObject.getTrialIdentifier());
        trailNo.setTrialDate(Utils.getCurrentDateTime());
        trailNo.setTrialFarmerCnic(mNewTrialObject.getCnic());
        trailNo.save();

        // The child rows are linked to the trial by the negative id and by the identifier. isValid
        // has already checked that each of these lists holds at least one row.
        for (AddBeneficialDetails itemBene : mNewTrialObject.getBenficalDetailsList()) {
            BeneficialDetailTrail beneficialDetail = new BeneficialDetailTrail();
            beneficialDetail.setBenId(String.valueOf(itemBene.getBeneficiaryId()));
            beneficialDetail.setBenName(itemBene.getBeneficiaryName());
            beneficialDetail.setBenPopulation(itemBene.getBeneficiaryInsectPopulation());
            beneficialDetail.setTrialId(currentId);
            beneficialDetail.setTrialIdentifier(mNewTrialObject.getTrialIdentifier());
            beneficialDetail.save();
        }

        for (PestDetail itemPestDetail : mNewTrialObject.getPestDetailsList()) {
            // One row is written for each added pest, not for each pest detail. A detail with no
            // added pests writes nothing. A missing pest name is stored as "" and a missing
            // population as "0".
            if (itemPestDetail.getAddedPests() != null)
                for (AddedPest itemPest : itemPestDetail.getAddedPests()) {
                    PestDetailTrail pestDetailTrail = new PestDetailTrail();
                    pestDetailTrail.setPestId(String.valueOf(itemPest.getpId()));
                    pestDetailTrail.setTrialIdentifier(mNewTrialObject.getTrialIdentifier());
                    pestDetailTrail.setPestName(itemPest.getpName() == null ? "" : itemPest.getpName());
                    pestDetailTrail.setPestPopulation(itemPest.getPestPopulation() == null ? "0" : itemPest.getPestPopulation());
                    pestDetailTrail.setPatUnitName(itemPest.getPatUnitName());
                    pestDetailTrail.setPestTypeId(String.valueOf(itemPestDetail.getPestTypeId()));
                    pestDetailTrail.setTrialId(currentId);
                    pestDetailTrail.save();
                }
        }

        // Each treatment replication is copied field by field, with the trial id stored as an
        // integer here, while the other child tables store it as text.
        for (AddTreatmentReplication itemAddTreatmentReplication : mNewTrialObject.getTreatmentReplications()) {
            TreatmentReplicationDetail treatmentReplicationDetail = new TreatmentReplicationDetail();
            treatmentReplicationDetail.setPestPopulation(itemAddTreatmentReplication.getPestPopulation());
            treatmentReplicationDetail.setReplicationId(itemAddTreatmentReplication.getReplicationId());
            treatmentReplicationDetail.setReplicationName(itemAddTreatmentReplication.getReplicationName());
            treatmentReplicationDetail.setTreatmentId(itemAddTreatmentReplication.getTreatmentId());
            treatmentReplicationDetail.setTreatmentName(itemAddTreatmentReplication.getTreatmentName());
            treatmentReplicationDetail.setTrialId(Integer.parseInt(currentId));
            treatmentReplicationDetail.setTrialIdentifier(mNewTrialObject.getTrialIdentifier());
            treatmentReplicationDetail.save();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow and the back key both go through confirmExit instead of closing
            // straight away.
            case android.R.id.home:
                confirmExit();
                break;
            // The save action writes a draft. saveDraft closes the screen itself when something
            // was saved.
            case R.id.action_save:
                saveDraft();
                break;

        }
        // True is returned for every item, including ones not handled here, so no item reaches the
        // default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Compares by treatment name and replication name together, ignoring case. An empty list, or a
     * null mNewTrial, counts as no duplicate.
     */
    private boolean ifTreatmentReplicationExists(AddTreatmentReplication oTreatment) {
        boolean isExist = false;
        if (mNewTrial != null && treatmentReplicationDetails != null && treatmentReplicationDetails.size() > 0) {
            for (AddTreatmentReplication item : treatmentReplicationDetails) {
                if (item.getReplicationName().equalsIgnoreCase(oTreatment.getReplicationName()) &&
                        item.getTreatmentName().equalsIgnoreCase(oTreatment.getTreatmentName())) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }


}
