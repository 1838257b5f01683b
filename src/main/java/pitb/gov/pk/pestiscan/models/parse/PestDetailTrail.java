/*
 * Holds one pest entry tied to a trial, parsed by Gson and storable as a Sugar ORM record. Every
 * field, ids included, is kept as a String exactly as given. With no explicit constructor, every
 * field starts null until Gson or a setter fills it.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class PestDetailTrail extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("trial_id")
    private String trialId;
    /**
     * The pest id and pest type id are strings here, while Pest keeps the matching ids as int, so
     * matching the two requires a conversion on one side.
     */
    @Expose
    @SerializedName("pest_id")
    private String pestId;
    @Expose
    @SerializedName("pest_name")
    private String pestName;
    @Expose
    @SerializedName("pest_type_id")
    private String pestTypeId;

    /**
     * The population is text; any arithmetic on it needs parsing first, and an empty or
     * non-numeric value then fails to parse.
     */
    @Expose
    @SerializedName("pest_population")
    private String pestPopulation;
    /**
     * Sits beside the string trialId; both come straight from the JSON and are not checked against
     * each other.
     */
    @Expose
    @SerializedName("trial_identifier")
    private String trialIdentifier;

    @Expose
    @SerializedName("pat_unit_name")
    private String patUnitName;

    public String getTrialId() {
        return trialId;
    }

    public void setTrialId(String trialId) {
        this.trialId = trialId;
    }

    public String getPestId() {
        return pestId;
    }

    public void setPestId(String pestId) {
        this.pestId = pestId;
    }

    public String getPestName() {
        return pestName;
    }

    public void setPestName(String pestName) {
        this.pestName = pestName;
    }

    public String getPestTypeId() {
        return pestTypeId;
    }

    public void setPestTypeId(String pestTypeId) {
        this.pestTypeId = pestTypeId;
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

    public String getPatUnitName() {
        return patUnitName;
    }

    public void setPatUnitName(String patUnitName) {
        this.patUnitName = patUnitName;
    }
}
