/*
 * Removes stored LocationCoordinates records on a background thread and hands the caller an
 * in-memory list of the ones that pass a time check. doInBackground deletes each record for which
 * Constant.isAfterDate returns false against Constant.START_TIME, re-reads the remaining records
 * into the list field, then deletes every stored record. onPostExecute passes that list to
 * OnFetchingCoordinates on the UI thread. The list field carries the result from the background
 * step to the UI step.
 */
package pitb.gov.pk.pestiscan.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONException;

import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;

public class AsyncTaskFetchLocationCoordinates extends AsyncTask<Void, Void, Void> {

    private Context context;
    private boolean showDialog;

    private ArrayList<LocationCoordinates> locationCoordinatesArrayList;
    private OnFetchingCoordinates onFetchingCoordinates;

    public AsyncTaskFetchLocationCoordinates(boolean showDialog, Context context,
                                             OnFetchingCoordinates onFetchingCoordinates) {
        this.context = context;
        this.showDialog = showDialog;
        this.onFetchingCoordinates = onFetchingCoordinates;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... aVoid) {

        locationCoordinatesArrayList = new ArrayList<>(LocationCoordinates.listAll(LocationCoordinates.class));
        if (locationCoordinatesArrayList != null &&
                locationCoordinatesArrayList.size() > 0) {
            for (LocationCoordinates locationCoordinates : locationCoordinatesArrayList) {
                if (!Constant.isAfterDate(locationCoordinates.getDayTime(),
                        Constant.START_TIME))
                    locationCoordinates.delete();

            }
            locationCoordinatesArrayList.clear();
            // Reading again after the deletions leaves only the records that passed the time
            // check; when nothing was stored, the empty list from the first read is kept.
            locationCoordinatesArrayList = new ArrayList<>(LocationCoordinates.listAll(LocationCoordinates.class));

        }

        // Runs even when nothing was read, so the table is cleared and the records read above now
        // exist only in the list delivered to the callback.
        LocationCoordinates.deleteAll(LocationCoordinates.class);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (onFetchingCoordinates != null) {
            try {
                // A JSONException thrown by the callback is caught and printed here, so it does
                // not propagate out of onPostExecute.
                onFetchingCoordinates.onCoordinatesFetched(locationCoordinatesArrayList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnFetchingCoordinates {
        void onCoordinatesFetched(ArrayList<LocationCoordinates> locationCoordinatesArrayList) throws JSONException;
    }

}
