/*
 * Collects one confiscation form. It holds a form number, up to five image strings each paired
 * with a location string, a list of confiscated-material detail entries and a list of activity
 * durations. Gson maps all of it to and from JSON by the @SerializedName keys, and Sugar ORM
 * persists it as a record. Detail entries are added and removed one at a time on the list the
 * object holds, or the setter swaps in a whole list. resetImages blanks every image and location
 * together and leaves the form number and both lists alone.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfiscatedMaterial extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("form_no")
    private String formNo;
    @Expose
    @SerializedName("image_one")
    private String imageOne;
    @Expose
    @SerializedName("image_two")
    private String imageTwo;
    @Expose
    @SerializedName("image_three")
    private String imageThree;
    @Expose
    @SerializedName("image_five")
    private String imageFive;
    @Expose
    @SerializedName("image_four")
    private String imageFour;
    /**
     * Starts empty, so a new object, or one built from JSON without this key, can take entries at
     * once. A JSON null, or null passed to the setter, replaces the list with null.
     */
    @Expose
    @SerializedName("confiscated_material_details")
    private List<ConfiscatedMaterialDetails> confiscatedMaterialDetailsList = new ArrayList<>();

    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    @Expose
    @SerializedName("image_one_location")
    private String imageOneLocation;

    @Expose
    @SerializedName("image_two_location")
    private String imageTwoLocation;

    @Expose
    @SerializedName("image_three_location")
    private String imageThreeLocation;

    @Expose
    @SerializedName("image_five_location")
    private String imageFiveLocation;

    @Expose
    @SerializedName("image_four_location")
    private String imageFourLocation;

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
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


    public String getImageFive() {
        return imageFive;
    }

    public void setImageFive(String imageFive) {
        this.imageFive = imageFive;
    }


    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this object and in
     * its JSON.
     */
    public List<ConfiscatedMaterialDetails> getConfiscatedMaterialDetailsList() {
        return confiscatedMaterialDetailsList;
    }

    public String getImageFour() {
        return imageFour;
    }

    public void setImageFour(String imageFour) {
        this.imageFour = imageFour;
    }

    /**
     * Appends one entry to the current list rather than replacing the list, so repeated calls grow
     * it, duplicates included. The list must be non-null.
     */
    public void setConfiscatedMaterialDetails(ConfiscatedMaterialDetails confiscatedMaterialDetails) {
        confiscatedMaterialDetailsList.add(confiscatedMaterialDetails);
    }

    /**
     * Removes the first element that equals() the argument, if there is one. The null check covers
     * a list replaced by null, and the size check only skips a call that would find nothing.
     */
    public void removeConfiscatedMaterialDetail(ConfiscatedMaterialDetails confiscatedMaterialDetails) {
        if(confiscatedMaterialDetailsList != null
                && confiscatedMaterialDetailsList.size() > 0){
            confiscatedMaterialDetailsList.remove(confiscatedMaterialDetails);
        }
    }

    /**
     * Uses empty strings rather than null, so a default Gson, which drops null fields, still
     * writes all ten keys.
     */
    public void resetImages(){
         imageOne = "";
         imageOneLocation = "";
         imageTwo = "";
         imageTwoLocation = "";
         imageThree = "";
         imageThreeLocation = "";
        imageFour = "";
         imageFourLocation = "";
        imageFive = "";
         imageFiveLocation = "";
    }

    /**
     * Stores the given list itself, so later appends and removals act on the caller's list.
     */
    public void setConfiscatedMaterialDetailsList(List<ConfiscatedMaterialDetails> confiscatedMaterialDetailsList) {
        this.confiscatedMaterialDetailsList = confiscatedMaterialDetailsList;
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
