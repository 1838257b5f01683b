/*
 * Holds one beneficial-insect entry like AddBeneficialDetails, but keeps every value, the id
 * included, as a string. Gson maps the fields by their @SerializedName keys, and Sugar ORM
 * persists them.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class BenficalDetails extends SugarRecord implements Serializable {

    /**
     * As a String, ben_id accepts either a JSON number or a JSON string without a parse error, and
     * no numeric check is made.
     */
    @Expose
    @SerializedName("ben_id")
    private String beneficalId;
    @Expose
    @SerializedName("ben_name")
    private String beneficalName;
    @Expose
    @SerializedName("units")
    private String units;
    /**
     * The key's spelling must match the JSON exactly for Gson to fill this field.
     */
    @Expose
    @SerializedName("beneficary_insect_population")
    private String beneficaryInsectPopulation;

    public String getBeneficalId() {
        return beneficalId;
    }

    public void setBeneficalId(String beneficalId) {
        this.beneficalId = beneficalId;
    }

    public String getBeneficalName() {
        return beneficalName;
    }

    public void setBeneficalName(String beneficalName) {
        this.beneficalName = beneficalName;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getBeneficaryInsectPopulation() {
        return beneficaryInsectPopulation;
    }

    public void setBeneficaryInsectPopulation(String beneficaryInsectPopulation) {
        this.beneficaryInsectPopulation = beneficaryInsectPopulation;
    }

}
