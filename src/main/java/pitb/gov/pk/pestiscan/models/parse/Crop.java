/*
 * Top of the crop tree: one crop parsed by Gson from c_id, c_name and crop_type_id. Its varieties
 * nest as CropVariety, and each of those nests CropVarietyType. It extends SugarRecord for local
 * storage and implements SpinnerInterface, so dropdowns show cName and use cId as the id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Crop extends SugarRecord implements Serializable, SpinnerInterface{

    @SerializedName("c_id")
    @Expose
    private int cId;
    @SerializedName("c_name")
    @Expose
    private String cName;
    /**
     * crop_type_id is held as a String, unlike cId, which is an int.
     */
    @SerializedName("crop_type_id")
    @Expose
    private String cropTypeId;
    /**
     * Null when the JSON has no crop_varieties key, so check it before iterating.
     */
    @SerializedName("crop_varieties")
    @Expose
    private List<CropVariety> cropVarieties = null;

    public Crop() {
    }

    public Crop(int cId, String cName) {
        this.cId = cId;
        this.cName = cName;
    }

    /**
     * These getters use a lowercase c (getcId, getcName). Gson reads and writes the fields
     * directly, so these accessors matter only to callers.
     */
    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getCropTypeId() {
        return cropTypeId;
    }

    public void setCropTypeId(String cropTypeId) {
        this.cropTypeId = cropTypeId;
    }

    public List<CropVariety> getCropVarieties() {
        return cropVarieties;
    }

    public void setCropVarieties(List<CropVariety> cropVarieties) {
        this.cropVarieties = cropVarieties;
    }

    @Override
    public int getObjId() {
        return cId;
    }

    @Override
    public String getViewLabel() {
        return getcName();
    }

    /**
     * Does nothing, so the label stays cName.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getcName();
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
