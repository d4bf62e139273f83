/*
 * Static helpers that compare, quote and format strings, and check user-entered numbers and
 * addresses. The check methods trim their input first, so a null argument throws
 * NullPointerException, and return one of the int status codes below. The IPv4 and IPv6 checks
 * share one order: blank handling, then format, then the all-zero test.
 */
package com.cisco.core.model;

import com.cisco.ipcalc.net.IpAddress;
import com.cisco.ipcalc.net.SubnetMask;

import java.text.MessageFormat;

public class Validator2 {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Validator2() {}
    
    public static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }
    
    /**
     * True when both are the same reference, both are null, or o1.equals(o2); equals is never
     * called on null.
     */
    public static <T> boolean areEqual(final T o1, final T o2) {
        return o1 == o2 
                || (o1 != null && o2 != null && o1.equals(o2));
    }

    public static boolean equalsIgnoreCase(final String s1, final String s2) {
        return s1 == s2 
            || (s1 != null && s2 != null && s1.equalsIgnoreCase(s2));
    }

    /**
     * An empty array counts as hex; Character.digit returns -1 for any char that is not a base-16
     * digit.
     */
    public static boolean isHex(char[] i) {
        for (char c : i) {
            if (Character.digit(c, 16) < 0)
                return false;
        }
        return true;
    }
    
    public static String quoteIfSpaced(String s) {
        return quoteIfContains(s, " ");
    }

    /**
     * If s contains any character of need, returns s wrapped in double quotes with each inner
     * quote preceded by a backslash; otherwise, or when s is null, returns s unchanged. With need
     * set to a space, say "hi" becomes "say \"hi\"".
     */
    public static String quoteIfContains(String s, String need) {
        if (s != null) {
            for (int i = 0; i < need.length(); i++) {
                if (s.indexOf(need.charAt(i)) >= 0) {
                    StringBuilder s2 = new StringBuilder("\"");
                    for (int j = 0; j < s.length(); j++) {
                    	char c = s.charAt(j);
                        if (c == '"')
                            s2.append('\\');
                        s2.append(c);
                    }
                    s2.append('"');
                    return s2.toString();
                }
            }
        }
        return s;
    }

    /**
     * Each field pads to at least two digits, so formatTime(5, 7, 9) gives 05:07:09, while 123
     * prints as 123.
     */
    private static final MessageFormat TIME_FORMAT = new MessageFormat("{0,number,00}:{1,number,00}:{2,number,00}");
    public static String formatTime(int h, int m, int s) {
        return TIME_FORMAT.format(new Integer[] {
                Integer.valueOf(h), Integer.valueOf(m), Integer.valueOf(s)
        });
    }

    /**
     * Status codes returned by the check methods; only VALID (0) means the value passed.
     */
    public static final int VALID = 0;
    public static final int OUT_OF_RANGE = 1;
    public static final int BLANK = 2;
    public static final int NOT_NUMBER = 3;
    public static final int ERROR_4 = 4;
    public static final int EMPTY_NOT_ALLOWED = 5;
    public static final int ZERO_ADDRESS = 6;
    public static final int INVALID_ADDRESS = 7;
    public static final int ERROR_8 = 8;
    public static final int EMPTY_V6_NOT_ALLOWED = 9;
    public static final int ZERO_ADDRESS_V6 = 10;
    public static final int INVALID_ADDRESS_V6 = 11;
    public static final int EMPTY_START = 12;
    public static final int ERROR_13 = 13;
    public static final int INVALID_START = 14;
    public static final int INVALID_END = 15;
    public static final int END_BEFORE_START = 16;
    public static final int ERROR_17 = 17;

    /**
     * BLANK when nothing but whitespace remains, else VALID.
     */
    public static int checkBlank(String number) {
        String number1 = number.trim();
    	number1 = number1.trim();
        if (number1.equals("")) {
            return BLANK;
        }
        return VALID;
    }

    /**
     * Bounds are inclusive: checkIntRange(" 42 ", 1, 10) trims to 42 and returns OUT_OF_RANGE,
     * while an empty or non-numeric string, or one beyond int range, returns NOT_NUMBER.
     */
    public static int checkIntRange(String number, int min, int max) {
        int value = -1;
        number = number.trim();
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException ex) {
            return NOT_NUMBER;
        }

        if (value < min || value > max) {
            return OUT_OF_RANGE;
        }
        return VALID;
    }

    /**
     * Same steps as checkIntRange, with long parsing and bounds.
     */
    public static int checkLongRange(String number, long min, long max) {
        long value = -1;
        number = number.trim();
        try {
            value = Long.parseLong(number);
        } catch (NumberFormatException ex) {
            return NOT_NUMBER;
        }

        if (value < min || value > max) {
            return OUT_OF_RANGE;
        }
        return VALID;
    }

    static public int checkIpv4(String number, boolean allowEmpty, boolean allowZero) {
        number = number.trim();
        //a blank value is reported as an error only when empty is not allowed
        if (number.equals("")) {
            if (!allowEmpty) {
                return EMPTY_NOT_ALLOWED;
            } else {
                return VALID;
            }
        }

        //if the number is in invalid form
        if (!IpAddress.isValidAddress(number)) {
            return INVALID_ADDRESS;
        }

        //if the address is all zeroes and not allowed
        if (!allowZero) {
            if (number.equals("0.0.0.0")) {
                return ZERO_ADDRESS;
            }
        }

        return VALID;
    }

	
    /**
     * The zero address is always rejected here; only the empty case is configurable.
     */
    static public int checkIpv4AllowEmpty(String number, boolean allowEmpty) {
        return checkIpv4(number, allowEmpty, false);
    }

    static public int checkIpv4Required(String number) {
        return checkIpv4(number, false, false);
    }

    public static int checkIpv6(String number, boolean allowEmpty, boolean allowZero) {
        number = number.trim();
        //a blank value is reported as an error only when empty is not allowed
        if (number.equals("")) {
            if (!allowEmpty) {
                return EMPTY_V6_NOT_ALLOWED;
            } else {
                return VALID;
            }
        }

        //if the number is in invalid form
        if (!SubnetMask.isValidMask(number)) {
            return INVALID_ADDRESS_V6;
        }

        //if the address is all zeroes and not allowed
        if (!allowZero) {
            // Matches any text made only of zeros and colons, such as :: or 0:0:0:0:0:0:0:0.
            if (number.matches("[0:]+")) {
                return ZERO_ADDRESS_V6;
            }
        }

        return VALID;
    }

    static public int checkIpv6AllowEmpty(String number, boolean allowEmpty) {
        return checkIpv6(number, allowEmpty , false);
    }
    static public int checkIpv6Required(String number) {
        return checkIpv6(number, false, false);
    }

    /**
     * An empty start gives EMPTY_START, parse failures give INVALID_START or INVALID_END, and a
     * blank end makes a one-address range equal to the start.
     */
    static public int checkIpRange(String start, String end) {
        IpAddress startAddr = null, endAddr = null;

        start = start.trim();
        if (start.equals("")) {
            return EMPTY_START;
        }
        try {
            // A NumberFormatException from parsing is mapped to a status code; any other exception
            // propagates to the caller.
            startAddr = new IpAddress(start);
        } catch (NumberFormatException ex) {
            return INVALID_START;
        }


        end = end.trim();
        try {
            //if there is no end address specified, use then start address
            if (end.equals("")) {
                endAddr = startAddr;
            } else {
                endAddr = new IpAddress(end);
            }
        } catch (NumberFormatException ex) {
            return INVALID_END;
        }

        // If they're in reverse order return an error
        if (endAddr.isBelow(startAddr)) {
            return END_BEFORE_START;
        }

        return VALID;
    }

}
