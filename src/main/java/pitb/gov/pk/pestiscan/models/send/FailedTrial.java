/*
 * Holds one failed trial with its failure reason and activity durations. It is shaped like
 * EfficacyTrial, except that reason_failure takes the place of remarks. Sugar ORM stores it, and
 * Gson maps it to JSON by the @SerializedName keys.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FailedTrial extends SugarRecord implements Serializable {

    /**
     * Declared as Integer, so the id is null until setTrialId is called, and Gson's default
     * settings leave trial_id out of the JSON; an int would send 0.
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
    @SerializedName("reason_failure")
    private String reasonFailure;
    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;

    /**
     * Initialized empty, so getActivityDurations returns a list even when the JSON had no
     * activity_durations key. The getter returns this list itself, not a copy.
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

    public String getReasonFailure() {
        return reasonFailure;
    }

    public void setReasonFailure(String reasonFailure) {
        this.reasonFailure = reasonFailure;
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
