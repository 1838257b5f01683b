/*
 * Array adapter for plain strings that draws both the closed spinner view and the drop-down rows
 * in black text.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ArrayAdapterSimpleSpinner extends ArrayAdapter<String> {
    public ArrayAdapterSimpleSpinner(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    public ArrayAdapterSimpleSpinner(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
    }

    /**
     * The cast requires the row layout to be a TextView itself.
     */
    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if (view != null) {
            view.setTextColor(Color.BLACK);
        }
        return view;
    }

    /**
     * Only the colour changes; ArrayAdapter still sets the text from the string item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        if (view != null) {
            TextView tv = (TextView) view;
            tv.setTextColor(Color.BLACK);
        }
        return view;
    }

}
