package com.cisco.pdm.logfilter;

import com.cisco.pdm.pdmdata.acl.PortMatch;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Reads and checks the conditions typed into the log filter fields. A condition is a list of
 * entries separated by commas; an entry is a value, a range "low-high", a negation "!value" or
 * "!low-high" ("!=" is taken as "!" for addresses), or, for numbers and ports, a value after one
 * of the operators =, !=, <, <=, >, >=.
 */
final class ConditionParser {

    /**
     * Longest first, so that "!=" is not read as "!" and "<=" not as "<".
     */
    private static final String[] OPERATORS = { "!=", "<=", ">=", "<", ">", "=", "!" };

    private static final int MIN_PORT = 1;
    private static final int MAX_PORT = 65535;

    private ConditionParser() {
    }

    /**
     * The entries of a condition, trimmed, empty ones left out.
     */
    static Vector<String> splitList(String condition) {
        Vector<String> values = new Vector<String>();
        if (condition == null)
            return values;
        StringTokenizer st = new StringTokenizer(condition, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken().trim();
            if (item.length() > 0)
                values.addElement(item);
        }
        return values;
    }

    /**
     * The entries of a field as the filter editor lists them.
     */
    static Vector<String> splitValues(String values) {
        return splitList(values);
    }

    static boolean isNegated(String item) {
        return item.startsWith("!");
    }

    /**
     * The entry without its leading "!=" or "!".
     */
    static String stripNegation(String item) {
        if (item.startsWith("!="))
            return item.substring(2).trim();
        if (item.startsWith("!"))
            return item.substring(1).trim();
        return item;
    }

    /**
     * The entry without its leading operator, if it has one.
     */
    static String stripOperator(String item) {
        for (int i = 0; i < OPERATORS.length; i++) {
            if (item.startsWith(OPERATORS[i]))
                return item.substring(OPERATORS[i].length()).trim();
        }
        return item;
    }

    /**
     * The first operator other than a leading negation in an address condition, or null; only ! and
     * - may be used with addresses.
     */
    static String findInvalidIpSymbol(String value) {
        Vector<String> values = splitList(value);
        for (int i = 0; i < values.size(); i++) {
            String item = stripNegation(values.get(i));
            for (int j = 0; j < item.length(); j++) {
                char c = item.charAt(j);
                if (c == '<' || c == '>' || c == '=' || c == '!') {
                    if (j + 1 < item.length() && item.charAt(j + 1) == '=')
                        return item.substring(j, j + 2);
                    return String.valueOf(c);
                }
            }
        }
        return null;
    }

    /**
     * The address entries with "!=" written as "!" and spaces removed; with stripNegation also
     * without the negation.
     */
    static String normalizeIpList(String value, boolean stripNegation) {
        StringBuffer result = new StringBuffer();
        Vector<String> values = splitList(value);
        for (int i = 0; i < values.size(); i++) {
            String item = values.get(i);
            boolean negated = isNegated(item);
            item = removeSpaces(stripNegation(item));
            if (negated && !stripNegation)
                item = "!" + item;
            if (result.length() > 0)
                result.append(",");
            result.append(item);
        }
        return result.toString();
    }

    /**
     * The address entries each as a range "low-high" (a single address a as "a-a"); with
     * stripNegation without the negation.
     */
    static String toIpRange(String value, boolean stripNegation) {
        StringBuffer result = new StringBuffer();
        Vector<String> values = splitList(normalizeIpList(value, stripNegation));
        for (int i = 0; i < values.size(); i++) {
            String item = values.get(i);
            String prefix = "";
            if (isNegated(item)) {
                prefix = "!";
                item = item.substring(1);
            }
            if (item.indexOf("-") == -1)
                item = item + "-" + item;
            if (result.length() > 0)
                result.append(",");
            result.append(prefix).append(item);
        }
        return result.toString();
    }

    /**
     * An error message for the first entry that is not an IPv4 address (or a range of two), or null.
     */
    static String checkIpValue(String ipList, String name) {
        Vector<String> values = splitList(ipList);
        for (int i = 0; i < values.size(); i++) {
            String item = stripNegation(values.get(i));
            int dash = item.indexOf("-");
            String[] parts = (dash == -1) ? new String[] { item } : new String[] { item.substring(0, dash), item.substring(dash + 1) };
            for (int j = 0; j < parts.length; j++) {
                if (parseAddress(parts[j]) < 0)
                    return "<html>The " + name + " <b>" + parts[j] + "</b> is not a valid IP address.";
            }
        }
        return null;
    }

    /**
     * An error message for the first range whose first address is above its second, or null.
     */
    static String checkIpFormat(String ipList, String name) {
        Vector<String> values = splitList(ipList);
        for (int i = 0; i < values.size(); i++) {
            String item = stripNegation(values.get(i));
            int dash = item.indexOf("-");
            if (dash == -1)
                continue;
            long low = parseAddress(item.substring(0, dash));
            long high = parseAddress(item.substring(dash + 1));
            if (low > high)
                return "<html>The " + name + " range <b>" + item + "</b> is invalid.<br><br>The first address of a range must not be greater than the second.";
        }
        return null;
    }

