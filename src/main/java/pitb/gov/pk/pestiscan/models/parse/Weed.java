/*
 * Holds one weed-type entry that Gson reads from weed_type_id, weed_type_name and a nested pests
 * array, stored as a Sugar ORM record through SugarRecord. Through SpinnerInterface it shows
 * weedTypeName as both labels and uses weedTypeId as the object id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Weed extends SugarRecord implements Serializable, SpinnerInterface {
    @Expose
    @SerializedName("pests")
    private List<Pest> pests = null;
    @Expose
    @SerializedName("weed_type_id")
    private int weedTypeId;
    @Expose
    @SerializedName("weed_type_name")
    private String weedTypeName;

    public Weed() {
    }

    public Weed(int weedTypeId, String weedTypeName) {
        this.weedTypeId = weedTypeId;
        this.weedTypeName = weedTypeName;
    }

    @Override
    public int getObjId() {
        return weedTypeId;
    }

    public int getWeedTypeId() {
        return weedTypeId;
    }

    public void setWeedTypeId(int weedTypeId) {
        this.weedTypeId = weedTypeId;
    }

    public String getWeedTypeName() {
        return weedTypeName;
    }

    public void setWeedTypeName(String weedTypeName) {
        this.weedTypeName = weedTypeName;
    }



    public List<Pest> getPests() {
        return pests;
    }

    public void setPests(List<Pest> pests) {
        this.pests = pests;
    }

    /**
     * Goes through getWeedTypeName, so a null name gives a null label.
     */
    @Override
    public String getViewLabel() {
       return getWeedTypeName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getWeedTypeName();
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setNewLabel(String newLabel) {

    }
}
