/*
 * Runs one inspection form for pesticide monitoring and either sends it to a save endpoint or
 * keeps it on the device. The user picks a tehsil, a Raid or Routine activity, dealer and licensee
 * details, the place the sample was collected from, samples drawn through a dialog, two witnesses
 * and images. On submit, isValid copies the widgets into a fresh PesticideMonitoringSystem, which
 * is wrapped with app details into JSON and posted; when offline, or when the send fails, the JSON
 * is queued as an unsent object instead. The same JSON can be saved as a draft and reopened
 * through a "draft_id" extra. monitoringSystem and mSampleDrawnArrayList are shared by the draft
 * loader, the dialog callbacks, validation and draft saving, and views must be set up before a
 * draft is loaded into them.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.dialogs.AddSampleDrawnDialog;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.MultipleImageView;
import pitb.gov.pk.pestiscan.models.parse.AppData;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;
import pitb.gov.pk.pestiscan.models.send.ActivityDuration;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.PesticideMonitoringSystem;
import pitb.gov.pk.pestiscan.models.send.SampleDrawn;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

/**
 * Helpers such as showToast, showLoader, confirmExit, makeActivityDurationObj, startLocation and
 * the location callbacks are inherited rather than declared here.
 */
public class PesticidesMonitoringSystemActivity extends BaseActivityLocation {
    private EditText etOtherParticular, etNameOfLicensee, etSerialNoForm5, etDealerNo;
    private EditText etShopNameAddresses, etWitness1NameAndAddress, etWitness2NameAndAddress, etOther;
    private TextInputLayout etLayoutOther;
    private Spinner spTehsil, spSampleCollectedFrom;
    private RadioGroup radioGroupSortActivity;
    private RadioButton rbRaid, rbRoutine;
    private Button btnSubmit, btnAddMore;
    private LinearLayout linearLayoutLoopWidget;
    /**
     * Tehsils read from the local store, with a "select" placeholder of id 0 at index 0 when any
     * exist, so spinner positions match list indexes.
     */
    private ArrayList<Tehsil> tehsilArrayList;
    /**
     * Fixed choices for where the sample was collected: a placeholder with id 0, ids 1 to 4, and
     * id -1 for "Others", which shows the free-text field.
     */
    private ArrayList<GenericItem> arrayListSampleCollectedForms;
    /**
     * Samples drawn so far, in the order added; appended by the add dialog, shrunk by row
     * deletion, and replaced by the draft's list when a draft is opened.
     */
    private List<SampleDrawn> mSampleDrawnArrayList;
    /**
     * Durations carried over from a draft; isValid attaches this list to the new form object only
     * when it is non-empty.
     */
    private List<ActivityDuration> mListActivityDuration;
    /**
     * Most recent fix from locationFetched; it stays null until the first fix, and submitting is
     * refused until then.
     */
    private Location mLocation;
    /**
     * Form object being built; fetchData replaces it with a draft's contents, and every isValid
     * call replaces it again with a new object.
     */
    private PesticideMonitoringSystem monitoringSystem;
    private MultipleImageView multipleImageView;
    /**
     * True once a "draft_id" extra is found, so the form came from a stored draft that must be
     * removed or replaced later.
     */
    private boolean isFromDraft = false;
    /**
     * Id of the opened draft as a string, used in the "id=?" delete queries.
     */
    private String draftId;
    /**
     * Opened draft row; its created timestamp is reused when the draft is saved again.
     */
    private DraftObject draft;


