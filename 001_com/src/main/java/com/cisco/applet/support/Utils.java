/*
 * Static helpers for a Swing applet that validate DNS names, move keyboard focus, encode and
 * decode URL query text, split and join strings, format dates and times, and do a few numeric
 * jobs. Most methods stand alone. buildQueryString encodes through urlEncode, the zone-specific
 * time and date-time formatters funnel into formatTime and formatDateTime, and isHexString checks
 * each char with isHexDigit. The only shared state is the screen rectangle cached by
 * getScreenBounds.
 */
package com.cisco.applet.support;

import com.cisco.timezone.TimeZoneTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class Utils {
    /**
     * Filled on the first getScreenBounds call and reused afterwards, so a later change of screen
     * size is not picked up.
     */
    private static Rectangle screenBounds;

    /**
     * Returns null when the name is acceptable and an error message otherwise; null, empty and
     * over-128-character input are rejected before the pattern is tried.
     */
    public static String validateDnsName(String dnsName) {
        if (dnsName == null || dnsName.length() == 0) {
            return "DNS host name is empty.";
        } else if (dnsName.length() > 128) {
            return "DNS name exceed more than 128 characters.";
        }
        String errMsg = "The elements of DNS name should be separated by '.' Each of its element must start and end with an alphanumeric character and contain only alphanumeric characters or hyphen.";
        // dns name regex
        Pattern delimiter = Pattern.compile("\\w{1}([\\w-]*\\w{1})?(\\.{1}\\w{1}([\\w-]*\\w{1})?)*");
        // The pattern wants dot-separated labels whose first and last chars are word chars, with
        // hyphens only inside, and matches() demands the whole string fit. So "a-b.c" passes while
        // "-a", "a..b" and "a." fail, and because \w includes underscore, "my_host" passes too.
        Matcher match = delimiter.matcher(dnsName);

        return (match.matches()) ? null : errMsg;
    }

    /**
     * Null input, or a container with no focusable component, is ignored.
     */
    public static void requestFocusLater(Component comp) {
        if (comp == null) {
            return;
        }

        final Component fcomp;
        // A container is not focused itself; focus goes to the first component its traversal
        // policy picks.
        if (comp instanceof Container) {
            fcomp = getFirstFocusableComponent((Container) comp);
        } else {
            fcomp = comp;
        }

        if (fcomp == null) {
            return;
        }

        // The request runs later on the event dispatch thread, after events already queued, so
        // components added or shown just before this call can take focus.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fcomp.requestFocus();
            }
        });
    }

    /**
     * Returns null for a null container; otherwise asks the container's own traversal policy,
     * falling back to the keyboard focus manager's default when the container reports none.
     */
    public static Component getFirstFocusableComponent(Container container) {
        if (container == null) {
            return null;
        }

        FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
        if (policy == null) {
            policy = KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .getDefaultFocusTraversalPolicy();
        }
        return policy.getFirstComponent(container);
    }

    /**
     * Decode an url-encoded query string.
     */
    public static String decodeQuerySimple(String encoded) {
        // Only quotes, plus signs and the %20 and %2C escapes are handled, so "a+b%2Cc" becomes "a
        // b,c". Any other three-char %xx escape is dropped from the output, a '%' with fewer than
        // two chars after it is copied as is, and null input throws.
        int limit = encoded.length();
        String decoded = new String();
        char current;
        int index = 0;
        while (index < limit) {
            current = encoded.charAt(index);

            // quotes are stripped
            if (current == '\"')
                index++;
            else if (current == '+') {
                decoded = decoded + ' ';
                index++;
            } else if (current == '%' && index + 2 < limit) {
                // Digits are compared char by char, so %20 gives a space, %2c or %2C gives a
                // comma, and nothing is appended for other escapes.
                if (encoded.charAt(index + 1) == '2' && encoded.charAt(index + 2) == '0')
                    decoded = decoded + ' ';
                else if (encoded.charAt(index + 1) == '2' &&
                        (encoded.charAt(index + 2) == 'c' || encoded.charAt(index + 2) == 'C'))
                    decoded = decoded + ',';
                index += 3;  // skip the escape sequence
            } else {
                decoded = decoded + current;
                index++;
            }
        }
        return decoded;
    }

    /**
     * Decodes %xx escapes and '+' into a StringBuffer, copying each run of plain text between
     * start and place in one piece, so "a+b%41" becomes "a bA".
     */
    public static String urlDecode(String decode) {
        StringBuffer decoded = new StringBuffer();

        int start = 0;
        int place = 0;
        int len = decode.length();

        for (place = start; place < len; place++) {
            char ch = decode.charAt(place);

            if (ch == '%' && place <= len - 3)                        // un-escapable string is allowed to go as non-escaped
            {
                try {
                    // Byte.parseByte with radix 16 accepts values only up to 7F, so escapes such
                    // as %80 or %FF throw, land in the catch and stay in the output as typed. The
                    // single byte becomes a String in the platform default charset.
                    byte parsedByte = Byte.parseByte(decode.substring(place + 1, place + 3), 16);
                    decoded.append(decode.substring(start, place));
                    decoded.append(new String(new byte[]{parsedByte}));
                    // Moves past the two hex digits; start then points at the first unconsumed
                    // char.
                    place += 2;
                    start = place + 1;
                } catch (NumberFormatException ne) {
                    // invalid escape sequences are kept as they are
                }
            } else if (ch == '+') {
                decoded.append(decode.substring(start, place));
                decoded.append(' ');
                start = place + 1;
            }
        }

        // After the loop place equals the length, so this copies any tail after the last escape or
        // plus, or the whole input when nothing was decoded.
        if (start < place)
            decoded.append(decode.substring(start));

        return decoded.toString();
    }

    /**
     * Replaces only the first occurrence, matched literally and not as a regular expression, so
     * replaceFirst("a.b.c", ".", "-") gives "a-b.c". A null value gives "", and a null search or
     * replacement string returns the value unchanged.
     */
    public static String replaceFirst(String value,
                                      String searchFor, String replaceWith) {
        if (value == null) return "";
        if (searchFor == null) return value;
        if (replaceWith == null) return value;

        int start = value.indexOf(searchFor);
        if (start < 0) return value;
        // The capacity equals the exact length of the result.
        StringBuffer buf = new StringBuffer(value.length() + replaceWith.length() - searchFor.length());
        buf.append(value.substring(0, start));
        buf.append(replaceWith);
        buf.append(value.substring(start + searchFor.length(), value.length()));
        return buf.toString();
    }


    /**
     * StringTokenizer treats each char of delim as a separator and skips empty tokens, so
     * tokenize("a,,b", ",") yields {"a", "b"}.
     */
    public static String[] tokenize(String text, String delim) {
        Vector<String> allTokens = new Vector<String>();
        try {
            StringTokenizer stok = new StringTokenizer(text, delim);
            while (stok.hasMoreTokens()) {
                String oneTok = stok.nextToken();
                allTokens.addElement(oneTok);
            }
        } catch (Exception e) {
            // Any exception, such as one from null text, is printed and the tokens gathered so far
            // are returned instead of being rethrown.
            e.printStackTrace();
        }
        String[] tokenArray = new String[allTokens.size()];
        allTokens.copyInto(tokenArray);
        return tokenArray;
    }


    /**
     * The rectangle starts at 0,0 and has the default toolkit's screen size.
     */
    public static Rectangle getScreenBounds() {
        if (screenBounds == null) {
            Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
            screenBounds = new Rectangle(0, 0, s.width, s.height);
        }
        return screenBounds;
    }

    /**
     * compare the string objects as if they are numbers
     */
    public static int compareAsIntegers(Object a, Object b) {
        // Orders nulls first, then compares parsed int values, so "9" against "10" gives -1. A
        // non-numeric a always gives 1, and a non-numeric b gives -1 only when a is numeric, so
        // two non-numeric strings compare as 1 in either order.
        if (a == null && b == null)
            return 0;
        if (a == null && b != null)
            return -1;
        if (a != null && b == null)
            return 1;

        int aVal = Integer.MAX_VALUE;
        int bVal = Integer.MAX_VALUE;

        try {
            aVal = Integer.parseInt(a.toString());
        } catch (Exception e) {
            return 1;
        }

        try {
            bVal = Integer.parseInt(b.toString());
        } catch (Exception e) {
            return -1;
        }

        return (aVal < bVal) ? -1 : ((aVal == bVal) ? 0 : 1);
    }


    /*
    Builds an HTTP query string from an array of strings in the format -key=value
    For example, an array containing the strings "-a1=1", "-a2=2" results in the query "a1=1&a2=2"
     */
    public static String buildQueryString(String args[]) {
        // A null array yields "", and null entries are skipped without adding a separator.
        if (args == null)
            return "";
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg == null)
                continue;
            if (buffer.length() > 0) {
                buffer.append("&");
            }
            if (arg.startsWith("-")) {
                // Searching from index 1 finds the first '=' after the dash, so "-a=b=c" gives key
                // "a" and value "b=c".
                int index = arg.indexOf('=', 1);
                if (index > -1) {
                    String key = arg.substring(1, index);
                    String value = arg.substring(index + 1);
                    buffer.append(urlEncode(key));
                    buffer.append("=");
                    buffer.append(urlEncode(value));
                    continue;
                }
                buffer.append(urlEncode(arg));           // if arg starts with '-' but contains no '=', just use it as is
            } else {
                // An entry without a leading dash is encoded whole, so "a=b" becomes "a%3db" and
                // not a key-value pair.
                buffer.append(urlEncode(arg));
            }
        }
        return buffer.toString();
    }

    /**
     * URL encodes a string
     */
    public static String urlEncode(String plainText) {
        // Letters, digits and "-_." below 0x80 pass through. Everything else, space included,
        // becomes % plus lowercase hex, so " " gives "%20" and "," gives "%2c".
        if (plainText == null)
            return null;

        StringBuffer buffer = new StringBuffer();
        char c;
        int len = plainText.length();
        for (int i = 0; i < len; i++) {
            c = plainText.charAt(i);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || "-_.".indexOf(c) > -1)) {  // encode all non alphanumeric chars using%nn
                buffer.append(c);
            } else {
                // Only the low eight bits of the char are kept, so a char above 0xFF is encoded as
                // a single byte: U+263A becomes "%3a".
                int nc = ((int) c) & 0xff;
                buffer.append("%");
                // Pads values below 16 so each escape has two digits, so a tab (9) gives "%09".
                if (nc < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(nc));
            }
        }
        return buffer.toString();
    }

    /**
     * Sets the cursor on c and then, depth-first, on every descendant; c must not be null.
     */
    public static void setCursorRecursive(Cursor cursor, Component c) {
        c.setCursor(cursor);
        if (c instanceof java.awt.Container) {
            Component[] components = ((java.awt.Container) c).getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof java.awt.Container) {
                    setCursorRecursive(cursor, components[i]);
                } else {
                    components[i].setCursor(cursor);
                }
            }
        }
    }

    public static boolean isHexDigit(char c) {
        if (((c <= 'f') && (c >= 'a')) ||
                ((c <= 'F') && (c >= 'A')) ||
                ((c >= '0') && (c <= '9'))) {
            return true;
        }

        return false;
    }

    /**
     * An empty string counts as hex, since no char fails the check.
     */
    public static boolean isHexString(String octets) {
        for (int i = 0; i < octets.length(); i++) {
            if (isHexDigit(octets.charAt(i)) == false) {
                return false;
            }
        }

        return true; // all hex digits
    }

    /**
     * Sorts ascending in place. Each outer pass bubbles the largest remaining value up to index
     * sliceLen, and the inner loop's last i is sliceLen - 1, so array[i + 1] stays in bounds. An
     * empty array skips both loops.
     */
    public static void bubbleSort(int[] array) {
        for (int sliceLen = array.length; --sliceLen >= 0; ) {
            for (int i = 0; i < sliceLen; i++) {
                if (array[i] > array[i + 1]) {
                    int temp = array[i];
                    array[i] = array[i + 1];
                    array[i + 1] = temp;
                }
            }
        }
    }

    /**
     * Unlike tokenize, keeps an empty element between two adjacent delimiters, so "a,,b" gives
     * {"a", "", "b"}. A single leading or trailing delimiter adds no empty element, but ",,a"
     * gives {"", "a"} because its second comma follows the first.
     */
    public static String[] splitKeepDelimiters(String text, String delim) {
        Vector<String> allTokens = new Vector<String>();
        try {
            String lastTok = "";
            StringTokenizer stok = new StringTokenizer(text, delim, true);
            while (stok.hasMoreTokens()) {
                String oneTok = stok.nextToken();
                // The delimiter token is one char, so it equals delim only when delim is one char;
                // with a longer delim every delimiter char is kept as its own element.
                if (!oneTok.equals(delim)) {
                    allTokens.addElement(oneTok);
                } else if (oneTok.equals(lastTok)) { // i.e. two consecutive delimiters
                    allTokens.addElement("");
                }
                lastTok = oneTok;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] tokenArray = new String[allTokens.size()];
        allTokens.copyInto(tokenArray);
        return tokenArray;
    }

    /**
     * Puts the delimiter only between elements. Elements must be Strings or null, which appends
     * "null"; other types throw ClassCastException. Joining the output of splitKeepDelimiters
     * restores interior empty fields.
     */
    public static String joinWithDelimiter(Object[] tokens, char delimiter) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < tokens.length; i++) {
            buf.append((String) tokens[i]);
            if (i < tokens.length - 1)
                buf.append(delimiter);
        }
        return buf.toString();
    }

    /**
     * Relies on the os.name system property beginning with "Windows".
     */
    public static boolean isWindows() {
        String osname = System.getProperty("os.name");
        return osname.startsWith("Windows");
    }

    /**
     * Only SHORT, MEDIUM and LONG are accepted; any other style, FULL included, returns null. A
     * null or empty zone name keeps the JVM default zone, and TimeZone.getTimeZone maps an unknown
     * ID to GMT, not null.
     */
    public static String formatDate(long time, String zoneName, int dateFormatStyle) {
        if ((dateFormatStyle != DateFormat.SHORT)
                && (dateFormatStyle != DateFormat.MEDIUM)
                && (dateFormatStyle != DateFormat.MEDIUM)
                && (dateFormatStyle != DateFormat.LONG)) {
            return null;
        }
        DateFormat dft = DateFormat.getDateInstance(dateFormatStyle);
        if ((null != zoneName) && (zoneName.length() > 0)) {
            TimeZone zone = TimeZone.getTimeZone(zoneName);
            if (null != zone) {
                dft.setTimeZone(zone);
            }
        }
        return dft.format(new Date(time));
    }


    /**
     * Formats in the JVM default zone.
     */
    public static String formatTimeLocal(long time, int timeFormatStyle) {
        TimeZone local = TimeZone.getDefault();
        return formatTime(time, timeFormatStyle, local);
    }

    /**
     * Formats in the zone given by TimeZoneTable.getDefaultZone.
     */
    public static String formatTimeDefaultZone(long time, int timeFormatStyle) {
        TimeZone defaultZone = TimeZoneTable.getDefaultZone();
        return formatTime(time, timeFormatStyle, defaultZone);
    }

    /**
     * The style rule of formatDate applies here too; a null zone keeps the formatter's default
     * zone.
     */
    public static String formatTime(long time, int timeFormatStyle, TimeZone zone) {
        if ((timeFormatStyle != DateFormat.SHORT)
                && (timeFormatStyle != DateFormat.MEDIUM)
                && (timeFormatStyle != DateFormat.MEDIUM)
                && (timeFormatStyle != DateFormat.LONG)) {
            return null;
        }

        DateFormat dft = DateFormat.getTimeInstance(timeFormatStyle);
        if (zone != null) {
            dft.setTimeZone(zone);
        }
        return dft.format(new Date(time));
    }

    public static String formatDateTimeDefaultZone(long time, int dateFormatStyle, int timeFormatStyle) {
        TimeZone defaultZone = TimeZoneTable.getDefaultZone();
        return formatDateTime(time, dateFormatStyle, timeFormatStyle, defaultZone);
    }

    /**
     * A null or empty name passes a null zone on, so formatDateTime keeps the JVM default zone.
     */
    public static String formatDateTimeNamedZone(long time, String zoneName, int dateFormatStyle, int timeFormatStyle) {
        TimeZone zone = null;
        if ((null != zoneName) && (zoneName.length() > 0)) {
            zone = TimeZone.getTimeZone(zoneName);
        }
        return formatDateTime(time, dateFormatStyle, timeFormatStyle, zone);
    }

    /**
     * Both styles must be SHORT, MEDIUM or LONG; otherwise null is returned before any formatter
     * is built.
     */
    public static String formatDateTime(long time, int dateFormatStyle, int timeFormatStyle, TimeZone zone) {
        if ((dateFormatStyle != DateFormat.SHORT)
                && (dateFormatStyle != DateFormat.MEDIUM)
                && (dateFormatStyle != DateFormat.MEDIUM)
                && (dateFormatStyle != DateFormat.LONG)) {
            return null;
        }
        if ((timeFormatStyle != DateFormat.SHORT)
                && (timeFormatStyle != DateFormat.MEDIUM)
                && (timeFormatStyle != DateFormat.MEDIUM)
                && (timeFormatStyle != DateFormat.LONG)) {
            return null;
        }
        DateFormat dft = DateFormat.getDateTimeInstance(dateFormatStyle, timeFormatStyle);
        if (zone != null) {
            dft.setTimeZone(zone);
        }
        return dft.format(new Date(time));
    }

    /**
     * Reads with the platform default charset and ends every line, the last included, with '\n',
     * so "\r\n" breaks become "\n". Any exception is printed and null is returned.
     */
    public static String readAll(InputStream inputStream) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buffer = new StringBuffer();
            String nextLine = "";
            while ((nextLine = reader.readLine()) != null) {
                buffer.append(nextLine);
                buffer.append('\n');
            }
            return buffer.toString();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
        return null;
    }


    // Longest Increasing Subsequence
    // Binary search - time is O(n log n)
    // - set P - array of predecessors
    // - vector of integer - smallest ending indices of subsequences of each length.

    public static <T extends Comparable<T>> List<T> longestIncreasingSubsequence(List<T> list) {

        // An empty list yields an immutable empty list. Elements must be non-null, since compareTo
        // is called on them, and only strictly increasing subsequences count.
        if (list.isEmpty()) return Collections.emptyList();

        // index of the smallest ending element of a subsequence of each length
        Vector<Integer> end = new Vector<Integer>();
        // end holds, for each length, the index of the smallest tail value found, and those values
        // strictly increase, which the binary search relies on. The first element starts a
        // length-one subsequence.
        end.add(0);
        // index of the predecessor of each element in its subsequence
        int[] predecessors = new int[list.size()];
        for (int i = 1; i < list.size(); i++) {
            // A value greater than the current longest tail extends it and records that tail as
            // its predecessor.
            if (list.get(end.lastElement()).compareTo(list.get(i)) < 0) {
                predecessors[i] = end.lastElement();
                end.add(i);  // adding the index of the new sub sequence to the vector end
            } else {
                int lo = 0;
                int hi = end.size() - 1;
                // Finds the first length whose tail value is not less than the current value.
                while (lo < hi) {
                    int mid = (lo + hi) / 2;
                    if (list.get(end.get(mid)).compareTo(list.get(i)) < 0) {
                        lo = mid + 1;
                    } else {
                        hi = mid;
                    }
                }
                // Replaces that tail only when the new value is strictly smaller, keeping tails as
                // low as possible; an equal value changes nothing. For lo 0 the predecessor is
                // left unset, which is harmless because reconstruction stops after end.size()
                // steps.
                if (list.get(i).compareTo(list.get(end.get(lo))) < 0) {
                    if (lo > 0) {
                        predecessors[i] = end.get(lo - 1);
                    }
                    end.set(lo, i);
                }
            }
        }
        // Reconstruct LIS
        List<T> result = new ArrayList<T>(end.size());
        // Walks back from the longest subsequence's tail through predecessors, inserting at the
        // front so the result keeps list order. For [3, 1, 4, 2, 5], end finishes as indices [1,
        // 3, 4], and the walk 4, 3, 1 yields [1, 2, 5].
        for (int i = 0, k = end.lastElement(); i < end.size(); i++, k = predecessors[k]) {
            result.add(0, list.get(k)); // store the results of the LIS
        }
        return result;
    }

    /**
     * Counts printable ASCII chars that are not letters, digits or space (the four ranges below)
     * and returns the count as a decimal string, so "a,b!" gives "2".
     */
    public static String countPunctuation(String str) {
        int punctuationCounter = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Inspect the char
            if ((c >= '!' && c <= '/') ||
                    (c >= ':' && c <= '@') ||
                    (c >= '[' && c <= '`') ||
                    (c >= '{' && c <= '~')) {
                punctuationCounter++;
            }
        }
        return Integer.valueOf(punctuationCounter).toString();
    }

    /**
     * Character.isUpperCase is Unicode-aware, so non-ASCII capitals such as 'Ä' count too.
     */
    public static String countUpperCase(String str) {
        int upperCounter = 0;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isUpperCase(str.charAt(i))) {
                upperCounter++;
            }
        }
        return Integer.valueOf(upperCounter).toString();
    }

    public static String countLowerCase(String str) {
        int lowerCounter = 0;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLowerCase(str.charAt(i))) {
                lowerCounter++;
            }
        }
        return Integer.valueOf(lowerCounter).toString();
    }

    /**
     * Character.isDigit counts Unicode decimal digits, not only '0' to '9'.
     */
    public static String countDigits(String str) {
        int digitCounter = 0;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                digitCounter++;
            }
        }
        return Integer.valueOf(digitCounter).toString();
    }


    /**
     * Rounds a floating point value to the given number of digits. Half values are rounded up.
     *
     * @param value  the value to be rounded
     * @param digits the digits to round to - 0 is an integer, must be nonnegative
     * @return the value, rounded at half to be up
     */
    public static double roundHalfUp(double value, int digits) {
        // A negative digit count is rejected. new BigDecimal(double) takes the exact binary value,
        // so a number stored just below a half rounds down: 2.675 to two digits gives 2.67.
        if (digits < 0)
            throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(digits, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


}
