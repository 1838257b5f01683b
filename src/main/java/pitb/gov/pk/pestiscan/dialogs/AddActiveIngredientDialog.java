/*
 * Shows a dialog for entering one active ingredient, checks the input and returns it through
 * ItemAddCancelCallback. The constructor builds and shows the dialog at once. initDialogUI finds
 * the views and fills the formulation spinner from stored NewFormulationType rows. The show
 * listener then wires Save to isValid and onAdd, and Cancel to onCancel. isValid rebuilds mItem on
 * every Save press, so mItem holds values from the latest attempt only, unless setItem replaces
 * it.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.NewFormulationType;
import pitb.gov.pk.pestiscan.models.send.AddActiveIngredient;

public class AddActiveIngredientDialog implements View.OnClickListener {
    private ArrayList<NewFormulationType> newFormulationTypeArrayList = new ArrayList<>();

    private Spinner spFormulationType;

    private AddActiveIngredient mItem = new AddActiveIngredient();
    private Button btnSave, btnCancel;
    private Dialog dialog;
    private StringBuilder dialogString = new StringBuilder();

    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity activity;
    private EditText etNameActiveIngredient, etPercentageActiveIngredient;
    private float percentageAdded;

    public AddActiveIngredientDialog(ItemAddCancelCallback itemAddCancelCallback,
                                     float percentageAdded, Activity activity) {
        // Any exception while building or showing the dialog is only printed, so the caller gets
        // an instance without learning that setup failed.
        try {
            this.itemAddCancelCallback = itemAddCancelCallback;
            this.percentageAdded = percentageAdded;
            this.activity = activity;
            showDialogForAddItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AddActiveIngredient getItem() {
        return mItem;
    }

    public void setItem(AddActiveIngredient item) {
        mItem = item;
    }

    private void showDialogForAddItem() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_active_ingredient, null);

        initDialogUI(dialogView);

        dialog = new AlertDialog.Builder(activity).setCancelable(true).setView(dialogView).create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Listeners set here replace the no-op listener that initDialogUI installed. Save
        // dismisses only when isValid passes, so a failed check keeps the dialog open with its
        // toast.
        dialog.setOnShowListener(dialog -> {
            btnSave.setOnClickListener(view -> {
                if (isValid()) {
                    itemAddCancelCallback.onAdd(mItem, dialogString.toString());
                    dialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(view -> {
                itemAddCancelCallback.onCancel();
                dialog.dismiss();
            });
        });
        // Overrides the builder's setCancelable(true), so the back key cannot close the dialog and
        // it ends only through Save or Cancel, each of which reaches the callback.
        dialog.setCancelable(false);
        dialog.show();

    }

    private boolean isValid() {

        dialogString = new StringBuilder();
        // A fresh item per attempt keeps values from an earlier failed press out of the result.
        mItem = new AddActiveIngredient();

        // Hidden fields are skipped. Removing spaces rejects blank input: "   " fails, while " a "
        // passes and is stored trimmed as "a".
        if (etNameActiveIngredient.getVisibility() == View.VISIBLE) {
            if (Utils.isTextFilled(etNameActiveIngredient) &&
                    etNameActiveIngredient.getText().toString().replace(" ", "").length() > 0) {
                mItem.setNameActiveIngredient(etNameActiveIngredient.getText().toString().trim());

            } else {
                ((BaseActivity) activity).showToast
                        (activity.getResources().getString(R.string.enter_name_active_ingredient),
                                2);
                return false;
            }
        }

        if (etPercentageActiveIngredient.getVisibility() == View.VISIBLE) {
            // Stripping zeros rejects all-zero text such as "0" or "000". "0.0" passes here but
            // parses to 0 and is rejected by the zero check below.
            if (Utils.isTextFilled(etPercentageActiveIngredient) &&
                    etPercentageActiveIngredient.getText().toString().replace("0", "").length() > 0) {
                mItem.setPercentageActiveIngredient(
                        etPercentageActiveIngredient.getText().toString().trim());

            } else {
                ((BaseActivity) activity).showToast
                        (activity.getResources().getString(R.string.error_enter_percentage_active_ingredient),
                                2);
                return false;
            }
        }

        float percentage;
        try {
            // Non-numeric text such as "12a" makes Float.valueOf throw, and the same percentage
            // error is shown.
            percentage = Float.valueOf(mItem.getPercentageActiveIngredient());
        } catch (NumberFormatException e) {
            ((BaseActivity) activity).showToast
                    (activity.getResources().getString(R.string.error_enter_percentage_active_ingredient),
                            2);
            return false;
        }
        // Values up to and including 100 are accepted: 100 passes, while 100.5 is rejected.
        if (percentage == 0) {
            ((BaseActivity) activity).showToast
                    (activity.getResources().getString(R.string.percentage_cannot_be_zero), 2);
            return false;

        } else if (percentage > 100f) {
            ((BaseActivity) activity).showToast
                    (activity.getResources().getString(R.string.percentage_cannot_be_greater_than_hundred),
                            2);
            return false;
        }

        // Position 0 is the placeholder inserted by populateSpinner and means nothing was picked.
        // Other positions index the same list, so position 1 is the first stored formulation type.
        if (spFormulationType.getSelectedItemPosition() == 0) {
            ((BaseActivity) activity).showToast
                    (activity.getResources().getString(R.string.select_formulation_type), 2);
            return false;
        }
        mItem.setFormulationTypeId(newFormulationTypeArrayList.get(spFormulationType.getSelectedItemPosition()).getNewFormulationId());
        mItem.setFormulationTypeName(newFormulationTypeArrayList.get(spFormulationType.getSelectedItemPosition()).getNewFormulationName());

        return true;
    }

    private void initDialogUI(View dialogView) {

        etPercentageActiveIngredient = dialogView.findViewById(R.id.et_percentage_active_ingredient);
        etNameActiveIngredient = dialogView.findViewById(R.id.et_name_active_ingredient);

        spFormulationType = dialogView.findViewById(R.id.sp_formulation_type);

        btnCancel = dialogView.findViewById(R.id.btnCancelPop_up);
        btnSave = dialogView.findViewById(R.id.btnSavePop_up);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        populateSpinner();
    }

    private void populateSpinner() {
        // The placeholder with id 0 goes in at index 0 after loading, which keeps spinner
        // positions and list indices aligned for isValid.
        newFormulationTypeArrayList = new ArrayList<>(NewFormulationType.listAll(NewFormulationType.class));
        newFormulationTypeArrayList.add(
                0, new NewFormulationType(0, activity.getResources().getString(R.string.select_formulation_type)));
        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner<>(activity, newFormulationTypeArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFormulationType.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    public interface ItemAddCancelCallback {
        void onAdd(AddActiveIngredient addActiveIngredient, String dialogText);

        void onCancel();
    }
}
