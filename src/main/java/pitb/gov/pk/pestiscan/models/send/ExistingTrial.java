/*
 * Gathers the data entered for one trial identified by number and id: the farmer CNIC, work done,
 * pest, beneficial and treatment-replication lists, comments, submit type, identifier, a
 * checked-material string and activity durations. Gson maps it to JSON by the @SerializedName
 * keys, and Sugar ORM stores it as a record. Pest and beneficial entries are appended one at a
 * time through the setAdd methods. All three detail lists shrink through the remove methods, which
 * match by equals(). Each list getter hands out the live list.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.models.parse.BeneficialDetailTrail;
import pitb.gov.pk.pestiscan.models.parse.GenericItem;
import pitb.gov.pk.pestiscan.models.parse.PestDetailTrail;

public class ExistingTrial extends SugarRecord implements Serializable {

    /**
     * Gson matches keys exactly, so the JSON spellings trail_no and trail_id stay as written while
     * the Java fields say trial.
     */
    @Expose
    @SerializedName("trail_no")
    private String trialNo;
    @Expose
    @SerializedName("trail_id")
    private int trialId;
    @Expose
    @SerializedName("farmer_cnic")
    private String farmerCnic;
    /**
     * Unlike the other lists, this one starts null, so callers must check it before use until
     * setWorkDone or the JSON fills it.
     */
    @Expose
    @SerializedName("work_done")
    private List<GenericItem> workDone;
    /**
     * The pest, beneficial, treatment and duration lists start empty, so the two add methods work
     * on a fresh or JSON-built object. A JSON null, or a setter call with null, puts null back.
     */
    @Expose
    @SerializedName("pest_details")
    private List<PestDetailTrail> pestDetailsList = new ArrayList<>();
    @Expose
    @SerializedName("benefical_details")
    private List<BeneficialDetailTrail> benficalDetailsList = new ArrayList<>();
    @Expose
    @SerializedName("treatment_replication")
    private List<AddTreatmentReplication> treatmentReplications = new ArrayList<>();
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("submit_type")
    private String submitType;
    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;

    /**
     * Kept as one string. This class neither parses nor checks its contents.
     */
    @Expose
    @SerializedName("fungicide_weedicide_insecticide_ischecked")
    private String materialList;

    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    /**
     * Removes the first pest entry equal to the argument. The null check covers a list set to
     * null, and the size check only skips a remove that would find nothing.
     */
    public void removePestDetail(PestDetailTrail pestDetailTrail) {
        if (pestDetailsList != null &&
                pestDetailsList.size() > 0) {
            pestDetailsList.remove(pestDetailTrail);
        }
    }

    public void removeAddBeneficalDetails(BeneficialDetailTrail beneficialDetailTrail){
        if (benficalDetailsList != null &&
                benficalDetailsList.size() > 0) {
            benficalDetailsList.remove(beneficialDetailTrail);
        }
    }

    /**
     * Follows the same pattern for treatment replications: with no match, the list is left
     * unchanged.
     */
    public void removeAddTreatmentReplication(AddTreatmentReplication addTreatmentReplication){
        if (treatmentReplications != null &&
                treatmentReplications.size() > 0) {
            treatmentReplications.remove(addTreatmentReplication);
        }
    }

    public String getTrialNo() {
        return trialNo;
    }

    public void setTrialNo(String trialNo) {
        this.trialNo = trialNo;
    }

    public int getTrialId() {
        return trialId;
    }

    public void setTrialId(int trialId) {
        this.trialId = trialId;
    }

    public List<PestDetailTrail> getPestDetailsList() {
        return pestDetailsList;
    }

    public void setPestDetailsList(List<PestDetailTrail> pestDetailsList) {
        this.pestDetailsList = pestDetailsList;
    }

    public List<BeneficialDetailTrail> getBenficalDetailsList() {
        return benficalDetailsList;
    }

    public void setBenficalDetailsList(List<BeneficialDetailTrail> benficalDetailsList) {
        this.benficalDetailsList = benficalDetailsList;
    }

    public List<AddTreatmentReplication> getTreatmentReplications() {
        return treatmentReplications;
    }

    public void setTreatmentReplications(List<AddTreatmentReplication> treatmentReplications) {
        this.treatmentReplications = treatmentReplications;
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Appends rather than replaces, so each call adds one more entry, duplicates included. The
     * list must be non-null.
     */
    public void setAddPestDetails(PestDetailTrail pestDetailTrail) {
        pestDetailsList.add(pestDetailTrail);
    }

    public void setAddBeneficialDetails(BeneficialDetailTrail beneficialDetailTrail) {
        benficalDetailsList.add(beneficialDetailTrail);
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getMaterialList() {
        return materialList;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public String getFarmerCnic() {
        return farmerCnic;
    }

    public void setFarmerCnic(String farmerCnic) {
        this.farmerCnic = farmerCnic;
    }

    public List<ActivityDuration> getActivityDurations() {
        return activityDurations;
    }

    public void setActivityDurations(List<ActivityDuration> activityDurations) {
        this.activityDurations = activityDurations;
    }
}
