/*
 * Holds one used pesticide, with its dosage unit and quantity, as a Sugar ORM record that Gson
 * maps to JSON by its @SerializedName keys.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class AddedUsedPesticide extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("pstc_id")
    private int pstcId;
    @Expose
    @SerializedName("pstc_name")
    private String pstcName;
    /**
     * The Java name differs from the key: pstcDetails carries the pstc_dosage_unit value.
     */
    @Expose
    @SerializedName("pstc_dosage_unit")
    private String pstcDetails;
    /**
     * Held as an int, so JSON such as 2.5 fails to parse and a missing quantity reads 0.
     */
    @Expose
    @SerializedName("quantity")
    private int quantity;

    public int getPstcId() {
        return pstcId;
    }

    public void setPstcId(int pstcId) {
        this.pstcId = pstcId;
    }

    public String getPstcName() {
        return pstcName;
    }

    public void setPstcName(String pstcName) {
        this.pstcName = pstcName;
    }

    public String getPstcDetails() {
        return pstcDetails;
    }

    public void setPstcDetails(String pstcDetails) {
        this.pstcDetails = pstcDetails;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
