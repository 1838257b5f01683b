/*
 * Holds one pesticide monitoring form as a SugarRecord, so it can be saved locally, and as a
 * Gson-annotated object, so it can be sent under snake_case JSON keys. Scalar fields store tehsil,
 * dealer, witness, activity and sample-source details. Most id fields sit beside a display-name
 * field. The two lists hold activity durations and drawn samples. The constructor creates both
 * lists empty, which lets setSampleDrawn append to the samples at once. Five image slots each pair
 * an image string with a location string, and resetImages blanks all ten fields together.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extending SugarRecord gives each form its own database row through save(). Implementing
 * Serializable lets the whole form, with its lists, pass through Java serialization, which needs
 * SampleDrawn and ActivityDuration to be serializable too.
 */
public class PesticideMonitoringSystem extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("form_no")
    private String formNo;
    /**
     * Int ids such as this one default to 0 when never set or absent from incoming JSON. A zero id
     * alone does not show whether a choice was made.
     */
    @Expose
    @SerializedName("tehsil_id")
    private int tehsilId;
    @Expose
    @SerializedName("tehsil_name")
    private String tehsilName;
    @Expose
    @SerializedName("particular")
    private String particular;
    @Expose
    @SerializedName("name_licensee")
    private String nameLicensee;
    @Expose
    @SerializedName("dealer_name")
    private String dealerName;
    @Expose
    @SerializedName("dealer_shop_address")
    private String dealerShopAddress;
    @Expose
    @SerializedName("dealer_contact_no")
    private String dealerContactNo;
    @Expose
    @SerializedName("sort_of_activity_name")
    private String sortOfActivityName;
    @Expose
    @SerializedName("sort_of_activity_id")
    private int sortOfActivityId;
    @Expose
    @SerializedName("witness_one_name_address")
    private String witnessOneNameAddress;
    @Expose
    @SerializedName("witness_two_name_address")
    private String witnessTwoNameAddress;
    @Expose
    @SerializedName("sample_collected_from_name")
    private String sampleCollectedFromName;
    @Expose
    @SerializedName("sample_collected_from_id")
    private int sampleCollectedFromId;
    @Expose
    @SerializedName("other_details")
    private String otherDetails;
    /**
     * Non-null from construction onward, because the constructor assigns an empty list. A setter
     * can later replace it.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations;
    /**
     * Each imageX field has a matching imageXLocation field declared further down. The accessors
     * for the location fields come before those declarations, which Java allows.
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
     * Cleared together with imageOne by resetImages, so the two halves of a slot never hold values
     * from different captures.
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
     * Written under the JSON key "sample_drawn", not the field name. The server contract follows
     * the annotation, so renaming the field in Java is safe but changing the annotation is not.
     */
    @Expose
    @SerializedName("sample_drawn")
    private List<SampleDrawn> sampleDrawnList;

    /**
     * Sets up both lists so that setSampleDrawn and callers of the list getters start from an
     * empty list rather than null. Gson uses this no-arg constructor when it is present, so
     * freshly parsed forms also start with empty lists before any JSON values are applied.
     */
    public PesticideMonitoringSystem() {
        activityDurations = new ArrayList<>();
        sampleDrawnList = new ArrayList<>();
    }

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public String getTehsilName() {
        return tehsilName;
    }

    public void setTehsilName(String tehsilName) {
        this.tehsilName = tehsilName;
    }

    public int getTehsilId() {
        return tehsilId;
    }

    public void setTehsilId(int tehsilId) {
        this.tehsilId = tehsilId;
    }

    public String getSortOfActivityName() {
        return sortOfActivityName;
    }

    public void setSortOfActivityName(String sortOfActivityName) {
        this.sortOfActivityName = sortOfActivityName;
    }

    public int getSortOfActivityId() {
        return sortOfActivityId;
    }

    public void setSortOfActivityId(int sortOfActivityId) {
        this.sortOfActivityId = sortOfActivityId;
    }

    public String getNameLicensee() {
        return nameLicensee;
    }

    public void setNameLicensee(String nameLicensee) {
        this.nameLicensee = nameLicensee;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerShopAddress() {
        return dealerShopAddress;
    }

    public void setDealerShopAddress(String dealerShopAddress) {
        this.dealerShopAddress = dealerShopAddress;
    }

    public String getDealerContactNo() {
        return dealerContactNo;
    }

    public void setDealerContactNo(String dealerContactNo) {
        this.dealerContactNo = dealerContactNo;
    }

    public String getSampleCollectedFromName() {
        return sampleCollectedFromName;
    }

    public void setSampleCollectedFromName(String sampleCollectedFromName) {
        this.sampleCollectedFromName = sampleCollectedFromName;
    }

    public int getSampleCollectedFromId() {
        return sampleCollectedFromId;
    }

    public void setSampleCollectedFromId(int sampleCollectedFromId) {
        this.sampleCollectedFromId = sampleCollectedFromId;
    }

    public String getOtherDetails() {
        return otherDetails;
    }

    public void setOtherDetails(String otherDetails) {
        this.otherDetails = otherDetails;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getWitnessOneNameAddress() {
        return witnessOneNameAddress;
    }

    public void setWitnessOneNameAddress(String witnessOneNameAddress) {
        this.witnessOneNameAddress = witnessOneNameAddress;
    }

    public String getWitnessTwoNameAddress() {
        return witnessTwoNameAddress;
    }

    public void setWitnessTwoNameAddress(String witnessTwoNameAddress) {
        this.witnessTwoNameAddress = witnessTwoNameAddress;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing through it changes what this
     * form later saves or serializes.
     */
    public List<SampleDrawn> getSampleDrawnList() {
        return sampleDrawnList;
    }

    /**
     * Replaces the list reference outright, so later changes the caller makes to that list show up
     * here. Passing null makes a later setSampleDrawn throw NullPointerException.
     */
    public void setSampleDrawnList(List<SampleDrawn> sampleDrawnList) {
        this.sampleDrawnList = sampleDrawnList;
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

    /**
     * Appends rather than replaces, despite the setter-style name. Calling it twice with the same
     * object stores that sample twice. Each added SampleDrawn ends up nested under "sample_drawn"
     * when the form is serialized.
     */
    public void setSampleDrawn(SampleDrawn drawn) {
        sampleDrawnList.add(drawn);
    }

    /**
     * Sets every image and location field to the empty string instead of null. Getters therefore
     * return "" after a reset, and serialized JSON carries "" for all ten keys instead of leaving
     * them out or sending null.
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

    /**
     * Like getSampleDrawnList, this hands back the live list, and the setter below replaces the
     * reference, including with null.
     */
    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }

}
