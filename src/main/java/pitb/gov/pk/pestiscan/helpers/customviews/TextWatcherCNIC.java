/*
 * Limits an EditText to digits and dashes, capped at Constant.CNIC_LENGTH characters, and as a
 * watcher inserts dashes as digits accumulate. The constructor only sets input type and filters;
 * the caller still has to pass the instance to addTextChangedListener.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import pitb.gov.pk.pestiscan.helpers.Constant;

public class TextWatcherCNIC implements TextWatcher {
    private EditText editText = null;

    public TextWatcherCNIC(EditText editText) {
        this.editText = editText;
        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // If any inserted character is neither a digit nor a dash, the whole insert is dropped by
        // returning ""; null accepts it unchanged.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != '-') {
                    return "";
                }
            }
            return null;
        };
        // setFilters replaces any filters the field already had.
        this.editText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(Constant.CNIC_LENGTH)});
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Inserts dashes so the input reads as XXXXX-XXXXXXX-X
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String str = this.editText.getText().toString().trim();
            String text = str.replaceAll("-", "").trim();
            // For example, "1234512345671" becomes "12345-1234567-1". The setText call re-enters
            // this method, but the formatted text fails both tests, so it stops there.
            if (text.length() >= 13 && (str.length() <= text.length() || str.charAt(13) != '-')) {
                this.editText.setText(text.substring(0, 5) + "-" + text.substring(5, 12) + "-" + text.substring(12));
                // setText resets the cursor, so it is moved back to the end.
                this.editText.setSelection(this.editText.getText().toString().length());
            } else if (text.length() >= 6 && str.charAt(5) != '-') {
                this.editText.setText(text.substring(0, 5) + "-" + text.substring(5));
                this.editText.setSelection(this.editText.getText().toString().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
