/*
 * Middle level of the crop tree: one variety parsed from cv_id, cv_variety_name and c_id, with its
 * types nested under crop_variety_types as CropVarietyType. It extends SugarRecord for storage and
 * implements SpinnerInterface, so dropdowns show the variety name and select by cvID.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class CropVariety extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("cv_id")
    @Expose
    private int cvID;
    @SerializedName("cv_variety_name")
    @Expose
    private String cvVarietyName;
    /**
     * The parent crop key c_id is a String here while Crop keeps cId as an int, so linking a
     * variety to its crop needs a conversion, e.g. "5" to 5.
     */
    @SerializedName("c_id")
    @Expose
    private String cID;
    /**
     * Left null when crop_variety_types is absent from the JSON, so check it before iterating.
     */
    @SerializedName("crop_variety_types")
    @Expose
    private List<CropVarietyType> cropVarietyTypes = null;

    public CropVariety() {
    }

    public CropVariety(int cvID, String cvVarietyName) {
        this.cvID = cvID;
        this.cvVarietyName = cvVarietyName;
    }

    public int getCvID() {
        return cvID;
    }

    public void setCvID(int cvID) {
        this.cvID = cvID;
    }

    public String getCvVarietyName() {
        return cvVarietyName;
    }

    public void setCvVarietyName(String cvVarietyName) {
        this.cvVarietyName = cvVarietyName;
    }

    public String getcID() {
        return cID;
    }

    public void setcID(String cID) {
        this.cID = cID;
    }

    /**
     * Returns the server's cv_id rather than the row id SugarRecord assigns.
     */
    @Override
    public int getObjId() {
        return cvID;
    }

    public List<CropVarietyType> getCropVarietyTypes() {
        return cropVarietyTypes;
    }

    public void setCropVarietyTypes(List<CropVarietyType> cropVarietyTypes) {
        this.cropVarietyTypes = cropVarietyTypes;
    }

    @Override
    public String getViewLabel() {
        return getCvVarietyName();
    }

    /**
     * No-op; the label always comes from cvVarietyName.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getCvVarietyName();
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
