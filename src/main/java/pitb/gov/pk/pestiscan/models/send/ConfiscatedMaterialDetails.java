/*
 * Holds one confiscated item: its material type, the pesticide or named item, and the quantity and
 * worth as typed. The class has only the default constructor, so rows are filled through the
 * setters before Gson writes them.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One confiscated item, sent inside ConfiscatedMaterial's confiscated_material_details list.
 * Quantity and worth are kept as the text typed.
 */
public class ConfiscatedMaterialDetails implements Serializable {

    /**
     * Pesticides 1, Others -1.
     */
    @Expose
    @SerializedName("material_type_id")
    private int materialTypeId;
    /**
     * Text label of the type whose id is materialTypeId.
     */
    @Expose
    @SerializedName("material_type_name")
    private String materialTypeName;
    /**
     * -1 when the pesticide name was typed under Others.
     */
    @Expose
    @SerializedName("pesticides_id")
    private int pesticidesId;
    /**
     * With pesticidesId at -1, this holds the name that was typed, since no list id exists for
     * that pesticide.
     */
    @Expose
    @SerializedName("pesticides_name")
    private String pesticidesName;
    /**
     * The item's name, given for the Others material type.
     */
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Quantity and worth are sent as strings, so any reader that adds them up must parse them and
     * expect text that is not a number.
     */
    @Expose
    @SerializedName("quantity")
    private String quantity;
    @Expose
    @SerializedName("worth")
    private String worth;

    public int getMaterialTypeId() {
        return materialTypeId;
    }

    /**
     * No check is made, so a row that is never set keeps 0, which is neither Pesticides 1 nor
     * Others -1.
     */
    public void setMaterialTypeId(int materialTypeId) {
        this.materialTypeId = materialTypeId;
    }

    public String getMaterialTypeName() {
        return materialTypeName;
    }

    public void setMaterialTypeName(String materialTypeName) {
        this.materialTypeName = materialTypeName;
    }

    public int getPesticidesId() {
        return pesticidesId;
    }

    public void setPesticidesId(int pesticidesId) {
        this.pesticidesId = pesticidesId;
    }

    public String getPesticidesName() {
        return pesticidesName;
    }

    public void setPesticidesName(String pesticidesName) {
        this.pesticidesName = pesticidesName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }
}
