/*
 * Holds the pest population recorded for one treatment and replication pair as a Sugar ORM record
 * mapped to JSON by Gson. ExistingTrial keeps a list of these under treatment_replication and
 * removes entries by equals().
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AddTreatmentReplication extends SugarRecord implements Serializable {

    @SerializedName("treatment_name")
    String treatmentName;

    @Expose
    @SerializedName("pest_population")
    String pestPopulation;

    /**
     * Camel-case getters and setters wrap the underscore field names. Both ids default to 0 when
     * their key is absent.
     */
    @Expose
    @SerializedName("treatment_id")
    int treatment_id;

    @Expose
    @SerializedName("replication_id")
    int replication_id;

    @SerializedName("replication_name")
    @Expose
    String replicationName;

    public int getTreatmentId() {
        return treatment_id;
    }

    public void setTreatmentId(int treatment_id) {
        this.treatment_id = treatment_id;
    }

    public String getTreatmentName() {
        return treatmentName;
    }

    public void setTreatmentName(String treatmentName) {
        this.treatmentName = treatmentName;
    }

    public int getReplicationId() {
        return replication_id;
    }

    public void setReplicationId(int replication_id) {
        this.replication_id = replication_id;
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

}
