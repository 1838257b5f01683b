/*
 * Holds one beneficial-insect count as a Sugar ORM record whose fields Gson maps by their
 * @SerializedName keys. The getters and setters pass values through unchanged.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AddBeneficialDetails extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("ben_name")
    String beneficiaryName;

    @Expose
    @SerializedName("units")
    String units;

    /**
     * Gson matches keys exactly, so the spelling beneficary_insect_population must stay as
     * written. The population is kept as text, not a number.
     */
    @Expose
    @SerializedName("beneficary_insect_population")
    String beneficiaryInsectPopulation;

    /**
     * Held as an int, so a non-numeric ben_id in the JSON makes Gson throw JsonSyntaxException,
     * and a missing one leaves 0.
     */
    @Expose
    @SerializedName("ben_id")
    int beneficiaryId;

    public int getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(int beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getBeneficiaryInsectPopulation() {
        return beneficiaryInsectPopulation;
    }

    public void setBeneficiaryInsectPopulation(String beneficiaryInsectPopulation) {
        this.beneficiaryInsectPopulation = beneficiaryInsectPopulation;
    }
}
