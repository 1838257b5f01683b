/*
 * Holds one active-ingredient entry for a formulation as a Sugar ORM record that Gson also maps to
 * and from JSON under the @SerializedName keys. The getters and setters pass values through
 * unchanged.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AddActiveIngredient extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("ingredient_name")
    String nameActiveIngredient;

    @SerializedName("ingredient_value")
    String percentageActiveIngredient;

    @SerializedName("new_formulation_name")
    @Expose
    String formulationTypeName;

    /**
     * Kept as an int, so it reads 0 when the JSON lacks the key.
     */
    @SerializedName("new_formulation_id")
    @Expose
    int formulationTypeId;

    public String getNameActiveIngredient() {
        return nameActiveIngredient;
    }

    public void setNameActiveIngredient(String nameActiveIngredient) {
        this.nameActiveIngredient = nameActiveIngredient;
    }

    public String getPercentageActiveIngredient() {
        return percentageActiveIngredient;
    }

    public void setPercentageActiveIngredient(String percentageActiveIngredient) {
        this.percentageActiveIngredient = percentageActiveIngredient;
    }

    public String getFormulationTypeName() {
        return formulationTypeName;
    }

    public void setFormulationTypeName(String formulationTypeName) {
        this.formulationTypeName = formulationTypeName;
    }

    public int getFormulationTypeId() {
        return formulationTypeId;
    }

    public void setFormulationTypeId(int formulationTypeId) {
        this.formulationTypeId = formulationTypeId;
    }
}
