/*
 * Callback that receives the int rowId of a clicked row.
 */
package pitb.gov.pk.pestiscan.haider.library.interfaces;

public interface OnRowClick {
    void onClick(int rowId);
}
