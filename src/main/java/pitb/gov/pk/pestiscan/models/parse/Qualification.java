/*
 * Holds one qualification as an id and a degree name, read by Gson from qua_id and qua_degree_name
 * and storable through Sugar ORM. As a SpinnerInterface item, it shows the degree name and reports
 * the id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class Qualification extends SugarRecord implements Serializable, SpinnerInterface {

    @Expose
    @SerializedName("qua_id")
    private int quaId;
    @Expose
    @SerializedName("qua_degree_name")
    private String quaDegreeName;

    public Qualification() {
    }

    public Qualification(int quaId, String quaDegreeName) {
        this.quaId = quaId;
        this.quaDegreeName = quaDegreeName;
    }

    public int getQuaId() {
        return quaId;
    }

    public void setQuaId(int quaId) {
        this.quaId = quaId;
    }

    public String getQuaDegreeName() {
        return quaDegreeName;
    }

    public void setQuaDegreeName(String quaDegreeName) {
        this.quaDegreeName = quaDegreeName;
    }


    @Override
    public String getViewLabel() {
        return getQuaDegreeName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getQuaDegreeName();
    }

    @Override
    public int getObjId() {
        return quaId;
    }

    /**
     * Returns false for every instance.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Ignores the new label, so the degree name changes only through setQuaDegreeName.
     */
    @Override
    public void setNewLabel(String newLabel) {
    }
}
