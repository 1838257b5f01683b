/*
 * Holds one pest population value for a given treatment and replication within a trial, parsed by
 * Gson and storable as a Sugar ORM record. Ids are ints, while names and the population are
 * strings. With no explicit constructor, the ints start at 0 and the strings at null until Gson or
 * a setter fills them.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class TreatmentReplicationDetail extends SugarRecord implements Serializable {
    /**
     * These fields are package-private rather than private, so other classes in this package can
     * read and write them directly without the getters. Only trialIdentifier is private.
     */
    @Expose
    @SerializedName("trial_id")
    int trialId;
    @Expose
    @SerializedName("treatment_id")
    int treatmentId;

    @Expose
    @SerializedName("treatment_name")
    String treatmentName;
    @Expose
    @SerializedName("replication_id")
    int replicationId;
    @Expose
    @SerializedName("replication_name")
    String replicationName;
    /**
     * Text exactly as it arrived in the JSON; parse it before any arithmetic, and expect a failure
     * on empty or non-numeric values.
     */
    @Expose
    @SerializedName("pest_population")
    String pestPopulation;
    /**
     * Carries the trial identifier string next to the numeric trialId, under the same key used in
     * TrailNo and PestDetailTrail.
     */
    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;


    public int getTrialId() {
        return trialId;
    }

    public void setTrialId(int trialId) {
        this.trialId = trialId;
    }

    public int getTreatmentId() {
        return treatmentId;
    }

    public void setTreatmentId(int treatmentId) {
        this.treatmentId = treatmentId;
    }

    public String getTreatmentName() {
        return treatmentName;
    }

    public void setTreatmentName(String treatmentName) {
        this.treatmentName = treatmentName;
    }

    public int getReplicationId() {
        return replicationId;
    }

    public void setReplicationId(int replicationId) {
        this.replicationId = replicationId;
    }

    public String getReplicationName() {
        return replicationName;
    }

    public void setReplicationName(String replicationName) {
        this.replicationName = replicationName;
    }

    public String getPestPopulation() {
        return pestPopulation;
    }

    public void setPestPopulation(String pestPopulation) {
        this.pestPopulation = pestPopulation;
    }

    public String getTrialIdentifier() {
        return trialIdentifier;
    }

    public void setTrialIdentifier(String trialIdentifier) {
        this.trialIdentifier = trialIdentifier;
    }
}
