/*
 * A Sugar ORM record that ties a foreign-key id to a column name, a column value and a
 * corresponding tag. Three constructors allow all four fields, none, or only the id and tag to be
 * set.
 */
package pitb.gov.pk.pestiscan.haider.dbmodels;

import com.orm.SugarRecord;

public class DependentValueDropdown extends SugarRecord{

    private long fkId;
    private String colValue;
    private String colName;
    private String correspondingTag;

    public DependentValueDropdown (long fkId , String colValue , String colName, String correspondingTag){
        this.fkId=fkId;
        this.colValue=colValue;
        this.colName=colName;
        this.correspondingTag=correspondingTag;
    }

    /**
     * Sugar ORM builds records through a no-argument constructor when loading rows, so this must
     * stay.
     */
    public DependentValueDropdown() {
    }

    public String getCorrespondingTag() {
        return correspondingTag;
    }

    public void setCorrespondingTag(String correspondingTag) {
        this.correspondingTag = correspondingTag;
    }

    /**
     * This constructor leaves colValue and colName null until their setters are called.
     */
    public DependentValueDropdown(long fkIdForDependency , String correspondingTag) {
        this.fkId=fkIdForDependency;
        this.correspondingTag=correspondingTag;
    }

    public long getFkId() {
        return fkId;
    }

    public void setFkId(long fkId) {
        this.fkId = fkId;
    }

    public String getColValue() {
        return colValue;
    }

    public void setColValue(String colValue) {
        this.colValue = colValue;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }
}
