package symantec.itools.util;

import java.text.MessageFormat;

public final class Util
{
    static public String	selfTarget = "_self";
    static public String	parentTarget = "_parent";
    static public String	topTarget = "_top";
    static public String	blankTarget = "_blank";

    /** Compares args for equality, null safe. Returns false if only one arg is null.
    */
    public static boolean equalsNullSafe(Object arg1, Object arg2) {
	// Note: false if just one is null and other is not.
	if (arg1 == null)
	    return arg2 == null;
	return arg1.equals(arg2);
    }

    /**
     * Accepts 0.0 through 1.0 inclusive. NaN fails both comparisons, so it is not rejected.
     */
    public static void checkPercent(double percent) throws IllegalArgumentException {
	if (percent > 1.0 || percent < 0.0) {
	    Object[] args = {new Double(percent)};
	    throw (new IllegalArgumentException(MessageFormat.format("InvalidPercent2", args)));
	}
    }

    /**
     * Returns the string without the character at position, e.g. ("abc", 1) gives "ac".
     */
    public static String removeCharAt(String obj,int position) {
	String firstPart, secondPart;
	if (obj==null || obj=="") return obj;
	int len = obj.length();
	// A position equal to the length passes this check and returns the whole string, since both
	// parts then cover everything.
	if (position>len || position<0) return obj;
	firstPart = "";
	if (position>0) {
	    firstPart = obj.substring(0,position);
	}
	secondPart = "";
	// For the last character, e.g. position 2 of "abc", the second part stays empty.
	if (position+1<len) {
	    secondPart = obj.substring(position+1);
	}
	return firstPart + secondPart;
    }

}
