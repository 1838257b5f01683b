/*
 * Represents an offense entry read from JSON by Gson, persisted through Sugar ORM and listed
 * through SpinnerInterface. Unlike District, Division, Firm and the trial classes, its setNewLabel
 * replaces the stored name, so both labels follow it.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class FirOffense extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("fo_id")
    @Expose
    private int foId;
    @SerializedName("fo_name")
    @Expose
    private String foName;


    public FirOffense() {
    }

    public FirOffense(int foId, String foName) {
        this.foId = foId;
        this.foName = foName;
    }


    public int getFoId() {
        return foId;
    }

    public void setFoId(int foId) {
        this.foId = foId;
    }

    public String getFoName() {
        return foName;
    }

    public void setFoName(String foName) {
        this.foName = foName;
    }

    @Override
    public int getObjId() {
        return foId;
    }

    /**
     * Writes through setFoName, so setNewLabel("Other") makes both getViewLabel and
     * getDropDownViewLabel return "Other", and getFoName changes too.
     */
    @Override
    public void setNewLabel(String s) {
        setFoName(s);
    }

    @Override
    public String getViewLabel() {
        return getFoName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getFoName();
    }

    /**
     * Always reports unchecked.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

}
