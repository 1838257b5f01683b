/*
 * Holds one failed-trial entry (a trial number, its id and the failure reason) as a Sugar ORM row
 * exchanged with JSON through Gson.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class TrialFailed extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("trail_no")
    private String trailNo;
    /**
     * The field is named trialNoId but its key is "trail_id", and trailNo uses "trail_no". The
     * keys, not the Java names, must match the JSON.
     */
    @Expose
    @SerializedName("trail_id")
    private int trialNoId;

    @Expose
    @SerializedName("reason_for_trial_failure")
    private String resonForFailure;


    public int getTrialNoId() {
        return trialNoId;
    }

    public void setTrialNoId(int trialNoId) {
        this.trialNoId = trialNoId;
    }

    public String getResonForFailure() {
        return resonForFailure;
    }

    public void setResonForFailure(String resonForFailure) {
        this.resonForFailure = resonForFailure;
    }

    public String getTrailNo() {
        return trailNo;
    }

    public void setTrailNo(String trailNo) {
        this.trailNo = trailNo;
    }


}
