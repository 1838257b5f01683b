/*
 * Holds one site selection for Gson to write as JSON under the @SerializedName keys, so the
 * accessor names never affect the keys. The object is also Serializable for Java serialization.
 * That works only while every ActivityDuration in the list is itself Serializable. resetImages is
 * the only method with logic; the rest read or replace one field each.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A site selection attempt, sent with Gson as the data of form_type site_selection and kept the
 * same way in drafts. Not stored by Sugar. Ids are primitives, so an unset id is sent as 0.
 */
public class SiteSelection implements Serializable {

    /**
     * trialType is the label and trialId the number for one choice; nothing in this class keeps
     * the two in step, so a caller that changes one must set the other too.
     */
    @Expose
    @SerializedName("trial_type")
    private String trialType;
    /**
     * Pest 0, Pesticides 1; sent under NewTrial's key for the same choice.
     */
    @Expose
    @SerializedName("trial_type_id")
    private int trialId;
    /**
     * The t, m, uc and v entries each come as an id with a name, and both go out exactly as set;
     * an unset name stays null.
     */
    @Expose
    @SerializedName("t_id")
    private int tID;
    @Expose
    @SerializedName("t_name")
    private String tName;
    @Expose
    @SerializedName("m_id")
    private int mId;
    @Expose
    @SerializedName("m_name")
    private String mName;
    @Expose
    @SerializedName("uc_id")
    private int ucID;
    @Expose
    @SerializedName("uc_name")
    private String ucName;
    @Expose
    @SerializedName("v_id")
    private int vID;
    @Expose
    @SerializedName("v_name")
    private String vName;
    /**
     * The farmer fields are plain strings with no format checks here. A string that is never set
     * stays null, and with Gson's default settings its key is left out of the JSON, while the int
     * ids always appear.
     */
    @Expose
    @SerializedName("farmer_name")
    private String farmerName;
    @Expose
    @SerializedName("farmer_father_name")
    private String farmerFatherName;
    @Expose
    @SerializedName("farmer_cnic")
    private String cnic;
    @Expose
    @SerializedName("farmer_contact")
    private String farmerContact;
    @Expose
    @SerializedName("plan_no")
    private String planNo;
    /**
     * cropType pairs with cropTypeId, cropName with cropId and the variety name with
     * cropVarietyId; for a typed-in entry only the name field carries the text the user gave.
     */
    @Expose
    @SerializedName("crop_type")
    private String cropType;
    @Expose
    @SerializedName("crop_type_id")
    private int cropTypeId;
    /**
     * -1 when the crop name was typed under Others; the variety id likewise.
     */
    @Expose
    @SerializedName("crop_id")
    private int cropId;
    @Expose
    @SerializedName("crop_name")
    private String cropName;
    @Expose
    @SerializedName("crop_variety_id")
    private int cropVarietyId;
    @Expose
    @SerializedName("crop_variety_name")
    private String cropVarietyName;
    /**
     * The reason the site was not selected.
     */
    @Expose
    @SerializedName("comments")
    private String comments;
    /**
     * The five image slots pair by number with the five location fields below, and resetImages
     * clears each pair in the same step.
     */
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
    @SerializedName("image_four")
    private String imageFour;
    @Expose
    @SerializedName("image_five")
    private String imageFive;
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
    @SerializedName("image_four_location")
    private String imageFourLocation;
    @Expose
    @SerializedName("image_five_location")
    private String imageFiveLocation;
    /**
     * Starts empty so a duration can be added to a new object at once; the setter can still put
     * null here.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    /**
     * Clears each image together with its location. Empty strings are used rather than null, as in
     * the other forms, so the image keys are still sent (as "") under Gson's default null
     * handling. Other fields and the lists are left as they are.
     */
    public void resetImages() {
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

    public String getTrialType() {
        return trialType;
    }

    public void setTrialType(String trialType) {
        this.trialType = trialType;
    }

    public int getTrialId() {
        return trialId;
    }

    public void setTrialId(int trialId) {
        this.trialId = trialId;
    }

    /**
     * These accessors keep the fields' odd casing (gettID, getmId); Gson reads the fields
     * directly, so renaming the accessors would not change the JSON.
     */
    public int gettID() {
        return tID;
    }

    public void settID(int tID) {
        this.tID = tID;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getUcID() {
        return ucID;
    }

    public void setUcID(int ucID) {
        this.ucID = ucID;
    }

    public String getUcName() {
        return ucName;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public int getvID() {
        return vID;
    }

    public void setvID(int vID) {
        this.vID = vID;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerFatherName() {
        return farmerFatherName;
    }

    public void setFarmerFatherName(String farmerFatherName) {
        this.farmerFatherName = farmerFatherName;
    }

    public String getCnic() {
        return cnic;
    }

    /**
     * Stored as given, with no length or format check in this class.
     */
    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getFarmerContact() {
        return farmerContact;
    }

    public void setFarmerContact(String farmerContact) {
        this.farmerContact = farmerContact;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getCropType() {
        return cropType;
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
    }

    public int getCropTypeId() {
        return cropTypeId;
    }

    public void setCropTypeId(int cropTypeId) {
        this.cropTypeId = cropTypeId;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public int getCropVarietyId() {
        return cropVarietyId;
    }

    public void setCropVarietyId(int cropVarietyId) {
        this.cropVarietyId = cropVarietyId;
    }

    public String getCropVarietyName() {
        return cropVarietyName;
    }

    public void setCropVarietyName(String cropVarietyName) {
        this.cropVarietyName = cropVarietyName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getImageOne() {
        return imageOne;
    }

    /**
     * Setting an image leaves its location untouched; the caller fills the matching location field
     * itself.
     */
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

    /**
     * Returns the live list, not a copy, so a duration added to it is sent with this object. A
     * draft read back by Gson without an activity_durations key keeps the empty list, since the
     * no-argument constructor runs the field initializer.
     */
    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    /**
     * The list is stored as given, so later changes the caller makes to it show up in this object
     * too.
     */
    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }
}
