/*
 * Runs a form that records the form number, whether a result copy was delivered and, if it was,
 * the accused, the complaint date, optional FIR details and up to five photos. onCreate builds the
 * views and the offense choices, then fills them from a stored draft when a draft_id extra is
 * present. On submit, isValid rebuilds mFirRegistration from the views, and the record is wrapped
 * with app details and serialized with Gson. It is then posted, or queued as unsent when offline
 * or when the server rejects it. The save menu item writes the same wrapper into a draft instead,
 * and every submission outcome that closes the screen also deletes the opened draft.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultiSelectDialog;
import pitb.gov.pk.pestiscan.helpers.customviews.MultipleImageView;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.FirOffense;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.FirRegistration;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Extends BaseActivityLocation, from which it inherits the location callbacks, startLocation,
 * context and helpers such as showToast, showLoader, makeActivityDurationObj and confirmExit used
 * below.
 */
public class PestFirRegistrationActivity extends BaseActivityLocation {

    /**
     * Row id of the draft being edited, read from the string extra "draft_id"; null for a fresh
     * form. It is parsed to an integer for the lookup and passed as is to the "id=?" delete.
     */
    private String draftId;
    /**
     * Draft row loaded in fetchData; its creation timestamp is reused when the draft is saved
     * again, so the rewritten row keeps its original time.
     */
    private DraftObject draft;

