/*
 * Collects one treatment and one replication choice, plus a pest population when that field is
 * visible, and checks them. It then passes the filled AddTreatmentReplication and an HTML summary
 * string to the caller's callback. Either constructor stores its arguments and immediately builds
 * and shows the dialog. Each spinner holds a fixed list whose first entry is a prompt, and
 * validation reads the selected positions back into mItem. When isExisting is true, the chosen
 * pair is compared with the existing details, so the same treatment and replication cannot be
 * added twice.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.adapters.ArrayAdapterSpinner;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.TreatmentReplicationDetail;
import pitb.gov.pk.pestiscan.models.send.AddTreatmentReplication;

public class TreatmentReplicationDialog implements View.OnClickListener {

    /**
     * Index i in this list is the item at spinner position i; isValid relies on this when it reads
     * by selected position.
     */
    private ArrayList<GenericItem> arrayListTreatment = new ArrayList<>();
    private ArrayList<GenericItem> arrayListReplication = new ArrayList<>();
    /**
     * Filled in place by isValid, and this same instance is passed to onAdd. Fields set during a
     * failed attempt stay on it until they are overwritten.
     */
    private AddTreatmentReplication mItem = new AddTreatmentReplication();
    private boolean isExisting;
    /**
     * HTML summary, rebuilt by each isValid call and passed to onAdd together with the item.
     */
    private StringBuilder dialogString = new StringBuilder();
    private Button btnSave, btnCancel;
    private Dialog dialog;
    private EditText etPestPopulation;
    private Spinner spReplication, spTreatment;
    /**
     * Rows already recorded; read only for the duplicate check when isExisting is true, and only
     * the first constructor supplies it.
     */
    private ArrayList<TreatmentReplicationDetail> treatmentReplicationDetails;
    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity activity;

    public TreatmentReplicationDialog(ItemAddCancelCallback itemAddCancelCallback, Activity activity, ArrayList<TreatmentReplicationDetail> treatmentReplicationDetails, boolean isExisting) {
        // Any exception while building or showing the dialog is logged and swallowed, so the
        // caller still gets an object even if no dialog appeared.
        try {

            this.itemAddCancelCallback = itemAddCancelCallback;
            this.activity = activity;
            this.treatmentReplicationDetails = treatmentReplicationDetails;
            this.isExisting = isExisting;
            showDialogForAddItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Same as the constructor above, except that treatmentReplicationDetails is left unset.
     */
    public TreatmentReplicationDialog(ItemAddCancelCallback itemAddCancelCallback, Activity activity, boolean isExisting) {
        try {
            this.itemAddCancelCallback = itemAddCancelCallback;
            this.activity = activity;
            this.isExisting = isExisting;
            showDialogForAddItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AddTreatmentReplication getItem() {
        return mItem;
    }

    /**
     * Replacing the item only changes what isValid later fills in and what onAdd receives; it does
     * not preload the spinners.
     */
    public void setItem(AddTreatmentReplication mItem) {
        this.mItem = mItem;
    }

    private void showDialogForAddItem() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_treatment_replication, null);
        initDialogUI(dialogView);
        dialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {

                // Failed validation returns before the dismiss call, so the dialog stays open and
                // the user can correct the input.
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (isValid()) {
                            itemAddCancelCallback.onAdd(mItem, dialogString.toString());
                            dialogInterface.dismiss();
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        itemAddCancelCallback.onCancel();

                        dialogInterface.dismiss();

                    }
                });
            }
        });


        // Not cancellable, so back presses and taps outside don't close it. Only Save with valid
        // input, or Cancel, does.
        dialog.setCancelable(false);
        dialog.show();

    }


    private boolean isValid() {
        // Reset on each call, so tapping Save again after a failed check doesn't add to a partial
        // summary.
        dialogString = new StringBuilder();
        // Position 0 is the prompt entry that populateSpinner adds first, so it counts as no
        // choice.
        if (spTreatment.getSelectedItemPosition() == 0) {
            ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.select_treatment_type), 2);
            return false;
        }

            mItem.setTreatmentId(arrayListTreatment.get(spTreatment.getSelectedItemPosition()).getId());
            mItem.setTreatmentName(arrayListTreatment.get(spTreatment.getSelectedItemPosition()).getName());
            // For position 3 this appends the bold treatment label, " : ", then "T 3" and a
            // line-break tag.
            dialogString.append("<b>" + activity.getResources().getString(R.string.treatment_type) + "</b>" + " : ").append(mItem.getTreatmentName() + "<br/>");

        if (spReplication.getSelectedItemPosition() == 0) {
            ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.select_replication_type), 2);
            return false;
        }

            mItem.setReplicationId(arrayListReplication.get(spReplication.getSelectedItemPosition()).getId());
            mItem.setReplicationName(arrayListReplication.get(spReplication.getSelectedItemPosition()).getName());
            dialogString.append("<b>" + activity.getResources().getString(R.string.replication_type) + "</b>" + " : ").append(mItem.getReplicationName() + "<br/>");

        // The population is required and recorded only when the field is visible. When it is
        // hidden, mItem keeps whatever population it already held.
        if (etPestPopulation.getVisibility() == View.VISIBLE) {
            // An unfilled field is caught first by Utils.isTextFilled. Stripping every zero then
            // rejects input made only of zeros: "000" becomes empty and fails, while "105" becomes
            // "15" and passes.
            if (!Utils.isTextFilled(etPestPopulation) || etPestPopulation.getText().toString().replace("0", "").length() <= 0) {
                ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.pest_population_error), 2);
                return false;
            }
            mItem.setPestPopulation(etPestPopulation.getText().toString().trim());
            dialogString.append("<b>" + activity.getResources().getString(R.string.pest_population) + "</b>" + " : ").append(mItem.getPestPopulation() + "<br/>");
        }

        if (isExisting) {
            // Duplicates are matched by display name, not id. A row matches only if both its
            // treatment name and its replication name equal the new ones.
            for (TreatmentReplicationDetail treatmentReplication : treatmentReplicationDetails) {
                if (treatmentReplication.getReplicationName().equals(mItem.getReplicationName()) && treatmentReplication.getTreatmentName().equals(mItem.getTreatmentName())) {
                    ((BaseActivity) activity).showToast(activity.getResources().getString(R.string.pest_population_combination_duplicate_error), 2);
                    return false;
                }
            }

        }

        // Reached only after every check passes. The replication line is always appended, so at
        // this point the summary ends with that line's break tag.
        dialogString.deleteCharAt(dialogString.length() - 1);
        return true;
    }

    private void initDialogUI(View dialogView) {
        etPestPopulation = dialogView.findViewById(R.id.et_pest_population);
        spReplication = dialogView.findViewById(R.id.sp_select_replication);
        spTreatment = dialogView.findViewById(R.id.sp_select_treatment);
        btnCancel = dialogView.findViewById(R.id.btnCancelPop_up);
        btnSave = dialogView.findViewById(R.id.btnSavePop_up);
        // onShow replaces these listeners, so the Save and Cancel behaviour comes from there.
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        // Must run after the spinners are looked up above, because it sets their adapters.
        populateSpinner();

    }

    /**
     * Each list gets a prompt at index 0, then ids 1 to 10 equal to their positions; for example,
     * "T 3" has id 3 and sits at position 3.
     */
    private void populateSpinner() {

        //Populating treatment

        arrayListTreatment.add(new GenericItem(0, activity.getResources().getString(R.string.select_treatment_type)));
        arrayListTreatment.add(new GenericItem(1, "T 1"));
        arrayListTreatment.add(new GenericItem(2, "T 2"));
        arrayListTreatment.add(new GenericItem(3, "T 3"));
        arrayListTreatment.add(new GenericItem(4, "T 4"));
        arrayListTreatment.add(new GenericItem(5, "T 5"));
        arrayListTreatment.add(new GenericItem(6, "T 6"));
        arrayListTreatment.add(new GenericItem(7, "T 7"));
        arrayListTreatment.add(new GenericItem(8, "T 8"));
        arrayListTreatment.add(new GenericItem(9, "T 9"));
        arrayListTreatment.add(new GenericItem(10, "T 10"));

        ArrayAdapterSpinner arrayAdapterSpinner = new ArrayAdapterSpinner(activity, arrayListTreatment);
        arrayAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTreatment.setAdapter(arrayAdapterSpinner);
        spTreatment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //Populating replication

        arrayListReplication.add(new GenericItem(0, activity.getResources().getString(R.string.select_replication_type)));
        arrayListReplication.add(new GenericItem(1, "R 1"));
        arrayListReplication.add(new GenericItem(2, "R 2"));
        arrayListReplication.add(new GenericItem(3, "R 3"));
        arrayListReplication.add(new GenericItem(4, "R 4"));
        arrayListReplication.add(new GenericItem(5, "R 5"));
        arrayListReplication.add(new GenericItem(6, "R 6"));
        arrayListReplication.add(new GenericItem(7, "R 7"));
        arrayListReplication.add(new GenericItem(8, "R 8"));
        arrayListReplication.add(new GenericItem(9, "R 9"));
        arrayListReplication.add(new GenericItem(10, "R 10"));

        arrayAdapterSpinner = new ArrayAdapterSpinner(activity, arrayListReplication);
        arrayAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spReplication.setAdapter(arrayAdapterSpinner);
        spReplication.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * onAdd receives the validated item and its HTML summary. onCancel is called only from the
     * Cancel button.
     */
    public interface ItemAddCancelCallback {
        void onAdd(AddTreatmentReplication item, String treatmentReplicationString);

        void onCancel();
    }
}
