/*
 * Represents a formulation entry with an id, name, type and description, read by Gson, storable by
 * Sugar ORM and listed through SpinnerInterface. Only the id and the name reach the spinner, where
 * the name is both labels and the id is the object id. The type and description are kept for
 * callers that read them directly.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class NewFormulationType extends SugarRecord implements Serializable, SpinnerInterface {

    /**
     * Neither this description nor the type below is read by any SpinnerInterface method here, so
     * changing them does not alter what the spinner shows.
     */
    @SerializedName("new_formulation_description")
    @Expose
    private String newFormulationDescription;
    @SerializedName("new_formulation_type")
    @Expose
    private String newFormulationType;
    /**
     * A primitive int, unlike the Integer ids of the trial and job type classes, so a missing
     * new_formulation_id leaves 0 rather than null and getObjId cannot fail on unboxing.
     */
    @SerializedName("new_formulation_id")
    @Expose
    private int newFormulationId;
    @SerializedName("new_formulation_name")
    @Expose
    private String newFormulationName;






    public NewFormulationType() {
    }

    /**
     * Sets only the id and name, leaving the type and description null.
     */
    public NewFormulationType(int newFormulationId, String newFormulationName) {
        this.newFormulationId = newFormulationId;
        this.newFormulationName = newFormulationName;
    }

    public int getNewFormulationId() {
        return newFormulationId;
    }

    public void setNewFormulationId(int newFormulationId) {
        this.newFormulationId = newFormulationId;
    }

    public String getNewFormulationName() {
        return newFormulationName;
    }

    public void setNewFormulationName(String newFormulationName) {
        this.newFormulationName = newFormulationName;
    }

    public String getNewFormulationType() {
        return newFormulationType;
    }

    public void setNewFormulationType(String newFormulationType) {
        this.newFormulationType = newFormulationType;
    }

    public String getNewFormulationDescription() {
        return newFormulationDescription;
    }

    public void setNewFormulationDescription(String newFormulationDescription) {
        this.newFormulationDescription = newFormulationDescription;
    }

    @Override
    public String getViewLabel() {
        return getNewFormulationName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getNewFormulationName();
    }

    /**
     * Reads through the getter rather than the field, returning the same value.
     */
    @Override
    public int getObjId() {
        return getNewFormulationId();
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Ignores its argument; the name changes only through setNewFormulationName.
     */
    @Override
    public void setNewLabel(String s) {

    }
}
