/*
 * Collects one trial entry (crop, farmer, location and work details) as a Sugar ORM record that
 * Gson serializes using each field's @SerializedName key. The constructor starts the pest-detail,
 * pesticide-used, beneficial-detail and treatment-replication lists empty, and the remove methods
 * take single entries out of those lists. The work-done list stays null until it is set. List
 * getters return the live lists, so screens can add entries through them, and the whole object is
 * Serializable so it can be handed around as one unit.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.models.parse.GenericItem;

public class NewTrial extends SugarRecord implements Serializable {
    /**
     * The trial type is held twice, as a display string under trial_type and as a numeric id under
     * trial_type_id; nothing here keeps the two in agreement.
     */
    @Expose
    @SerializedName("trial_type")
    private String trialType;
    @Expose
    @SerializedName("trial_type_id")
    private int trialId;
    @Expose
    @SerializedName("crop_id")
    private int cropId;
    @Expose
    @SerializedName("crop_name")
    private String cropName;
    /**
     * Stored next to cropName and sent under its own key; this class does not decide which of the
     * two a reader should use.
     */
    @Expose
    @SerializedName("other_crop_name")
    private String otherCropName;
    @Expose
    @SerializedName("crop_variety_id")
    private int cropVarietyId;
    @Expose
    @SerializedName("crop_variety_name")
    private String cropVarietyName;
    @Expose
    @SerializedName("other_crop_variety_name")
    private String otherCropVarietyName;
    @Expose
    private String imageFive;
    @Expose
    @SerializedName("farmer_name")
    private String farmerName;
    @Expose
    @SerializedName("farmer_father_name")
    private String farmerFatherName;
    @Expose
    @SerializedName("farmer_contact")
    private String farmerContact;
    /**
     * The field is called cnic while its JSON key is farmer_cnic.
     */
    @Expose
    @SerializedName("farmer_cnic")
    private String cnic;
    @Expose
    @SerializedName("plan_no")
    private String planNo;
    /**
     * The only double in the record; Gson writes it as a JSON number, and an unset value goes out
     * as 0.0 rather than being omitted.
     */
    @Expose
    @SerializedName("area_covered")
    private double areaCovered;
    @Expose
    @SerializedName("crop_type")
    private String cropType;
    @Expose
    @SerializedName("crop_type_id")
    private int cropTypeId;
    /**
     * PestDetail has a field under the same trial_identifier key. This class copies nothing into
     * its details, so any matching between the two is set by callers.
     */
    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;

    /**
     * Each id below is a primitive int, so an unset id reads and serializes as 0. The matching
     * name strings stay null and are left out of the JSON under default Gson settings.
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
     * These four lists are created in the constructor, so they start empty rather than null. A
     * setter can still replace one with null, which the remove methods tolerate.
     */
    @Expose
    @SerializedName("pest_details")
    private List<PestDetail> pestDetailsList;
    @Expose
    @SerializedName("detail_pest_used")
    private List<PesticideUsed> detailsPestUsedList;
    @Expose
    @SerializedName("benefical_details")
    private List<AddBeneficialDetails> benficalDetailsList;

    @Expose
    @SerializedName("treatment_replication")
    private List<AddTreatmentReplication> treatmentReplications;
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("work_done_other")
    private String workDoneOther;

    /**
     * Screening, like trial type, is stored both as an id under screen_id and as a name under
     * screen_name.
     */
    @Expose
    @SerializedName("screen_id")
    private int screeningId;
    @Expose
    @SerializedName("screen_name")
    private String screeningName;

    /**
     * Unlike the four detail lists, this one is not created by the constructor and stays null
     * until setWorkDone is called.
     */
    @Expose
    @SerializedName("work_done")
    private List<GenericItem> workDone;

    /**
     * Initialized where it is declared, so it is non-null even before the constructor body runs.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    /**
     * When Gson builds an instance it can use this no-argument constructor, so any of these list
     * keys missing from the JSON stays an empty list instead of null.
     */
    public NewTrial() {
        this.pestDetailsList = new ArrayList<>();
        this.detailsPestUsedList = new ArrayList<>();
        this.benficalDetailsList = new ArrayList<>();
        this.treatmentReplications = new ArrayList<>();

    }

    /**
     * Removes the first element equal to the given entry by its equals method; if nothing matches,
     * the list is unchanged and no error is raised. A null or empty list is skipped, so a list set
     * to null through its setter does not cause a NullPointerException.
     */
    public void removePestDetail(PestDetail selectedPestDetails) {
        if (pestDetailsList != null) {
            if (pestDetailsList.size() > 0) {
                pestDetailsList.remove(selectedPestDetails);
            }
        }
    }

    /**
     * Applies the same guarded removal as removePestDetail to the pesticide-used list.
     */
    public void removePestDetailUsed(PesticideUsed selectedPestDetailUsed) {
        if (detailsPestUsedList != null) {
            if (detailsPestUsedList.size() > 0) {
                detailsPestUsedList.remove(selectedPestDetailUsed);
            }
        }
    }

    /**
     * Applies the same guarded removal to the beneficial-details list.
     */
    public void removeAddBeneficalDetails(AddBeneficialDetails selectedBeneficalDetails) {
        if (benficalDetailsList != null) {
            if (benficalDetailsList.size() > 0) {
                benficalDetailsList.remove(selectedBeneficalDetails);
            }
        }
    }

    /**
     * Applies the same guarded removal to the treatment-replication list.
     */
    public void removeAddTreatmentReplication(AddTreatmentReplication selectedTreatmentReplication) {
        if (treatmentReplications != null) {
            if (treatmentReplications.size() > 0) {
                treatmentReplications.remove(selectedTreatmentReplication);
            }
        }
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

    public String getOtherCropName() {
        return otherCropName;
    }

    public void setOtherCropName(String otherCropName) {
        this.otherCropName = otherCropName;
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

    public String getOtherCropVarietyName() {
        return otherCropVarietyName;
    }

    public void setOtherCropVarietyName(String otherCropVarietyName) {
        this.otherCropVarietyName = otherCropVarietyName;
    }

    public String getImageFive() {
        return imageFive;
    }

    public void setImageFive(String imageFive) {
        this.imageFive = imageFive;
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

    public String getFarmerContact() {
        return farmerContact;
    }

    public void setFarmerContact(String farmerContact) {
        this.farmerContact = farmerContact;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public double getAreaCovered() {
        return areaCovered;
    }

    public void setAreaCovered(double areaCovered) {
        this.areaCovered = areaCovered;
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
     * Accessor names follow the field names as written, so the prefix letters stay as in gettID,
     * getmId and getvID.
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

    /**
     * Returns the live list, not a copy, so adding to it changes what this record saves and sends.
     */
    public List<PestDetail> getPestDetailsList() {
        return pestDetailsList;
    }

    public void setPestDetailsList(List<PestDetail> pestDetailsList) {
        this.pestDetailsList = pestDetailsList;
    }

    public List<PesticideUsed> getDetailsPestUsedList() {
        return detailsPestUsedList;
    }

    public void setDetailsPestUsedList(List<PesticideUsed> detailsPestUsedList) {
        this.detailsPestUsedList = detailsPestUsedList;
    }

    public List<AddBeneficialDetails> getBenficalDetailsList() {
        return benficalDetailsList;
    }

    public void setBenficalDetailsList(List<AddBeneficialDetails> benficalDetailsList) {
        this.benficalDetailsList = benficalDetailsList;
    }

    public List<AddTreatmentReplication> getTreatmentReplications() {
        return treatmentReplications;
    }

    public void setTreatmentReplications(List<AddTreatmentReplication> treatmentReplications) {
        this.treatmentReplications = treatmentReplications;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getWorkDoneOther() {
        return workDoneOther;
    }

    public void setWorkDoneOther(String workDoneOther) {
        this.workDoneOther = workDoneOther;
    }

    public int getScreeningId() {
        return screeningId;
    }

    public void setScreeningId(int screeningId) {
        this.screeningId = screeningId;
    }

    public String getScreeningName() {
        return screeningName;
    }

    public void setScreeningName(String screeningName) {
        this.screeningName = screeningName;
    }

    public List<GenericItem> getWorkDone() {
        return workDone;
    }

    public void setWorkDone(List<GenericItem> workDone) {
        this.workDone = workDone;
    }

    public String getTrialIdentifier() {
        return trialIdentifier;
    }

    public void setTrialIdentifier(String trialIdentifier) {
        this.trialIdentifier = trialIdentifier;
    }

    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }
}
