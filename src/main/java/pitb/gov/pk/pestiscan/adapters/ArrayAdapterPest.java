/*
 * Binds each pest to a row with a checkbox and collects details for the pests the user selects.
 * Checking a box opens a modal dialog. Saving runs one of the two isValid overloads, which fill a
 * fresh AddedPest and stop with a toast at the first bad field. A valid entry is passed to the
 * AddPestItem listener, marked checked on its Pest and stored as the checkbox tag. Unchecking a
 * box reports the Pest to onRemoved. The pest whose id is -1 gets a dialog with a free-text name
 * and unit; the others pick a unit from stored AttackUnit records. filter rewrites the shared list
 * in place and redraws.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Utils;
import pitb.gov.pk.pestiscan.models.parse.AttackUnit;
import pitb.gov.pk.pestiscan.models.parse.Pest;
import pitb.gov.pk.pestiscan.models.send.AddedPest;

/**
 * Adapter for creating list items for Multi Select Pest List
 */

public class ArrayAdapterPest extends ArrayAdapter<Pest> {

    private Context mContext;
    private List<Pest> pests;
    private AddPestItem mAddPestItem;
    /**
     * Upper bound for the affected area, parsed as a double at save time; when null, the affected
     * area is checked only for being non-zero.
     */
    private String areaSurveyed = null;
    /**
     * errorAreaMessage is the toast shown when the affected area is larger than areaSurveyed.
     */
    private String errorAreaMessage, errorAreaGreaterMessage;

    /**
     * The objects list is both the superclass data and the list that getView reads and filter
     * rewrites, so the caller's list is changed by filtering.
     */
    public ArrayAdapterPest(Context context, List<Pest> objects, AddPestItem addPestItem, String area, String errorMessage) {
        super(context, R.layout.pest_multi_select, objects);
        this.pests = objects;
        this.mContext = context;
        this.mAddPestItem = addPestItem;
        this.errorAreaMessage = errorMessage;
        areaSurveyed = area;
    }

