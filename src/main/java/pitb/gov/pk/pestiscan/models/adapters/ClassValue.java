/*
 * Record of seven string values (action type, field, status, type, sub-type, value and dependent
 * field ids). Gson maps them from the snake_case keys in each @SerializedName, and Sugar ORM
 * persists the record as a row through SugarRecord. Unlike BeneficialDetails, it is not
 * Serializable, so it cannot be placed in a Bundle as is. Accessors only read and write fields and
 * do no validation.
 */
package pitb.gov.pk.pestiscan.models.adapters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class ClassValue extends SugarRecord {
    @Expose
    @SerializedName("action_type")
    private String actionType;
    @Expose
    @SerializedName("field_id")
    private String fieldId;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Ids are held as strings exactly as received, so comparisons need equals and no numeric
     * conversion is done here.
     */
    @Expose
    @SerializedName("type_id")
    private String typeId;
    @Expose
    @SerializedName("sub_type_id")
    private String subTypeId;
    /**
     * The field keeps its snake_case name while its accessors are getValueId and setValueId.
     */
    @Expose
    @SerializedName("value_id")
    private String value_id;

    /**
     * A plain string; nothing in this class links it to another record.
     */
    @Expose
    @SerializedName("dependent_field_id")
    private String dependentFieldId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }


    public String getSubTypeId() {
        return subTypeId;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public String getValueId() {
        return value_id;
    }

    public void setValueId(String value_id) {
        this.value_id = value_id;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getDependentFieldId() {
        return dependentFieldId;
    }

    public void setDependentFieldId(String dependentFieldId) {
        this.dependentFieldId = dependentFieldId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

}
