/*
 * Holds one pesticide type with its id, name and nested list of Pesticide objects, parsed by Gson
 * and storable as a Sugar ORM record. As a SpinnerInterface item, it shows the type name in both
 * label forms and reports the type id as its object id.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

public class PesticideType extends SugarRecord implements Serializable, SpinnerInterface {
    /**
     * Starts as an empty list, so a type whose JSON has no pesticides key, or one built by a
     * constructor, returns an empty list rather than null.
     */
    @Expose
    @SerializedName("pesticides")
    private List<Pesticide> pesticides=new ArrayList<>();

    @Expose
    @SerializedName("pesticide_type_id")
    private int pesticideTypeId;
    @Expose
    @SerializedName("pesticide_type_name")
    private String pesticideTypeName;

    public PesticideType() {
    }

    public PesticideType(int pesticideTypeId, String pesticideTypeName) {
        this.pesticideTypeId = pesticideTypeId;
        this.pesticideTypeName = pesticideTypeName;
    }

    @Override
    public int getObjId() {
        return pesticideTypeId;
    }

    public int getPesticideTypeId() {
        return pesticideTypeId;
    }

    public void setPesticideTypeId(int pesticideTypeId) {
        this.pesticideTypeId = pesticideTypeId;
    }

    public String getPesticideTypeName() {
        return pesticideTypeName;
    }

    public void setPesticideTypeName(String pesticideTypeName) {
        this.pesticideTypeName = pesticideTypeName;
    }

    public List<Pesticide> getPesticides() {
        return pesticides;
    }

    public void setPesticides(List<Pesticide> pesticides) {
        this.pesticides = pesticides;
    }

    @Override
    public String getViewLabel() {
        return getPesticideTypeName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getPesticideTypeName();
    }


    /**
     * No checked state is kept, so the result is false.
     */
    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Empty body: the new label is dropped and the name keeps its parsed or set value.
     */
    @Override
    public void setNewLabel(String newLabel) {

    }
}
