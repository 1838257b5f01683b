/*
 * Builds table-cell EditText views whose colours, gravity, input type and filters are set in code,
 * and every instance is built on one shared attribute set read from a layout resource.
 * initializeAttributeSet must run first, because every constructor passes the static ATTRIBUTE_SET
 * to the superclass, and it stays null until that call succeeds. The constructors only choose
 * colours and store them in fields; the row-based ones also paint the background at once.
 * customiseEditText later applies layout params, both colours and padding. The setInputType
 * methods then decide whether a cell takes numbers or text and whether it can be edited.
 */
package pitb.gov.pk.pestiscan.helpers.customviews;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TableRow;

import org.xmlpull.v1.XmlPullParser;

import pitb.gov.pk.pestiscan.R;
import pitb.gov.pk.pestiscan.helpers.Globals;

public class CustomEditText extends EditText {

    /**
     * Shared by every instance and filled only by initializeAttributeSet; it is null until that
     * call finds an EditText tag.
     */
    private static AttributeSet ATTRIBUTE_SET;
    /**
     * Stored by the constructors or changeBackground and applied to the view when
     * customiseEditText runs; changeBackground also paints the background directly.
     */
    private int colorBackground, colorText;

    /**
     * Plain body cell with the single-row background and the body text colour; no input type is
     * set here.
     */
    public CustomEditText() {
        super(Globals.getUsage().mContext, ATTRIBUTE_SET);
        colorBackground = Globals.getUsage().mContext.getResources().getColor(R.color.row_body_background_single);
        colorText = Globals.getUsage().mContext.getResources().getColor(R.color.row_body_text);
    }

    /**
     * isOddRow picks the odd or even row colour, which changeBackground paints at once.
     */
    public CustomEditText(boolean isOddRow) {

        super(Globals.getUsage().mContext, ATTRIBUTE_SET);
        colorText = Globals.getUsage().mContext.getResources().getColor(R.color.row_body_text);
        changeBackground(isOddRow);
    }

    /**
     * The cell type follows the text. "" gives an editable number field capped at 7 digits, and
     * "42" parses as an int and gives a read-only centred number. "4.2" or "abc" fails parseInt
     * and gives read-only text.
     */
    public CustomEditText(boolean isOddRow, String text) {

        super(Globals.getUsage().mContext, ATTRIBUTE_SET);
        colorText = Globals.getUsage().mContext.getResources().getColor(R.color.row_body_text);
        setText(text);
        changeBackground(isOddRow);

        if (text.equals("")) {
            setInputTypeNumberEditable();
        } else {
            try {
                Integer.parseInt(text);
                setInputTypeNumberNonEditable();
            } catch (Exception e) {

                setInputTypeTextNonEditable();
            }
        }
    }

    /**
     * Heading cell with the heading colours, read-only text and centring both ways; the background
     * is painted only once customiseEditText is called.
     */
    public CustomEditText(String text) {

        super(Globals.getUsage().mContext, ATTRIBUTE_SET);
        colorBackground = Globals.getUsage().mContext.getResources().getColor(R.color.row_heading_background);
        colorText = Globals.getUsage().mContext.getResources().getColor(R.color.row_heading_text);
        setText(text);
        setInputTypeTextNonEditable();
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

    }


    /**
     * Editability is switched only through the clickable and focusable flags; super.setEnabled is
     * not called, so the superclass enabled state stays as it was.
     */
    @Override
    public void setEnabled(boolean v) {

        setClickable(v);
        setFocusable(v);
        setFocusableInTouchMode(v);
    }


    // ****************** Customize edittext and set fixed layout **************************************//

    public void changeBackground(boolean isOddRow){

        // The chosen colour is also kept in colorBackground, so a later customiseEditText paints
        // the same colour again.
        if(isOddRow){
            colorBackground = Globals.getUsage().mContext.getResources().getColor(R.color.row_body_background_odd);

        } else {
            colorBackground = Globals.getUsage().mContext.getResources().getColor(R.color.row_body_background_even);
        }

        setBackgroundColor(colorBackground);
    }