    /**
     * Builds or reuses a row and binds the name, the click handler and the checked state for the
     * pest at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Pest pest = pests.get(position);

        ViewHolder holder;

        // A new row caches its child views in a ViewHolder tag so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.pest_multi_select, parent, false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.tvPestName = (TextView) convertView.findViewById(R.id.tv_pest_name);
            holder.cbPest = (CheckBox) convertView.findViewById(R.id.rb_pest);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvPestName.setText(pest.getPName());
        final ViewHolder finalHolder = holder;

        // A click listener is used instead of a checked-change listener, so the programmatic
        // setChecked calls below do not open a dialog. The listener is replaced on each bind, so a
        // recycled row always acts on its current position. By the time it runs, the box has
        // already toggled, so isChecked gives the new state.
        holder.cbPest.setOnClickListener(view -> {
            // The pest with id -1 uses the dialog_other layout, where the name and attacking unit
            // are typed rather than chosen.
            if (pest.getPId() == -1) {
                if (finalHolder.cbPest.isChecked()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.dialog_other, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    AlertDialog alertDialog = dialogBuilder.create();
                    // The dialog cannot be dismissed by back or an outside touch, so only Save or
                    // Cancel closes it and the checkbox state stays consistent.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    Button btnSave, btnCancel;
                    EditText etAffectedArea, etPestPopulation, etPestName, etAttackingUnit;
                    btnSave = dialogView.findViewById(R.id.btnSavePop_up);
                    btnCancel = dialogView.findViewById(R.id.btnCancelPop_up);
                    etAffectedArea = dialogView.findViewById(R.id.et_affected_area);
                    etPestPopulation = dialogView.findViewById(R.id.et_pest_population);
                    etPestName = dialogView.findViewById(R.id.et_pest_name);
                    etAttackingUnit = dialogView.findViewById(R.id.et_attacking_unit);
                    // Cancel unticks the box that the click already ticked; nothing is reported to
                    // the listener.
                    btnCancel.setOnClickListener(view1 -> {
                        alertDialog.cancel();
                        finalHolder.cbPest.setChecked(false);
                    });

                    btnSave.setOnClickListener(view12 -> {
                        // A new AddedPest is made on every Save press, so a failed attempt that
                        // partly filled an earlier object is discarded.
                        AddedPest pest1 = new AddedPest();
                        if (isValid(etAttackingUnit, etAffectedArea, etPestPopulation, etPestName, pest1, pest)) {
                            pests.get(position).setChecked(true);
                            mAddPestItem.onAdd(pest1);
                            finalHolder.cbPest.setTag(pest1);
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    // Unticking reports the list's Pest object, not the AddedPest stored in the
                    // checkbox tag.
                    mAddPestItem.onRemoved(pests.get(position));
                }

            } else {
                if (finalHolder.cbPest.isChecked()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.dialog_pest, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    Button btnSave, btnCancel;
                    Spinner spAttackingUnit;
                    Spinner spPestIntensity;
                    EditText etAffectedArea, etPestPopulation;
                    btnSave = dialogView.findViewById(R.id.btnSavePop_up);
                    btnCancel = dialogView.findViewById(R.id.btnCancelPop_up);
                    spAttackingUnit = dialogView.findViewById(R.id.sp_pest_unit);
                    spPestIntensity = dialogView.findViewById(R.id.sp_pest_intensity);
                    etAffectedArea = dialogView.findViewById(R.id.et_affected_area);
                    etPestPopulation = dialogView.findViewById(R.id.et_pest_population);
                    View inputPestPopulation = dialogView.findViewById(R.id.input_pest_population);

                    // Fills the unit spinner with a placeholder at position 0, followed by the
                    // units stored for this pest.
                    populatePestUnit(pest, spAttackingUnit);

                    // Swaps the inputs to match the unit: the two unit names checked below show
                    // the intensity spinner and hide population, and any other unit does the
                    // reverse. isValid later uses this visibility to decide which fields to
                    // require.
                    spAttackingUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            AttackUnit attackUnit = (AttackUnit) spAttackingUnit.getSelectedItem();
                            if (attackUnit.getPatUnitName().equalsIgnoreCase("T, P, S") || attackUnit.getPatUnitName().equalsIgnoreCase("On Appearance")) {
                                spPestIntensity.setVisibility(View.VISIBLE);
                                etPestPopulation.setVisibility(View.GONE);
                                inputPestPopulation.setVisibility(View.GONE);
                            } else {
                                spPestIntensity.setVisibility(View.GONE);
                                etPestPopulation.setVisibility(View.VISIBLE);
                                inputPestPopulation.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    btnCancel.setOnClickListener(view1 -> {
                        alertDialog.cancel();
                        finalHolder.cbPest.setChecked(false);
                    });

                    // Same save flow as the free-text dialog, but it validates the spinner-based
                    // fields.
                    btnSave.setOnClickListener(view12 -> {
                        AddedPest pest1 = new AddedPest();
                        if (isValid(etAffectedArea, etPestPopulation, spAttackingUnit, spPestIntensity, pest1, pest)) {
                            pests.get(position).setChecked(true);
                            mAddPestItem.onAdd(pest1);
                            finalHolder.cbPest.setTag(pest1);
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    mAddPestItem.onRemoved(pests.get(position));
                }
            }
        });

        // Restores the box from the model on every bind, because a recycled row may still show the
        // previous pest's state.
        if (pest.isChecked()) {
            holder.cbPest.setChecked(true);
        } else {
            holder.cbPest.setChecked(false);
        }

        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Loads the AttackUnit rows whose p_id column equals this pest's id. It then puts a
     * placeholder with id 0 first, labelled with the select prompt. isValid treats id 0 as no
     * choice, so the placeholder must keep that id.
     */
    private void populatePestUnit(Pest pest, Spinner spinner) {
        ArrayList<AttackUnit> units = new ArrayList<>();
        // Pest attack units
        units.addAll(AttackUnit.find(AttackUnit.class, "p_id=?", String.valueOf(pest.getPId())));
        units.add(0, new AttackUnit(0, mContext.getResources().getString(R.string.select_attacking_unit)));
        spinner.setAdapter(new ArrayAdapterSpinner<AttackUnit>(mContext, units));
    }


