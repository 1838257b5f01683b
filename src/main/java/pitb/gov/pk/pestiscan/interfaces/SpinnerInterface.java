/*
 * Contract for spinner entries: view labels, an id, checked state, relabeling.
 */
package pitb.gov.pk.pestiscan.interfaces;

public interface SpinnerInterface {
    String getViewLabel();

    String getDropDownViewLabel();

    int getObjId();

    boolean isChecked();

    void setNewLabel(String newLabel);
}
