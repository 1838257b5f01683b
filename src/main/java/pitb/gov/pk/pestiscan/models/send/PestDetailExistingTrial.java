/*
 * Holds two population readings as strings in a Sugar ORM record that Gson writes under
 * pbw_population and white_fly_population.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class PestDetailExistingTrial extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("pbw_population")
    private String pbwPopulation;
    /**
     * The Java name whiteFltPopulation differs from its JSON key white_fly_population: code must
     * use the field name, while payloads carry the key.
     */
    @Expose
    @SerializedName("white_fly_population")
    private String whiteFltPopulation;

    public String getPbwPopulation() {
        return pbwPopulation;
    }

    public void setPbwPopulation(String pbwPopulation) {
        this.pbwPopulation = pbwPopulation;
    }

    public String getWhiteFltPopulation() {
        return whiteFltPopulation;
    }

    public void setWhiteFltPopulation(String whiteFltPopulation) {
        this.whiteFltPopulation = whiteFltPopulation;
    }
}
