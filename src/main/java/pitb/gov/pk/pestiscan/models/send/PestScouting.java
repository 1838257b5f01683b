/*
 * Collects everything recorded on one scouting visit: survey and crop choices as id and name
 * pairs, plant measures, the farmer, the place fields, comments, five images with their locations,
 * and lists of pest, pesticide-used, fruiting and beneficial rows plus activity durations. Values
 * go in through the setters or by adding to the lists the getters return, and Gson then turns the
 * object into the form's data. resetImages is the only method with logic of its own. The getters
 * hand out the lists themselves, not copies, so whatever a caller changes in a returned list is
 * what gets sent.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pest scouting visit, sent with Gson as the data of form_type pest_scouting and kept the same
 * way in drafts. Not stored by Sugar. Ids are primitives, so an unset id is sent as 0, and an
 * unset number as 0 or 0.0.
 */
public class PestScouting implements Serializable {

    /**
     * The survey type's text, sent beside its code in survey_id.
     */
    @Expose
    @SerializedName("survey_type")
    private String surveyType;
    /**
     * Random 0, Fixed 1.
     */
    @Expose
    @SerializedName("survey_id")
    private int surveyId;
    /**
     * Text of the crop type, kept beside cropTypeId; the two are not checked against each other.
     */
    @Expose
    @SerializedName("crop_type")
    private String cropType;
    /**
     * Rabi 0, Kharif 1, Orchard 2. A primitive, so an unset value reads as 0 (Rabi).
     */
    @Expose
    @SerializedName("crop_type_id")
    private int cropTypeId;
    /**
     * -1 when the crop name was typed under Others.
     */
    @Expose
    @SerializedName("crop_id")
    private int cropId;
    /**
     * Sent beside crop_id; when that id is -1, this name is the only thing that identifies the
     * crop.
     */
    @Expose
    @SerializedName("crop_name")
    private String cropName;
    /**
     * -1 when the variety name was typed under Others.
     */
    @Expose
    @SerializedName("crop_variety_id")
    private int cropVarietyId;
    /**
     * Likewise the only identifier of the variety when crop_variety_id is -1.
     */
    @Expose
    @SerializedName("crop_variety_name")
    private String cropVarietyName;
    /**
     * Id and name of the variety type, paired like the other choices.
     */
    @Expose
    @SerializedName("crop_variety_type_id")
    private int cropVarietyTypeId;
    @Expose
    @SerializedName("crop_variety_type_name")
    private String cropVarietyTypeName;
    /**
     * Stored as free text, with no id beside it.
     */
    @Expose
    @SerializedName("rice_farm_type")
    private String riceFarmType;
    /**
     * Kept as the text typed.
     */
    @Expose
    @SerializedName("no_of_pickings")
    private String noOfPickings;
    /**
     * The measures are doubles. Gson's default writer throws on NaN or infinity, so only finite
     * values may be set here and in the other double fields.
     */
    @Expose
    @SerializedName("area_surveyed")
    private double areaSurveyed;
    /**
     * yyyy-MM-dd.
     */
    @Expose
    @SerializedName("date_of_sowing")
    private String dateOfSowing;
    /**
     * A double, so 1.5 is sent as 1.5, while a whole value comes out as, for example, 2.0.
     */
    @Expose
    @SerializedName("plant_height")
    private double plantHeight;
    /**
     * The one whole-number measure, so it cannot hold a fractional age.
     */
    @Expose
    @SerializedName("plant_age")
    private int plantAge;
    @Expose
    @SerializedName("plant_population")
    private double plantPopulation;
    /**
     * Tillers and population are doubles, so fractional counts are allowed.
     */
    @Expose
    @SerializedName("no_of_tillers")
    private double noOfTillers;
    /**
     * Another double; no check ties it to area_surveyed.
     */
    @Expose
    @SerializedName("total_affected_area")
    private double totalAffectedArea;
    /**
     * Text of the prescription answer, sent beside prescription_provided_id.
     */
    @Expose
    @SerializedName("prescription_provided")
    private String prescriptionProvided;
    /**
     * Yes 1, No 2; 0 means not answered.
     */
    @Expose
    @SerializedName("prescription_provided_id")
    private int prescriptionProvidedId;
    /**
     * Stored and sent as given, with no trimming.
     */
    @Expose
    @SerializedName("farmer_name")
    private String farmerName;
    /**
     * A string, so leading zeros and any plus sign in the number are kept.
     */
    @Expose
    @SerializedName("farmer_contact")
    private String farmerContact;
    /**
     * The place fields come as t, m, uc and v pairs of id and name; t_id and t_name use the same
     * keys that Tehsil parses.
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
     * Free text; a null leaves the key out when Gson writes the form.
     */
    @Expose
    @SerializedName("comments")
    private String comments;
    /**
     * Five fixed image slots, each with its own location string; resetImages clears a slot and its
     * location together.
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
    /**
     * Each location belongs to the image with the same number, so set or clear the two as a pair.
     */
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
     * The five lists start empty so rows and durations can be added to a new object at once.
     * The setters can still put null here (drafts are saved with null for empty lists), which
     * is why the remove methods check for null.
     */
    @Expose
    @SerializedName("pest_details")
    private List<PestDetail> pestDetailsList = new ArrayList<>();
    /**
     * Sent as detail_pest_used, though the field is named detailsPestUsedList.
     */
    @Expose
    @SerializedName("detail_pest_used")
    private List<PesticideUsed> detailsPestUsedList = new ArrayList<>();
    @Expose
    @SerializedName("fruiting_details")
    private List<AddFruitingDetails> addFruitingDetailsList = new ArrayList<>();
    /**
     * The key keeps the "benefical" spelling NewTrial sends for the same rows.
     */
    @Expose
    @SerializedName("benefical_details")
    private List<AddBeneficialDetails> beneficialDetailsList = new ArrayList<>();
    /**
     * Each spell of work is appended here; a new object starts with none.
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
        // After this, a cleared slot reads "" rather than null, so code that asks whether a slot
        // holds an image must treat "" like null.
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

    public String getSurveyType() {
        return surveyType;
    }

    /**
     * Set this text and setSurveyId together, as nothing keeps the pair in step.
     */
    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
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

