/*
 * Holds one per-plant reading for a fruiting part as a Sugar ORM record that Gson maps to JSON
 * through plain getters and setters.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AddFruitingDetails extends SugarRecord implements Serializable{

    @SerializedName("fruiting_part_name")
    String fruitingPartName;

    @Expose
    @SerializedName("value_per_plant")
    String valuePerPlant;

    /**
     * Gson compares keys case-sensitively, so fruiting_part_Id, with its capital I, must match the
     * JSON exactly.
     */
    @Expose
    @SerializedName("fruiting_part_Id")
    int fruitingPartId;

    public int getFruitingPartId() {
        return fruitingPartId;
    }

    public void setFruitingPartId(int fruitingPartId) {
        this.fruitingPartId = fruitingPartId;
    }

    public String getFruitingPartName() {
        return fruitingPartName;
    }

    public void setFruitingPartName(String fruitingPartName) {
        this.fruitingPartName = fruitingPartName;
    }

    public String getValuePerPlant() {
        return valuePerPlant;
    }

    public void setValuePerPlant(String valuePerPlant) {
        this.valuePerPlant = valuePerPlant;
    }
}