    /**
     * Uses 10 px padding on every side; an exception is printed, and the steps before it stay
     * applied.
     */
    public void customiseEditText(TableRow.LayoutParams layoutParams) {

        try {
            setLayoutParams(layoutParams);
            setBackgroundColor(colorBackground);
            setTextColor(colorText);
            setPadding(10, 10, 10, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the one-argument form, but with 5 px padding on every side.
     */
    public void customiseEditText(TableRow.LayoutParams layoutParams, String tag) {

        try {
            setLayoutParams(layoutParams);
            setBackgroundColor(colorBackground);
            setTextColor(colorText);
            setPadding(5, 5, 5, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // **************** Set different types of non editable fields ***************************//

    public void setInputTypeNumberNonEditable() {
        // Read-only number cell: numeric input type, centred both ways, setEnabled(false) clears
        // the focus flags, and the hint shows only while the text is empty.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        setEnabled(false);
        setHint("Enter Number");
    }

    public void setInputTypeTextNonEditable() {

        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Only vertical centring is set, so text keeps its default horizontal alignment.
        setGravity(Gravity.CENTER_VERTICAL);
        setEnabled(false);
    }

    // ***********************  Set different types of editable fields ************************//

    public void setInputTypeNumberEditableWithLimit(int maxLength) {

        setInputTypeNumberEditable(maxLength);
        setHint("Enter Number");
    }

    public void setInputTypeNumberEditable() {

        // Default cap of 7 digits: 1234567 fits, and an eighth digit is dropped by the length
        // filter.
        setInputTypeNumberEditable(7);
        setHint("Enter Number");
    }


    public void setInputTypeNumberEditable(int maxLength) {

        setInputType(InputType.TYPE_CLASS_NUMBER);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // setFilters replaces every filter set earlier, including the character filter from
        // setInputTypeTextEditable.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        setFilters(FilterArray);
    }

    public void setInputTypeTextEditableNoLimit() {
        // -1 means no length filter, so only the character filter is installed.
        setInputTypeTextEditable(-1);
    }

    public void setInputTypeTextEditable() {
        // Default cap of 50 characters.
        setInputTypeTextEditable(50);
    }

    private void setInputTypeTextEditable(int maxLength) {

        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
        setGravity(Gravity.CENTER_VERTICAL);

        // Only letters, digits and whitespace are accepted
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The whole inserted chunk is rejected at its first bad character: typing "a"
                // returns null and is kept as typed, while pasting "ab-c" returns "" and inserts
                // nothing.
                while (start < end) {

                    if (!Character.isLetterOrDigit(source.charAt(start)) && !Character.isWhitespace(source.charAt(start))) {
                        return "";
                    }

                    start++;
                }
                return null;
            }
        };

        if (maxLength == -1) {
            setFilters(new InputFilter[]{filter});
        } else {
            // The length filter runs before the character filter.
            InputFilter[] filters = new InputFilter[2];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            filters[1] = filter;
            setFilters(filters);
        }

    }

    /**
     * Finds the layout named layout_edittext in the activity's package and walks its XML to the
     * first EditText start tag. It keeps that tag's attributes as the shared ATTRIBUTE_SET.
     * Failures are printed, not thrown, and if no EditText tag turns up the previous value stays.
     */
    public static void initializeAttributeSet(Activity activity, Context context) {

        try {
            int resId = context.getResources().getIdentifier("layout_edittext", "layout", activity.getPackageName());

            XmlPullParser parser = context.getResources().getXml(resId);

            int event = 0;

            do {

                try {
                    event = parser.next();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String tag = parser.getName();

                // getName is null for events that are not tags; the START_TAG test comes first, so
                // tag is only dereferenced when it has a name.
                if (event == XmlPullParser.START_TAG && tag.equals("EditText")) {
                    // Returning at once leaves the parser on this tag, whose attributes
                    // Xml.asAttributeSet reads from the parser's current position.
                    ATTRIBUTE_SET = Xml.asAttributeSet(parser);
                    return;
                }
            } while (event != XmlPullParser.END_DOCUMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
