package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;

/**
 * The data of a day_start or day_end request: its date-time, and for a day end the day's
 * coordinates under "user_tracking" (left out of the JSON while null).
 */
public class DayStartEnd implements Serializable {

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