    /**
     * True when address lies between low and high, both included; false when one of them is not an
     * address.
     */
    static boolean inRange(String address, String low, String high) {
        long a = parseAddress(address.trim());
        long l = parseAddress(low.trim());
        long h = parseAddress(high.trim());
        if (a < 0 || l < 0 || h < 0)
            return false;
        return a >= l && a <= h;
    }

    /**
     * The first value of a numeric condition that is not a number, or null.
     */
    static String findInvalidNumber(String value) {
        return findInvalidValue(value, false);
    }

    /**
     * The first value of a port condition that is neither a number nor a well-known port name, or
     * null.
     */
    static String findInvalidPort(String value) {
        return findInvalidValue(value, true);
    }

    /**
     * An error message for the first number outside min..max (or a range whose ends are the wrong way
     * round), or null.
     */
    static String checkNumericRange(String value, int min, int max, String name) {
        return checkRange(value, min, max, name, false);
    }

    /**
     * As checkNumericRange for port numbers (1 - 65535); port names are not checked here.
     */
    static String checkPortRange(String value, String name) {
        return checkRange(value, MIN_PORT, MAX_PORT, name, true);
    }

    /**
     * True for a well-known TCP or UDP port name such as http or tftp.
     */
    static boolean isValidPortName(String value) {
        return PortMatch.parseTcpPort(value) >= 0 || PortMatch.parseUdpPort(value) >= 0;
    }

    /**
     * True when the range low-high shares an address with an entry of addresses (a comma-separated
     * list of addresses and ranges) of the same kind: included entries for included, excluded
     * ("!") entries otherwise.
     */
    static boolean rangeOverlaps(String low, String high, String addresses, boolean included) {
        long l = parseAddress(low.trim());
        long h = parseAddress(high.trim());
        Vector<String> values = splitList(addresses);
        for (int i = 0; i < values.size(); i++) {
            String item = values.get(i);
            if (isNegated(item) == included)
                continue;
            item = stripNegation(item);
            int dash = item.indexOf("-");
            long el = parseAddress((dash == -1) ? item : item.substring(0, dash).trim());
            long eh = parseAddress((dash == -1) ? item : item.substring(dash + 1).trim());
            if (l <= eh && el <= h)
                return true;
        }
        return false;
    }

    static boolean addressOverlaps(String address, String addresses, boolean included) {
        return rangeOverlaps(address, address, addresses, included);
    }

    static void setTitledBorder(JComponent panel, String title) {
        panel.setBorder(BorderFactory.createTitledBorder(title));
    }

    private static String findInvalidValue(String value, boolean portNames) {
        Vector<String> values = splitList(value);
        for (int i = 0; i < values.size(); i++) {
            String item = stripOperator(values.get(i));
            int dash = item.indexOf("-");
            String[] parts = (dash == -1) ? new String[] { item } : new String[] { item.substring(0, dash).trim(), item.substring(dash + 1).trim() };
            for (int j = 0; j < parts.length; j++) {
                if (isNumber(parts[j]))
                    continue;
                if (portNames && dash == -1 && isValidPortName(parts[j]))
                    continue;
                return parts[j].length() > 0 ? parts[j] : values.get(i);
            }
        }
        return null;
    }

    private static String checkRange(String value, int min, int max, String name, boolean portNames) {
        Vector<String> values = splitList(value);
        for (int i = 0; i < values.size(); i++) {
            String item = stripOperator(values.get(i));
            int dash = item.indexOf("-");
            String[] parts = (dash == -1) ? new String[] { item } : new String[] { item.substring(0, dash).trim(), item.substring(dash + 1).trim() };
            long[] numbers = new long[parts.length];
            for (int j = 0; j < parts.length; j++) {
                if (!isNumber(parts[j])) {
                    if (portNames && parts.length == 1 && isValidPortName(parts[j]))
                        break;
                    return "<html>The " + name + " <b>" + parts[j] + "</b> is invalid.";
                }
                numbers[j] = Long.parseLong(parts[j]);
                if (numbers[j] < min || numbers[j] > max)
                    return "<html>The " + name + " <b>" + parts[j] + "</b> is out of range.<br><br>Enter a value between " + min + " and " + max + ".";
            }
            if (numbers.length == 2 && numbers[0] > numbers[1])
                return "<html>The " + name + " range <b>" + item + "</b> is invalid.<br><br>The low value of a range must not be greater than the high value.";
        }
        return null;
    }

    private static boolean isNumber(String s) {
        if (s.length() == 0 || s.length() > 18)
            return false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    private static String removeSpaces(String s) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i)))
                result.append(s.charAt(i));
        }
        return result.toString();
    }

    /**
     * The dotted IPv4 address as a number, or -1 when it is not one.
     */
    private static long parseAddress(String s) {
        StringTokenizer st = new StringTokenizer(s, ".", true);
        long result = 0;
        int octets = 0;
        boolean expectNumber = true;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (expectNumber) {
                if (!isNumber(token) || token.length() > 3)
                    return -1;
                int octet = Integer.parseInt(token);
                if (octet > 255)
                    return -1;
                result = (result << 8) | octet;
                octets++;
            } else if (!token.equals(".")) {
                return -1;
            }
            expectNumber = !expectNumber;
        }
        return (octets == 4 && !expectNumber) ? result : -1;
    }
}
