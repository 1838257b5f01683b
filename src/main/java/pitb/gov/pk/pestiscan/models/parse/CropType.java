/*
 * Carries one crop type from the server's JSON, with its crops nested under "crops", and saves it
 * as a Sugar ORM row. Through SpinnerInterface it feeds pickers: getObjId gives the server id and
 * both labels give the name, so a picked item maps back to cropTypeId rather than to the Sugar row
 * id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

/**
 * Crop type (e.g. Kharif, Rabi) with its nested crops, stored through Sugar ORM.
 */
public class CropType extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("crop_type_id")
    @Expose
    private int cropTypeId;
    @SerializedName("crop_type_name")
    @Expose
    private String cropTypeName;
    /**
     * Null when "crops" is absent.
     */
    @SerializedName("crops")
    @Expose
    private List<Crop> crops = null;

    public CropType() {
    }

    /**
     * Leaves crops null, so code that builds a crop type by hand must set the list before reading
     * it.
     */
    public CropType(int cropTypeId, String cropTypeName) {
        this.cropTypeId = cropTypeId;
        this.cropTypeName = cropTypeName;
    }

    public int getCropTypeId() {
        return cropTypeId;
    }

    public void setCropTypeId(int cropTypeId) {
        this.cropTypeId = cropTypeId;
    }

    public String getCropTypeName() {
        return cropTypeName;
    }

    public void setCropTypeName(String cropTypeName) {
        this.cropTypeName = cropTypeName;
    }

    public List<Crop> getCrops() {
        return crops;
    }

    public void setCrops(List<Crop> crops) {
        this.crops = crops;
    }

    @Override
    public int getObjId() {
        return cropTypeId;
    }

    @Override
    public String getViewLabel() {
        return cropTypeName;
    }

    @Override
    public String getDropDownViewLabel() {
        return cropTypeName;
    }

    /**
     * Always false, so a picker never shows a crop type as checked in advance.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Ignores the new label; the name changes only through setCropTypeName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
