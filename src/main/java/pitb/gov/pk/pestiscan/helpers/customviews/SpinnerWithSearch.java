/*
 * Turns a plain Button into a searchable single-choice picker over Pesticide items. A click
 * assembles a dialog with a search box, a result list and an empty-results label. Each edit
 * refilters listFiltered from listOriginal. Choosing a row stores the pesticide's name and id,
 * puts the name on the button and passes the id to ItemAddCancelCallback.onAdd. initOnClick must
 * run before show, because show displays the layout it builds and the adapter it wraps shares the
 * listFiltered object. Every close replaces listFiltered with a new full copy.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import pitb.gov.pk.pestiscan.BaseActivity;
import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Globals;
import pitb.gov.pk.pestiscan.models.parse.Pesticide;

public class SpinnerWithSearch implements View.OnClickListener, TextWatcher {
    private Globals mGlobal;
    private ItemAddCancelCallback itemAddCancelCallback;
    private Button buttonSpinnerWithSearch = null;
    private LinearLayout linearLayout = null;
    private EditText editText = null;
    private ListView listView = null;
    private TextView textView = null;
    private Spinner outletType;
    private ArrayAdapterSpinnerWithSearch adapterSpinnerWithSearch = null;
    /**
     * Every pesticide offered; the caller's list object is kept, not copied, and is only read or
     * copied here.
     */
    private ArrayList<Pesticide> listOriginal = null;
    /**
     * Backing list of the adapter. Filtering clears and refills this exact object so the adapter
     * sees the change; replacing it happens only once the dialog is closing.
     */
    private ArrayList<Pesticide> listFiltered = null;
    /**
     * Trimmed name of the picked pesticide, used to tick its row. It is "" initially and null
     * after setList, so callers must handle both.
     */
    private String selectedValue = null;
    private Dialog dialogSpinnerDialog = null;
    /**
     * Name of the picked pesticide as supplied, without trimming; "" when none is picked.
     */
    private String parsedString = null;
    /**
     * Id of the picked pesticide, 0 meaning no pick.
     */
    private int pestId=0;

    /**
     * A null list is treated as empty. Filtering works on a copy, leaving the caller's list
     * intact. The button's click listener is set here, so no further setup is needed to open the
     * picker.
     */
    public SpinnerWithSearch(ItemAddCancelCallback itemAddCancelCallback, Button buttonSpinnerWithSearch, ArrayList<Pesticide> list, Activity activity) {
        mGlobal = Globals.getInstance(activity);
        this.buttonSpinnerWithSearch = buttonSpinnerWithSearch;
        if (list == null) {
            list = new ArrayList<Pesticide>();
        }
        this.listOriginal = list;
        this.listFiltered = new ArrayList<Pesticide>(this.listOriginal);

        this.buttonSpinnerWithSearch.setText(mGlobal.mActivity.getResources().getString(R.string.select_pesticides));
        this.buttonSpinnerWithSearch.setOnClickListener(this);

        selectedValue = "";
        parsedString = "";
        this.itemAddCancelCallback=itemAddCancelCallback;
    }

    /**
     * Replaces the items and forgets the previous pick (name null, id 0, parsed name ""),
     * restoring the prompt text. The adapter is rebuilt from the new list on the next click.
     */
    public void setList(ArrayList<Pesticide> list) {
        if (list == null) {
            list = new ArrayList<Pesticide>();
        }
        this.listOriginal = list;
        this.listFiltered = new ArrayList<Pesticide>(this.listOriginal);

        this.selectedValue = null;
        setPestId(0);
        setParsedString("");
        this.buttonSpinnerWithSearch.setText(mGlobal.mActivity.getResources().getString(R.string.select_pesticides));
    }

    public Button getButton() {
        return this.buttonSpinnerWithSearch;
    }

    public String getSelectedValue() {
        return this.selectedValue;
    }

    public void setPestId(int pestId) { this.pestId=pestId; }

    public int getPestId() { return this.pestId; }

    public String getParsedString() {
        return this.parsedString;
    }

    public void setParsedString(String parsedString) {
        this.parsedString = parsedString;
    }

    /**
     * Each click recreates the views, so the search field is empty and all items are listed again.
     * An empty list gets only a prompt from initOnClick, with no dialog.
     */
    public void onClick(View v) {
        initOnClick();
        if (this.listOriginal.size() > 0) {
            show();
        }
    }

    private void initOnClick() {
        // The prompt goes through a cast to BaseActivity, so the hosting activity must be one.
        if (this.listOriginal.size() == 0) {
            ((BaseActivity) mGlobal.mActivity).showToast(mGlobal.mActivity.getResources().getString(R.string.select_pest_type), 2);
        } else {
            this.linearLayout = new LinearLayout(this.mGlobal.mContext);
            this.editText = new EditText(this.mGlobal.mContext);
            this.listView = new ListView(this.mGlobal.mContext);
            this.textView = new TextView(this.mGlobal.mContext);
            this.linearLayout.setOrientation(LinearLayout.VERTICAL);
            this.linearLayout.setBackgroundColor(Color.WHITE);
            this.linearLayout.addView(this.editText);
            this.linearLayout.addView(this.listView);
            this.linearLayout.addView(this.textView);
            // Search box height is a tenth of mScreenWidth, truncated; for example, 720 gives 72
            // px.
            LinearLayout.LayoutParams layoutParamsParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.mGlobal.mScreenWidth * 0.1D));
            this.editText.setLayoutParams(layoutParamsParent);
            this.editText.setHint(this.mGlobal.mActivity.getString(R.string.search_pesticide));
            this.editText.addTextChangedListener(this);
            this.listView.setCacheColorHint(Color.TRANSPARENT);
            // Because the adapter shares listFiltered, in-place edits there followed by
            // notifyDataSetChanged update the rows.
            this.adapterSpinnerWithSearch = new ArrayAdapterSpinnerWithSearch(this.listFiltered);
            this.listView.setAdapter(this.adapterSpinnerWithSearch);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position refers to listFiltered, matching the filtered rows shown.
                    SpinnerWithSearch.this.selectedValue = SpinnerWithSearch.this.listFiltered.get(position).getPName().trim();
                    setPestId(SpinnerWithSearch.this.listFiltered.get(position).getPId());
                    setParsedString(SpinnerWithSearch.this.listFiltered.get(position).getPName());
                    Log.v("license","*");
                    SpinnerWithSearch.this.buttonSpinnerWithSearch.setText(SpinnerWithSearch.this.selectedValue);
                    // onAdd runs after the stored state and button text change, so getters called
                    // inside it return the new pick.
                    SpinnerWithSearch.this.itemAddCancelCallback.onAdd(SpinnerWithSearch.this.listFiltered.get(position).getPId());
                    // The filter resets before dismissing; onDismiss repeats this, covering closes
                    // that bypass this handler.
                    SpinnerWithSearch.this.listFiltered = new ArrayList<Pesticide>(SpinnerWithSearch.this.listOriginal);
                    SpinnerWithSearch.this.dialogSpinnerDialog.dismiss();
                }
            });
            this.textView.setText("No Results Found");
            this.textView.setPadding(10, 10, 10, 10);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setTextSize(22.0F);
            // Always true in this branch, so the empty-results label starts hidden until a search
            // finds nothing.
            if (this.listOriginal.size() > 0) {
                this.textView.setVisibility(View.GONE);
            }
        }
    }

    private void show() {
        // Each opening gets a new Dialog whose content is the layout from the initOnClick just
        // run.
        this.dialogSpinnerDialog = new Dialog(this.mGlobal.mContext, android.R.style.Theme_Dialog);
        this.dialogSpinnerDialog.setTitle(this.mGlobal.mActivity.getResources().getString(R.string.select_pesticides));
        this.dialogSpinnerDialog.setContentView(this.linearLayout);
        // A close without a pick, such as the back key, still restores the full list and leaves
        // any earlier pick in place.
        this.dialogSpinnerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                SpinnerWithSearch.this.listFiltered = new ArrayList<Pesticide>(SpinnerWithSearch.this.listOriginal);
            }
        });
        this.dialogSpinnerDialog.show();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The query comes from editText, not s, and is trimmed and lower-cased in Locale.ENGLISH; an
     * empty query keeps everything.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = this.editText.getText().toString().trim().toLowerCase(Locale.ENGLISH);
        this.listFiltered.clear();
        Iterator<Pesticide> iterator = this.listOriginal.iterator();
        while (iterator.hasNext()) {
            Pesticide spinnerObject = iterator.next();
            // A pesticide stays if its lower-cased trimmed name contains the query; for example,
            // "mala" keeps "Malathion".
            String str = spinnerObject.getPName().trim() + "\n" + spinnerObject.getPName().trim();
            if (text.length() == 0 || str.toLowerCase(Locale.ENGLISH).contains(text)) {
                this.listFiltered.add(spinnerObject);
            }
        }
        this.adapterSpinnerWithSearch.notifyDataSetChanged();
        // The empty-results label is visible only when nothing matched.
        if (this.listFiltered.size() > 0) {
            this.textView.setVisibility(View.GONE);
        } else {
            this.textView.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable s) {
    }

    private class ArrayAdapterSpinnerWithSearch extends ArrayAdapter<Pesticide> {
        public ArrayAdapterSpinnerWithSearch(ArrayList<Pesticide> listObject) {
            // Passes 0 as the layout because getView supplies its own rows.
            super(SpinnerWithSearch.this.mGlobal.mContext, 0, listObject);
        }

        /**
         * Inflates a new single-choice row each time without reusing convertView, hence the lint
         * suppression. Rows come from the outer listFiltered, not getItem.
         */
        @SuppressLint({"ViewHolder"})
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            if (view != null) {
                Pesticide instance = SpinnerWithSearch.this.listFiltered.get(position);
                String text = instance.getPName().trim();
                CheckedTextView checkedTextView = (CheckedTextView) view;
                checkedTextView.setTextColor(Color.BLACK);
                checkedTextView.setBackgroundColor(Color.WHITE);
                checkedTextView.setText(text);
                // Each side is padded by 2% of mScreenWidth, truncated; for example, 720 gives 14
                // px.
                checkedTextView.setPadding((int) (SpinnerWithSearch.this.mGlobal.mScreenWidth * 0.02D), (int) (SpinnerWithSearch.this.mGlobal.mScreenWidth * 0.02D), (int) (SpinnerWithSearch.this.mGlobal.mScreenWidth * 0.02D), (int) (SpinnerWithSearch.this.mGlobal.mScreenWidth * 0.02D));
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                checkedTextView.setSingleLine(false);
                checkedTextView.setLayoutParams(layoutParams);
                // Checking compares trimmed names, so pesticides with the same name are all ticked
                // together.
                if (text.equals(SpinnerWithSearch.this.selectedValue)) {
                    checkedTextView.setChecked(true);
                } else {
                    checkedTextView.setChecked(false);
                }
            }
            return view;
        }
    }

    public interface ItemAddCancelCallback{
        /**
         * Called with the picked pesticide's id once the picker has updated its state.
         */
        void onAdd(int pesticideId);
        void onCancel();
    }
}
