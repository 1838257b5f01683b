/*
 * Binds used pesticides to checkbox rows and collects dosage and quantity for each one the user
 * ticks. Ticking a box opens a modal dialog. Save runs isValid, which fills a fresh
 * AddedUsedPesticide, and a valid result goes to the listener's onAdd together with the checkbox,
 * is marked checked on the model and is stored as the checkbox tag. Unticking calls onRemove. The
 * pesticide with id -1 also asks for a free-text name. filter rebuilds the shared list in place by
 * a case-insensitive name match.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.models.parse.UsedPesticides;
import pitb.gov.pk.pestiscan.models.send.AddedUsedPesticide;

/**
 * Adapter for list of used pesticides
 */

public class ArrayAdapterUsedPesticide extends ArrayAdapter<UsedPesticides> {

    private Context mContext;
    private List<UsedPesticides> pests;

    private AddPesticideUsedItem mAddPesticideUsedItem;

    /**
     * The objects list is both the superclass data and the list that getView reads and filter
     * rewrites.
     */
    public ArrayAdapterUsedPesticide(Context context, List<UsedPesticides> objects, AddPesticideUsedItem listener) {
        super(context, R.layout.pest_multi_select, objects);
        this.pests = objects;
        this.mContext = context;
        this.mAddPesticideUsedItem = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final UsedPesticides usedPesticide = pests.get(position);

        ViewHolder holder;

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

        holder.tvPestName.setText(usedPesticide.getPstcName());
        final ViewHolder finalHolder = holder;

        // A click listener is used so the setChecked calls after it do not reopen the dialog; the
        // box has already toggled when this runs.
        holder.cbPest.setOnClickListener(view -> {
            if (finalHolder.cbPest.isChecked()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_pesticide_used, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                Button btnSave, btnCancel;
                EditText etDetailedDosage;
                EditText etQuantity;
                EditText etOther;
                btnSave = dialogView.findViewById(R.id.btnSavePop_up);
                btnCancel = dialogView.findViewById(R.id.btnCancelPop_up);
                etDetailedDosage = dialogView.findViewById(R.id.et_detail_of_pesticide_used);
                etQuantity = dialogView.findViewById(R.id.et_detail_quantity);
                etOther = dialogView.findViewById(R.id.et_detail_other);
                // Only id -1 shows the extra field, and isValid requires it when it is visible.
                if (usedPesticide.getPstcId() == -1) {
                    etOther.setVisibility(View.VISIBLE);
                }
                // Cancel unticks the box that the click ticked and reports nothing.
                btnCancel.setOnClickListener(view1 -> {
                    alertDialog.cancel();
                    finalHolder.cbPest.setChecked(false);
                });

                // Each Save builds a new result object. The listener is called before the model is
                // marked checked.
                btnSave.setOnClickListener(view12 -> {
                    AddedUsedPesticide pest = new AddedUsedPesticide();
                    if (isValid(etDetailedDosage, etQuantity, etOther, pest, usedPesticide)) {
                        mAddPesticideUsedItem.onAdd(pest, finalHolder.cbPest);
                        pests.get(position).setChecked(true);
                        finalHolder.cbPest.setTag(pest);
                        alertDialog.dismiss();
                    }
                });
            } else {
                mAddPesticideUsedItem.onRemove(pests.get(position), finalHolder.cbPest);
            }


        });

        // Resets the box from the model on every bind, since a recycled row may carry the previous
        // item's state.
        if (usedPesticide.isChecked()) {
            holder.cbPest.setChecked(true);
        } else {
            holder.cbPest.setChecked(false);
        }

        convertView.setTag(holder);

        return convertView;

    }

    /**
     * An empty search restores the full list; otherwise it keeps names containing the search text,
     * ignoring case.
     */
    public void filter(String strSearch, List<UsedPesticides> pestArrayList) {

        pests.clear();

        if (strSearch.length() == 0) {

            pests.addAll(pestArrayList);

        } else {

            for (UsedPesticides up : pestArrayList) {
                if (up.getPstcName().toLowerCase().contains(strSearch.toLowerCase())) {
                    pests.add(up);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Fills addedUsedPesticide in field order: other name (only if shown), dosage, then quantity.
     * It returns false with a toast at the first failure.
     */
    private boolean isValid(EditText etDetailedDosage, EditText etQuantity, EditText etOther, AddedUsedPesticide addedUsedPesticide, UsedPesticides usedPesticides) {
        addedUsedPesticide.setPstcId(usedPesticides.getPstcId());
        addedUsedPesticide.setPstcName(usedPesticides.getPstcName());
        if (etOther.getVisibility() == View.VISIBLE) {
            // Stripping '0' characters rejects a blank field or a field of only zeros; the
            // accepted name is stored untrimmed.
            if (etOther.getText().toString().replace(String.valueOf(0), "").trim().length() == 0) {
                ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.enter_other_details), 2);
                return false;
            } else {
                addedUsedPesticide.setPstcName(etOther.getText().toString());
            }
        }
        if (etDetailedDosage.getText().toString().replace(String.valueOf(0), "").trim().length() == 0) {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.enter_dosage_unit), 2);
            return false;
        } else {
            addedUsedPesticide.setPstcDetails(etDetailedDosage.getText().toString().trim());
        }
        // The same check rejects "0" or "00". The accepted text is then trimmed and parsed as an
        // int, so " 12 " is stored as 12.
        if (etQuantity.getText().toString().replace(String.valueOf(0), "").trim().length() == 0) {
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.enter_quantity), 2);
            return false;
        } else {
            addedUsedPesticide.setQuantity(Integer.parseInt(etQuantity.getText().toString().trim()));
        }
        return true;
    }

    /**
     * Interface for adding and removing item
     */
    public interface AddPesticideUsedItem {

        /**
         * Receives the filled result along with the row's checkbox.
         */
        void onAdd(AddedUsedPesticide pesticide, CheckBox cbNew);

        /**
         * Receives the pesticide at the unticked position along with its checkbox.
         */
        void onRemove(UsedPesticides usedPesticides, CheckBox cbNew);
    }

    /**
     * Caches the row's child views; it is stored as the row view's tag.
     */
    private static class ViewHolder {
        CheckBox cbPest;
        LinearLayout container;
        TextView tvPestName;
    }
}
