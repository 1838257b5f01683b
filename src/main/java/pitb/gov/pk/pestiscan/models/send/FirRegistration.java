/*
 * Holds one FIR registration form as a Sugar ORM record that Gson also turns into JSON, writing
 * each exposed field under its @SerializedName key. Plain getters and setters fill the record.
 * resetImages blanks the five image and location pairs together. The offense list and the
 * activity-duration list travel with it as nested JSON arrays. Implementing Serializable lets a
 * whole form be passed between Android components as one object.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.models.parse.FirOffense;

public class FirRegistration extends SugarRecord implements Serializable {

    /**
     * Dates are kept as strings, so Gson sends them exactly as the caller formatted them; nothing
     * here parses or checks them.
     */
    @Expose
    @SerializedName("date_of_complain")
    private String dateOfComplain;
    @Expose
    @SerializedName("fir_registered_name")
    private String firRegisteredName;
    @Expose
    @SerializedName("fir_no")
    private String firNo;
    @Expose
    @SerializedName("date_of_fir")
    private String dateOfFir;
    @Expose
    @SerializedName("name_of_accussed")
    private String nameOfAccussed;
    @Expose
    @SerializedName("police_station_name")
    private String policeStationName;
    /**
     * There are five fixed image slots, each paired with a location string. A slot's value and its
     * location have separate setters, so keeping a pair in step is up to the caller; resetImages
     * clears all ten together.
     */
    @Expose
    @SerializedName("image_one")
    private String imageOne;
    @Expose
    @SerializedName("image_one_location")
    private String imageOneLocation;
    @Expose
    @SerializedName("image_two")
    private String imageTwo;
    @Expose
    @SerializedName("image_two_location")
    private String imageTwoLocation;
    @Expose
    @SerializedName("image_three")
    private String imageThree;
    @Expose
    @SerializedName("image_three_location")
    private String imageThreeLocation;
    @Expose
    @SerializedName("image_four")
    private String imageFour;
    @Expose
    @SerializedName("image_four_location")
    private String imageFourLocation;
    @Expose
    @SerializedName("image_five")
    private String imageFive;
    @Expose
    @SerializedName("image_five_location")
    private String imageFiveLocation;
    /**
     * The Java field is serialNo but the JSON key is form_no, so renaming one does not affect the
     * other.
     */
    @Expose
    @SerializedName("form_no")
    private String serialNo;
    /**
     * This is a primitive boolean, so it defaults to false and is always written to JSON, unlike
     * the String fields, which Gson leaves out while they are null.
     */
    @Expose
    @SerializedName("copy_delivered")
    private boolean copyDelivered;
    /**
     * Stays null until setOffenseList is called; with default Gson settings a null list is left
     * out of the payload rather than sent as an empty array.
     */
    @Expose
    @SerializedName("fir_offenses")
    private List<FirOffense> offenseList;
    /**
     * Starts as an empty list so callers can add durations without a null check;
     * getActivityDurations hands out this same list, so additions through it change the record
     * directly.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * getCopyDelivered and isCopyDelivered both read the same field.
     */
    public boolean getCopyDelivered() {
        return copyDelivered;
    }

    public void setCopyDelivered(boolean copyDelivered) {
        this.copyDelivered = copyDelivered;
    }

    public String getNameOfAccussed() {
        return nameOfAccussed;
    }

    public void setNameOfAccussed(String nameOfAccussed) {
        this.nameOfAccussed = nameOfAccussed;
    }

    public String getDateOfComplain() {
        return dateOfComplain;
    }

    public void setDateOfComplain(String dateOfComplain) {
        this.dateOfComplain = dateOfComplain;
    }

    public String getFirRegisteredName() {
        return firRegisteredName;
    }

    public void setFirRegisteredName(String firRegisteredName) {
        this.firRegisteredName = firRegisteredName;
    }

    public String getFirNo() {
        return firNo;
    }

    public void setFirNo(String firNo) {
        this.firNo = firNo;
    }

    public String getDateOfFir() {
        return dateOfFir;
    }

    public void setDateOfFir(String dateOfFir) {
        this.dateOfFir = dateOfFir;
    }

    public String getPoliceStationName() {
        return policeStationName;
    }

    public void setPoliceStationName(String policeStationName) {
        this.policeStationName = policeStationName;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getImageThree() {
        return imageThree;
    }

    public void setImageThree(String imageThree) {
        this.imageThree = imageThree;
    }

    public String getImageFour() {
        return imageFour;
    }

    public void setImageFour(String imageFour) {
        this.imageFour = imageFour;
    }

    public String getImageFive() {
        return imageFive;
    }

    public void setImageFive(String imageFive) {
        this.imageFive = imageFive;
    }

    public List<FirOffense> getOffenseList() {
        return offenseList;
    }

    public void setOffenseList(List<FirOffense> offenseList) {
        this.offenseList = offenseList;
    }

    /**
     * Sets every image and image-location field to an empty string rather than null, so after a
     * reset Gson still writes all ten keys, each with an empty value.
     */
    public void resetImages() {
        this.imageOne = "";
        this.imageOneLocation = "";
        this.imageTwo = "";
        this.imageTwoLocation = "";
        this.imageThree = "";
        this.imageThreeLocation = "";
        this.imageFour = "";
        this.imageFourLocation = "";
        this.imageFive = "";
        this.imageFiveLocation = "";
    }

    public boolean isCopyDelivered() {
        return copyDelivered;
    }

    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }

    public String getImageOneLocation() {
        return imageOneLocation;
    }

    public void setImageOneLocation(String imageOneLocation) {
        this.imageOneLocation = imageOneLocation;
    }

    public String getImageTwoLocation() {
        return imageTwoLocation;
    }

    public void setImageTwoLocation(String imageTwoLocation) {
        this.imageTwoLocation = imageTwoLocation;
    }

    public String getImageThreeLocation() {
        return imageThreeLocation;
    }

    public void setImageThreeLocation(String imageThreeLocation) {
        this.imageThreeLocation = imageThreeLocation;
    }

    public String getImageFourLocation() {
        return imageFourLocation;
    }

    public void setImageFourLocation(String imageFourLocation) {
        this.imageFourLocation = imageFourLocation;
    }

    public String getImageFiveLocation() {
        return imageFiveLocation;
    }

    public void setImageFiveLocation(String imageFiveLocation) {
        this.imageFiveLocation = imageFiveLocation;
    }
}
