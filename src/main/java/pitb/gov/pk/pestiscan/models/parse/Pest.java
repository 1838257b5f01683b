/*
 * Holds one pest with its id, name, weed-type and pest-type ids and a list of AttackUnit objects,
 * parsed by Gson and storable as a Sugar ORM record. It does not implement SpinnerInterface.
 * Unlike the spinner models in this package, it keeps a real checked flag that callers set and
 * read.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class Pest extends SugarRecord {
    @Expose
    @SerializedName("p_id")
    private int pId;
    @Expose
    @SerializedName("p_name")
    private String pName;

    @Expose
    @SerializedName("weed_type_id")
    private int weedTypeId;


    @Expose
    @SerializedName("pest_type_id")
    private int pestTypeId;

    /**
     * Starts empty, so a Pest built by a constructor, or parsed from JSON without an attack_units
     * key, returns an empty list rather than null.
     */
    @Expose
    @SerializedName("attack_units")
    private List<AttackUnit> attackUnits = new ArrayList<>();
    /**
     * Has no Gson annotation or key name and is package-private. It starts false and changes only
     * through setChecked or direct access from this package.
     */
    boolean isChecked = false;

    public Pest() {
    }

    public Pest(int pId, String pName) {
        this.pId = pId;
        this.pName = pName;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public int getPestTypeId() {
        return pestTypeId;
    }

    public void setPestTypeId(int pestTypeId) {
        this.pestTypeId = pestTypeId;
    }

    public List<AttackUnit> getAttackUnits() {
        return attackUnits;
    }

    public void setAttackUnits(List<AttackUnit> attackUnits) {
        this.attackUnits = attackUnits;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public int getWeedTypeId() {
        return weedTypeId;
    }

    public void setWeedTypeId(int weedTypeId) {
        this.weedTypeId = weedTypeId;
    }
}
