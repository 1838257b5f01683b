/*
 * Has the same date-plus-coordinates shape as LocationTracker and emits the same date and
 * user_tracking JSON keys, but extends SugarRecord so an instance can be saved through Sugar ORM.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;

import pitb.gov.pk.pestiscan.models.parse.LocationCoordinates;

public class LocationTrackerSend extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("date")
    private String date;
    /**
     * The list is stored by reference: the getter returns the very ArrayList given to the setter,
     * so changing it later changes this record.
     */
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
