/*
 * Asks the user to choose what happens to an existing trial, using a radio group. When the renew
 * option is chosen, the user must re-enter the farmer CNIC, and it must match the one passed in.
 * The constructor keeps its arguments and shows the dialog at once. On Save, isValid sets the type
 * string, then the type and the stored CNIC go to onSubmitSuccess and the dialog closes. Cancel
 * calls onCancel and closes. The CNIC input is visible only while the renew option is checked.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.helpers.customviews.TextWatcherCNIC;
import pitb.gov.pk.pestiscan.models.send.AddTreatmentReplication;

public class ExistingTrialSendToDialog implements View.OnClickListener{


    /**
     * onImageClick is declared but no code in this class calls it; only onSubmitSuccess and
     * onCancel are invoked.
     */
    public interface ItemAddCancelCallback {
        void onImageClick(AddTreatmentReplication obj);

        void onSubmitSuccess(String str,String str2);

        void onCancel();
    }

    private Dialog dialog;

    private EditText etFarmerCnic;
    public Button btnSave, btnCancel;
    private RadioGroup radioGroup;
    private TextInputLayout textInputLayoutCnic;
    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity activity;

    /**
     * type stays null until isValid has succeeded once; farmerCNIC is the expected value that the
     * typed CNIC is compared against.
     */
    private String farmerCNIC, type;

    public ExistingTrialSendToDialog(ItemAddCancelCallback itemAddCancelCallback, Activity activity, String farmerCNIC) {
        this.itemAddCancelCallback = itemAddCancelCallback;
        this.activity = activity;
        this.farmerCNIC = farmerCNIC;

        showDialogForAddItem();
    }

    private void showDialogForAddItem() {
        try {
            @SuppressLint("InflateParams")
            View view = activity.getLayoutInflater().inflate(R.layout.add_renew_trial, null);

            initDialogUI(view);

            dialog = new AlertDialog.Builder(activity)
                    .setCancelable(true)
                    .setView(view)
                    .create();

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // These lambdas replace the listeners set in initDialogUI once the dialog is shown.
            dialog.setOnShowListener(di -> {

                btnSave.setOnClickListener(v -> {

                    if (isValid()) {

                        // The CNIC passed on is the constructor's value, not the typed text; in
                        // the renew case the two were just checked to be equal.
                        itemAddCancelCallback.onSubmitSuccess(type, farmerCNIC);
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

    private boolean isValid() {

        // getCheckedRadioButtonId returns -1 when no option is checked, so Save with nothing
        // selected shows a warning and keeps the dialog open.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.send_to_type_error), 2);
            return false;
        }else if (radioGroup.getCheckedRadioButtonId() == R.id.btn_renew_trial) {

            // For renew, the checks run in order: the field is filled, its length equals
            // Constant.CNIC_LENGTH, and it equals the expected CNIC exactly. The first check that
            // fails shows its own warning toast.
            if (!Utils.isTextFilled(etFarmerCnic)) {
                ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.enter_farmer_cnic_no), 2);
                return false;
            }else if (etFarmerCnic.getText().toString().length() != Constant.CNIC_LENGTH) {
                ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.cnic_no_length_error), 2);
                return false;
            }else if (!farmerCNIC.equals(etFarmerCnic.getText().toString())) {
                ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.enter_farmer_cnic_no_error_assigned), 2);
                return false;
            }else {
                // In this branch the checked id is btn_renew_trial, so type comes out as "renew".
                if (radioGroup.getCheckedRadioButtonId() == R.id.btn_efficacy) {
                    type = "efficacy";
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.btn_trial_failed) {
                    type = "fail";
                } else {
                    type = "renew";
                }
                return true;
            }
        }else {
            // Example: btn_trial_failed gives "fail" and btn_efficacy gives "efficacy"; any other
            // checked id gives "renew".
            if (radioGroup.getCheckedRadioButtonId() == R.id.btn_efficacy) {
                type = "efficacy";
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.btn_trial_failed) {
                type = "fail";
            } else {
                type = "renew";
            }
            return true;
        }

    }

    private void initDialogUI(View view) {
        etFarmerCnic = view.findViewById(R.id.et_farmer_cnic);
        // The watcher acts on the raw field text, and isValid compares that same text for its
        // length and equality checks.
        etFarmerCnic.addTextChangedListener(new TextWatcherCNIC(etFarmerCnic));

        btnSave = view.findViewById(R.id.btnSavePop_up);
        btnCancel = view.findViewById(R.id.btnCancelPop_up);
        radioGroup = view.findViewById(R.id.rg_send_to);

        textInputLayoutCnic = view.findViewById(R.id.input_unit);

        // Save and Cancel first point at this class's empty onClick; the show listener later
        // replaces both.
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The CNIC field is only needed when renewing a trial
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> textInputLayoutCnic.setVisibility(i == R.id.btn_renew_trial ? View.VISIBLE : View.GONE));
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
