/*
 * Carries one designation from the server's JSON and saves it as a Sugar ORM row, with scaleId
 * linking it to its basic scale. As a SpinnerInterface item it gives designationId as its object
 * id and the name as both labels, so a picked entry maps back to the server id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

/**
 * Designation under a basic scale, stored through Sugar ORM; screens look it up by its scale_id
 * column.
 */
public class Designation extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("designation_id")
    @Expose
    private int designationId;
    @SerializedName("designation_name")
    @Expose
    private String designationName;
    @SerializedName("scale_id")
    @Expose
    private int scaleId;

    public Designation() {
    }

    /**
     * Leaves scaleId at 0; set it before saving if the row must turn up in a lookup by scale_id.
     */
    public Designation(int designationId, String designationName) {
        this.designationId = designationId;
        this.designationName = designationName;
    }

    public int getDesignationId() {
        return designationId;
    }

    public void setDesignationId(int designationId) {
        this.designationId = designationId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public int getScaleId() {
        return scaleId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    @Override
    public int getObjId() {
        return designationId;
    }

    @Override
    public String getViewLabel() {
        return designationName;
    }

    @Override
    public String getDropDownViewLabel() {
        return designationName;
    }

    /**
     * Always false, so no designation starts out checked.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Does nothing; both labels always come from designationName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
