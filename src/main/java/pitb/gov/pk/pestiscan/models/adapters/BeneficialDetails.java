/*
 * Beneficial insect entry that Gson fills from the JSON keys ben_id, ben_name, units and
 * beneficary_insect_population. Sugar ORM stores it as a table row through SugarRecord.
 * Implementing Serializable lets an instance travel in a Bundle or Intent extra. The accessors
 * only read and write the fields, and their names keep the field spelling rather than the JSON
 * keys.
 */
package pitb.gov.pk.pestiscan.models.adapters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class BeneficialDetails extends SugarRecord implements Serializable {
    @Expose
    @SerializedName("ben_id")
    int beneficary_id;
    @Expose
    @SerializedName("ben_name")
    String beneficary_name;
    @Expose
    @SerializedName("units")
    String units;
    /**
     * The population is kept as text, so no numeric parsing or range check happens here.
     */
    @Expose
    @SerializedName("beneficary_insect_population")
    String beneficaryInsectPopulation;

    public int getBeneficary_id() {
        return beneficary_id;
    }

    public void setBeneficary_id(int beneficary_id) {
        this.beneficary_id = beneficary_id;
    }

    public String getBeneficary_name() {
        return beneficary_name;
    }

    public void setBeneficary_name(String beneficary_name) {
        this.beneficary_name = beneficary_name;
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
