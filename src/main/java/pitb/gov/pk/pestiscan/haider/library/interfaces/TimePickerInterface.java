/*
 * Callback that receives a picked time as text along with a text view name.
 */
package pitb.gov.pk.pestiscan.haider.library.interfaces;

public interface TimePickerInterface {
    void onTimePicked(String time, String textViewName);
}
