/*
 * Shows a dialog for choosing a fruiting part and entering its value per plant, then returns the
 * result through ItemAddCancelCallback. The constructor builds and shows the dialog at once.
 * initDialogUI finds the views and fills the spinner from a fixed list, and the show listener
 * wires Save to isValid and onAdd, and Cancel to onCancel. Besides filling mItem, isValid builds a
 * short HTML-tagged summary in dialogString, which is passed to onAdd together with the item.
 */
package pitb.gov.pk.pestiscan.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import pitb.gov.pk.pestiscan.models.send.AddFruitingDetails;

public class AddFruitingPartsDialog implements View.OnClickListener {

    private ArrayList<GenericItem> arrayListFruitingParts = new ArrayList<>();

    private Spinner spFruitingParts;

    private AddFruitingDetails mItem = new AddFruitingDetails();
    private Button btnSave, btnCancel;
    private Dialog dialog;
    private StringBuilder dialogString = new StringBuilder();

    private ItemAddCancelCallback itemAddCancelCallback;
    private Activity activity;
    private EditText etValuePerPlant;

    public AddFruitingPartsDialog(ItemAddCancelCallback itemAddCancelCallback, Activity activity) {
        try {
            this.itemAddCancelCallback = itemAddCancelCallback;
            this.activity = activity;
            // Any exception during setup is only printed, so the caller receives an instance with
            // no sign that the dialog failed to appear.
            showDialogForAddItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AddFruitingDetails getItem() {
        return mItem;
    }

    public void setItem(AddFruitingDetails item) {
        mItem = item;
    }

    private void showDialogForAddItem() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.add_fruiting_parts, null);

        initDialogUI(dialogView);

        dialog = new AlertDialog.Builder(activity).setCancelable(true).setView(dialogView).create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setOnShowListener(dialog -> {
            // Save closes the dialog only after isValid passes; on failure the toast shows and the
            // form stays open for correction.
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
        // it ends only through Save or Cancel.
        dialog.setCancelable(false);
        dialog.show();

    }

    private boolean isValid() {

        // Both the summary and the item are rebuilt on every Save press, so nothing from an
        // earlier failed attempt remains.
        dialogString = new StringBuilder();
        mItem = new AddFruitingDetails();

        // Position 0 is the placeholder and means no part was chosen; positions 1 to 3 map to the
        // fixed items with ids 1 to 3.
        if (spFruitingParts.getSelectedItemPosition() == 0) {
            ((BaseActivity) activity).showToast
                    (activity.getResources().getString(R.string.select_fruiting_parts), 2);
            return false;
        }
        mItem.setFruitingPartId(arrayListFruitingParts.get(spFruitingParts.getSelectedItemPosition()).getId());
        mItem.setFruitingPartName(arrayListFruitingParts.get(spFruitingParts.getSelectedItemPosition()).getName());
        // Each summary line is the label in bold tags, " : ", the value, then a line break tag.
        // Choosing Mature Balls and entering 12 yields two such lines, the first ending in "Mature
        // Balls<br/>".
        dialogString.append("<b>" + activity.getResources().getString(R.string.fruiting_part) + "</b>" + " : ").append(mItem.getFruitingPartName() + "<br/>");

        if (etValuePerPlant.getVisibility() == View.VISIBLE) {
            // Only blank input is rejected. Any other text, numeric or not, is stored trimmed, so
            // " 12 " becomes "12".
            if (Utils.isTextFilled(etValuePerPlant) &&
                    etValuePerPlant.getText().toString().replace(" ", "").length() > 0) {
                mItem.setValuePerPlant(etValuePerPlant.getText().toString().trim());
                dialogString.append("<b>" + activity.getResources().getString(R.string.value_fruiting_part) + "</b>" + " : ").append(mItem.getValuePerPlant() + "<br/>");

            } else {
                ((BaseActivity) activity).showToast
                        (activity.getResources().getString(R.string.enter_value_per_plant_error),
                                2);
                return false;
            }
        }
        dialogString.deleteCharAt(dialogString.length() - 1);
        return true;
    }

    private void initDialogUI(View dialogView) {

        etValuePerPlant = dialogView.findViewById(R.id.et_fruiting_value);

        spFruitingParts = dialogView.findViewById(R.id.sp_fruiting_parts);

        btnCancel = dialogView.findViewById(R.id.btnCancelPop_up);
        btnSave = dialogView.findViewById(R.id.btnSavePop_up);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        populateSpinner();
    }

    private void populateSpinner() {
        // Items are appended to the existing list, so populateSpinner must run once per dialog.
        // The placeholder goes first so that spinner positions 0 to 3 equal the item ids.
        arrayListFruitingParts.add(
                new GenericItem(0, activity.getResources().getString(R.string.select_fruiting_parts)));
        arrayListFruitingParts.add(
                new GenericItem(1, "Small Balls"));
        arrayListFruitingParts.add(
                new GenericItem(2, "Mature Balls"));
        arrayListFruitingParts.add(
                new GenericItem(3, "Flower Balls"));
        ArrayAdapterSpinner adapter = new ArrayAdapterSpinner<>(activity, arrayListFruitingParts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFruitingParts.setAdapter(adapter);
        spFruitingParts.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    public interface ItemAddCancelCallback {
        void onAdd(AddFruitingDetails fruitingDetails, String dialogText);

        void onCancel();
    }
}
