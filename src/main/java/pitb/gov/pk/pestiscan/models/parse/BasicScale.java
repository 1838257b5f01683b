/*
 * Gson model of one pay scale parsed from the JSON keys scale_id, scale_name, job_type_id and
 * designations. It can also be stored as a Sugar ORM record, and it is shown as a spinner item
 * through SpinnerInterface with scale_id as its id and scale_name as both of its labels.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

/**
 * Basic pay scale (BPS) of a job type with its nested designations, stored through Sugar ORM.
 */
public class BasicScale extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("scale_id")
    @Expose
    private int scaleId;
    @SerializedName("scale_name")
    @Expose
    private String scaleName;
    @SerializedName("job_type_id")
    @Expose
    private int jobTypeId;
    /**
     * Null when "designations" is absent.
     */
    @SerializedName("designations")
    @Expose
    private List<Designation> designations = null;

    /**
     * The empty constructor lets Gson and Sugar ORM create instances before filling in the fields.
     */
    public BasicScale() {
    }

    /**
     * Leaves jobTypeId at 0 and designations null, which is enough for a spinner entry.
     */
    public BasicScale(int scaleId, String scaleName) {
        this.scaleId = scaleId;
        this.scaleName = scaleName;
    }

    public int getScaleId() {
        return scaleId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public int getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(int jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public List<Designation> getDesignations() {
        return designations;
    }

    public void setDesignations(List<Designation> designations) {
        this.designations = designations;
    }

    @Override
    public int getObjId() {
        // scaleId is the id from the JSON, kept apart from the row id that SugarRecord manages.
        return scaleId;
    }

    @Override
    public String getViewLabel() {
        return scaleName;
    }

    @Override
    public String getDropDownViewLabel() {
        return scaleName;
    }

    @Override
    public boolean isChecked() {
        // A scale is never marked as chosen.
        return false;
    }

    @Override
    public void setNewLabel(String s) {

    }
}
