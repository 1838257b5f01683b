/*
 * Holds the outcome of one efficacy trial, with remarks and a list of activity durations, as a
 * Sugar ORM record that Gson maps to JSON by the @SerializedName keys. Its accessors pass values
 * through unchanged.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EfficacyTrial extends SugarRecord implements Serializable {

    /**
     * Uses Integer rather than int, so an unset id stays null and a default Gson omits trial_id
     * from the output instead of sending 0.
     */
    @Expose
    @SerializedName("trial_id")
    private Integer trialId;
    @Expose
    @SerializedName("trial_no")
    private String trialNo;
    @Expose
    @SerializedName("trial_farmer_cnic")
    private String trialFarmerCnic;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;

    /**
     * Starts as an empty list, so JSON without this key yields an empty list. An explicit JSON
     * null, or the setter, can make it null.
     */
    @Expose
    @SerializedName("activity_durations")
    private List<ActivityDuration> activityDurations = new ArrayList<>();

    public Integer getTrialId() {
        return trialId;
    }

    public void setTrialId(Integer trialId) {
        this.trialId = trialId;
    }

    public String getTrialNo() {
        return trialNo;
    }

    public void setTrialNo(String trialNo) {
        this.trialNo = trialNo;
    }

    public String getTrialFarmerCnic() {
        return trialFarmerCnic;
    }

    public void setTrialFarmerCnic(String trialFarmerCnic) {
        this.trialFarmerCnic = trialFarmerCnic;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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
