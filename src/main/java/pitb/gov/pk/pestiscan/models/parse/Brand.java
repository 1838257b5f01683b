/*
 * Holds one pesticide brand as Gson parses it from the server's JSON and saves it as a Sugar ORM
 * row. The p_id key it shares with Pesticide ties each brand to its pesticide, and the getters and
 * setters are plain field access with no checks.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Brand of a pesticide, stored through Sugar ORM.
 */
public class Brand extends SugarRecord implements Serializable {

    @SerializedName("brand_id")
    @Expose
    private int brandId;
    @SerializedName("brand_name")
    @Expose
    private String brandName;
    @SerializedName("p_id")
    @Expose
    private int pId;

    /**
     * Sugar ORM builds rows through this no-argument constructor when it loads them, so it has to
     * stay.
     */
    public Brand() {
    }

    /**
     * Leaves pId at 0, so set it before saving if the brand must point at a pesticide.
     */
    public Brand(int brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }
}
