/*
 * Pairs a date string with the list of coordinates recorded for it, and Gson writes the list under
 * the key user_tracking. Unlike LocationTrackerSend it does not extend SugarRecord, though both
 * produce the same JSON keys.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;

public class LocationTracker implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("user_tracking")
    private ArrayList<LocationCoordinates> locationTrackerArrayList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<LocationCoordinates> getLocationTrackerArrayList() {
        return locationTrackerArrayList;
    }

    public void setLocationTrackerArrayList(ArrayList<LocationCoordinates> locationTrackerArrayList) {
        this.locationTrackerArrayList = locationTrackerArrayList;
    }
}
