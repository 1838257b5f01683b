/*
 * Holds one pest type with its id, its name and two nested lists of Pest and Weed objects, parsed
 * by Gson and storable through Sugar ORM. As a SpinnerInterface item, its labels are the type name
 * and its object id is the type id. A selected entry therefore also carries its pests and weeds.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class PestType extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * Both lists start empty, so a type whose JSON lacks pests or weeds returns empty lists
     * instead of null.
     */
    @Expose
    @SerializedName("pests")
    private List<Pest> pests = new ArrayList<>();

    @Expose
    @SerializedName("weeds")
    private List<Weed> weeds = new ArrayList<>();

    @Expose
    @SerializedName("pest_type_id")
    private int pestTypeId;
    @Expose
    @SerializedName("pest_type_name")
    private String pestTypeName;

    public PestType() {
    }

    public PestType(int pestTypeId, String pestTypeName) {
        this.pestTypeId = pestTypeId;
        this.pestTypeName = pestTypeName;
    }

    public int getPestTypeId() {
        return pestTypeId;
    }

    public void setPestTypeId(int pestTypeId) {
        this.pestTypeId = pestTypeId;
    }

    public String getPestTypeName() {
        return pestTypeName;
    }

    public void setPestTypeName(String pestTypeName) {
        this.pestTypeName = pestTypeName;
    }

    public List<Pest> getPests() {
        return pests;
    }

    public void setPests(List<Pest> pests) {
        this.pests = pests;
    }

    public List<Weed> getWeeds() {
        return weeds;
    }

    public void setWeeds(List<Weed> weeds) {
        this.weeds = weeds;
    }

    @Override
    public int getObjId() {
        return pestTypeId;
    }

    @Override
    public String getViewLabel() {
        return getPestTypeName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getPestTypeName();
    }


    /**
     * Returns false for every instance; no checked state is stored.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Empty body, so a new label is ignored and both labels keep the parsed type name.
     */
    @Override
    public void setNewLabel(String newLabel) {

    }
}
