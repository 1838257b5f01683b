/*
 * Spinner adapter for Tehsil that shows getTName in both the closed view and the drop-down. It
 * serves getCount and getItem from its own list, so setObjects switches the list and resetList
 * redraws after changes made in place.
 */
package pitb.gov.pk.pestiscan.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.models.parse.Tehsil;

/**
 * Adapter for creating list items for Tehsil Spinner
 */

public class ArrayAdapterTehsilSpinner extends ArrayAdapter<Tehsil> {

    private ArrayList<Tehsil> objects;

    public ArrayAdapterTehsilSpinner(Context context, ArrayList<Tehsil> objects) {
        super(context, R.layout.spinner_item, objects);
        this.objects = objects;
    }


    /**
     * Ignores the requested layout and always uses spinner_item, because getDropDownView casts the
     * row to a TextView.
     */
    @Override
    public void setDropDownViewResource(@LayoutRes int resource) {
        super.setDropDownViewResource(R.layout.spinner_item);
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        Tehsil tehsil = getItem(position);
        if (view != null) {
            view.setText(tehsil.getTName());
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Tehsil tehsil = getItem(position);
        if (view != null) {
            view.setText(tehsil.getTName());
        }
        return view;
    }

    /**
     * Only redraws; use it after changing the current list in place rather than replacing it.
     */
    public void resetList() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Nullable
    @Override
    public Tehsil getItem(int position) {
        return objects.get(position);
    }

    /**
     * Replaces the list that getCount and getItem read, then redraws.
     */
    public void setObjects(ArrayList<Tehsil> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }
}
