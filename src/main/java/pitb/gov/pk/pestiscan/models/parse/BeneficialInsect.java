/*
 * One beneficial insect option read by Gson from ben_id and ben_name. It is storable through
 * SugarRecord and exposed to dropdowns through SpinnerInterface, with benName as the label and
 * benId as the id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class BeneficialInsect extends SugarRecord implements Serializable, SpinnerInterface {

    @SerializedName("ben_id")
    @Expose
    private int benId;
    @SerializedName("ben_name")
    @Expose
    private String benName;

    public BeneficialInsect() {
    }

    /**
     * Builds an entry directly from an id and a name, without going through Gson.
     */
    public BeneficialInsect(int benId, String benName) {
        this.benId = benId;
        this.benName = benName;
    }

    public int getBenId() {
        return benId;
    }

    public void setBenId(int benId) {
        this.benId = benId;
    }

    public String getBenName() {
        return benName;
    }

    public void setBenName(String benName) {
        this.benName = benName;
    }

    @Override
    public int getObjId() {
        return benId;
    }

    @Override
    public String getViewLabel() {
        return getBenName();
    }

    /**
     * Empty, so the label cannot be overridden and always comes from benName.
     */
    @Override
    public void setNewLabel(String label) {

    }

    @Override
    public String getDropDownViewLabel() {
        return getBenName();
    }

    /**
     * Always false, since there is no checked field.
     */
    @Override
    public boolean isChecked() {
        return false;
    }
}
