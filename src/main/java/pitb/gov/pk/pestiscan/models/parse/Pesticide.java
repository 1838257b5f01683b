/*
 * Carries one pesticide from the server's JSON, with its brands nested under "brands", and saves
 * it as a Sugar ORM row. Its pId uses the same p_id key as Brand's pId, which is how a brand
 * points at its pesticide.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

/**
 * Pesticide of a pesticide type with its nested brands, stored through Sugar ORM.
 */
public class Pesticide extends SugarRecord implements Serializable {

    @SerializedName("p_id")
    @Expose
    private int pId;
    @SerializedName("p_name")
    @Expose
    private String pName;
    @SerializedName("pesticide_type_id")
    @Expose
    private int pesticideTypeId;
    /**
     * Null when "brands" is absent.
     */
    @SerializedName("brands")
    @Expose
    private List<Brand> brands = null;

    public Pesticide() {
    }

    /**
     * Leaves pesticideTypeId at 0 and brands null, so set both if the object is saved or its
     * brands are read.
     */
    public Pesticide(int pId, String pName) {
        this.pId = pId;
        this.pName = pName;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public int getPesticideTypeId() {
        return pesticideTypeId;
    }

    public void setPesticideTypeId(int pesticideTypeId) {
        this.pesticideTypeId = pesticideTypeId;
    }

    /**
     * May return null, so check before looping over the brands.
     */
    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }
}
