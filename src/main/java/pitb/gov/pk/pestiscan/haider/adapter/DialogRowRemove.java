/*
 * A single-method callback that hands one boolean decision about removing row data to its
 * implementer.
 */
package pitb.gov.pk.pestiscan.haider.adapter;

public interface DialogRowRemove {
    void shouldRemoveData(boolean shouldRemoveData);
}
