/*
 * String helpers for null-tolerant emptiness checks, repetition, and wrapping text onto lines at a
 * fixed width or at spaces.
 */
package pitb.gov.pk.pestiscan.helpers.validator;

import android.support.annotation.Nullable;

public class TextUtils {
    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String repeat(String string, int multiplier) {
        String out = "";
        for (int i = 0; i < multiplier; i++) {
            out = out.concat(string);
        }
        return out;
    }

    /**
     * Cuts every charLinePerLine characters regardless of words, so "abcdefg" with 3 becomes
     * "abc\ndef\ng".
     */
    public static String toMultiLine(String text, int charLinePerLine) {
        StringBuilder strb = new StringBuilder();
        int start = 0, end;
        while ((end = start + charLinePerLine) < text.length()) {
            strb.append(text.substring(start, end));
            strb.append("\n");
            start = end;
        }
        strb.append(text.substring(start));
        return strb.toString();
    }

    /**
     * Replaces the last space at or before each width boundary with a newline, so "aa bb cc" with
     * 4 becomes "aa\nbb\ncc". Wrapping stops once no earlier space exists.
     */
    public static String toMultiLineWords(String text, int charLinePerLine) {
        StringBuilder strb = new StringBuilder(text);
        int start = 0, end;
        while ((end = start + charLinePerLine) < strb.length()) {
            start = strb.lastIndexOf(" ", end);
            if (start == -1)
                break;
            strb.replace(start, start + 1, "\n");
        }
        return strb.toString();
    }
}
