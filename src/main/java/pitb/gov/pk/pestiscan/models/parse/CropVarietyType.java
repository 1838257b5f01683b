/*
 * Leaf of the crop tree: one variety type read from cvt_id and cvt_variety_type_name. It carries
 * both parent keys, c_id and cv_id, so it can be related to its crop and its variety. It extends
 * SugarRecord for storage and implements SpinnerInterface, labelled by the type name and
 * identified by cvtId.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class CropVarietyType extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("cvt_id")
    @Expose
    private int cvtId;
    @SerializedName("cvt_variety_type_name")
    @Expose
    private String cvtVarietyTypeName;
    /**
     * Both parent keys are strings while Crop.cId and CropVariety.cvID are ints, so comparisons
     * need a conversion, e.g. "7" to 7.
     */
    @SerializedName("c_id")
    @Expose
    private String cId;
    @SerializedName("cv_id")
    @Expose
    private String cvId;

    public CropVarietyType() {
    }

    public CropVarietyType(int cvtId, String cvtVarietyTypeName) {
        this.cvtId = cvtId;
        this.cvtVarietyTypeName = cvtVarietyTypeName;
    }

    public int getCvtId() {
        return cvtId;
    }

    public void setCvtId(int cvtId) {
        this.cvtId = cvtId;
    }

    public String getCvtVarietyTypeName() {
        return cvtVarietyTypeName;
    }

    public void setCvtVarietyTypeName(String cvtVarietyTypeName) {
        this.cvtVarietyTypeName = cvtVarietyTypeName;
    }

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getCvId() {
        return cvId;
    }

    public void setCvId(String cvId) {
        this.cvId = cvId;
    }

    @Override
    public String getViewLabel() {
        return getCvtVarietyTypeName();
    }

    /**
     * Empty, so the label cannot be replaced and stays cvtVarietyTypeName.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getCvtVarietyTypeName();
    }

    /**
     * Returns cvtId through its getter, independent of the row id SugarRecord assigns.
     */
    @Override
    public int getObjId() {
        return getCvtId();
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
