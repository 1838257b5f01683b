/*
 * Models one selectable option as a Sugar ORM row that Gson fills from JSON. Each option has an
 * id, an English name, an optional Urdu name, a parent id and a tag. The SpinnerInterface methods
 * read the "key_language" preference on every call and choose the English or the Urdu name. When
 * Gson honours @Expose, only objectOriginalId and objectName are written out; the other exposed
 * fields are read but never serialized.
 */
package pitb.gov.pk.pestiscan.models.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.MultiUnique;

import pitb.gov.pk.pestiscan.helpers.AppPreference;
import pitb.gov.pk.pestiscan.helpers.Constant;
import pitb.gov.pk.pestiscan.interfaces.SpinnerInterface;

/**
 * Sugar ORM makes the pair of columns unique, so two rows may share an objectId only if their tags
 * differ.
 */
@MultiUnique("objectId,tag")
public class SpinnerClassItem extends SugarRecord implements SpinnerInterface {

    @Expose(serialize = false)
    @SerializedName("object_id")
    private int objectId;

    // Set to the same value as objectId by the constructors
    @Expose
    @SerializedName("object_original_id")
    private int objectOriginalId;

    @Expose
    @SerializedName("object_name")
    private String objectName;
    @Expose(serialize = false)
    @SerializedName("object_name_urdu")
    private String objectNameUrdu;

    @Expose(serialize = false)
    @SerializedName("object_parent_id")
    private int objectParentId;

    @Expose(serialize = false)
    @SerializedName("tag")
    private String tag;

    @Expose(serialize = false)
    @SerializedName("parent_tag_name")
    private String parentTagName;

    @Expose(serialize = false)
    private boolean isSelected;

    @Expose(serialize = false)
    private String additionalData;

    public SpinnerClassItem() {

    }

    /**
     * Returns objectId, not objectOriginalId. The two differ only after one of them is changed
     * through its setter.
     */
    @Override
    public int getObjId() {
        return objectId;
    }

    /**
     * Replaces only objectName. In the non-English branch of getViewLabel a non-empty Urdu name
     * still wins, so the new label is not shown there.
     */
    @Override
    public void setNewLabel(String newLabil) {
        setObjectName(newLabil);
    }

    /**
     * Unlike the other constructors, this one goes through the setters and leaves tag, parent id
     * and the Urdu name unset.
     */
    public SpinnerClassItem(int objectId, String objectName) {
        setObjectId(objectId);
        setObjectOriginalId(objectId);
        setObjectName(objectName);
    }

    public SpinnerClassItem(int objectId, String objectName, String objectNameUrdu, int objectParentId, String tag, String additionalData) {
        this.objectId = objectId;

        this.objectOriginalId = objectId;
        this.objectName = objectName;
        this.objectNameUrdu = objectNameUrdu;
        this.objectParentId = objectParentId;
        this.tag = tag;
        this.additionalData = additionalData;

    }

    public SpinnerClassItem(int objectId, String objectName, String tag) {
        this.objectId = objectId;

        this.objectOriginalId = objectId;
        this.objectName = objectName;
        this.tag = tag;

    }

    public SpinnerClassItem(int objectId, String objectName, String tag, String additionalData) {
        this.objectId = objectId;

        this.objectOriginalId = objectId;
        this.additionalData = additionalData;
        this.objectName = objectName;
        this.tag = tag;

    }

    /**
     * Falls back to objectName when the Urdu name is null or empty. For example, objectNameUrdu ""
     * with objectName "Multan" gives "Multan".
     */
    public String getObjectNameUrdu() {
        return (objectNameUrdu == null || objectNameUrdu.equals("")) ? objectName : objectNameUrdu;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public void setObjectNameUrdu(String objectNameUrdu) {
        this.objectNameUrdu = objectNameUrdu;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectParentId() {
        return objectParentId;
    }

    public void setObjectParentId(int objectParentId) {
        this.objectParentId = objectParentId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getObjectOriginalId() {
        return objectOriginalId;
    }

    public void setObjectOriginalId(int objectOriginalId) {
        this.objectOriginalId = objectOriginalId;
    }

    public String getParentTagName() {
        return parentTagName;
    }

    public void setParentTagName(String parentTagName) {
        this.parentTagName = parentTagName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * Gives the English name whatever the language preference is, and null if no name was set.
     */
    @Override
    public String toString() {
        return objectName;
    }

    /**
     * Compares the stored "key_language" value with Constant.ENGLISH_LANGUAGE. On a match it shows
     * the English name; otherwise it shows the Urdu name, with the same fallback to objectName as
     * getObjectNameUrdu.
     */
    @Override
    public String getViewLabel() {
        if (AppPreference.getInstance().getString("key_language", "").equals(Constant.ENGLISH_LANGUAGE)) {
            return getObjectName();
        } else {
            if (getObjectNameUrdu() != null && !getObjectNameUrdu().equals(""))
                return getObjectNameUrdu();
            else
                return getObjectName();
        }
    }

    /**
     * Uses the same language rule as getViewLabel, so both labels always show the same text for
     * one option.
     */
    @Override
    public String getDropDownViewLabel() {
        if (AppPreference.getInstance().getString("key_language", "").equals(Constant.ENGLISH_LANGUAGE)) {
            return getObjectName();
        } else {
            if (getObjectNameUrdu() != null && !getObjectNameUrdu().equals(""))
                return getObjectNameUrdu();
            else
                return getObjectName();
        }
    }
}
