/*
 * Shows a dialog for entering a beneficial population on an existing BeneficialDetailTrail and
 * reports the result through ItemAddCancelCallback. The constructor builds and shows the dialog at
 * once. The show listener wires Save to isValid, which writes the entered value into the passed-in
 * object, and then hands that same object to onSubmitSuccess. Cancel calls onCancel.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.BeneficialDetailTrail;

public class AddPestBeneficialTrailDialog implements View.OnClickListener {

    public Button btnSave;
    public Button btnCancel;

    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity activity;
    private BeneficialDetailTrail beneficialDetailTrail;
    private Dialog dialog;
    private EditText etBeneficialPopulation;

    public AddPestBeneficialTrailDialog(ItemAddCancelCallback itemAddCancelCallback, Activity activity,
                                        BeneficialDetailTrail beneficialDetailTrail) {
        this.itemAddCancelCallback = itemAddCancelCallback;
        this.activity = activity;
        this.beneficialDetailTrail = beneficialDetailTrail;
        // The caller's object is edited in place, so a Save that passes validation changes it
        // before onSubmitSuccess runs.
        showDialogForAddItem();
    }

    /**
     * this function is used to initialize dialog
     */
    private void showDialogForAddItem() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_pest_detail_existing_trial, null);

        initDialogUI(dialogView);

        dialog = new AlertDialog.Builder(activity).setCancelable(true).setView(dialogView).create();
        // keep the keyboard hidden when the dialog opens
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Listeners set on show replace the no-op listener from initDialogUI, so button clicks
        // take effect only once the dialog is visible.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A failed check leaves the dialog open with its toast and leaves the
                        // object unchanged.
                        if (isValid()) {

                            // Receives the same instance passed to the constructor, now carrying
                            // the new population.
                            itemAddCancelCallback.onSubmitSuccess(beneficialDetailTrail);
                            dialog.dismiss();
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemAddCancelCallback.onCancel();
                        dialog.dismiss();
                    }
                });
            }
        });
        // The dialog stays cancelable, so the back key closes it without calling onCancel or
        // onSubmitSuccess.
        dialog.show();

    }

    /**
     * this function is used to check validation
     *
     * @return it returns true if valid otherwise false
     */
    private boolean isValid() {

        // Stripping zeros rejects empty or all-zero text such as "0" or "00". There is no numeric
        // parse, so "10" and "abc" both pass and are stored trimmed.
        if (Utils.isTextFilled(etBeneficialPopulation) &&
                etBeneficialPopulation.getText().toString().replace("0", "").length() > 0) {
            beneficialDetailTrail.setBenPopulation(etBeneficialPopulation.getText().toString().trim());

        } else {
            ((BaseActivity) activity).showToast
                    (activity.getResources().getString(R.string.population_error), 2);
            return false;
        }

        return true;
    }

    /**
     * this function is used to initialize dialog fields
     *
     * @param dialogView view of current dialog
     */
    private void initDialogUI(View dialogView) {

        etBeneficialPopulation = dialogView.findViewById(R.id.et_pbw_population);

        btnSave = dialogView.findViewById(R.id.btnSavePop_up);
        btnCancel = dialogView.findViewById(R.id.btnCancelPop_up);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }

    public interface ItemAddCancelCallback {

        void onSubmitSuccess(BeneficialDetailTrail beneficialDetailTrail);

        void onCancel();

        void onImageClick(BeneficialDetailTrail beneficialDetailTrail);
    }
}
