/*
 * Runs a multi-page data-entry form whose pages come from the FieldsRule rows stored for the
 * chosen grid form and module, one FragmentDetailedForm per row, ordered by form number. The
 * Previous, Next and Submit buttons move through the pages, and Next checks the page being left
 * before it moves on. Submit first checks that a location provider is on, that a fix has arrived
 * and that every page is valid. It then has each page parse its data, wraps the result with
 * device, user, location and timing data in AsyncTaskSubmitForm, and posts it, or queues it as
 * unsent when offline or on failure. The Save menu item instead writes every page's SaveList rows
 * under a DraftObject, and a form reopened from a draft reuses that draft's form identity and
 * earlier time stamps.
 */
package pitb.gov.pk.pestiscan.haider;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivityLocation;
import pitb.gov.pk.pestiscan.PestScanApplication;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.haider.adapter.PagerAdapterForm;
import pitb.gov.pk.pestiscan.haider.dbmodels.DraftObject;
import pitb.gov.pk.pestiscan.haider.dbmodels.FieldsRule;
import pitb.gov.pk.pestiscan.haider.dbmodels.SaveList;
import pitb.gov.pk.pestiscan.haider.fragments.FragmentDetailedForm;
import pitb.gov.pk.pestiscan.haider.library.interfaces.InterfaceFragmentCallBack;
import pitb.gov.pk.pestiscan.haider.utils.AppConstants;
import pitb.gov.pk.pestiscan.helpers.AlertDialogs;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.ViewPagerForm;
import pitb.gov.pk.pestiscan.location.LocationFetcherService;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;
import pitb.gov.pk.pestiscan.ui.activity.DraftListActivity;
import pitb.gov.pk.pestiscan.ui.fragment.ScreenFragment;

public class ActivityFormActivity extends BaseActivityLocation {

    /**
     * Index of the page on screen; it is changed before a move is validated, so it can point one
     * page ahead until the move is accepted or reset.
     */
    private int fragmentPositionCurrent = 0;
    /**
     * Page being left on the last move; its dependency map is handed to the next page, and Next
     * validates it.
     */
    private int fragmentPositionPrevious = 0;
    private ViewPagerForm viewPager;

    private ArrayList<ScreenFragment> arrayListScreenTitle;
    private ArrayList<Fragment> arrayListFragments;

    private PagerAdapterForm pagerAdapterForm;

    private Button buttonPrevious;
    private Button buttonNext;
    private Button buttonSubmit;

    private String gridFormName;
    private String gridFormType;
    private String moduleName;
    private String moduleNameUrdu;
    private JSONObject jsonObject;
    /**
     * Single image location, used when the JSON has no per-image entry or the draft has none of
     * its own.
     */
    private String imageLocation = "";
    /**
     * Maps an image path to the location recorded for it, so each "imageN" field gets its own
     * "imageN_location" on submit.
     */
    private HashMap<String, String> imageLocations = new HashMap<>();

    private String startTime;
    private String endTime;

    /**
     * Null for a new form; set when the activity is opened from the draft list.
     */
    private DraftObject draftObject;

    private ProgressDialog progressDialog;
    private Location mLocation;

    private DialogInterface.OnClickListener onOkClickListener = (d, w) -> closeForm();

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public DraftObject getDraftObject() {
        return draftObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        initActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initLocationFetching(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(context, LocationFetcherService.class);
        context.stopService(intent);
    }

    private void initActivity() {
        buttonNext = (Button) findViewById(R.id.button_next);
        buttonSubmit = (Button) findViewById(R.id.button_submit);
        viewPager = (ViewPagerForm) findViewById(R.id.viewpager);
        buttonPrevious = (Button) findViewById(R.id.button_previous);
        // A draft id in the intent means the form is being resumed; Long.valueOf throws on a
        // non-numeric id.
        String draftId = getIntent().getStringExtra(DraftListActivity.KEY_DRAFT_ID);
        draftObject = draftId == null ? null : DraftObject.findById(DraftObject.class, Long.valueOf(draftId));
        buttonPrevious.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);

        // For a new form the identity comes from the intent extras; a resumed draft takes its own
        // stored values instead.
        if (draftObject == null) {
            gridFormName = getIntent().getStringExtra("grid_form");
            moduleName = getIntent().getStringExtra("module_name");
            gridFormType = getIntent().getStringExtra("grid_form_type");
            moduleNameUrdu = getIntent().getStringExtra("module_name_urdu");
        } else {
            gridFormName = draftObject.getGridFormName();
            gridFormType = draftObject.getGridFormType();
            moduleName = draftObject.getModuleName();
            moduleNameUrdu = draftObject.getModuleNameUrdu();
        }

        setActionBar(moduleNameUrdu, true, true);
        // startTime marks the start of this editing session, and submit or save pairs it with
        // endTime as one duration entry.
        jsonObject = new JSONObject();
        startTime = Utils.getCurrentDateTime();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Posting form...");
        progressDialog.setCancelable(false);
        initializeFormData();
    }

