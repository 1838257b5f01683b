/*
 * Callback that receives a picked date as text along with a view name.
 */
package pitb.gov.pk.pestiscan.haider.library.interfaces;

public interface DatePickerInterface {
    void onDatePicked(String date, String viewName);
}