    /**
     * Views and spinners are set up before fetchData, because restoring a draft selects spinner
     * positions and adds rows into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presticides_monitering_system);
        mSampleDrawnArrayList = new ArrayList<>();
        mListActivityDuration = new ArrayList<>();
        monitoringSystem = new PesticideMonitoringSystem();
        // A failure in either step is only printed, so the screen still opens, possibly with a
        // partly filled form.
        try {
            initViews();
            fetchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location fetching is started again on every resume; the fixes arrive through
     * locationFetched.
     */
    protected void onResume() {
        super.onResume();
        try {
            initLocationFetching(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        etOtherParticular = (EditText) findViewById(R.id.et_other_particular);
        etNameOfLicensee = (EditText) findViewById(R.id.et_name_of_licensee);
        etSerialNoForm5 = (EditText) findViewById(R.id.et_serial_no);
        etDealerNo = (EditText) findViewById(R.id.et_dealer_no);
        spTehsil = (Spinner) findViewById(R.id.sp_tehsil);
        etOther = (EditText) findViewById(R.id.et_other);
        rbRaid = (RadioButton) findViewById(R.id.rb_raid);
        rbRoutine = (RadioButton) findViewById(R.id.rb_routine);
        etLayoutOther = (TextInputLayout) findViewById(R.id.et_layout_other);
        multipleImageView = (MultipleImageView) findViewById(R.id.ll_image_view);
        etShopNameAddresses = (EditText) findViewById(R.id.et_shop_name_addresses);
        spSampleCollectedFrom = (Spinner) findViewById(R.id.sp_sample_collected_from);
        linearLayoutLoopWidget = (LinearLayout) findViewById(R.id.linearLayoutLoopWidget);
        radioGroupSortActivity = (RadioGroup) findViewById(R.id.radio_group_sort_activity);
        etWitness2NameAndAddress = (EditText) findViewById(R.id.et_witness2_name_and_address);
        etWitness1NameAndAddress = (EditText) findViewById(R.id.et_witness1_name_and_address);
        btnAddMore = (Button) findViewById(R.id.old_client_add);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // The two true flags are passed to the inherited setActionBar along with the form title.
        setActionBar(getResources().getString(R.string.pesticide_monitoring_system), true, true);
        // Both calls need the view fields assigned above: the spinners get adapters and the
        // buttons get listeners.
        populateSpinners();
        onClickListeners();
    }


    private void populateSpinners() {
        // Copies every stored Tehsil into a mutable list so the placeholder can be inserted at the
        // front.
        tehsilArrayList = new ArrayList<>(Tehsil.listAll(Tehsil.class));
        // With no stored tehsils no placeholder is added and the spinner gets no adapter, so its
        // selected position is -1; isValid then rejects it, and saveDraft skips the tehsil.
        if (tehsilArrayList.size() > 0) {
            // Index 0 is the placeholder, which is why validation treats position 0 as "nothing
            // chosen".
            tehsilArrayList.add(0, new Tehsil(0, getResources().getString(R.string.select_tehsil)));
            ArrayAdapterSpinner adapterTehsil = new ArrayAdapterSpinner<>(this, tehsilArrayList);
            adapterTehsil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spTehsil.setAdapter(adapterTehsil);
        }
        arrayListSampleCollectedForms = new ArrayList<>();
        arrayListSampleCollectedForms.add(new GenericItem(0, getResources().getString(R.string.select_sample_collected_from)));
        arrayListSampleCollectedForms.add(new GenericItem(1, "Dealer"));
        arrayListSampleCollectedForms.add(new GenericItem(2, "Warehouse"));
        arrayListSampleCollectedForms.add(new GenericItem(3, "Refilling Plant"));
        arrayListSampleCollectedForms.add(new GenericItem(4, "Formulation Plant"));
        // Id -1 marks "Others", the only choice that reveals the extra details field.
        arrayListSampleCollectedForms.add(new GenericItem(-1, "Others"));
        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner<>(this, arrayListSampleCollectedForms);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSampleCollectedFrom.setAdapter(adapter);
        // This listener also runs for the selection made when a draft is loaded, so it decides the
        // Other field's visibility and text for both new and restored forms.
        spSampleCollectedFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                GenericItem item = (GenericItem) spSampleCollectedFrom.getSelectedItem();
                // Only "Others" shows the field; any other choice hides it, and a hidden field is
                // not validated or saved.
                if (item.getId() == -1) {
                    etLayoutOther.setVisibility(View.VISIBLE);
                    // Restores a draft's other details once and then clears them on the form
                    // object, so later reselections of "Others" start with an empty field.
                    if (isFromDraft && monitoringSystem.getOtherDetails() != null && !monitoringSystem.getOtherDetails().equals("")) {
                        etLayoutOther.getEditText().setText(monitoringSystem.getOtherDetails());
                        monitoringSystem.setOtherDetails("");
                    } else
                        etLayoutOther.getEditText().setText("");

                } else {
                    etLayoutOther.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void onClickListeners() {

        // Submit: validate, attach the activity duration, build the JSON, then send it or queue
        // it.
        btnSubmit.setOnClickListener(v -> {

            // isValid rebuilds monitoringSystem from the widgets and shows a toast for the first
            // invalid field, so nothing below runs on a failed check.
            if (isValid()) {
                // The duration comes from the inherited makeActivityDurationObj and is appended
                // only when that returns non-null.
                ActivityDuration duration = makeActivityDurationObj();
                if (duration != null)
                    monitoringSystem.getActivityDurations().add(duration);
                // Wraps app details (context, start location and the first image location with
                // one) around the form under the type "pesticide_monitoring_system"; fetchData
                // later reads this JSON back through its "app_data" and "data" objects.
                JsonObj formData = new JsonObj<PesticideMonitoringSystem>(Constant.getAppDetails(context, startLocation, getImageLocation(monitoringSystem)), monitoringSystem, "pesticide_monitoring_system");
                Gson gson = new Gson();
                String formJson = gson.toJson(formData);
                Log.i("Pest Monitoring Json", formJson);
                // Only the device's network state is checked here; send failures are handled in
                // the callbacks of initWebRequestPMSA.
                boolean isConnected = NetworkUtils.isNetworkAvailable(this);
                if (isConnected) {
                    initWebRequestPMSA(formJson);
                } else {
                    // Offline path: the JSON is queued with its endpoint, method, title and
                    // current time, the opened draft is removed because the queue now holds the
                    // form, and the screen closes.
                    showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                    Constant.createUnsentObject("https://app.example/api_v9/save", formJson,
                            "POST", getResources().getString(R.string.pesticide_monitoring_system), Utils.getCurrentDateTime());
                    deleteOpenedDraft();
                    finish();
                }
            }
        });

        // The button is disabled while the dialog is open, so only one dialog can be open at a
        // time; both callbacks enable it again.
        btnAddMore.setOnClickListener(view -> {
            btnAddMore.setEnabled(false);
            new AddSampleDrawnDialog(new AddSampleDrawnDialog.ItemAddCancelCallback() {
                @Override
                public void onAdd(SampleDrawn mSampleDrawn, String htmlText) {
                    btnAddMore.setEnabled(true);
                    // The sample goes into the shared list that isValid and saveDraft put on the
                    // form, and a row with the dialog's HTML summary is shown for it.
                    mSampleDrawnArrayList.add(mSampleDrawn);
                    addRowInLayout(mSampleDrawn, htmlText);
                }

                @Override
                public void onCancel() {
                    btnAddMore.setEnabled(true);
                }
            }, this);

        });


    }

    /**
     * Adds a removable card for a sample just made in the dialog, showing the HTML text the dialog
     * produced.
     */
    private void addRowInLayout(SampleDrawn sampleDrawn, String htmlText) {
        final CardView customView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null, false);
        TextView tvText = (TextView) customView.findViewById(R.id.tv_text);
        // The card is tagged with its sample so the card and its list entry stay paired.
        customView.setTag(sampleDrawn);
        tvText.setText(Html.fromHtml(htmlText));
        // Removal happens only after the user answers yes; both the list entry and the card are
        // removed, so the next submit no longer includes that sample.
        customView.findViewById(R.id.iv_cross).setOnClickListener(view -> {
            AlertDialogs.getInstance().showDialogYesNo(context, getResources().getString(R.string.warning),
                    getResources().getString(R.string.delete_item),
                    (dialogInterface, i) -> {
                        mSampleDrawnArrayList.remove(sampleDrawn);
                        linearLayoutLoopWidget.removeView(customView);
                    }, null, false);
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels for the margin resource, cast to int and used on all four
        // sides.
        int px = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(px, px, px, px);
        customView.setLayoutParams(params);
        linearLayoutLoopWidget.addView(customView);
    }

    /**
     * Used for rows restored from a draft. A draft holds only SampleDrawn objects, not the
     * dialog's HTML, so the text is rebuilt with getSampleDrawnString. Deleting a row removes it
     * from mSampleDrawnArrayList.
     */
    private void addRowInLayout(SampleDrawn sampleDrawn) {
        final CardView customView = (CardView) getLayoutInflater().inflate(R.layout.view_custom_row, null, false);
        TextView tvText = (TextView) customView.findViewById(R.id.tv_text);
        customView.setTag(sampleDrawn);
        tvText.setText(Html.fromHtml(getSampleDrawnString(sampleDrawn)));
        customView.findViewById(R.id.iv_cross).setOnClickListener(view -> AlertDialogs.getInstance().showDialogYesNo(context, getResources()
                        .getString(R.string.warning),
                getResources().getString(R.string.delete_item),
                (dialogInterface, i) -> {
                    mSampleDrawnArrayList.remove(sampleDrawn);
                    linearLayoutLoopWidget.removeView(customView);
                }, null, false));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int px = (int) getResources().getDimension(R.dimen.margin_2dp);
        params.setMargins(px, px, px, px);
        customView.setLayoutParams(params);
        linearLayoutLoopWidget.addView(customView);
    }


    /**
     * One bold label line is added for each non-null field. Product name, batch number and
     * registration number have "<" turned into "&lt;", so Html.fromHtml shows it literally. For
     * example, a batch value of A<12 is displayed as "A<12". Other values are inserted as they
     * are. Active ingredients show only a count, so three ingredients display as 3.
     */
    private String getSampleDrawnString(SampleDrawn sampleDrawn) {
        // Lines appear in a fixed order and each ends with "<br/>", so a sample with no fields set
        // gives an empty string and an empty row.
        StringBuilder htmlText = new StringBuilder();
        if (sampleDrawn.getNewPesticideName() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.pest_type) + "</b> : ");
            htmlText.append(sampleDrawn.getNewPesticideName() + "<br/>");
        }
        if (sampleDrawn.getNewProductName() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.pesticide_name) + "</b> : ");
            htmlText.append(sampleDrawn.getNewProductName().replace("<", "&lt;") + "<br/>");
        }
        if (sampleDrawn.getBrandName() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.brand_name) + "</b> : ");
            htmlText.append(sampleDrawn.getBrandName() + "<br/>");
        }
        if (sampleDrawn.getBatchNo() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.batch_no) + "</b> : ");
            htmlText.append(sampleDrawn.getBatchNo().replace("<", "&lt;") + "<br/>");
        }
        if (sampleDrawn.getRegistrationNo() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.registration_no) + "</b> : ");
            htmlText.append(sampleDrawn.getRegistrationNo().replace("<", "&lt;") + "<br/>");
        }
        if (sampleDrawn.getFirmName() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.firm_name) + "</b> : ");
            htmlText.append(sampleDrawn.getFirmName() + "<br/>");
        }
        if (sampleDrawn.getNameOfImporter() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.importer_name) + "</b> : ");
            htmlText.append(sampleDrawn.getNameOfImporter() + "<br/>");
        }
        if (sampleDrawn.getNameOfFormulater() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.formulator_name) + "</b> : ");
            htmlText.append(sampleDrawn.getNameOfFormulater() + "<br/>");
        }
        // A null or empty ingredient list adds no line rather than a count of 0.
        if (sampleDrawn.getActiveIngredients() != null && sampleDrawn.getActiveIngredients().size() > 0) {
            htmlText.append("<b>" + getResources().getString(R.string.total_active_ingredient) + "</b> : ");
            htmlText.append(sampleDrawn.getActiveIngredients().size() + "<br/>");
        }
        if (sampleDrawn.getDateOfManufacturing() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.date_of_manufacture) + "</b> : ");
            htmlText.append(sampleDrawn.getDateOfManufacturing() + "<br/>");
        }
        if (sampleDrawn.getDateOfExpiry() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.date_of_expiry) + "</b> : ");
            htmlText.append(sampleDrawn.getDateOfExpiry() + "<br/>");
        }
        if (sampleDrawn.getDateOfTest() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.date_of_test) + "</b> : ");
            htmlText.append(sampleDrawn.getDateOfTest() + "<br/>");
        }
        if (sampleDrawn.getSampleQuantity() != null) {
            htmlText.append("<b>" + getResources().getString(R.string.sample_quantity) + "</b> : ");
            htmlText.append(sampleDrawn.getSampleQuantity() + "<br/>");
        }

        return htmlText.toString();
    }

    /**
     * Loads a stored draft into the form when the intent carries a "draft_id" extra; without it
     * the form stays empty.
     */
    private void fetchData() {

        try {
            if (getIntent() != null) {
                draftId = getIntent().getStringExtra("draft_id");
                if (draftId != null) {
                    // The flag is set before the lookup and parsing, so if they throw, the catch
                    // below leaves the form empty while draft handling stays on.
                    isFromDraft = true;
                    // The extra is a string and is parsed with Integer.valueOf; a value that is
                    // not a number throws and is caught below.
                    draft = DraftObject.findById(DraftObject.class, Integer.valueOf(draftId));
                    JSONObject obj = new JSONObject(draft.getJsonData().toString());
                    Gson gson = new Gson();
                    AppData appData = gson.fromJson(obj.getJSONObject("app_data").toString(), AppData.class);
                    // The stored start location replaces the current one only when non-empty, so a
                    // draft saved without one does not erase a location already set.
                    if (appData.getStartLocation() != null && appData.getStartLocation().length() > 0)
                        startLocation = appData.getStartLocation();
                    // The whole form object is replaced, so fields not in the draft keep whatever
                    // defaults the parsed object has.
                    monitoringSystem = gson.fromJson(obj.getJSONObject("data").toString(), PesticideMonitoringSystem.class);

                    if (monitoringSystem != null) {
                        // The activity then works on the draft's own lists, so new samples and
                        // durations are added to them directly.
                        if (monitoringSystem.getSampleDrawnList() != null)
                            mSampleDrawnArrayList = monitoringSystem.getSampleDrawnList();
                        if (monitoringSystem.getActivityDurations() != null)
                            mListActivityDuration = monitoringSystem.getActivityDurations();
                        // Runs only after initViews, because it selects spinner positions and adds
                        // rows into the existing views.
                        loadViews(monitoringSystem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the non-null draft fields into the widgets; a null field leaves its widget as it is.
     */
    private void loadViews(PesticideMonitoringSystem monitoringSystem) {
        if (monitoringSystem.getFormNo() != null)
            etSerialNoForm5.setText(monitoringSystem.getFormNo());
        // Tehsil id 0 belongs to the placeholder, so it means no tehsil was chosen.
        if (monitoringSystem.getTehsilId() != 0)
            spTehsil.setSelection(findTehsilPosition(monitoringSystem.getTehsilId()));
        // Any name other than "Raid", ignoring case, checks Routine.
        if (monitoringSystem.getSortOfActivityName() != null) {
            if (monitoringSystem.getSortOfActivityName().equalsIgnoreCase("Raid"))
                rbRaid.setChecked(true);
            else
                rbRoutine.setChecked(true);
        }
        if (monitoringSystem.getNameLicensee() != null)
            etNameOfLicensee.setText(monitoringSystem.getNameLicensee());
        // Non-null details show the Other field even before the spinner listener runs, and that
        // listener may then fill it again from the same value.
        if (monitoringSystem.getOtherDetails() != null) {
            etOther.setText(monitoringSystem.getOtherDetails());
            etLayoutOther.setVisibility(View.VISIBLE);
        }
        if (monitoringSystem.getDealerShopAddress() != null)
            etShopNameAddresses.setText(monitoringSystem.getDealerShopAddress());
        if (monitoringSystem.getDealerContactNo() != null)
            etDealerNo.setText(monitoringSystem.getDealerContactNo());
        // Restored samples are drawn with the rebuilt text, since the draft has no HTML for them.
        if (monitoringSystem.getSampleDrawnList() != null && monitoringSystem.getSampleDrawnList().size() > 0) {
            for (SampleDrawn sampleDrawn : monitoringSystem.getSampleDrawnList()) {
                addRowInLayout(sampleDrawn);
            }
        }
        // Id 0 is the placeholder; "Others" has id -1, which is non-zero, so it is restored and
        // makes the listener show the Other field.
        if (monitoringSystem.getSampleCollectedFromId() != 0) {
            spSampleCollectedFrom.setSelection(findItemSelectedFrom(monitoringSystem.getSampleCollectedFromId()));
        }
        if (monitoringSystem.getParticular() != null)
            etOtherParticular.setText(monitoringSystem.getParticular());
        if (monitoringSystem.getWitnessOneNameAddress() != null)
            etWitness1NameAndAddress.setText(monitoringSystem.getWitnessOneNameAddress());
        if (monitoringSystem.getWitnessTwoNameAddress() != null)
            etWitness2NameAndAddress.setText(monitoringSystem.getWitnessTwoNameAddress());
        // Only non-blank image paths are added, each with its own stored location and in slot
        // order one to five.
        if (monitoringSystem.getImageOne() != null && monitoringSystem.getImageOne().trim().length() > 0)
            multipleImageView.addImage(monitoringSystem.getImageOne(), monitoringSystem.getImageOneLocation(), false);
        if (monitoringSystem.getImageTwo() != null && monitoringSystem.getImageTwo().trim().length() > 0)
            multipleImageView.addImage(monitoringSystem.getImageTwo(), monitoringSystem.getImageTwoLocation(), false);
        if (monitoringSystem.getImageThree() != null && monitoringSystem.getImageThree().trim().length() > 0)
            multipleImageView.addImage(monitoringSystem.getImageThree(), monitoringSystem.getImageThreeLocation(), false);
        if (monitoringSystem.getImageFour() != null && monitoringSystem.getImageFour().trim().length() > 0)
            multipleImageView.addImage(monitoringSystem.getImageFour(), monitoringSystem.getImageFourLocation(), false);
        if (monitoringSystem.getImageFive() != null && monitoringSystem.getImageFive().trim().length() > 0)
            multipleImageView.addImage(monitoringSystem.getImageFive(), monitoringSystem.getImageFiveLocation(), false);
    }

    /**
     * Linear search for the first tehsil with the given id; returns 0, the placeholder, when none
     * matches, for example when the tehsil no longer exists locally, so the user must choose
     * again.
     */
    private int findTehsilPosition(int tId) {
        int pos = 0;
        for (int i = 0; i < tehsilArrayList.size(); i++) {
            if (tehsilArrayList.get(i).getTId() == tId) {
                pos = i;
                break;

            }
        }

        return pos;
    }

    /**
     * Linear search of the fixed choices; for example, value -1 returns index 5 ("Others") and an
     * unknown value returns 0, the placeholder.
     */
    private int findItemSelectedFrom(int value) {
        int pos = 0;
        for (int i = 0; i < arrayListSampleCollectedForms.size(); i++) {
            if (arrayListSampleCollectedForms.get(i).getId() == value) {
                pos = i;
                break;

            }
        }
        return pos;
    }

    /**
     * Results are forwarded to the image view so the images it requested get attached; errors are
     * only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            multipleImageView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast; as it goes
     * it copies each valid value onto a new monitoringSystem, so a false result leaves a partly
     * filled object.
     */
    boolean isValid() {
        // A fresh object per call keeps values from an earlier failed attempt, or from the loaded
        // draft, from leaking into this submission.
        monitoringSystem = new PesticideMonitoringSystem();
        // Durations are attached only when non-empty; otherwise the new object's own default is
        // used.
        if (mListActivityDuration.size() > 0)
            monitoringSystem.setActivityDurations(mListActivityDuration);
        // With location turned off, the settings dialog is shown instead of a toast and submission
        // stops.
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
            return false;
        }
        // mLocation is set only by locationFetched, so submitting right after opening can fail
        // here until the first fix arrives.
        if (mLocation == null) {
            showToast(getResources().getString(R.string.location_not_fetched), 2);
            return false;
        }
        // The form number is required and must pass the special-character check; it is stored
        // trimmed.
        if (!Utils.isTextFilled(etSerialNoForm5) || Utils.isSpecialCharAvailable(etSerialNoForm5.getText()
                .toString())) {
            showToast(getResources().getString(R.string.form_no_error), 2);
            return false;
        } else
            monitoringSystem.setFormNo(etSerialNoForm5.getText().toString().trim());
        // Position 0 is the placeholder and -1 means the spinner has no items, so both are
        // refused.
        if (spTehsil.getSelectedItemPosition() <= 0) {
            showToast(getResources().getString(R.string.tehsil_sp_error), 2);
            return false;
        } else {
            monitoringSystem.setTehsilId(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
            monitoringSystem.setTehsilName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTName());
        }
        // Only checks that some activity type is chosen; which one decides the branch further
        // down.
        if (radioGroupSortActivity.getCheckedRadioButtonId() == -1) {
            radioGroupSortActivity.requestFocus();
            showToast(getResources().getString(R.string.activity_error), 2);
            return false;
        }
        if (!Utils.isTextFilled(etNameOfLicensee) || Utils.isSpecialCharAvailable(etNameOfLicensee.getText()
                .toString())) {
            showToast(getResources().getString(R.string.name_license_error), 2);
            return false;
        } else {
            monitoringSystem.setNameLicensee(etNameOfLicensee.getText().toString().trim());
            // Dealer name is always sent empty.
            monitoringSystem.setDealerName("");
        }
        if (!Utils.isTextFilled(etShopNameAddresses) || Utils.isSpecialCharAvailable(etShopNameAddresses.getText().toString())) {
            showToast(getResources().getString(R.string.dealer_address_error), 2);
            return false;
        } else
            monitoringSystem.setDealerShopAddress(etShopNameAddresses.getText().toString().trim());
        // Raid: dealer number, collection place and samples are optional; Routine makes all three
        // required.
        if (radioGroupSortActivity.getCheckedRadioButtonId() == R.id.rb_raid) {
            monitoringSystem.setSortOfActivityName("Raid");
            monitoringSystem.setSortOfActivityId(1);
            // An empty number is accepted and stored as an empty string; a filled one must be
            // exactly MOBILE_NUMBER_LENGTH characters, measured before trimming, so spaces count
            // toward it.
            if (Utils.isTextFilled(etDealerNo)) {
                if (etDealerNo.getText().toString().length() != Constant.MOBILE_NUMBER_LENGTH) {
                    showToast(getResources().getString(R.string.dealer_no_valid), 2);
                    return false;
                } else {
                    monitoringSystem.setDealerContactNo(etDealerNo.getText().toString().trim());
                }
            } else {
                monitoringSystem.setDealerContactNo(etDealerNo.getText().toString().trim());
            }
            // Collection place is stored only when a real choice, not the placeholder, is
            // selected.
            if (spSampleCollectedFrom.getSelectedItemPosition() > 0) {
                monitoringSystem.setSampleCollectedFromName(arrayListSampleCollectedForms.get(spSampleCollectedFrom.getSelectedItemPosition()).getName());
                monitoringSystem.setSampleCollectedFromId(arrayListSampleCollectedForms.get(spSampleCollectedFrom.getSelectedItemPosition()).getId());
            }
            // The Other field is visible only when "Others" is chosen, and it must then be filled.
            if (etLayoutOther.getVisibility() == View.VISIBLE) {
                if (!Utils.isTextFilled(etOther)) {
                    showToast(getResources().getString(R.string.enter_other_details_error), 2);
                    return false;
                }
                monitoringSystem.setOtherDetails(etOther.getText().toString().trim());
            }
            // Samples are attached only when at least one exists; with none, the form has no
            // sample list set.
            if (monitoringSystem != null && mSampleDrawnArrayList.size() > 0)
                monitoringSystem.setSampleDrawnList(mSampleDrawnArrayList);
        } else {
            // Routine activity uses id 2 and requires a dealer number of exact length, a
            // collection place and at least one sample.
            monitoringSystem.setSortOfActivityName("Routine");
            monitoringSystem.setSortOfActivityId(2);
            // Both an empty number and one of the wrong length show the same message.
            if (!Utils.isTextFilled(etDealerNo)) {
                showToast(getResources().getString(R.string.dealer_no_valid), 2);
                return false;
            } else if (etDealerNo.getText().toString().length() != Constant.MOBILE_NUMBER_LENGTH) {
                showToast(getResources().getString(R.string.dealer_no_valid), 2);
                return false;
            } else {
                monitoringSystem.setDealerContactNo(etDealerNo.getText().toString().trim());
            }
            // Position 0 is the placeholder, so a real choice is required here.
            if (spSampleCollectedFrom.getSelectedItemPosition() <= 0) {
                showToast(getResources().getString(R.string.sample_sp_error), 2);
                return false;
            } else {
                monitoringSystem.setSampleCollectedFromName(arrayListSampleCollectedForms.get(spSampleCollectedFrom.getSelectedItemPosition()).getName());
                monitoringSystem.setSampleCollectedFromId(arrayListSampleCollectedForms.get(spSampleCollectedFrom.getSelectedItemPosition()).getId());
            }
            if (etLayoutOther.getVisibility() == View.VISIBLE) {
                if (!Utils.isTextFilled(etOther)) {
                    showToast(getResources().getString(R.string.enter_other_details_error), 2);
                    return false;
                }
                monitoringSystem.setOtherDetails(etOther.getText().toString().trim());
            }
            // At least one sample must have been added through the dialog, otherwise submission
            // stops.
            if (monitoringSystem != null && mSampleDrawnArrayList.size() > 0)
                monitoringSystem.setSampleDrawnList(mSampleDrawnArrayList);
            else {
                showToast(getResources().getString(R.string.sample_drawn_loop_error), 2);
                return false;
            }
        }

        // Particulars are optional, but filled text must pass the special-character check.
        if (Utils.isTextFilled(etOtherParticular)) {
            if (Utils.isSpecialCharAvailable(etOtherParticular.getText().toString())) {
                showToast(getResources().getString(R.string.other_particular_error), 2);
                return false;
            } else {
                monitoringSystem.setParticular(etOtherParticular.getText().toString().trim());
            }

        }

        // Both witnesses are required and are checked in order, one then two.
        if (!Utils.isTextFilled(etWitness1NameAndAddress) || Utils.isSpecialCharAvailable(etWitness1NameAndAddress.getText().toString())) {
            showToast(getResources().getString(R.string.witness1_error), 2);
            return false;
        } else
            monitoringSystem.setWitnessOneNameAddress(etWitness1NameAndAddress.getText().toString().trim());
        if (!Utils.isTextFilled(etWitness2NameAndAddress) || Utils.isSpecialCharAvailable(etWitness2NameAndAddress.getText().toString())) {
            showToast(getResources().getString(R.string.witness2_error), 2);
            return false;
        } else
            monitoringSystem.setWitnessTwoNameAddress(etWitness2NameAndAddress.getText().toString().trim());
        // At least one image is required, as decided by the image view's own isValid.
        if (multipleImageView.isValid()) {
            // All image slots are cleared first, so a slot from an earlier state cannot stay
            // filled after images were removed.
            monitoringSystem.resetImages();
            ArrayList<String> listOfImages = multipleImageView.getImages();
            HashMap<String, String> mapLocationImage = multipleImageView.getImagesLocation();
            // Images fill slots one to five in list order, each with the location stored under its
            // path; an image past the fifth has no case and is dropped.
            for (int i = 0; i < listOfImages.size(); i++) {
                switch (i) {
                    case 0:
                        monitoringSystem.setImageOne(listOfImages.get(0));
                        monitoringSystem.setImageOneLocation(mapLocationImage.get(listOfImages.get(0)));
                        break;
                    case 1:
                        monitoringSystem.setImageTwo(listOfImages.get(1));
                        monitoringSystem.setImageTwoLocation(mapLocationImage.get(listOfImages.get(1)));
                        break;
                    case 2:
                        monitoringSystem.setImageThree(listOfImages.get(2));
                        monitoringSystem.setImageThreeLocation(mapLocationImage.get(listOfImages.get(2)));
                        break;
                    case 3:
                        monitoringSystem.setImageFour(listOfImages.get(3));
                        monitoringSystem.setImageFourLocation(mapLocationImage.get(listOfImages.get(3)));
                        break;
                    case 4:
                        monitoringSystem.setImageFive(listOfImages.get(4));
                        monitoringSystem.setImageFiveLocation(mapLocationImage.get(listOfImages.get(4)));
                        break;
                }
            }

        } else {
            showToast(getString(R.string.take_atleast_one_pic), 2);
            return false;
        }
        return true;
    }

    /**
     * Saves whatever is filled in as a draft: it writes every field onto the current
     * monitoringSystem and sets a flag when any field has content; the draft is stored only if
     * that flag is set and at least one image exists.
     */
    void saveDraft() {
        // The flag becomes true as soon as any field has content, for example only a form number,
        // so an almost empty form can still be saved.
        boolean saveDraft = false;
        if (Utils.isTextFilled(etSerialNoForm5))
            saveDraft = true;
        monitoringSystem.setFormNo(etSerialNoForm5.getText().toString().trim());
        if (spTehsil.getSelectedItemPosition() > 0)
            saveDraft = true;
        // Unlike isValid, this also stores the placeholder (id 0) when nothing is chosen; position
        // -1, when no tehsils exist, is skipped.
        if (spTehsil.getSelectedItemPosition() >= 0) {
            monitoringSystem.setTehsilId(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTId());
            monitoringSystem.setTehsilName(tehsilArrayList.get(spTehsil.getSelectedItemPosition()).getTName());
        }
        // Activity type is stored only when a button is checked; otherwise the object keeps any
        // earlier value.
        if (radioGroupSortActivity.getCheckedRadioButtonId() != -1) {
            if (radioGroupSortActivity.getCheckedRadioButtonId() == R.id.rb_raid) {
                monitoringSystem.setSortOfActivityName("Raid");
                monitoringSystem.setSortOfActivityId(1);
            } else {
                monitoringSystem.setSortOfActivityName("Routine");
                monitoringSystem.setSortOfActivityId(2);
            }
            saveDraft = true;
        }
        if (Utils.isTextFilled(etNameOfLicensee))
            saveDraft = true;
        monitoringSystem.setNameLicensee(etNameOfLicensee.getText().toString().trim());
        if (Utils.isTextFilled(etShopNameAddresses))
            saveDraft = true;
        monitoringSystem.setDealerShopAddress(etShopNameAddresses.getText().toString().trim());
        if (Utils.isTextFilled(etDealerNo))
            saveDraft = true;
        monitoringSystem.setDealerContactNo(etDealerNo.getText().toString().trim());
        // The list is set only when it has samples, and a non-empty list also marks the draft as
        // worth saving.
        if (mSampleDrawnArrayList != null && mSampleDrawnArrayList.size() > 0) {
            monitoringSystem.setSampleDrawnList(mSampleDrawnArrayList);
            saveDraft = true;
        }

        monitoringSystem.setDealerName("");
        if (spSampleCollectedFrom.getSelectedItemPosition() > 0) {
            saveDraft = true;
        }
        // The spinner always holds the six fixed choices, so its position is a valid index; the
        // placeholder (id 0) is stored when nothing is chosen.
        monitoringSystem.setSampleCollectedFromName(arrayListSampleCollectedForms.get(spSampleCollectedFrom.getSelectedItemPosition()).getName());
        monitoringSystem.setSampleCollectedFromId(arrayListSampleCollectedForms.get(spSampleCollectedFrom.getSelectedItemPosition()).getId());

        if (Utils.isTextFilled(etOtherParticular))
            saveDraft = true;
        monitoringSystem.setParticular(etOtherParticular.getText().toString().trim());

        // Other details are saved only while "Others" is selected and the field is visible.
        if (etLayoutOther.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etOther)) {
                saveDraft = true;
            }
            monitoringSystem.setOtherDetails(etOther.getText().toString().trim());
        }
        if (Utils.isTextFilled(etWitness1NameAndAddress))
            saveDraft = true;
        monitoringSystem.setWitnessOneNameAddress(etWitness1NameAndAddress.getText().toString().trim());

        if (Utils.isTextFilled(etWitness2NameAndAddress))
            saveDraft = true;
        monitoringSystem.setWitnessTwoNameAddress(etWitness2NameAndAddress.getText().toString().trim());
        // Slots are cleared before refilling so deleted images do not stay in the draft.
        monitoringSystem.resetImages();
        ArrayList<String> listOfImages = multipleImageView.getImages();
        HashMap<String, String> mapLocationImage = multipleImageView.getImagesLocation();
        for (int i = 0; i < listOfImages.size(); i++) {
            switch (i) {
                case 0:
                    // Blank paths are skipped, so they neither fill a slot nor count as content.
                    if (listOfImages.get(0).trim().length() > 0) {
                        monitoringSystem.setImageOne(listOfImages.get(0));
                        monitoringSystem.setImageOneLocation(mapLocationImage.get(listOfImages.get(0)));
                        saveDraft = true;
                    }
                    break;
                case 1:
                    if (listOfImages.get(1).trim().length() > 0) {
                        monitoringSystem.setImageTwo(listOfImages.get(1));
                        monitoringSystem.setImageTwoLocation(mapLocationImage.get(listOfImages.get(1)));
                        saveDraft = true;
                    }
                    break;
                case 2:
                    if (listOfImages.get(2).trim().length() > 0) {
                        monitoringSystem.setImageThree(listOfImages.get(2));
                        monitoringSystem.setImageThreeLocation(mapLocationImage.get(listOfImages.get(2)));
                        saveDraft = true;
                    }
                    break;
                case 3:
                    if (listOfImages.get(3).trim().length() > 0) {
                        monitoringSystem.setImageFour(listOfImages.get(3));
                        monitoringSystem.setImageFourLocation(mapLocationImage.get(listOfImages.get(3)));
                        saveDraft = true;
                    }
                    break;
                case 4:
                    if (listOfImages.get(4).trim().length() > 0) {
                        monitoringSystem.setImageFive(listOfImages.get(4));
                        monitoringSystem.setImageFiveLocation(mapLocationImage.get(listOfImages.get(4)));
                        saveDraft = true;
                    }
                    break;
            }
        }
        // Drafts require at least one image; this is checked only after the fields were written,
        // so the object keeps those values even though nothing is saved.
        if (listOfImages.size() == 0) {
            showToast(getResources().getString(R.string.take_atleast_one_pic_save_draft), 2);
            return;
        }
        // An edited draft is replaced: its old row is deleted and a new one is created from the
        // current JSON.
        if (saveDraft) {
            if (isFromDraft) {
                DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
            }
            // A duration is appended as on submit, so a draft saved more than once can carry
            // several durations.
            ActivityDuration duration = makeActivityDurationObj();
            if (duration != null)
                monitoringSystem.getActivityDurations().add(duration);
            JsonObj formData = new JsonObj<PesticideMonitoringSystem>(Constant.getAppDetails(context, startLocation, getImageLocation(monitoringSystem)), monitoringSystem, "pesticide_monitoring_system");
            Gson gson = new Gson();
            String formJson = gson.toJson(formData);
            // An edited draft keeps its first creation time; a new draft uses the current time.
            if (isFromDraft && draft != null && draft.getCreatedTimeStamp() != null)
                Constant.createDraftObject(getResources().getString(R.string.pesticide_monitoring_system), draft.getCreatedTimeStamp(), formJson,
                        "pesticide_monitoring_system");
            else
                Constant.createDraftObject(getResources().getString(R.string.pesticide_monitoring_system), Utils.getCurrentDateTime(), formJson,
                        "pesticide_monitoring_system");
            showToast(getResources().getString(R.string.form_saved_successfully), 1);
            finish();

        } else {
            // Nothing is stored and the screen stays open so the user can keep filling in the
            // form.
            showToast(getResources().getString(R.string.fill_atleast_one_field), 2);

        }
    }

    /**
     * Removes the opened draft once the form is on the server or in the unsent queue.
     */
    private void deleteOpenedDraft() {
        if (isFromDraft) {
            DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
        }
    }

    /**
     * Posts the JSON and, based on the reply, finishes, shows an error dialog, or queues the form
     * as an unsent object.
     */
    private void initWebRequestPMSA(String jsonStrObj) {
        try {
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mAPIParameterArrayList = new ArrayList<APIParameter>();
            // The whole form travels as one "data_string" parameter.
            mAPIParameterArrayList.add(new APIParameter("data_string", jsonStrObj));

            RequestParams mRequestParams = new RequestParams();
            mRequestParams.setmParameters(mAPIParameterArrayList);

            // Both callbacks dismiss the loader before acting on the result.
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object object) {

                    try {
                        dismissLoader(dialog);
                        // A missing or empty reply is handled like a lost connection: the form is
                        // queued.
                        if (object != null && !object.toString().isEmpty()) {
                            JSONObject jsonResponse = new JSONObject(object.toString());
                            Gson gson = new Gson();
                            ApiResponse mResponse = gson.fromJson(jsonResponse.toString(), ApiResponse.class);
                            // On 7, 13 and 14 the opened draft is kept, as nothing else keeps the form.
                            if (!mResponse.endsTheSession()) {
                                deleteOpenedDraft();
                            }

                            // Code "0" is success: the opened draft is deleted and the screen
                            // closes without queuing.
                            if (mResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(mResponse.getMessage(), 1);
                                if (draftId != null)
                                    DraftObject.deleteAll(DraftObject.class, "id=?", draftId);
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
                                Constant.createUnsentObject("https://app.example/api_v9/save", jsonStrObj,
                                        "POST", getResources().getString(R.string.pesticide_monitoring_system), Utils.getCurrentDateTime());

                                finish();
                            }
                        } else {
                            dismissLoader(dialog);

                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);

                            Constant.createUnsentObject("https://app.example/api_v9/save", jsonStrObj,
                                    "POST", getResources().getString(R.string.pesticide_monitoring_system), Utils.getCurrentDateTime());
                            deleteOpenedDraft();


                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();


                        dismissLoader(dialog);
                        Constant.createUnsentObject("https://app.example/api_v9/save", jsonStrObj,
                                "POST", getResources().getString(R.string.pesticide_monitoring_system), Utils.getCurrentDateTime());
                        deleteOpenedDraft();

                        showToast(getResources().getString(R.string.server_error) + " \n" + getResources().getString(R.string.saved_locally), 2);
                        ACRA.getErrorReporter().putCustomData("server_exception", "Submission Error from unsent from pest Monitering");
                        Constant.sendException(ex);


                        finish();
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoader(dialog);


                    showToast(error, 2);
                    Constant.createUnsentObject("https://app.example/api_v9/save", jsonStrObj,
                            "POST", getResources().getString(R.string.pesticide_monitoring_system), Utils.getCurrentDateTime());
                    deleteOpenedDraft();

                    showToast(getResources().getString(R.string.saved_locally), 2);

                    finish();
                }
            }, "https://app.example/api_v9/save", "POST", null, mRequestParams, null);

        } catch (Exception ex) {
            ex.printStackTrace();


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pest_scan, menu);

        return true;
    }

    /**
     * Every item returns true, so the menu event is treated as handled even when no case matches.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The up button goes through the same exit confirmation as the back key.
            case android.R.id.home:
                confirmExit();
                break;
            // The save action stores a draft instead of submitting.
            case R.id.action_save:
                saveDraft();
                break;
        }
        return true;
    }

    /**
     * The default back handling is not called, so leaving depends on confirmExit.
     */
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The fix is stored first so isValid sees it, then passed to the base class for its own
     * handling.
     */
    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        this.mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    /**
     * Returns the location of the first image slot, in order one to five, where both the path and
     * the location are non-empty; for example, image one with no location and image two with one
     * returns image two's location.
     */
    private String getImageLocation(PesticideMonitoringSystem monitoringSystem) {
        if (monitoringSystem.getImageOne() != null && monitoringSystem.getImageOne().length() > 0 && monitoringSystem.getImageOneLocation() != null && monitoringSystem.getImageOneLocation().length() > 0) {

            return monitoringSystem.getImageOneLocation();
        } else if (monitoringSystem.getImageTwo() != null && monitoringSystem.getImageTwo().length() > 0 && monitoringSystem.getImageTwoLocation() != null && monitoringSystem.getImageTwoLocation().length() > 0) {

            return monitoringSystem.getImageTwoLocation();
        } else if (monitoringSystem.getImageThree() != null && monitoringSystem.getImageThree().length() > 0 && monitoringSystem.getImageThreeLocation() != null && monitoringSystem.getImageThreeLocation().length() > 0) {

            return monitoringSystem.getImageThreeLocation();
        } else if (monitoringSystem.getImageFour() != null && monitoringSystem.getImageFour().length() > 0 && monitoringSystem.getImageFourLocation() != null && monitoringSystem.getImageFourLocation().length() > 0) {

            return monitoringSystem.getImageFourLocation();
        } else if (monitoringSystem.getImageFive() != null && monitoringSystem.getImageFive().length() > 0 && monitoringSystem.getImageFiveLocation() != null && monitoringSystem.getImageFiveLocation().length() > 0) {

            return monitoringSystem.getImageFiveLocation();
        }

        // With no such slot, Constant.EMPTY_STRING is returned.
        return Constant.EMPTY_STRING;
    }


}
