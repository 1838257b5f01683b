/*
 * Static helpers that treat null as empty or zero, parse strings into boxed numbers with a
 * fallback instead of throwing, and round or measure decimals. The shorter overloads delegate to
 * the longer ones, passing a null default or addHalf true. No state is kept, so the methods can be
 * called in any order.
 */
package pitb.gov.pk.pestiscan.helpers.validator;

import android.support.annotation.Nullable;

import java.util.List;

public class NumberUtils {
    /**
     * Null counts as zero, and comparing doubleValue means 0, 0.0f and -0.0 all return true.
     */
    public static boolean isZero(Number number) {
        return number == null || number.doubleValue() == 0;
    }

    /**
     * True for null and for any value below 1, so zero counts as negative here, while the Double
     * and Float overloads use <= 0.
     */
    public static boolean isNegative(Integer i) {
        return i == null || i < 1;
    }

    public static boolean isNegative(Long i) {
        return i == null || i < 1;
    }

    public static boolean isNegative(Double i) {
        return i == null || i <= 0;
    }

    public static boolean isNegative(Float i) {
        return i == null || i <= 0;
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    @Nullable
    public static Integer getValidInteger(String string) {
        return getValidInteger(string, null);
    }

    /**
     * Null or empty text returns def without parsing, and text that Integer.valueOf rejects prints
     * the stack trace and also returns def, so a caller cannot tell a bad string from an absent
     * one.
     */
    public static Integer getValidInteger(String string, @Nullable Integer def) {
        try {
            return android.text.TextUtils.isEmpty(string) ? def : Integer.valueOf(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return def;
        }
    }

    @Nullable
    public static Long getValidLong(String string) {
        return getValidLong(string, null);
    }

    public static Long getValidLong(String string, Long def) {
        try {
            return android.text.TextUtils.isEmpty(string) ? def : Long.valueOf(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return def;
        }
    }

    @Nullable
    public static Double getValidDouble(String string) {
        return getValidDouble(string, null);
    }

    public static Double getValidDouble(String string, @Nullable Double def) {
        try {
            return android.text.TextUtils.isEmpty(string) ? def : Double.valueOf(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return def;
        }
    }

    @Nullable
    public static Float getValidFloat(String string) {
        return getValidFloat(string, null);
    }

    public static Float getValidFloat(String string, Float def) {
        try {
            return android.text.TextUtils.isEmpty(string) ? def : Float.valueOf(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return def;
        }
    }

    public static double toPrecision(double value, int precision) {
        return toPrecision(value, precision, true);
    }

    /**
     * Truncates after optionally adding half of the last kept digit. With addHalf false, value
     * 2.75 and precision 1 give multiplier 10 and scaled 275. Since 275 % 20 is 15, there is no
     * adjustment: 27.5 truncates to 27, and 27 / 10 returns 2.7.
     */
    public static double toPrecision(double value, int precision, boolean addHalf) {
        double multiplier = Math.pow(10, precision);
        //add half of the last kept digit to the real value for rounding
        if (addHalf) {
            value += (0.5 / multiplier);  // this kinda rounds digits properly
        }
        // The (int) casts truncate toward zero, so value times 10 times the multiplier must fit in
        // an int.
        value = (int) (value * 10 * multiplier);
        //convert to int to perform mod operation
        if ((int) value % 20 == 10) {
            value -= 10;
        }
        value /= 10;
        //finally remove everything after floating point
        value = (int) value;
        value /= multiplier;
        return value;
    }

    public static float toPrecision(float value, int precision) {
        return toPrecision(value, precision, true);
    }

    public static float toPrecision(float value, int precision, boolean addHalf) {
        float multiplier = (float) Math.pow(10, precision);
        //add half of the last kept digit to the real value for rounding
        if (addHalf) {
            value += (float) (0.5 / multiplier);  // this kinda rounds digits properly
        }
        value = (int) (value * 10 * multiplier);
        //convert to int to perform mod operation
        if ((int) value % 20 == 10) {
            value -= 10;
        }
        value /= 10;
        //finally remove everything after floating point
        value = (int) value;
        value /= multiplier;
        return value;
    }

    public static int getMaxPrecision(double d) {
        return getMaxPrecision(d, 10);
    }

    public static int getMaxPrecision(float f) {
        return getMaxPrecision(f, 10);
    }

    /**
     * round / 2 is integer division. For value 17 and round 5, adding 2 gives 19, and 19 / 5 = 3.8
     * truncates to 3, returning 15; value 18 returns 20.
     */
    public static double roundToNear(double value, int round) {
        double roundF = value + round / 2;
        roundF = roundF / round;
        roundF = (int) roundF * round;
        return roundF;
    }

    /**
     * Multiplies by ten until the value has no fraction and counts the steps, so 2.5 becomes 25
     * after one step and returns 1. The limit is checked before each step, so a value that never
     * becomes whole returns max + 1.
     */
    public static int getMaxPrecision(double d, int max) {
        int count = 0;
        while ((long) d != d) {
            if (count > max) {
                break;
            }
            d = d * 10d;
            count++;
        }
        return count;
    }

    public static int getMaxPrecision(float d, int max) {
        int count = 0;
        while ((long) d != d) {
            if (count > max) {
                break;
            }
            d = d * 10f;
            count++;
        }
        return count;
    }

    /**
     * Adds a whole step before truncating to a multiple: 17 with round 5 gives 22, then 4.4
     * truncates to 4, returning 20. An exact multiple such as 15 also moves up, to 20.
     */
    public static double roundToNext(double value, int round) {
        double roundF = value + round;
        roundF = roundF / round;
        roundF = (int) roundF * round;
        return roundF;
    }

    /**
     * Truncates value / round to an int, so 17 with round 5 returns 15 and negative values move
     * toward zero.
     */
    public static double roundToPrevious(double value, int round) {
        double roundF = value;
        roundF = roundF / round;
        roundF = (int) roundF * round;
        return roundF;
    }
}