    /**
     * Rebuilds the adapter list from the full list passed in. An empty search restores every item;
     * otherwise a name is kept when it contains the search text, ignoring case, so "AB" keeps a
     * name containing "ab".
     */
    public void filter(String strSearch, List<Pest> pestArrayList) {

        pests.clear();

        if (strSearch.length() == 0) {

            pests.addAll(pestArrayList);

        } else {

            for (Pest pest : pestArrayList) {
                if (pest.getPName().toLowerCase().contains(strSearch.toLowerCase())) {
                    pests.add(pest);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views; it is stored as the row view's tag.
     */
    private static class ViewHolder {
        CheckBox cbPest;
        LinearLayout container;
        TextView tvPestName;
    }

    /**
     * Validates the spinner-based dialog while copying values into pestAdded in field order: unit,
     * intensity (only if shown), population (only if shown), then area. It returns false at the
     * first failure after a toast.
     */
    private boolean isValid(EditText etAffectedArea, EditText etPestPopulation, Spinner spAttackingUnit, Spinner spIntensity, AddedPest pestAdded, Pest pestSelected) {
        pestAdded.setpId(pestSelected.getPId());
        pestAdded.setpName(pestSelected.getPName());

        AttackUnit attackUnit = (AttackUnit) spAttackingUnit.getSelectedItem();
        // An id of 0 is the placeholder added by populatePestUnit, so no unit has been chosen yet.
        if (attackUnit.getPatId() == 0) {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.select_attacking_unit), 2);
            return false;
        } else {
            pestAdded.setPatUnitName(attackUnit.getPatUnitName());
            pestAdded.setPatId(attackUnit.getPatId());
        }
        if (spIntensity.getVisibility() == View.VISIBLE) {
            // Position 0 of the intensity spinner is taken as no choice.
            if (spIntensity.getSelectedItemPosition() == 0) {
                ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.select_intensity), 2);
                return false;
            } else {
                pestAdded.setPestIntensity((String) spIntensity.getSelectedItem());
            }
        }
        if (etPestPopulation.getVisibility() == View.VISIBLE) {
            // Removing every '0' character rejects "0" and "000". "10" becomes "1" and passes, and
            // the untrimmed original "10" is saved.
            if (etPestPopulation.getText().toString().replace(String.valueOf(0), "").trim().length() == 0) {
                ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.enter_population_pest_error), 2);
                return false;
            } else {
                pestAdded.setPestPopulation(etPestPopulation.getText().toString().trim());
            }
        }
        // Rejects an empty field, "0", "." and anything that parses to zero such as "0.0". The
        // conditions are ordered so Double.parseDouble never sees an empty string or a lone dot.
        if (etAffectedArea.getText().toString().length() == 0 || etAffectedArea.getText().toString().equals(String.valueOf(0)) || etAffectedArea.getText().toString().equals(".") || Double.parseDouble(etAffectedArea.getText().toString()) == 0) {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.enter_area_affected_pest_error), 2);
            return false;
        } else {
            pestAdded.setAffectedAreaPest(etAffectedArea.getText().toString().trim());
            // For example, with areaSurveyed "5" and an entry of "7.5", 5 < 7.5, so the save is
            // refused even though the area was already set on pestAdded.
            if (areaSurveyed != null && Double.parseDouble(areaSurveyed) < Double.parseDouble(etAffectedArea.getText().toString().trim())) {
                ((BaseActivity) mContext).showToast(errorAreaMessage, 2);
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the free-text dialog for the id -1 pest: name, unit, population and area, in that
     * order, stopping at the first failure with a toast.
     */
    private boolean isValid(EditText etAttackingUnit, EditText etAffectedArea, EditText etPestPopulation, EditText etPestName, AddedPest pestAdded, Pest pest) {

        pestAdded.setpId(pest.getPId());

        if (Utils.isTextFilled(etPestName)) {
            pestAdded.setpName(etPestName.getText().toString().trim());
        } else {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.other_pest_name), 2);
            return false;
        }

        if (Utils.isTextFilled(etAttackingUnit)) {
            // A typed unit has no stored record, so its id is set to -1 and the text itself is
            // kept as the unit name.
            pestAdded.setPatId(-1);
            pestAdded.setPatUnitName(etAttackingUnit.getText().toString().trim());
        } else {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.enter_attacking_unit), 2);
            return false;
        }

        // Uses the same zero-stripping check as the spinner dialog, so "00" fails and "10" passes.
        if (etPestPopulation.getText().toString().replace(String.valueOf(0), "").trim().length() == 0) {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.enter_population_pest_error), 2);
            return false;
        } else {
            pestAdded.setPestPopulation(etPestPopulation.getText().toString().trim());
        }

        if (etAffectedArea.getText().toString().length() == 0 || etAffectedArea.getText().toString().equals(String.valueOf(0)) || etAffectedArea.getText().toString().equals(".") || Double.parseDouble(etAffectedArea.getText().toString()) == 0) {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.valid_effected_area), 2);
            return false;
        } else {
            pestAdded.setAffectedAreaPest(etAffectedArea.getText().toString().trim());
            // Uses the same upper bound against areaSurveyed as the spinner dialog.
            if (areaSurveyed != null && Double.parseDouble(areaSurveyed) < Double.parseDouble(etAffectedArea.getText().toString().trim())) {
                ((BaseActivity) mContext).showToast(errorAreaMessage, 2);
                return false;
            }
        }
        return true;
    }

    /**
     * Interface for adding and removing item from the selection
     */
    public interface AddPestItem {

        /**
         * Called once per successful Save with the filled AddedPest.
         */
        void onAdd(AddedPest pest);

        /**
         * Called when a box is unticked, with the Pest at that position.
         */
        void onRemoved(Pest pest);
    }

}
