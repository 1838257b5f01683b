/*
 * Shows a dialog that asks for a pest population for an existing PestDetailTrail; on a valid Save
 * it writes the entered value into that same object and passes it to onSubmitSuccess. The
 * constructor builds and shows the dialog at once. The Save and Cancel listeners set in the show
 * listener replace those from initDialogUI, and Save closes the dialog only when isValid passes.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.PestDetailTrail;

public class AddPestTrailDialog implements View.OnClickListener {
    public Button btnCancel, btnSave;
    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity activity;
    private EditText etPestPopulation;
    private Dialog dialog;
    /**
     * Object supplied by the caller; isValid sets its population in place, so the caller's
     * instance is changed even if onSubmitSuccess ignores its argument.
     */
    private PestDetailTrail pestDetailTrail;
    private StringBuilder dialogString = new StringBuilder();

    public AddPestTrailDialog(ItemAddCancelCallback itemAddCancelCallback, Activity activity, PestDetailTrail pestDetailTrail) {
        this.itemAddCancelCallback = itemAddCancelCallback;
        this.activity = activity;
        this.pestDetailTrail = pestDetailTrail;
        showDialogForAddItem();
    }

    /**
     * Builds and shows the dialog for entering the pest population
     */
    private void showDialogForAddItem() {
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.add_pest_detail_existing_trial, null);
        initDialogUI(dialogLayout);
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setView(dialogLayout)
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Buttons are wired once the dialog is shown; Cancel reports onCancel and closes without
        // touching pestDetailTrail.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isValid()) {
                            itemAddCancelCallback.onSubmitSuccess(pestDetailTrail);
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
        // Cancelable stays true here, so a back press can close the dialog without either callback
        // firing.
        dialog.show();
    }

    private boolean isValid() {
        // Rejects text made only of zeros: "000" becomes empty once every "0" is removed and
        // fails, while "10" leaves "1" and passes; the stored value is trimmed.
        if (Utils.isTextFilled(etPestPopulation) && (etPestPopulation.getText().toString().replace("0", "").length() > 0)) {
            pestDetailTrail.setPestPopulation(etPestPopulation.getText().toString().trim());
        } else {
            ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.population_error), 2);
            return false;
        }
        return true;
    }

    private void initDialogUI(View view) {
        etPestPopulation = view.findViewById(R.id.et_pbw_population);
        btnSave = view.findViewById(R.id.btnSavePop_up);
        btnCancel = view.findViewById(R.id.btnCancelPop_up);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /*Callback for the submitted or cancelled pest population*/
    public interface ItemAddCancelCallback {

        void onSubmitSuccess(PestDetailTrail pestDetailTrail);

        void onCancel();

    }
}
