/*
 * Sugar ORM record for one saved value. It stores colValue as a String, together with a viewId, a
 * view type name and fkId, an int link to another record. saveForm in InterfaceFragmentCallBack
 * returns lists of these.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

import com.orm.SugarRecord;

public class SaveList extends SugarRecord {
    private int fkId;
    private int viewId;
    private String colValue;
    private String viewTypeName;

    public String getViewTypeName() {
        return viewTypeName;
    }

    public void setViewTypeName(String viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    public int getFkId() {
        return fkId;
    }

    public void setFkId(int fkId) {
        this.fkId = fkId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getColValue() {
        return colValue;
    }

    public void setColValue(String colValue) {
        this.colValue = colValue;
    }
}
