/*
 * Holds one pesticide name record that Gson reads from the new_pesticide_id and new_pesticide_name
 * keys and that Sugar ORM can store. Through SpinnerInterface, both label methods return the name
 * and the object id returns the pesticide id, so each shown entry maps back to the stored id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class NewPesticideName extends SugarRecord implements Serializable, SpinnerInterface {
    @Expose
    @SerializedName("new_pesticide_id")
    private int newPesticideId;
    @Expose
    @SerializedName("new_pesticide_name")
    private String newPesticideName;

    public NewPesticideName() {
    }

    public int getNewPesticideId() {
        return newPesticideId;
    }

    public NewPesticideName(int newPesticideId, String newPesticideName) {
        this.newPesticideId = newPesticideId;
        this.newPesticideName = newPesticideName;
    }


    public void setNewPesticideId(int newPesticideId) {
        this.newPesticideId = newPesticideId;
    }

    public String getNewPesticideName() {
        return newPesticideName;
    }

    public void setNewPesticideName(String newPesticideName) {
        this.newPesticideName = newPesticideName;
    }

    @Override
    public String getViewLabel() {
        return getNewPesticideName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getNewPesticideName();
    }

    @Override
    public int getObjId() {
        return getNewPesticideId();
    }

    /**
     * Overwrites the stored name, which changes what both labels return; the id is left unchanged.
     */
    @Override
    public void setNewLabel(String newLabel) {
        this.newPesticideName = newLabel;
    }

    /**
     * No checked state is kept here, so the result is false for every instance.
     */
    @Override
    public boolean isChecked() {
        return false;
    }
}
