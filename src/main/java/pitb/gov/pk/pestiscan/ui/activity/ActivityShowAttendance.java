/*
 * Lets the user pick a from date and a to date, checks them, and posts them with the device IMEI
 * to the show_attendance endpoint. It then shows the returned working, present, absent and off-day
 * totals. Each date picker callback writes a display string into a TextView's text and a value
 * into its tag. isValid copies the tags into textFrom and textTo, which initWebRequestAttendance
 * then sends, so validation must run before the request. The reply's error code decides whether
 * the totals are filled in, the screen closes with a toast, or the message goes to
 * showErrorDialog.
 */
package pitb.gov.pk.pestiscan.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.UserInfo;
import pitb.gov.pk.pestiscan.models.send.ApiResponse;
import pitb.gov.pk.pestiscan.network.dto.APIParameter;
import pitb.gov.pk.pestiscan.network.dto.RequestParams;
import pitb.gov.pk.pestiscan.network.interfaces.NetworkManagerInterface;
import pitb.gov.pk.pestiscan.network.utils.NetworkUtils;

public class ActivityShowAttendance extends BaseActivity {

    private Button llSubmit;
    private LinearLayout llFromDate, llToDate;
    private Context context;
    private TextView textViewFromDate;
    private TextView textViewToDate;
    /**
     * Date strings copied from the date TextViews' tags by isValid. They stay null until both
     * texts pass the blank checks, and they are what the request sends as from_date and to_date.
     */
    private String textFrom, textTo;
    private ProgressDialog progressDialog;
    private TextView textViewWorkingDays;
    private TextView textViewPresentDays;
    private TextView textViewAbsentDays;
    private TextView textViewAbsentDaysOff;
    /**
     * First stored UserInfo record, read once in initViews. It may be null, and both date pickers
     * fall back to the two-argument picker when it is null or its getEmpDoj value is blank.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_attendance);
        context = this;
        // Any exception while binding views or building the dialog is printed rather than
        // propagated, so the activity still shows its layout.
        try {
            initViews();
            initActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setActionBar(getResources().getString(R.string.show_attendance), true, true);
        textViewFromDate = (TextView) findViewById(R.id.tv_from_date);
        textViewToDate = (TextView) findViewById(R.id.tv_to_date);
        textViewAbsentDays = (TextView) findViewById(R.id.tv_absent_days);
        textViewPresentDays = (TextView) findViewById(R.id.tv_present_days);
        textViewWorkingDays = (TextView) findViewById(R.id.tv_working_days);
        textViewAbsentDaysOff = (TextView) findViewById(R.id.tv_absent_days_off);
        llSubmit = (Button) findViewById(R.id.ll_submit);
        llToDate = (LinearLayout) findViewById(R.id.ll_to_date);
        llFromDate = (LinearLayout) findViewById(R.id.ll_from_date);

        // The activity itself listens for clicks on the submit button and both date rows, and
        // onClick dispatches on the view id.
        llSubmit.setOnClickListener(this);
        llFromDate.setOnClickListener(this);
        llToDate.setOnClickListener(this);

        userInfo = UserInfo.first(UserInfo.class);
    }

    private void initActivity() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching Attendance");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's onClick runs first for every view, before the ids handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_submit:
                // Network availability is checked only after validation succeeds, so a blank date
                // reports the missing date even when offline.
                if (isValid()) {
                    try {
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            initWebRequestAttendance();
                        } else {
                            showToast(getResources().getString(R.string.internet_not_available), 2);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                break;
            case R.id.ll_from_date:

                // When a non-blank getEmpDoj value exists, it is parsed with the yyyy-MM-dd
                // pattern and passed as a third argument to the picker. The callback keeps the
                // shown text and the tag apart because isValid sends the tag, not the text.
                if (userInfo != null && userInfo.getEmpDoj() != null && !userInfo.getEmpDoj().trim().isEmpty()){
                    Utils.showDatePicker(context, (tag, text) -> {
                        textViewFromDate.setText(text);
                        textViewFromDate.setTag(tag);
                    }, Utils.stringToDate(userInfo.getEmpDoj(), "yyyy-MM-dd"));

                }
                else {
                    Utils.showDatePicker(context, (tag, text) -> {
                        textViewFromDate.setText(text);
                        textViewFromDate.setTag(tag);
                    });
                }
                break;
            case R.id.ll_to_date:
                // Same choice as for the from date, but the picked value goes to the to-date view.
                if (userInfo != null && userInfo.getEmpDoj() != null && !userInfo.getEmpDoj().trim().isEmpty()){
                    Utils.showDatePicker(context, (tag, text) -> {
                        textViewToDate.setText(text);
                        textViewToDate.setTag(tag);
                    }, Utils.stringToDate(userInfo.getEmpDoj(), "yyyy-MM-dd"));

                }
                else {
                    Utils.showDatePicker(context, (tag, text) -> {
                        textViewToDate.setText(text);
                        textViewToDate.setTag(tag);
                    });
                }
                break;
        }
    }


    private void initWebRequestAttendance() {
        try {
            // The loader from showLoader is captured as a final local so every callback branch
            // dismisses this same dialog.
            final ProgressDialog dialog = showLoader(getResources().getString(R.string.data_sending));
            ArrayList<APIParameter> mParameter = new ArrayList<>();
            RequestParams mRequestParams = new RequestParams();
            mParameter.add(new APIParameter("imei", Utils.getDeviceIMEI(this)));
            mParameter.add(new APIParameter("from_date", textFrom));
            mParameter.add(new APIParameter("to_date", textTo));


            mRequestParams.setmParameters(mParameter);

            // After the listener come the endpoint, the POST method and the request parameters
            // between two null arguments. Results arrive through onSuccess or onFailure.
            getNetworkManager().networkSubmitRequest(new NetworkManagerInterface() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        // The loader is dismissed before parsing, so it closes even if parsing
                        // throws.
                        dismissLoader(dialog);
                        if (response != null) {
                            final JSONObject object = new JSONObject(response.toString());
                            // Gson maps the reply only for its error code and message. The totals
                            // are read separately from the raw JSON because they sit under the
                            // data object.
                            ApiResponse apiResponse = new Gson().fromJson(object.toString(), ApiResponse.class);
                            // Code 0 is the success path. All four totals are read with getInt
                            // before any view is set, so a missing or non-numeric field throws
                            // into the catch below and leaves the views unchanged.
                            if (apiResponse.getErrorCode().equalsIgnoreCase("0")) {
                                showToast(apiResponse.getMessage(), 1);
                                JSONObject jsonObject = new JSONObject(object.toString());
                                JSONObject mObject = jsonObject.getJSONObject("data");
                                int totalPresentDays = mObject.getInt("total_present_days");
                                int totalAbsentDays = mObject.getInt("total_absent_days");
                                int totalWorkingDays = mObject.getInt("total_working_days");
                                int totalWorkingDaysOff = mObject.getInt("total_working_days_off");

                                textViewWorkingDays.setText(String.valueOf(totalWorkingDays));
                                textViewPresentDays.setText(String.valueOf(totalPresentDays));
                                textViewAbsentDays.setText(String.valueOf(totalAbsentDays));
                                // The absent-days-off view shows the total_working_days_off value.
                                textViewAbsentDaysOff.setText(String.valueOf(totalWorkingDaysOff));

                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("4")) {
                                // Codes 4, 5 and 2, and any code not listed in this chain, show
                                // the message as a toast and close the screen.
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if(apiResponse.getErrorCode().equalsIgnoreCase("5")){
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("2")) {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            }
                            else if (apiResponse.getErrorCode().equalsIgnoreCase("13")) {
                                // Codes 13, 7 and 14 keep the screen open and pass the message and
                                // code to showErrorDialog.
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            }
                            else if (apiResponse.getErrorCode().equalsIgnoreCase("7")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            } else if (apiResponse.getErrorCode().equalsIgnoreCase("14")) {
                                showErrorDialog(apiResponse.getMessage(), true, apiResponse.getErrorCode());
                            }
                            else {
                                showToast(apiResponse.getMessage(), 2);
                                finish();
                            }
                        } else {
                            dismissLoader(dialog);
                            // A null response is reported as no internet plus a saved-locally
                            // notice, and the screen closes.
                            showToast(getResources().getString(R.string.internet_not_available) + " \n" + getResources().getString(R.string.saved_locally), 2);
                            finish();
                        }
                    } catch (Exception e) {
                        // Any parsing failure is only printed. The loader is dismissed and the
                        // screen stays open.
                        e.printStackTrace();
                        dismissLoader(dialog);
                    }

                }

                @Override
                public void onFailure(String msg) {
                    // A transport failure shows the message and closes the screen.
                    dismissLoader(dialog);
                    showToast(msg, 2);
                    finish();
                }
            }, "https://api.example/api_v9/show_attendance", "POST", null, mRequestParams, null);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    //validation
    private boolean isValid() {

        // The rules are checked in this order, and the first one that fails shows a toast and
        // returns false: blank from text, blank to text, to date after today, to date before the
        // from date.
        if (textViewFromDate.getText().toString().trim().equals("")) {
            showToast(getResources().getString(R.string.enter_from_date), 2);
            return false;
        } else if (textViewToDate.getText().toString().trim().equals("")) {
            showToast(getResources().getString(R.string.enter_to_date), 2);
            return false;
        } else {
            // getTag is read only once both texts are non-blank, and each picker callback sets the
            // text and the tag together.
            textFrom = textViewFromDate.getTag().toString().trim();
            textTo = textViewToDate.getTag().toString().trim();

            try { // to date must not be in the future nor before the from date
                // Today's string is parsed with the same pattern. SimpleDateFormat.parse reads
                // only the leading part that matches, so any time text after the date is ignored.
                Date d1 = new SimpleDateFormat("yyyy-MM-dd").parse(Utils.getCurrentDateTime());
                Date d2 = new SimpleDateFormat("yyyy-MM-dd").parse(textFrom);
                Date d3 = new SimpleDateFormat("yyyy-MM-dd").parse(textTo);

                // Example: a to date of tomorrow is after d1 and is refused. A to date equal to
                // today passes because after is strict, and equal from and to dates pass because
                // before is strict.
                if (d3.after(d1)) {
                    showToast(getResources().getString(R.string.enter_to_date), 2);
                    return false;
                } else if(d3.before(d2)){
                    showToast(getResources().getString(R.string.date_from_should_be_less_than_date_to), 2);
                    return false;
                }
            } catch (ParseException exception) {
                // If any date fails to parse, the range checks are skipped and the method falls
                // through to return true.
                exception.printStackTrace();
            }

        }
        return true;
    }
}
