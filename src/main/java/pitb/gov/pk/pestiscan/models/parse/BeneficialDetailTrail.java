/*
 * One row of beneficial-insect data per trial, read from keys trial_id, ben_id, ben_name,
 * ben_population and trial_identifier, and storable through SugarRecord. Unlike BeneficialInsect,
 * it does not implement SpinnerInterface. Every field, ben_population included, is a String, so
 * counts are kept as text and must be parsed before any arithmetic.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class BeneficialDetailTrail extends SugarRecord implements Serializable {

    @SerializedName("trial_id")
    @Expose
    private String trialId;
    /**
     * ben_id is a String here but an int in BeneficialInsect, so matching the two needs a
     * conversion, e.g. "3" to 3.
     */
    @SerializedName("ben_id")
    @Expose
    private String benId;
    @SerializedName("ben_name")
    @Expose
    private String benName;
    @SerializedName("ben_population")
    @Expose
    private String benPopulation;
    /**
     * trial_identifier is kept alongside trial_id as a separate field, and no link between the two
     * is enforced here.
     */
    @SerializedName("trial_identifier")
    @Expose
    private String trialIdentifier;

    public String getTrialId() {
        return trialId;
    }

    public void setTrialId(String trialId) {
        this.trialId = trialId;
    }

    public String getBenId() {
        return benId;
    }

    public void setBenId(String benId) {
        this.benId = benId;
    }

    public String getBenName() {
        return benName;
    }

    public void setBenName(String benName) {
        this.benName = benName;
    }

    public String getBenPopulation() {
        return benPopulation;
    }

    public void setBenPopulation(String benPopulation) {
        this.benPopulation = benPopulation;
    }

    public String getTrialIdentifier() {
        return trialIdentifier;
    }

    public void setTrialIdentifier(String trialIdentifier) {
        this.trialIdentifier = trialIdentifier;
    }
}