    /**
     * Record filled from the views. isValid replaces it with a new instance on every call, so a
     * submission carries only what the views hold at that moment. Unchecking the result-copy box
     * also replaces it.
     */
    private FirRegistration mFirRegistration;
    //Data field
    private boolean isFromUnsent = false;
    /**
     * Set only when a draft_id extra was given; it controls whether deleteOpenedDraft and
     * saveDraft remove the stored draft row.
     */
    private boolean isFromDraft = false;
    //Fields from view
    private Button btnSubmit;
    private Button btnDateOfComplainSubmitted;
    private Button btnDateOfFir;
    private EditText etFormNo;
    private EditText etNameOfAccused;
    private EditText etFirNo;
    private EditText etPoliceStationName;
    private CheckBox checkboxResultCopy;
    private RadioButton rbYes;
    private RadioButton rbNo;
    private RadioGroup radioGroupFirRegistered;
    /**
     * Shown only while the result-copy box is checked.
     */
    private LinearLayout linearLayoutCopDelivered;
    /**
     * Shown only while the Yes button of the FIR group is checked.
     */
    private LinearLayout linearLayoutFirRegistered;
    private MultipleImageView multipleImageView;
    /**
     * Offense picker; populateSpinner fills it and loadCheckedOffensesList restores a draft's
     * selection.
     */
    private MultiSelectDialog multiSelectOffense;
    /**
     * Latest fix from locationFetched; isValid refuses to submit while it is null.
     */
    private Location mLocation;
    /**
     * Activity durations carried over from a loaded draft; isValid copies them into each new
     * record only when the list is non-empty.
     */
    private List<ActivityDuration> mListActivityDuration;
    private ArrayList<FirOffense> firOffenseArrayList;
    /**
     * Selectable items wrapping the firOffenseArrayList entries in the same order;
     * loadCheckedOffensesList marks these in place to restore a draft's choices.
     */
    private ArrayList<MultiSelectDialog.ItemMultiSelect> firOffenseItemMultiSelects;
    /**
     * Set only when the complaint date picker returns two non-empty strings or a draft supplies a
     * date. The button's tag then holds the API-format date that validation and drafts read.
     */
    private boolean isComplainDateSelected;
    private boolean isDateOfFirSelected;
    /**
     * Creates the duration list and an empty record before onCreate runs, so fetchData and the
     * listeners never see them null.
     */
    public PestFirRegistrationActivity() {
        mListActivityDuration = new ArrayList<>();
        mFirRegistration = new FirRegistration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initViews must bind the views and build the offense items before
        // fetchData runs, because loadViews writes into those views and loadCheckedOffensesList
        // matches against the built items. Any exception is only printed, and the screen stays
        // open with whatever was set up.
        try {
            setContentView(R.layout.activity_fir_registration);
            initViews();
            fetchData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Location fetching restarts on every resume; fixes arrive through locationFetched,
            // which feeds mLocation.
            initLocationFetching(PestFirRegistrationActivity.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***********
     * Get fields
     ******/
    private void initViews() {
        setActionBar(getResources().getString(R.string.fir_registration), true, true);
        btnDateOfComplainSubmitted = (Button) findViewById(R.id.btn_date_of_complain_submitted);
        linearLayoutFirRegistered = (LinearLayout) findViewById(R.id.ll_fir_registered_yes);
        linearLayoutCopDelivered = (LinearLayout) findViewById(R.id.ll_copy_delivered);
        multiSelectOffense = (MultiSelectDialog) findViewById(R.id.mutli_offense);
        checkboxResultCopy = (CheckBox) findViewById(R.id.checkbox_result_copy);
        etNameOfAccused = (EditText) findViewById(R.id.et_name_of_accused);
        etFormNo = (EditText) findViewById(R.id.et_form_no);
        etFirNo = (EditText) findViewById(R.id.et_fir_no);
        rbNo = (RadioButton) findViewById(R.id.rb_no_fir);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        rbYes = (RadioButton) findViewById(R.id.rb_yes_fir);
        btnDateOfFir = (Button) findViewById(R.id.btn_date_of_fir);
        multipleImageView = (MultipleImageView) findViewById(R.id.ll_image_view);
        etPoliceStationName = (EditText) findViewById(R.id.et_police_station_name);
        radioGroupFirRegistered = findViewById(R.id.radio_group_fir_registered);
        // populateSpinner needs multiSelectOffense already bound, and onClickListeners needs every
        // view bound, since both dereference them.
        populateSpinner();

        onClickListeners();
    }

    private void populateSpinner() {
        // Loads every stored FirOffense row with listAll and wraps each one, in order, as a
        // selectable item; with no rows the dialog starts with an empty list.
        firOffenseArrayList = new ArrayList<>(FirOffense.listAll(FirOffense.class));
        firOffenseItemMultiSelects = new ArrayList<>();
        MultiSelectDialog.ItemMultiSelect itemMultiSelect;
        for (int i = 0; i < firOffenseArrayList.size(); i++) {
            itemMultiSelect = new MultiSelectDialog.ItemMultiSelect(firOffenseArrayList.get(i));
            firOffenseItemMultiSelects.add(itemMultiSelect);
        }
        // The whole item list is handed to the dialog here, and loadCheckedOffensesList hands it
        // over again after marking draft selections.
        multiSelectOffense.initData(firOffenseItemMultiSelects);
    }

    private void onClickListeners() {
        btnDateOfComplainSubmitted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker callback reports the chosen date in two forms. Both must be non-empty
                // before the button is updated, so an empty result leaves the earlier choice and
                // its flag untouched.
                Utils.showDatePicker(PestFirRegistrationActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String dateForApi, String dateForDisplay) {
                        if (dateForApi.length() > 0 && dateForDisplay.length() > 0) {
                            btnDateOfComplainSubmitted.setText(dateForDisplay);
                            // The display string goes into the button text while the API string is
                            // kept in the tag, which isValid and saveDraft later cast back to
                            // String.
                            btnDateOfComplainSubmitted.setTag(dateForApi);
                            isComplainDateSelected = true;
                        }
                    }
                });
            }
        });
        btnDateOfFir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDatePicker(PestFirRegistrationActivity.this, new Utils.DatePickerInterface() {
                    @Override
                    public void onDatePicked(String dateForApi, String dateForDisplay) {
                        if (dateForApi.length() > 0 && dateForDisplay.length() > 0) {
                            btnDateOfFir.setText(dateForDisplay);
                            btnDateOfFir.setTag(dateForApi);
                            isDateOfFirSelected = true;
                        }
                    }
                });
            }
        });

        // Shows the FIR detail block only for the Yes button; No and any other id, including -1
        // when the group is cleared, hide it.
        radioGroupFirRegistered.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_yes_fir:
                        linearLayoutFirRegistered.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_no_fir:
                        linearLayoutFirRegistered.setVisibility(View.GONE);
                        break;
                    default:
                        linearLayoutFirRegistered.setVisibility(View.GONE);
                }
            }
        });
        checkboxResultCopy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking reveals the delivery details. Unchecking hides them and swaps in a
                // fresh FirRegistration, dropping values already written into the old object, such
                // as a draft's offense list.
                if (checkboxResultCopy.isChecked()) {
                    linearLayoutCopDelivered.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutCopDelivered.setVisibility(View.GONE);
                    mFirRegistration = new FirRegistration();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid both checks the form and rebuilds mFirRegistration, so it must run
                // before the duration is appended and before serialization.
                if (isValid()) {
                    // A null duration simply adds no entry.
                    ActivityDuration activityDuration = makeActivityDurationObj();
                    if (activityDuration != null) {
                        mFirRegistration.getActivityDurations().add(activityDuration);
                    }
                    JsonObj firRegistrationJsonObj;
                    // The record is wrapped with app details built from startLocation and from the
                    // location of the first photo that has one (see getImageLocation), under the
                    // tag "fir_registration". saveDraft uses the same wrapper, which is why
                    // fetchData can read drafts back.
                    firRegistrationJsonObj = new JsonObj<>(Constant.getAppDetails(context, startLocation, getImageLocation(mFirRegistration)), mFirRegistration, "fir_registration");
                    Gson gson = new Gson();
                    String firRegistrationJson = gson.toJson(firRegistrationJsonObj);
                    // The full payload is written to the info log before it is sent or queued.
                    Log.i("firRegistration", firRegistrationJson);
                    // Without a network the JSON is queued as an unsent entry stamped with the
                    // current time, the opened draft is removed and the screen closes, so the
                    // record moves from drafts to the unsent queue.
                    if (NetworkUtils.isNetworkAvailable(PestFirRegistrationActivity.this)) {
                        initWebRequestFIR(firRegistrationJson);
                    } else {
                        // Save as unsent
                        Constant.createUnsentObject("https://fieldapp.example/api_v9/save", firRegistrationJson, "POST", getResources().getString(R.string.fir_registration), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                        deleteOpenedDraft();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: provider enabled, a
     * location fix, form number, result copy checked, then the accused name, complaint date, a
     * Yes/No choice, the Yes-only FIR fields and at least one photo. Each passing check copies its
     * value into a freshly created mFirRegistration, and any exception yields false.
     */
    private boolean isValid() {
        try {
            mFirRegistration = new FirRegistration();
            // Durations carried over from a draft are attached only when present; otherwise the
            // record keeps whatever duration list a new FirRegistration starts with.
            if (mListActivityDuration.size() > 0) {
                mFirRegistration.setActivityDurations(mListActivityDuration);
            }
            // A disabled location provider opens the settings dialog rather than a toast; this is
            // checked before mLocation.
            if (!Utils.checkLocationProviderEnable(this)) {
                showLocationSettingsDialog();
                return false;
            }
            if (mLocation == null) {
                showToast(getResources().getString(R.string.location_not_fetched), 2);
                return false;
            }
            if (Utils.isTextFilled(etFormNo)) {
                mFirRegistration.setSerialNo(etFormNo.getText().toString().trim());
                // The result copy must be delivered for the form to pass: an unchecked box ends in
                // the result_copy_delivered_error toast below, even with the form number filled.
                if (checkboxResultCopy.isChecked()) {
                    mFirRegistration.setCopyDelivered(checkboxResultCopy.isChecked());

                    // When isFromUnsent is true, every detail check and the photo copy are
                    // skipped, and the method returns true with only the serial number and the
                    // copy flag set.
                    if (checkboxResultCopy.isChecked() && !isFromUnsent) {
                        // The accused name must be non-empty and must pass Utils.isValidName on
                        // its trimmed text; the trimmed text is what gets stored.
                        if (Utils.isTextFilled(etNameOfAccused) && Utils.isValidName(etNameOfAccused.getText().toString().trim())) {
                            mFirRegistration.setNameOfAccussed(etNameOfAccused.getText().toString().trim());
                        } else {
                            showToast(getResources().getString(R.string.accused_name_error), 2);
                            return false;
                        }
                        if (isComplainDateSelected) {
                            mFirRegistration.setDateOfComplain((String) btnDateOfComplainSubmitted.getTag());
                        } else {
                            showToast(getResources().getString(R.string.complain_date_error), 2);
                            return false;
                        }
                        // getCheckedRadioButtonId returns -1 when neither button is chosen; focus
                        // moves to the group before the toast.
                        if (radioGroupFirRegistered.getCheckedRadioButtonId() == -1){
                            radioGroupFirRegistered.requestFocus();
                            showToast(getResources().getString(R.string.fir_registration_error), 2);
                            return false;
                        }
                        // Only the Yes id has its own case; any other checked id falls through to
                        // default and is recorded as "No".
                        switch (radioGroupFirRegistered.getCheckedRadioButtonId()){
                            case R.id.rb_yes_fir:
                                mFirRegistration.setFirRegisteredName("Yes");
                                if (Utils.isTextFilled(etFirNo)) {
                                    mFirRegistration.setFirNo(etFirNo.getText().toString().trim());
                                } else {
                                    showToast(getResources().getString(R.string.fir_number_error), 2);
                                    return false;
                                }
                                if (isDateOfFirSelected) {
                                    mFirRegistration.setDateOfFir((String) btnDateOfFir.getTag());
                                } else {
                                    showToast(getResources().getString(R.string.fir_date_error), 2);
                                    return false;
                                }
                                if (Utils.isTextFilled(etPoliceStationName) && Utils.isValidName(etPoliceStationName.getText().toString().trim())) {
                                    mFirRegistration.setPoliceStationName(etPoliceStationName.getText().toString().trim());
                                } else {
                                    showToast(getResources().getString(R.string.police_station_name_error), 2);
                                    return false;
                                }
                                // The selected offenses must form a non-null, non-empty list; the
                                // raw ArrayList from the dialog is stored as is.
                                ArrayList arrayList = multiSelectOffense.getSelectedItemsList();
                                if (arrayList != null && arrayList.size() != 0) {
                                    mFirRegistration.setOffenseList(arrayList);
                                } else {
                                    showToast(getResources().getString(R.string.offense_sp_error), 2);
                                    return false;
                                }

                                break;

                            // For No, the FIR number, date and police station are set to empty
                            // strings, so they are sent as blanks instead of nulls, which Gson
                            // omits by default. Any offense list is cleared.
                            default:
                                mFirRegistration.setFirRegisteredName("No");
                                mFirRegistration.setDateOfFir("");
                                mFirRegistration.setFirNo("");
                                mFirRegistration.setPoliceStationName("");
                                if (mFirRegistration != null) {
                                    if (mFirRegistration.getOffenseList() != null && mFirRegistration.getOffenseList().size() > 0) {
                                        mFirRegistration.getOffenseList().clear();
                                    }
                                }
                                break;
                        }
                        // multipleImageView.isValid decides whether enough photos exist; the toast
                        // asks for at least one.
                        if (!multipleImageView.isValid()) {
                            showToast(getResources().getString(R.string.take_atleast_one_pic), 2);
                            return false;
                        }
                        // Image slots are cleared first, then filled in list order: indexes 0 to 4
                        // map to slots one to five, each with the location stored under that
                        // image's path. A sixth or later path has no case and is not copied, and a
                        // path missing from the location map gives a null location.
                        mFirRegistration.resetImages();
                        ArrayList<String> imagesUrls = multipleImageView.getImages();
                        HashMap<String, String> imagesLocation = multipleImageView.getImagesLocation();
                        for (int index = 0; index < imagesUrls.size(); index++) {
                            switch (index) {
                                case 0:
                                    mFirRegistration.setImageOne(imagesUrls.get(0));
                                    mFirRegistration.setImageOneLocation(imagesLocation.get(imagesUrls.get(0)));
                                    break;
                                case 1:
                                    mFirRegistration.setImageTwo(imagesUrls.get(1));
                                    mFirRegistration.setImageTwoLocation(imagesLocation.get(imagesUrls.get(1)));
                                    break;
                                case 2:
                                    mFirRegistration.setImageThree(imagesUrls.get(2));
                                    mFirRegistration.setImageThreeLocation(imagesLocation.get(imagesUrls.get(2)));
                                    break;
                                case 3:
                                    mFirRegistration.setImageFour(imagesUrls.get(3));
                                    mFirRegistration.setImageFourLocation(imagesLocation.get(imagesUrls.get(3)));
                                    break;
                                case 4:
                                    mFirRegistration.setImageFive(imagesUrls.get(4));
                                    mFirRegistration.setImageFiveLocation(imagesLocation.get(imagesUrls.get(4)));
                                    break;
                            }
                        }
                    }
                    // Reached after all checks pass, or directly when isFromUnsent skips them.
                    return true;
                } else {
                    showToast(getResources().getString(R.string.result_copy_delivered_error), 2);
                    return false;
                }
            } else {
                showToast(getResources().getString(R.string.form_no_error), 2);
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded unfiltered, so the image view receives all request
        // codes and has to pick out its own.
        multipleImageView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the JSON as the single form field "data_string" while a loader is shown, then decides
     * from the server's error code whether the record is done, queued as unsent or left on screen.
     * Every outcome except codes 13, 7 and 14 deletes the opened draft and finishes the activity.
     */
    private void initWebRequestFIR(String firRegistrationJson) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> param = new ArrayList<>();
            RequestParams requestParam = new RequestParams();
            param.add(new APIParameter("data_string", firRegistrationJson));
            requestParam.setmParameters(param);
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        dismissLoader(dialog);
                        // A null or empty body is treated like a lost connection: the record is
                        // queued as unsent.
                        if (object != null && !object.toString().isEmpty()) {
                            JSONObject response = new JSONObject(object.toString());
                            Gson gson = new Gson();
                            ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                            // Codes are compared as strings, ignoring case. 0 is success; 4 and 2
                            // show the server message and close without queuing, so once the draft
                            // is deleted the record is kept nowhere locally.
                            if (apiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(apiResponse.getMessage(), 1);
                                deleteOpenedDraft();
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(apiResponse.getMessage(), 2);
                                deleteOpenedDraft();
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(apiResponse.getMessage(), 2);
                                deleteOpenedDraft();
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://fieldapp.example/api_v9/save", firRegistrationJson, "POST", getResources().getString(R.string.fir_registration), Utils.getCurrentDateTime(), true, true);
                                deleteOpenedDraft();
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                // Codes 13, 7 and 14 open an error dialog carrying the code, and
                                // the screen and draft stay as they are, so submit can be pressed
                                // again.
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                // Any other code shows the message and queues the record with the
                                // same arguments as the offline path.
                                showToast(apiResponse.getMessage(), 2);
                                // Save as unsent
                                Constant.createUnsentObject("https://fieldapp.example/api_v9/save", firRegistrationJson, "POST", getResources().getString(R.string.fir_registration), Utils.getCurrentDateTime());
                                deleteOpenedDraft();
                                finish();
                            }
                        } else {
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            // Save as Unsent
                            Constant.createUnsentObject("https://fieldapp.example/api_v9/save", firRegistrationJson, "POST", getResources().getString(R.string.fir_registration), Utils.getCurrentDateTime());
                            deleteOpenedDraft();
                            finish();
                        }
                    } catch (Exception ex) {
                        // An exception here, for example a body that is not a JSON object, still
                        // queues the record. It also adds custom data to the ACRA report and
                        // passes the exception to Constant.sendException before closing.
                        ex.printStackTrace();
                        dismissLoader(dialog);
                        // Save as Unsent
                        Constant.createUnsentObject("https://fieldapp.example/api_v9/save", firRegistrationJson, "POST", getResources().getString(R.string.fir_registration), Utils.getCurrentDateTime());
                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from pest Fir Registration");
                        Constant.sendException(ex);
                        deleteOpenedDraft();
                        finish();
                    }

                }

                @Override
                public void onFailure(String error) {
                    // A transport failure shows the error text, queues the record and closes,
                    // which is the same end state as being offline.
                    dismissLoader(dialog);
                    showToast(error, 2);
                    // Save as Unsent
                    Constant.createUnsentObject("https://fieldapp.example/api_v9/save", firRegistrationJson, "POST", getResources().getString(R.string.fir_registration), Utils.getCurrentDateTime());
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    deleteOpenedDraft();
                    finish();
                }
            }, "https://fieldapp.example/api_v9/save", "POST", null, requestParam, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        // The fix is stored before delegating so isValid can check it; the superclass then does
        // its own handling with the same arguments.
        mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    /************
     * SHOW DATA IN DRAFT AND UNSENT
     ***************/

    private void fetchData() {
        // Starts from an empty record. When a draft_id extra is present, it loads that DraftObject
        // and parses its JSON, expecting the form under "data" and the app details under
        // "app_data".
        mFirRegistration = new FirRegistration();
        try {
            if (getIntent() != null) {
                draftId = getIntent().getStringExtra("draft_id");
                if (draftId != null) {
                    isFromDraft = true;
                    // Integer.valueOf throws NumberFormatException for a non-numeric id, which the
                    // catch below only prints, leaving the form empty.
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));
                    JSONObject data = new JSONObject(draft.getJsonData().toString());
                    mFirRegistration = new Gson().fromJson(data.getJSONObject("data").toString(), FirRegistration.class);
                    AppData appData = new Gson().fromJson(data.getJSONObject("app_data").toString(), AppData.class);
                    // A non-empty stored start location replaces the inherited startLocation, so
                    // later wrappers are built from the draft's start location instead of the
                    // current one.
                    if (appData.getStartLocation() != null && appData.getStartLocation().length() > 0) {
                        startLocation = appData.getStartLocation();
                    }
                    if (mFirRegistration != null) {
                        if (mFirRegistration.getActivityDurations() != null) {
                            // The draft's durations become mListActivityDuration, so isValid
                            // carries them into the submitted record.
                            mListActivityDuration = mFirRegistration.getActivityDurations();
                        }
                        loadViews(mFirRegistration);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Everything except the serial number is restored only when getCopyDelivered is true; photos
     * saved in a draft without that flag are not reloaded.
     */
    private void loadViews(FirRegistration firRegistration) throws Exception {
        if (firRegistration.getSerialNo() != null) {
            etFormNo.setText(firRegistration.getSerialNo());
        }
        if (firRegistration.getCopyDelivered()) {
            checkboxResultCopy.setChecked(true);
            if (firRegistration.getNameOfAccussed() != null) {
                etNameOfAccused.setText(firRegistration.getNameOfAccussed());
            }
            if (firRegistration.getDateOfComplain() != null && firRegistration.getDateOfComplain().trim().length() > 0) {
                // Stored dates are in yyyy-MM-dd form. The button shows them reformatted as MMM d,
                // yyyy, while the tag keeps the stored string for resubmission.
                btnDateOfComplainSubmitted.setText(Utils.changeFormat("yyyy-MM-dd", "MMM d, yyyy", firRegistration.getDateOfComplain()));
                btnDateOfComplainSubmitted.setTag(firRegistration.getDateOfComplain());
                isComplainDateSelected = true;
            }
            if (firRegistration.getFirRegisteredName() != null && firRegistration.getFirRegisteredName().trim().length() > 0) {
                // Only the exact strings "Yes" and "No" select a button; any other non-blank value
                // just hides the FIR block.
                if (firRegistration.getFirRegisteredName().equals("Yes")){
                    radioGroupFirRegistered.check(R.id.rb_yes_fir);
                    linearLayoutFirRegistered.setVisibility(View.VISIBLE);
                    rbYes.setChecked(true);
                    if (firRegistration.getFirNo() != null && !firRegistration.getFirNo().isEmpty()) {
                        etFirNo.setText(firRegistration.getFirNo());
                    }
                    if (firRegistration.getDateOfFir() != null && !firRegistration.getDateOfFir().isEmpty()) {
                        btnDateOfFir.setText(Utils.changeFormat("yyyy-MM-dd", "MMM d, yyyy", firRegistration.getDateOfFir()));
                        btnDateOfFir.setTag(firRegistration.getDateOfFir());
                        isDateOfFirSelected = true;
                    }
                    if (firRegistration.getPoliceStationName() != null && !firRegistration.getPoliceStationName().isEmpty()) {
                        etPoliceStationName.setText(firRegistration.getPoliceStationName());
                    }
                }else if (firRegistration.getFirRegisteredName() != null && firRegistration.getFirRegisteredName().equals("No")){
                    radioGroupFirRegistered.check(R.id.rb_no_fir);
                    linearLayoutFirRegistered.setVisibility(View.GONE);
                }else{
                    linearLayoutFirRegistered.setVisibility(View.GONE);
                }
            }
            // Slots are read in order from one to five, so photos return to the view in the order
            // they were saved; blank paths are skipped.
            if (firRegistration.getImageOne() != null && firRegistration.getImageOne().trim().length() > 0) {
                multipleImageView.addImage(firRegistration.getImageOne(), firRegistration.getImageOneLocation(), false);
            }
            if (firRegistration.getImageTwo() != null && firRegistration.getImageTwo().trim().length() > 0) {
                multipleImageView.addImage(firRegistration.getImageTwo(), firRegistration.getImageTwoLocation(), false);
            }
            if (firRegistration.getImageThree() != null && firRegistration.getImageThree().trim().length() > 0) {
                multipleImageView.addImage(firRegistration.getImageThree(), firRegistration.getImageThreeLocation(), false);
            }
            if (firRegistration.getImageFour() != null && firRegistration.getImageFour().trim().length() > 0) {
                multipleImageView.addImage(firRegistration.getImageFour(), firRegistration.getImageFourLocation(), false);
            }
            if (firRegistration.getImageFive() != null && firRegistration.getImageFive().trim().length() > 0) {
                multipleImageView.addImage(firRegistration.getImageFive(), firRegistration.getImageFiveLocation(), false);
            }
            if (firRegistration.getOffenseList() != null && firRegistration.getOffenseList().size() > 0) {
                // The count is prefixed to the current label here, but loadCheckedOffensesList
                // then overwrites the label with the select_offense text and the count.
                multiSelectOffense.setText(firRegistration.getOffenseList().size() + " " + multiSelectOffense.getText());
                mFirRegistration.setOffenseList(firRegistration.getOffenseList());
                loadCheckedOffensesList();
            }
        }
    }

    /**
     * For each saved offense, it scans the items built by populateSpinner and marks the first one
     * with the same foId as selected, then reloads the dialog and sets its count and label.
     * Example: saved foIds 3 and 7 against items with foIds 1, 3 and 7 select the second and third
     * items, and the label ends in "(2)". A saved foId with no matching item selects nothing but
     * still counts in the label.
     */
    void loadCheckedOffensesList() {
        if (firOffenseItemMultiSelects != null && firOffenseItemMultiSelects.size() > 0
                && mFirRegistration.getOffenseList() != null && mFirRegistration.getOffenseList().size() > 0) {
            MultiSelectDialog.ItemMultiSelect itemMultiSelect;
            for (int i = 0; i < mFirRegistration.getOffenseList().size(); i++) {
                for (int j = 0; j < firOffenseItemMultiSelects.size(); j++) {
                    itemMultiSelect = firOffenseItemMultiSelects.get(j);
                    // Items are matched by getFoId using ==; the inner break stops at the first
                    // match for each saved offense.
                    if (((FirOffense) firOffenseItemMultiSelects.get(j).getObject()).getFoId() == mFirRegistration.getOffenseList().get(i).getFoId()) {
                        itemMultiSelect.setSelected(true);
                        break;
                    }
                }
            }
        }
        multiSelectOffense.initData(firOffenseItemMultiSelects);
        // These last lines read getOffenseList() outside the guard above, so the list must be
        // non-null; loadViews calls this only when it is non-empty.
        multiSelectOffense.setCountSelectedItems(mFirRegistration.getOffenseList().size());
        multiSelectOffense.setText(getResources().getString(R.string.select_offense) + "(" + mFirRegistration.getOffenseList().size() + ")");
    }

    /**
     * Apart from a form with no photos it rejects nothing: every field is copied even when blank,
     * and isFilled records whether any text field or photo carried input. It writes into the
     * existing mFirRegistration instead of a new one. On success the old draft row, if any, is
     * deleted, a new row is written with the same wrapper used for submission, and the screen
     * closes.
     */
    void saveDraft() {
        try {
            boolean isFilled = false;
            if (Utils.isTextFilled(etFormNo)) {
                isFilled = true;
            }
            // The serial number is stored even when blank, so a draft can be saved with an empty
            // form number.
            mFirRegistration.setSerialNo(etFormNo.getText().toString().trim());
            if (checkboxResultCopy.isChecked()){
                mFirRegistration.setCopyDelivered(checkboxResultCopy.isChecked());
                if (Utils.isTextFilled(etNameOfAccused)) {
                    isFilled = true;
                }
                mFirRegistration.setNameOfAccussed(etNameOfAccused.getText().toString().trim());

                if (isComplainDateSelected) {
                    mFirRegistration.setDateOfComplain((String) btnDateOfComplainSubmitted.getTag());
                }
                // With no Yes/No choice, none of the FIR fields are touched.
                if (radioGroupFirRegistered.getCheckedRadioButtonId() != -1){
                    switch (radioGroupFirRegistered.getCheckedRadioButtonId()){
                        case R.id.rb_yes_fir:
                            mFirRegistration.setFirRegisteredName("Yes");
                            if (Utils.isTextFilled(etFirNo)) {
                                isFilled = true;
                            }
                            mFirRegistration.setFirNo(etFirNo.getText().toString().trim());
                            if (isDateOfFirSelected) {
                                mFirRegistration.setDateOfFir((String) btnDateOfFir.getTag());
                            }
                            if (Utils.isTextFilled(etPoliceStationName)) {
                                isFilled = true;
                            }
                            mFirRegistration.setPoliceStationName(etPoliceStationName.getText().toString().trim());
                            multiSelectOffense.getSelectedItemsCount();
                            // The dialog's current selection replaces the offense list with
                            // whatever getSelectedItemsList returns.
                            mFirRegistration.setOffenseList(multiSelectOffense.getSelectedItemsList());

                            break;

                        default:
                            mFirRegistration.setFirRegisteredName("No");
                            // For No, FIR fields that were set earlier are blanked and the
                            // offenses are cleared, so a draft switched from Yes to No drops the
                            // old details.
                            if (mFirRegistration.getDateOfFir() != null) {
                                mFirRegistration.setDateOfFir("");
                            }
                            if (mFirRegistration.getFirNo() != null) {
                                mFirRegistration.setFirNo("");
                            }
                            if (mFirRegistration.getPoliceStationName() != null) {
                                mFirRegistration.setPoliceStationName("");
                            }
                            if (mFirRegistration != null){
                                if (mFirRegistration.getOffenseList() != null && mFirRegistration.getOffenseList().size() > 0){
                                    mFirRegistration.getOffenseList().clear();
                                }
                            }
                            break;
                    }
                }

            }

            // Photo slots are rebuilt the same way as in isValid, and each photo also counts as
            // input for isFilled.
            mFirRegistration.resetImages();
            ArrayList<String> imagesUrls = multipleImageView.getImages();
            HashMap<String, String> imagesLocation = multipleImageView.getImagesLocation();
            for (int index = 0; index < imagesUrls.size(); index++) {
                isFilled = true;
                switch (index) {
                    case 0:
                        mFirRegistration.setImageOne(imagesUrls.get(0));
                        mFirRegistration.setImageOneLocation(imagesLocation.get(imagesUrls.get(0)));
                        break;
                    case 1:
                        mFirRegistration.setImageTwo(imagesUrls.get(1));
                        mFirRegistration.setImageTwoLocation(imagesLocation.get(imagesUrls.get(1)));
                        break;
                    case 2:
                        mFirRegistration.setImageThree(imagesUrls.get(2));
                        mFirRegistration.setImageThreeLocation(imagesLocation.get(imagesUrls.get(2)));
                        break;
                    case 3:
                        mFirRegistration.setImageFour(imagesUrls.get(3));
                        mFirRegistration.setImageFourLocation(imagesLocation.get(imagesUrls.get(3)));
                        break;
                    case 4:
                        mFirRegistration.setImageFive(imagesUrls.get(4));
                        mFirRegistration.setImageFiveLocation(imagesLocation.get(imagesUrls.get(4)));
                        break;
                }
            }

            // A draft needs at least one photo. This check comes after the slots are filled, and
            // nothing is saved when it fails.
            if (imagesUrls.size() == 0) {
                showToast(getResources().getString(R.string.take_atleast_one_pic_save_draft), 2);
                return;
            }

            if (isFilled) {
                if (isFromDraft) {
                    // The old row is removed before the new one is written, so editing a draft
                    // replaces it instead of adding a copy.
                    DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
                }
                // A duration for this session is appended to whatever the record already holds, so
                // saving an opened draft again can add another entry.
                ActivityDuration activityDuration = makeActivityDurationObj();
                if (activityDuration != null) {
                    mFirRegistration.getActivityDurations().add(activityDuration);
                }
                JsonObj jsonObj = new JsonObj<>(
                        Constant.getAppDetails(this.context, startLocation, getImageLocation(mFirRegistration)),
                        mFirRegistration, "fir_registration");
                Gson gson = new Gson();
                String json = gson.toJson(jsonObj);
                // Re-saving an opened draft keeps its original creation timestamp; a new draft
                // gets the current time.
                if (isFromDraft && draft != null && draft.getCreatedTimeStamp() != null) {
                    Constant.createDraftObject(getResources().getString(R.string.fir_registration), draft.getCreatedTimeStamp(), json, "fir_registration");
                } else {
                    Constant.createDraftObject(getResources().getString(R.string.fir_registration), Utils.getCurrentDateTime(), json, "fir_registration");
                }
                showToast(getResources().getString(R.string.form_saved_successfully), 1);
                finish();
            } else {
                showToast(getResources().getString(R.string.fill_atleast_one_field), 2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /********* MENUE ITEMS ***********/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through confirmExit like the back key, and action_save stores a
        // draft. Every item, handled or not, is reported as consumed by returning true.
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

    @Override
    public void onBackPressed() {
        // Back is routed to confirmExit instead of the default finish.
        confirmExit();
    }

    /**
     * Returns the location of the first slot, from one to five, whose image path and location are
     * both non-empty, or Constant.EMPTY_STRING when none qualifies. Example: slot one with a path
     * but a blank location and slot two with both set gives slot two's location.
     */
    private String getImageLocation(FirRegistration firRegistration) {
        if (firRegistration.getImageOne() != null && firRegistration.getImageOne().length() > 0
                && firRegistration.getImageOneLocation() != null && firRegistration.getImageOneLocation().length() > 0) {
            return firRegistration.getImageOneLocation();
        }
        if (firRegistration.getImageTwo() != null && firRegistration.getImageTwo().length() > 0
                && firRegistration.getImageTwoLocation() != null && firRegistration.getImageTwoLocation().length() > 0) {
            return firRegistration.getImageTwoLocation();
        }
        if (firRegistration.getImageThree() != null && firRegistration.getImageThree().length() > 0
                && firRegistration.getImageThreeLocation() != null && firRegistration.getImageThreeLocation().length() > 0) {
            return firRegistration.getImageThreeLocation();
        }
        if (firRegistration.getImageFour() != null && firRegistration.getImageFour().length() > 0
                && firRegistration.getImageFourLocation() != null && firRegistration.getImageFourLocation().length() > 0) {
            return firRegistration.getImageFourLocation();
        }
        if (firRegistration.getImageFive() != null && firRegistration.getImageFive().length() > 0
                && firRegistration.getImageFiveLocation() != null && firRegistration.getImageFiveLocation().length() > 0) {
            return firRegistration.getImageFiveLocation();
        }
        return Constant.EMPTY_STRING;
    }

    /**
     * Removes the opened draft once the record is on the server or in the unsent queue.
     */
    private void deleteOpenedDraft() {
        // draftId is non-null whenever isFromDraft is set, so the delete targets the row that was
        // opened.
        if (isFromDraft) {
            DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
        }
    }
}