    @Override
    public void locationFetched(Location location, Location previousLocation, String provider, String accuracy) {
        mLocation = location;
        super.locationFetched(location, previousLocation, provider, accuracy);
    }

    private void initializeFormData() {
        // One FieldsRule row per page, ordered by form_number, so rows with the same number give
        // two pages with the same id.
        List<FieldsRule> list = FieldsRule.find(FieldsRule.class,
                "grid_form=? and form_module=?",
                new String[]{gridFormName, moduleName}, "form_number", null, null);
        ArrayList<FieldsRule> listFieldsRule = new ArrayList<>(list);
        arrayListScreenTitle = new ArrayList<>();
        arrayListFragments = new ArrayList<>();

        for (int i = 0; i < listFieldsRule.size(); i++) {
            arrayListScreenTitle.add(new ScreenFragment(FragmentDetailedForm.class.getSimpleName(), true, listFieldsRule.get(i).getFormNumber()));
            createFragment(arrayListScreenTitle.get(i));
        }

        pagerAdapterForm = new PagerAdapterForm(getSupportFragmentManager(), arrayListFragments, gridFormName, gridFormType, moduleName);
        // Swiping is turned off, so only the buttons move between pages and each forward move goes
        // through validation.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapterForm);
        // Keeps all pages alive so isValid, parseJson and saveForm can reach every page, not only
        // the ones near the current one.
        viewPager.setOffscreenPageLimit(arrayListScreenTitle.size());
        changeFragment(fragmentPositionCurrent);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HashMap<FieldsRule, SpinnerClassItem> hashMap = ((FragmentDetailedForm) pagerAdapterForm.getItem(fragmentPositionPrevious)).getHashMapDependency();
                if (hashMap != null && hashMap.size() > 0) {
                    ((FragmentDetailedForm) pagerAdapterForm.getItem(position)).onFragmentShown(hashMap);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void createFragment(ScreenFragment fragment) {
        // The class name built here is not used below; every page is a FragmentDetailedForm,
        // whatever its name.
        String className = getPackageName() + ".fragments." + fragment.name.replaceAll("[ _-]", "");
        try {
            Bundle bundle = new Bundle();
            // The page reads its form number and form identity from these arguments to load its
            // own fields.
            bundle.putInt("fragment_id", fragment.fragId);
            bundle.putString("grid_form", gridFormName);
            bundle.putString("grid_form_type", gridFormType);
            bundle.putString("module_name", moduleName);
            FragmentDetailedForm fragmentForm = FragmentDetailedForm.newInstance(bundle);
            arrayListFragments.add(fragmentForm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets which buttons show for the target page, then moves the pager there and re-enables
     * Previous and Next, which the click handlers disable.
     */
    private void changeFragment(int position) {
        // One page shows Submit only, and the first page shows Next only. The last page shows
        // Previous and Submit, and any other page shows Previous and Next. With three pages,
        // position 2 shows Previous and Submit.
        if (arrayListFragments.size() == 1) {
            buttonPrevious.setVisibility(View.GONE);
            buttonNext.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
        } else if (fragmentPositionCurrent == 0) {
            buttonPrevious.setVisibility(View.GONE);
            buttonNext.setVisibility(View.VISIBLE);
            buttonSubmit.setVisibility(View.GONE);
        } else if (position == arrayListFragments.size() - 1) {
            buttonPrevious.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
        } else {
            buttonPrevious.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.VISIBLE);
            buttonSubmit.setVisibility(View.GONE);
        }
        viewPager.setCurrentItem(position);
        buttonNext.setEnabled(true);
        buttonPrevious.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_next:
                onNextClick();
                break;
            case R.id.button_previous:
                onPreviousClick();
                break;
            case R.id.button_submit:
                onSubmitClick();
                break;
        }
    }

    /**
     * Next is disabled right away so a double tap cannot skip a page; changeFragment or the
     * dialog's No button turns it back on.
     */
    public void onNextClick() {
        buttonNext.setEnabled(false);
        fragmentPositionPrevious = fragmentPositionCurrent;
        fragmentPositionCurrent = fragmentPositionCurrent + 1;
        Fragment fragment = pagerAdapterForm.getItem(fragmentPositionPrevious);
        if (fragment != null) {
            // Asks the page being left to validate itself; an empty or null result means it is
            // complete, otherwise the incomplete-data dialog is shown.
            String errorMessage = ((InterfaceFragmentCallBack) fragment).onFragmentChanged(true);
            if (errorMessage == null || errorMessage.equals("")) {
                changeFragment(fragmentPositionCurrent);
            } else {
                showDialogChangeFragment(fragmentPositionPrevious, errorMessage);
            }
        }
    }

    /**
     * Going back needs no validation; the index is clamped at 0 so Previous on the first page
     * stays there.
     */
    public void onPreviousClick() {
        buttonPrevious.setEnabled(false);
        fragmentPositionPrevious = fragmentPositionCurrent;
        fragmentPositionCurrent = fragmentPositionCurrent - 1;
        if (fragmentPositionCurrent < 0) {
            fragmentPositionCurrent = 0;
        }
        changeFragment(fragmentPositionCurrent);
    }

    public void onSubmitClick() {
        // Submit is re-enabled as soon as performSubmit returns, which is before the background
        // task and the web request finish.
        buttonSubmit.setEnabled(false);
        try {
            // Each submit starts from a new JSONObject, and that is the object handed to
            // AsyncTaskSubmitForm.
            jsonObject = new JSONObject();
            performSubmit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        buttonSubmit.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pest_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            performSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Checks every page in order with onFragmentChanged(false). The first page with an error is
     * shown with its message, and false is returned. Any exception also returns false.
     */
    protected boolean isValid() {
        try {
            for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
                String error = ((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).onFragmentChanged(false);
                if (error != null && !error.equals("")) {
                    fragmentPositionCurrent = i;
                    changeFragment(fragmentPositionCurrent);
                    showToast(error, 2);
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Gets the built request object on the UI thread once AsyncTaskSubmitForm finishes;
     * isSubmitted is false when the location is empty or the build threw.
     */
    private interface OnSubmitCallback {
        void onSubmit(boolean isSubmitted, JSONObject jsonObject1, String[] byteArrayList);
    }

    /**
     * The order of checks is needed: provider on, then a fix received, then all pages valid. Only
     * then does each page parse its values and endTime get stamped.
     */
    private void performSubmit() throws JSONException {
        if (!Utils.checkLocationProviderEnable(this)) {
            showLocationSettingsDialog();
        } else {
            if (mLocation == null) {
                showToast(getResources().getString(R.string.location_not_fetched), 2);
            } else {
                if (isValid()) {
                    for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
                        ((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).parseJson();
                    }
                    endTime = Utils.getCurrentDateTime();
                    new AsyncTaskSubmitForm(context, jsonObject, gridFormName, moduleName,
                            gridFormType, startTime, endTime, draftObject, (isSubmitted, jsonObjectMain, byteArrayList) -> {
                        if (isSubmitted) {
                            Log.v("call web request", jsonObjectMain.toString());
                            // Offline, the request is stored as an unsent object and the draft is
                            // deleted, so the form is not kept twice.
                            if (NetworkUtils.isNetworkAvailable(this)) {
                                initWebRequest(jsonObjectMain.toString());
                            } else {
                                showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                                Constant.createUnsentObject("https://submit.example/api_v9/save", jsonObjectMain.toString(), "POST", moduleName, Utils.getCurrentDateTime());
                                deleteOpenedDraft();
                                finish();
                            }
                        } else {
                            AlertDialogs.getInstance().showDialogOK(context, "No location", "Location not fetched. Please try again later or save activity in draft.", null, false);
                        }
                    }).execute();
                }
            }
        }
    }

    private void closeForm() {
        finish();
    }

    /**
     * Gathers SaveList rows from every page. The draft is refused when the current page holds an
     * image field but no Picture or MultiplePicture row was collected.
     */
    private void performSave() {
        ArrayList<SaveList> saveLists = new ArrayList<>();
        for (int i = 0; i < pagerAdapterForm.getCount(); i++) {
            saveLists.addAll(((InterfaceFragmentCallBack) pagerAdapterForm.getItem(i)).saveForm());
        }
        boolean isImageAdded = false;
        for (SaveList model : saveLists) {
            if (model.getViewTypeName().equalsIgnoreCase("Picture")) {
                isImageAdded = true;
            }
        }
        for (SaveList model : saveLists) {
            if (model.getViewTypeName().equalsIgnoreCase("MultiplePicture")) {
                isImageAdded = true;
            }
        }
        if (((FragmentDetailedForm) arrayListFragments.get(fragmentPositionCurrent)).containImage() && !isImageAdded) {
            showToast(getResources().getString(R.string.take_atleast_one_pic_save_draft), 2);
        } else {
            // An empty list means no page had any value, so nothing is written and a toast is
            // shown.
            if (saveLists.size() > 0) {
                endTime = Utils.getCurrentDateTime();
                new AsyncTaskSaveForm(context, gridFormName, gridFormType, moduleName,
                        startTime, endTime, imageLocation, draftObject, saveLists, () -> {
                    showToast(getResources().getString(R.string.form_saved_successfully), 1);
                    closeForm();
                }).execute();
            } else {
                showToast(getResources().getString(R.string.nothing_to_save), 2);
            }
        }
    }

    /**
     * Only called with a non-empty message, which gets a newline so the fixed question starts on
     * its own line.
     */
    private void showDialogChangeFragment(int incompleteFormFragmentPosition, String errorMessage) {
        if (errorMessage.length() > 0) {
            errorMessage = errorMessage + "\n";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Form Data Incomplete");
        builder.setMessage(errorMessage + "You will not be able to Submit with Incomplete Data. Continue with incomplete data?");
        builder.setCancelable(false);
        // Only the No button is added, so closing the dialog always keeps the user on the
        // incomplete page.
        builder.setNegativeButton(getResources().getString(R.string.no), new OnChangeFragmentNo(incompleteFormFragmentPosition));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private DialogInterface.OnClickListener onChangeFragmentYes = (d, w) -> changeFragment(fragmentPositionCurrent);

    /**
     * Restores fragmentPositionCurrent to the page that failed validation, undoing the increment
     * made in onNextClick before the check.
     */
    private class OnChangeFragmentNo implements DialogInterface.OnClickListener {
        private int previousPosition;

        public OnChangeFragmentNo(int previousPosition) {
            this.previousPosition = previousPosition;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            buttonNext.setEnabled(true);
            fragmentPositionCurrent = previousPosition;
        }
    }

    /**
     * Removes the opened draft once the form is on the server or in the unsent queue.
     */
    private void deleteOpenedDraft() {
        if (draftObject != null) {
            draftObject.delete();
        }
    }

    /**
     * Posts the built JSON as the single "data_string" parameter, and the loader stays up until
     * the network manager reports success or failure.
     */
    private void initWebRequest(String jsonString) {
        try {
            final ProgressDialog progressDialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mParameters = new ArrayList<>();

            RequestParams requestParams = new RequestParams();
            mParameters.add(new APIParameter("data_string", jsonString));
            requestParams.setmParameters(mParameters);

            NetworkManagerInterface networkManagerInterface = new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        dismissLoader(progressDialog);
                        // A null response body is handled like a lost connection: queued as
                        // unsent, draft deleted, activity closed.
                        if (object != null) {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            ApiResponse apiResponse = new Gson().fromJson(jsonObject.toString(), ApiResponse.class);
                            // On 7, 13 and 14 the opened draft is kept, as nothing else keeps the form.
                            if (!apiResponse.endsTheSession()) {
                                deleteOpenedDraft();
                            }
                            // Codes 0, 4, 2 and 5 show the message and close the form, code 0 as a
                            // success toast. Codes 13, 7 and 14 show an error dialog instead. Any
                            // other code queues the request as unsent and closes.
                            if (apiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(apiResponse.getMessage(), 1);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("5")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else {
                                showToast(apiResponse.getMessage(), 2);
                                Constant.createUnsentObject("https://submit.example/api_v9/save", jsonString, "POST", moduleName, Utils.getCurrentDateTime());
                                finish();
                            }
                        } else {
                            showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                            Constant.createUnsentObject("https://submit.example/api_v9/save", jsonString, "POST", moduleName, Utils.getCurrentDateTime());
                            deleteOpenedDraft();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoader(progressDialog);
                        showToast(getResources().getString(R.string.internet_not_available_saved_locally), 2);
                        Constant.createUnsentObject("https://submit.example/api_v9/save", jsonString, "POST", moduleName, Utils.getCurrentDateTime());
                        deleteOpenedDraft();
                        finish();
                    }
                }

                @Override
                public void onFailure(final String message) {
                    dismissLoader(progressDialog);
                    showToast(message, 2);
                    Constant.createUnsentObject("https://submit.example/api_v9/save", jsonString, "POST", moduleName, Utils.getCurrentDateTime());
                    deleteOpenedDraft();
                    showToast(getResources().getString(R.string.saved_locally), 2);
                    finish();
                }
            };
            getNetworkManager().networkSubmitRequest(networkManagerInterface, "https://submit.example/api_v9/save", "POST", null, requestParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the final request off the UI thread: "app_data" holds the device, user, location and
     * image-location fields, "data" holds the page values, and "form_type" is derived from the
     * form type or module name.
     */
    private class AsyncTaskSubmitForm extends AsyncTask<Void, Boolean, Boolean> {

        private Context mContext;
        private ProgressDialog progressDialog;
        private JSONObject jsonObjectMain;
        private JSONObject mJsonObject;
        private String mModuleName;
        private String mStartTime;
        private String mEndTime;
        private String mGridFormName;
        private String mGridFormType;
        private String[] mByteArrayList;
        private DraftObject mDraftObject;
        private OnSubmitCallback onSubmitCallback;

        public AsyncTaskSubmitForm(Context mContext, JSONObject mJsonObject, String mGridFormName,
                                   String mModuleName, String mGridFormType, String mStartTime, String mEndTime,
                                   DraftObject mDraftObject, OnSubmitCallback onSubmitCallback) {
            this.mContext = mContext;
            jsonObjectMain = new JSONObject();
            this.mGridFormType = mGridFormType;
            this.mGridFormName = mGridFormName;
            this.mDraftObject = mDraftObject;
            this.mJsonObject = mJsonObject;
            this.mModuleName = mModuleName;
            this.mStartTime = mStartTime;
            this.mEndTime = mEndTime;
            this.onSubmitCallback = onSubmitCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing form...");
            progressDialog.show();
        }

        /**
         * An empty stored location ends the build early with false, which the callback shows as
         * the "No location" dialog.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (PestScanApplication.isLocationEmpty()) {
                    return false;
                }
                UserInfo userInfo = UserInfo.first(UserInfo.class);
                JSONObject jsonObjectApp = new JSONObject();
                jsonObjectApp.put("imei_number", Utils.getDeviceIMEI(context));
                jsonObjectApp.put("app_version", 9);
                jsonObjectApp.put("app_version_number", "2.1");
                jsonObjectApp.put("location", PestScanApplication.getLocation());
                jsonObjectApp.put("end_location", PestScanApplication.getLocation());
                // Employee fields are added only when a user row exists with a non-blank employee
                // id.
                if (userInfo != null && userInfo.getEmpId() != null && userInfo.getEmpId().trim().length() > 0) {
                    jsonObjectApp.put("emp_id", userInfo.getEmpId());
                    jsonObjectApp.put("emp_division", userInfo.getEmpDivision());
                    jsonObjectApp.put("emp_district", userInfo.getEmpDistrict());
                    jsonObjectApp.put("emp_tehsil", userInfo.getEmpTehsil());
                    jsonObjectApp.put("emp_division_id", userInfo.getEmpDivisionId());
                    jsonObjectApp.put("emp_district_id", userInfo.getEmpDistrictId());
                    jsonObjectApp.put("emp_tehsil_id", userInfo.getEmpTehsilId());
                }
                if (mDraftObject != null) {
                    jsonObjectApp.put("start_location", mDraftObject.getStartLocation() == null ? "" : mDraftObject.getStartLocation());
                    jsonObjectApp.put("image_location", mDraftObject.getImageLocation() == null ? "" : mDraftObject.getImageLocation());
                    jsonObjectApp.put("date_time", Utils.getCurrentDateTime());

                    JSONArray jsonArray = new JSONArray();
                    // Draft stamps are stored as "start,end" pairs joined by "|", as written by
                    // AsyncTaskSaveForm. "t1,t2|t3,t4" gives two duration entries, and this
                    // session is added as a third. An entry with no comma makes dateStamp[1]
                    // throw, and the task then returns false.
                    ArrayList<String> stampArrayList = new ArrayList<>(Arrays.asList(mDraftObject.getTimeStamps().trim().split("\\|", -1)));
                    for (int index = 0; index < stampArrayList.size(); index++) {
                        JSONObject jsonObject = new JSONObject();
                        String[] dateStamp = stampArrayList.get(index).split(",");
                        jsonObject.put("start_time", dateStamp[0]);
                        jsonObject.put("end_time", dateStamp[1]);
                        jsonArray.put(jsonObject);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("start_time", mStartTime);
                    jsonObject.put("end_time", mEndTime);
                    jsonArray.put(jsonObject);
                    mJsonObject.put("activity_durations", jsonArray);
                    mJsonObject.put("activity_image_location", mDraftObject.getImageLocation() == null ? "" : mDraftObject.getImageLocation());
                } else {
                    // A new form has only this session's duration and takes the start location and
                    // image location from the activity.
                    jsonObjectApp.put("start_location", startLocation == null ? "" : startLocation);
                    jsonObjectApp.put("date_time", Utils.getCurrentDateTime());
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("start_time", mStartTime);
                    jsonObject.put("end_time", mEndTime);
                    jsonArray.put(jsonObject);
                    mJsonObject.put("activity_durations", jsonArray);
                    mJsonObject.put("activity_image_location", imageLocation);
                }
                // "p1|p2" under "image" becomes image1=p1 and image2=p2, each with an "_location"
                // looked up in imageLocations, or "" if none; then the combined "image" key is
                // removed.
                if (mJsonObject.has("image")) {
                    jsonObjectApp.put("image_location", imageLocation);
                    String[] images = mJsonObject.getString("image").split("\\|", -1);
                    if (images != null && images.length > 0) {
                        for (int index = 0; index < images.length; index++) {
                            mJsonObject.put("image" + (index + 1), images[index]);
                            mJsonObject.put("image" + (index + 1) + "_location", imageLocations.get(images[index]) == null ? "" : imageLocations.get(images[index]));
                        }
                    }
                    mJsonObject.remove("image");
                }
                // Activity and leave images keep an image location, added only when none was set
                // above. Without either image, any activity_image_location is removed and app_data
                // gets an empty image_location.
                if (mJsonObject.has("activity_image")) {
                    if (!mJsonObject.has("activity_image_location"))
                        mJsonObject.put("activity_image_location", imageLocation);
                    if (!jsonObjectApp.has("image_location"))
                        jsonObjectApp.put("image_location", imageLocation);
                } else if (mJsonObject.has("leave_image")) {
                    if (!mJsonObject.has("activity_image_location"))
                        mJsonObject.put("activity_image_location", imageLocation);
                    if (!jsonObjectApp.has("image_location"))
                        jsonObjectApp.put("image_location", imageLocation);
                } else {
                    if (mJsonObject.has("activity_image_location"))
                        mJsonObject.remove("activity_image_location");
                    if (!jsonObjectApp.has("image_location"))
                        jsonObjectApp.put("image_location", "");
                }
                jsonObjectMain.put("app_data", jsonObjectApp);
                // A blank or null grid form type falls back to the module name, so form_type is
                // always set.
                if (mGridFormType != null && !mGridFormType.equals("")) {
                    jsonObjectMain.put("form_type", AppConstants.toUnderScoreAndSmallCase(mGridFormType));
                } else {
                    jsonObjectMain.put("form_type", AppConstants.toUnderScoreAndSmallCase(mModuleName));
                }
                jsonObjectMain.put("data", mJsonObject);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSubmitted) {
            super.onPostExecute(isSubmitted);
            progressDialog.dismiss();
            if (onSubmitCallback != null)
                onSubmitCallback.onSubmit(isSubmitted, jsonObjectMain, mByteArrayList);
        }
    }

    private interface OnSavedCallback {
        void onSave();
    }

    private interface OnApiSuccessCallback {
        void onComplete();
    }

    /**
     * Deletes the SaveList rows whose fk_id matches the activity's draft, then the given draft,
     * behind a "Refreshing data..." loader, and then calls the callback.
     */
    private class AsyncTaskApiSuccess extends AsyncTask<Void, Void, Void> {

        private Context mContext;
        private ProgressDialog progressDialog;
        private DraftObject mDraftObject;
        private OnApiSuccessCallback apiSuccessCallback;

        public AsyncTaskApiSuccess(Context mContext, DraftObject mDraftObject, OnApiSuccessCallback apiSuccessCallback) {
            this.mContext = mContext;
            this.mDraftObject = mDraftObject;
            this.apiSuccessCallback = apiSuccessCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Refreshing data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SaveList.deleteAll(SaveList.class, "fk_id=?", String.valueOf(draftObject.getId()));
            mDraftObject.delete();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (apiSuccessCallback != null)
                apiSuccessCallback.onComplete();
        }
    }

    /**
     * Writes a draft and its field rows off the UI thread: a new DraftObject for a new form, or
     * the existing one updated with this session's "start,end" stamp.
     */
    private class AsyncTaskSaveForm extends AsyncTask<Void, Void, Void> {

        private Context mContext;
        private ProgressDialog progressDialog;
        private ArrayList<SaveList> mSaveLists;
        private String mStartTime;
        private String mEndTime;
        private String mGridFormName;
        private String mGridFormType;
        private String mModuleName;
        private String imageLocation;
        private DraftObject mDraftObject;
        private OnSavedCallback onSavedCallback;

        public AsyncTaskSaveForm(Context mContext, String mGridFormName, String mGridFormType, String mModuleName,
                                 String mStartTime, String mEndTime, String imageLocation, DraftObject mDraftObject, ArrayList<SaveList> mSaveLists,
                                 OnSavedCallback onSavedCallback) {
            this.mContext = mContext;
            this.mDraftObject = mDraftObject;
            this.mSaveLists = mSaveLists;
            this.mStartTime = mStartTime;
            this.mEndTime = mEndTime;
            this.mGridFormName = mGridFormName;
            this.mGridFormType = mGridFormType;
            this.mModuleName = mModuleName;
            this.imageLocation = imageLocation;
            this.onSavedCallback = onSavedCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving form...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mDraftObject != null) {
                mDraftObject.insertNewTimeStamp(mStartTime + "," + mEndTime);
                // Old rows of a resumed draft are deleted first, so saving the draft again
                // replaces its fields instead of adding to them.
                SaveList.deleteAll(SaveList.class, "fk_id=?", String.valueOf(mDraftObject.getId()));
            } else {
                mDraftObject = new DraftObject(mGridFormName,
                        mGridFormType, mModuleName, moduleNameUrdu, mEndTime, startLocation,
                        null, imageLocation, Constant.getTimeInMiliSecond(mEndTime, "yyyy-MM-dd HH:mm:ss"));
                mDraftObject.insertNewTimeStamp(mStartTime + "," + mEndTime);
            }
            // The saved draft id becomes each row's fk_id (cast to int), which links the rows to
            // the draft.
            long id = mDraftObject.save();
            for (int i = 0; i < mSaveLists.size(); i++) {
                mSaveLists.get(i).setFkId((int) id);
            }
            // All rows are written in one transaction.
            SugarRecord.saveInTx(mSaveLists);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if (onSavedCallback != null)
                onSavedCallback.onSave();
        }
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    /**
     * Records the location for an image path; a later entry for the same path replaces the earlier
     * one.
     */
    public void putImageLocations(String path, String location) {
        imageLocations.put(path, location);
    }

    /**
     * Gives the last fix as "latitude,longitude", such as "31.5,74.3", or an empty string before
     * any fix.
     */
    public String getmLocation() {
        if (mLocation == null)
            return "";
        else
            return String.valueOf(mLocation.getLatitude()) + "," + String.valueOf(mLocation.getLongitude());
    }
}
