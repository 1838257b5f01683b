/*
 * Asks for a form or serial number for a stored unsent record and writes that number into the
 * record's JSON payload. The constructor keeps the callback, activity, and record, then builds and
 * shows the dialog at once. On Save, isValid checks the text and re-parses the record's JSON. It
 * chooses a model class from "form_type", fills it from the "data" object with Gson, and sets the
 * number on it. It then wraps the model with app details into a new JsonObj and stores it back on
 * the record. After that the record's edit flag is cleared, onSubmitSuccess receives the record,
 * and the dialog closes. The activity must be a BaseActivity, both for toasts and for
 * Constant.getAppDetails.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.JsonObj;
import pitb.gov.pk.pestiscan.models.send.ConfiscatedMaterial;
import pitb.gov.pk.pestiscan.models.send.FirRegistration;
import pitb.gov.pk.pestiscan.models.send.StatusOfPesticidesCases;
import pitb.gov.pk.pestiscan.models.send.Unsent;

public class EditFormNoDialog implements View.OnClickListener{


    /**
     * Both callbacks are invoked from the dialog's buttons; onSubmitSuccess receives the same
     * Unsent instance that was passed to the constructor, after it has been changed.
     */
    public interface ItemAddCancelCallback {

        void onSubmitSuccess(Unsent data);

        void onCancel();
    }

    private Dialog dialog;
    private EditText etFormNo5;
    public Button btnSave, btnCancel;
    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity activity;

    private Unsent unsent;

    private String farmerCNIC;
    private ConfiscatedMaterial confiscatedMaterial = new ConfiscatedMaterial();

    private FirRegistration mFirRegistration = new FirRegistration();

    private StatusOfPesticidesCases mStatusOfPesticidesCases = new StatusOfPesticidesCases();

    /**
     * The constructor shows the dialog itself, so callers only need to create an instance.
     */
    public EditFormNoDialog(ItemAddCancelCallback itemAddCancelCallback, Activity activity, Unsent unsent) {
        this.itemAddCancelCallback = itemAddCancelCallback;
        this.activity = activity;
        this.unsent = unsent;

        showDialogForAddItem();
    }

    private void showDialogForAddItem() {
        // Any exception while inflating, building, or showing the dialog is printed and swallowed,
        // so the caller gets no signal that the dialog did not appear.
        try {
            @SuppressLint("InflateParams")
            View view = activity.getLayoutInflater().inflate(R.layout.add_form_no_trial, null);

            initDialogUI(view);

            // setCancelable(true) lets back or an outside tap close the dialog without running the
            // Cancel handler, so onCancel is not called in that case.
            dialog = new AlertDialog.Builder(activity)
                    .setCancelable(true)
                    .setView(view)
                    .create();

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // The listeners set here replace those set in initDialogUI, so the class's own onClick
            // no longer receives these buttons' clicks once the dialog is shown.
            dialog.setOnShowListener(di -> {

                btnSave.setOnClickListener(v -> {

                    if (isValid()) {
                        // The flag is cleared on the record before the callback, so the receiver
                        // sees edit set to false along with the rewritten JSON.
                        unsent.setEdit(false);
                        itemAddCancelCallback.onSubmitSuccess(unsent);
                        di.dismiss();
                    }

                });
                btnCancel.setOnClickListener(v -> {
                    itemAddCancelCallback.onCancel();
                    di.dismiss();
                });

            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the field is filled and has no special characters, even if the JSON
     * rewrite fails. A JSONException is only printed, and the record keeps its old data.
     */
    private boolean isValid() {

        // Both failure branches show the same warning toast (code 2) and leave the dialog open.
        if (Utils.isTextFilled(etFormNo5)) {
            if (!Utils.isSpecialCharAvailable(etFormNo5.getText().toString())) {

                try {

                    // The stored data is turned into a string and parsed again; it must have a
                    // "form_type" string and a "data" object, otherwise getString or getJSONObject
                    // throws a JSONException, which is caught below.
                    JSONObject mJsonObject = new JSONObject(unsent.getJsonData().toString());
                    String json = "";

                    // For a form_type other than the three handled here, json stays empty and the
                    // stored data is left as it was.
                    if (mJsonObject.getString("form_type").equalsIgnoreCase("status_of_pesticide_cases")) {

                        // The Gson result is checked for null. If it is null, json stays empty and
                        // the record is left unchanged.
                        mStatusOfPesticidesCases = new Gson().fromJson(mJsonObject.getJSONObject("data").toString(), StatusOfPesticidesCases.class);

                        if (mStatusOfPesticidesCases != null) {

                            mStatusOfPesticidesCases.setSerialNo(etFormNo5.getText().toString().trim());

                            // Example: with form_type "Status_Of_Pesticide_Cases", the
                            // case-insensitive match picks this branch. The typed value " 123 " is
                            // stored as serial number "123", and the wrapper is rebuilt with the
                            // lowercase type name.
                            JsonObj mJsonObj = new JsonObj<>(Constant.getAppDetails(((BaseActivity) activity)), mStatusOfPesticidesCases, "status_of_pesticide_cases");
                            json = new Gson().toJson(mJsonObj);
                        }
                    } else if (mJsonObject.getString("form_type").equalsIgnoreCase("confiscated_material")) {
                        // Confiscated material stores the number with setFormNo, while the other
                        // two form types use setSerialNo.
                        confiscatedMaterial = new Gson().fromJson(mJsonObject.getJSONObject("data").toString(), ConfiscatedMaterial.class);

                        if (confiscatedMaterial != null) {

                            confiscatedMaterial.setFormNo(etFormNo5.getText().toString().trim());

                            JsonObj mJsonObj = new JsonObj<>(Constant.getAppDetails(((BaseActivity) activity)), confiscatedMaterial, "confiscated_material");
                            json = new Gson().toJson(mJsonObj);

                        }
                    }else if (mJsonObject.getString("form_type").equalsIgnoreCase("fir_registration")) {

                        mFirRegistration = new Gson().fromJson(mJsonObject.getJSONObject("data").toString(), FirRegistration.class);

                        if (mFirRegistration != null) {

                            mFirRegistration.setSerialNo(etFormNo5.getText().toString().trim());

                            JsonObj mJsonObj = new JsonObj<>(Constant.getAppDetails(((BaseActivity) activity)), mFirRegistration, "fir_registration");
                            json = new Gson().toJson(mJsonObj);

                        }
                    }

                    // json is empty only when no branch matched or the model came back null. In
                    // those cases setJsonData is skipped, so the record's existing data stays as
                    // it was.
                    if (!json.isEmpty()) {
                        unsent.setJsonData(json);
                    }

                }catch (JSONException ex) {
                    ex.printStackTrace();
                }

                return true;

            } else {
                ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.enter_serial_no_of_form_5_validd), 2);
                return false;
            }
        }else {
            ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.enter_serial_no_of_form_5_validd), 2);
            return false;
        }

    }

    /**
     * Called before the dialog is built, so the show listener can rely on these fields being set.
     */
    private void initDialogUI(View view) {
        etFormNo5 = view.findViewById(R.id.et_form_no_5);

        btnSave = view.findViewById(R.id.btnSavePop_up);
        btnCancel = view.findViewById(R.id.btnCancelPop_up);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSavePop_up:
                break;
            case R.id.btnCancelPop_up:
                break;
        }
    }
}
