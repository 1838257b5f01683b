/*
 * Spinner adapter for SpinnerClassItem that shows getObjectName in both the closed view and the
 * drop-down. It makes the first entry unselectable from the drop-down.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.models.send.SpinnerClassItem;

/**
 * Adapter for creating list items for screen spinner
 */

public class ArrayAdapterSpinnerScreenItem extends ArrayAdapter<SpinnerClassItem> {

    private ArrayList<SpinnerClassItem> objects;

    public ArrayAdapterSpinnerScreenItem(Context context, ArrayList<SpinnerClassItem> objects) {
        super(context, R.layout.spinner_item, objects);
        this.objects = objects;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        SpinnerClassItem item = getItem(position);
        if (view != null) {
            view.setText(item.getObjectName());
        }
        return view;
    }

    /**
     * Only the closed view is forced to black text; drop-down rows keep the layout's colour.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        SpinnerClassItem item = getItem(position);
        if (view != null) {
            TextView tv = (TextView) view;
            tv.setTextColor(Color.BLACK);
            tv.setText(item.getObjectName());
        }
        return view;
    }

    /**
     * Position 0 is disabled, so it can be shown but not picked from the list; any other position
     * can be selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

}