    /**
     * Accepts any int; nothing here enforces the -1 used for a typed crop.
     */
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

    public int getCropVarietyTypeId() {
        return cropVarietyTypeId;
    }

    public void setCropVarietyTypeId(int cropVarietyTypeId) {
        this.cropVarietyTypeId = cropVarietyTypeId;
    }

    public String getCropVarietyTypeName() {
        return cropVarietyTypeName;
    }

    public void setCropVarietyTypeName(String cropVarietyTypeName) {
        this.cropVarietyTypeName = cropVarietyTypeName;
    }

    public String getRiceFarmType() {
        return riceFarmType;
    }

    public void setRiceFarmType(String riceFarmType) {
        this.riceFarmType = riceFarmType;
    }

    public String getNoOfPickings() {
        return noOfPickings;
    }

    public void setNoOfPickings(String noOfPickings) {
        this.noOfPickings = noOfPickings;
    }

    public double getAreaSurveyed() {
        return areaSurveyed;
    }

    /**
     * No range check: a negative area is stored and sent as given.
     */
    public void setAreaSurveyed(double areaSurveyed) {
        this.areaSurveyed = areaSurveyed;
    }

    public String getDateOfSowing() {
        return dateOfSowing;
    }

    public void setDateOfSowing(String dateOfSowing) {
        this.dateOfSowing = dateOfSowing;
    }

    public double getPlantHeight() {
        return plantHeight;
    }

    public void setPlantHeight(double plantHeight) {
        this.plantHeight = plantHeight;
    }

    public int getPlantAge() {
        return plantAge;
    }

    public void setPlantAge(int plantAge) {
        this.plantAge = plantAge;
    }

    public double getPlantPopulation() {
        return plantPopulation;
    }

    public void setPlantPopulation(double plantPopulation) {
        this.plantPopulation = plantPopulation;
    }

    public double getNoOfTillers() {
        return noOfTillers;
    }

    public void setNoOfTillers(double noOfTillers) {
        this.noOfTillers = noOfTillers;
    }

    public double getTotalAffectedArea() {
        return totalAffectedArea;
    }

    public void setTotalAffectedArea(double totalAffectedArea) {
        this.totalAffectedArea = totalAffectedArea;
    }

    public String getPrescriptionProvided() {
        return prescriptionProvided;
    }

    public void setPrescriptionProvided(String prescriptionProvided) {
        this.prescriptionProvided = prescriptionProvided;
    }

    public int getPrescriptionProvidedId() {
        return prescriptionProvidedId;
    }

    /**
     * Accepts any int, although only 1, 2 and 0 have a meaning for this field.
     */
    public void setPrescriptionProvidedId(int prescriptionProvidedId) {
        this.prescriptionProvidedId = prescriptionProvidedId;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerContact() {
        return farmerContact;
    }

    public void setFarmerContact(String farmerContact) {
        this.farmerContact = farmerContact;
    }

    /**
     * Getter and setter names keep the field's own casing, e.g. gettID and setvID.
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
     * Takes the image string as given; pair it with setImageOneLocation, since resetImages clears
     * both.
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
     * Returns the live list, or null after a setter stored null, so callers adding rows must check
     * first.
     */
    public List<PestDetail> getPestDetailsList() {
        return pestDetailsList;
    }

    /**
     * Stores the list itself, so later changes the caller makes to it also show up in this form.
     */
    public void setPestDetailsList(List<PestDetail> pestDetailsList) {
        this.pestDetailsList = pestDetailsList;
    }

    public List<PesticideUsed> getDetailsPestUsedList() {
        return detailsPestUsedList;
    }

    public void setDetailsPestUsedList(List<PesticideUsed> detailsPestUsedList) {
        this.detailsPestUsedList = detailsPestUsedList;
    }

    /**
     * Same live-list and null rules as getPestDetailsList.
     */
    public List<AddFruitingDetails> getAddFruitingDetailsList() {
        return addFruitingDetailsList;
    }

    public void setAddFruitingDetailsList(List<AddFruitingDetails> addFruitingDetailsList) {
        this.addFruitingDetailsList = addFruitingDetailsList;
    }

    public List<AddBeneficialDetails> getBeneficialDetailsList() {
        return beneficialDetailsList;
    }

    public void setBeneficialDetailsList(List<AddBeneficialDetails> beneficialDetailsList) {
        this.beneficialDetailsList = beneficialDetailsList;
    }

    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    /**
     * Replaces the durations list outright, so earlier spells survive only if the list passed in
     * still holds them.
     */
    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }
}
