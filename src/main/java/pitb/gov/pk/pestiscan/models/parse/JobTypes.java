/*
 * Represents a job type read from JSON with its id, its name and a nested list of basic scales. It
 * can be stored by Sugar ORM and shown in a spinner, where the name is the label and jobTypeId is
 * the object id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class JobTypes extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * A nested array inside each job type element; it stays null when the element has no
     * basic_scales key.
     */
    @SerializedName("basic_scales")
    @Expose
    private List<BasicScale> basicScales = null;
    @SerializedName("job_type_id")
    @Expose
    private Integer jobTypeId;
    @SerializedName("job_type_name")
    @Expose
    private String jobTypeName;

    public JobTypes() {
    }

    /**
     * Takes a primitive int, which is boxed into the Integer field, so objects built this way
     * never have a null id.
     */
    public JobTypes(int jobTypeId, String jobTypeName) {
        this.jobTypeId = jobTypeId;
        this.jobTypeName = jobTypeName;
    }

    public Integer getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(Integer jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    public List<BasicScale> getBasicScales() {
        return basicScales;
    }

    public void setBasicScales(List<BasicScale> basicScales) {
        this.basicScales = basicScales;
    }

    @Override
    public String getViewLabel() {
        return getJobTypeName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getJobTypeName();
    }

    /**
     * Unboxes jobTypeId, so a job type parsed without job_type_id must not reach this call.
     */
    @Override
    public int getObjId() {
        return jobTypeId;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Leaves the name unchanged whatever label is passed.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
