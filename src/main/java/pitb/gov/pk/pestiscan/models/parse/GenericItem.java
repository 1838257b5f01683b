/*
 * Pairs an id with a name for pickers whose choices are made in code rather than downloaded.
 * Through SpinnerInterface the id is the object id, and the name serves as both labels and as the
 * toString text.
 */
package pitb.gov.pk.pestiscan.models.parse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

/**
 * A fixed id and name pair for spinners and multi-selects built in code. Not stored by Sugar;
 * Gson writes it inside the forms that hold it (e.g. work_done).
 */
public class GenericItem implements Serializable, SpinnerInterface {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;

    public GenericItem() {
    }

    public GenericItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getViewLabel() {
        return getName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getName();
    }

    @Override
    public int getObjId() {
        return id;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Unlike the downloaded models, this renames the item, so both labels and toString change with
     * it.
     */
    @Override
    public void setNewLabel(String newLabel) {
        setName(newLabel);
    }

    /**
     * Returns null when no name is set, so text built by concatenating the item shows "null".
     */
    @Override
    public String toString() {
        return name;
    }
}
