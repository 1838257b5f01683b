/*
 * Stores one location sample as two strings, the coordinates and the time, which Gson maps to
 * "lat_lng" and "date_time" and Sugar ORM can save locally. Neither value is parsed or checked
 * here.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class LocationCoordinates extends SugarRecord {

    /**
     * Latitude and longitude travel together as one string; any splitting into numbers happens
     * elsewhere.
     */
    @SerializedName("lat_lng")
    @Expose
    private String coordinates;

    /**
     * Sent and read under the "date_time" key, held as text with no format imposed here.
     */
    @SerializedName("date_time")
    @Expose
    private String dayTime;

    public LocationCoordinates() {
    }

    public LocationCoordinates(String coordinates, String dayTime) {
        this.coordinates = coordinates;
        this.dayTime = dayTime;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }
}
