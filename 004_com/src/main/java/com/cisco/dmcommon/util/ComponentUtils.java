package com.cisco.dmcommon.util;

import com.cisco.dmcommon.data.DMCommonIPAddressType;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import symantec.itools.widgets.TabPanel;

import tea.set.Folder;
import tea.set.Grid;
import tea.set.CollatorComparator;
import com.cisco.dmcommon.gui.widgets.PagedTable;

public class ComponentUtils {

    /**
     * Fixed height given to TextFields placed without a layout manager: 24 on Windows, 30
     * elsewhere.
     */
    private static final int textFieldHeight = AppletEnvironment.isWindows() ? 24 : 30;

    private static Rectangle screenBounds;

    public ComponentUtils() {
    }

    /**
     * Traverses all the components and their container and changes the bounds
     * of the all of the TextFields to have a preferred height.
     * 
     * @param aContainer
     */
    public static void adjustTextFieldHeights(Component aContainer) {
        // Holding the AWT tree lock keeps each child list stable while it is walked and resized.
        // The recursive calls take the lock again, which is allowed because Java monitors are
        // reentrant.
        synchronized (aContainer.getTreeLock()) {
            final Component components[];
            boolean removeSymantecComponents = true;

            if (aContainer instanceof Container) {
                components = ((Container) aContainer).getComponents();
                // Bounds are only rewritten when the parent has no layout manager, because a
                // layout manager would reassign them on the next layout.
                removeSymantecComponents = ((Container) aContainer).getLayout() == null;
            } else {
                // A non-container argument is treated as a one-element list, so a lone TextField
                // still gets resized and gets the focus listener.
                components = new Component[] { aContainer };
            }

            for (int i = 0; components != null && components.length > i; i++) {
                // Make a recursive call if this component is any kind of
                // container.
                if (components[i] instanceof Container) {
                    adjustTextFieldHeights(components[i]);
                }

                if (components[i] instanceof TextField) {
                    // Set new bounds for adjusted height only when the
                    // container has no layout manager
                    if (removeSymantecComponents) {
                        Rectangle bounds = components[i].getBounds();
                        if (bounds.height > textFieldHeight) {
                            // Keeps a taller field centred on its old centre. For example, height
                            // 40 with target 24 moves y down by 8. A shorter field keeps its y and
                            // grows downward.
                            bounds.y += (bounds.height - textFieldHeight) / 2;
                        }
                        bounds.height = textFieldHeight;
                        components[i].setBounds(bounds);
                    }

                    deselectOnFocusLost((TextField) components[i]);
                }
            }
        }
    }

    /**
     * Shows the component when the feature is available and hides it otherwise (the caller passes
     * a check box or the row panel holding it, so the whole row goes with it).
     */
    public static void setAvailable(Component c, boolean available) {
        c.setVisible(available);
    }

    /**
     * Adds the listener only when the field has no focus listeners at all. Repeated passes
     * therefore do not stack duplicates, but a field that already has any focus listener gets
     * none.
     */
    public static void deselectOnFocusLost(TextField tf) {
        FocusListener[] flistenerArray = tf.getFocusListeners();
        if (flistenerArray == null || flistenerArray.length == 0) {
            tf.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    if (e.getSource() instanceof TextField) {
                        ((TextField) e.getSource()).select(0, 0);
                    }
                }
            });
        }
    }

    /**
     * DNS hostname validation
     * 
     * @param dnsString
     * @return error msg
     */
    public static String validateDnsName(String dnsString) {
        // Returns null when the name is valid, otherwise an error message.
        if (dnsString == null || dnsString.length() == 0) {
            return "DNS host name is empty.";
        } else if (dnsString.length() > 128) {// DNS name must be within 128
                                                // characters

            return "DNS name exceed more than 128 characters.";

        } else {

            String errorMsg = "The elements of DNS name should be separated by "
                    + "'.' Each of its element must start and end with an "
                    + "alphanumeric character and contain only alphanumeric "
                    + "characters or hyphen.";
            // Each label must start and end with a word character (letter, digit or underscore)
            // and may hold hyphens only inside. Labels are joined by single dots. "a-b.c" passes;
            // "-a.b", "a..b" and "a.b." fail.
            Pattern p = Pattern
                    .compile("\\w{1}([\\w-]*\\w{1})?(\\.{1}\\w{1}([\\w-]*\\w{1})?)*");
            Matcher m = p.matcher(dnsString);
            if (!m.matches()) {
                return errorMsg;
            }
        }

        return null;
    }

    /**
     * Request focus on the first focusable component found in the given
     * component. Recurses through all the subcomponents if the given component
     * is a container or has container.
     * 
     * @param aComponent
     */

    public static void requestInitialFocus(Component aComponent) {

    	if(aComponent == null){
    		return;
        }

    	// A container is searched for a focusable descendant; any other component is focused
    	// directly.
    	final Component initialFocus = (aComponent instanceof Container)?
                                 findFirstFocusable((Container)aComponent): aComponent;

    	if(initialFocus != null){
    		// The request runs on the event dispatch thread, after the events already queued
    		// there.
    		SwingUtilities.invokeLater(new Runnable(){
    			public void run(){ 
    				initialFocus.requestFocus();
    			}
    		});
        }
    }

    /**
     * Depth-first search in component order for the first child that is focusable, enabled, and
     * neither a Label nor a Canvas. Returns null when nothing qualifies.
     */
    public static Component findFirstFocusable(Container aComponent) {

    	if(aComponent == null){
    		return null;
        }
    	if(aComponent instanceof Folder){
    		return ((Folder)aComponent).getFirstFocusableComponent();
        }
        if(aComponent instanceof TabPanel){
            return ((TabPanel)aComponent).getFirstFocusableComponent();
        }

    	// Only the selected tab is searched, not the other tabs.
    	if(aComponent instanceof JTabbedPane){
    	    Component c = ((JTabbedPane)aComponent).getSelectedComponent();
    	    if(c instanceof Container){ return findFirstFocusable((Container)c); }
    	    return c;
    	}

    	Component[] children = aComponent.getComponents();
    	for(int i = 0; i < children.length; ){
    		Component next = children[i++];

    		// skip paged tables and grids
    		if(next instanceof PagedTable || next instanceof Grid){ continue; }
    		if(next instanceof Container){
    			// When the nested search finds nothing, next becomes null. The container itself is
    			// then not tested, and the loop moves on to its next sibling.
    			next = findFirstFocusable((Container)next);
    			if(next != null){ return next; }
    		}
    		if(next != null 
    				&& next.isFocusable() 
    				&& next.isEnabled() 
    				&& !(next instanceof Label) 
    				&& !(next instanceof Canvas)){
    			return next;
    		}
    	}
    	return null;
    }


    /**
     * Decodes the %20 to blank spaces in the parameter string passed.
     * 
     * @param queryStr
     * @return decoded query string
     */
    public static String decodeQueryValue(String queryStr) {
        // Drops double quotes. Turns '+' and "%20" into spaces and "%2c"/"%2C" into commas. Every
        // other %XX escape is dropped entirely, so "\"a%2Cb+c%41\"" gives "a,b c". A '%' without
        // two characters after it is kept as it is.
        char c;
        int chrIndex;

        final int size = queryStr.length();
        String decodedQueryStr = new String();

        for (chrIndex = 0; chrIndex < size;) {
            c = queryStr.charAt(chrIndex);
            if (c == '"') {
                chrIndex++;
            } else if (c == '+') {
                decodedQueryStr = decodedQueryStr + ' ';
                chrIndex++;
            } else if (c == '%' && chrIndex + 2 < size) {
                if (queryStr.charAt(chrIndex + 1) == '2'
                        && queryStr.charAt(chrIndex + 2) == '0') {
                    decodedQueryStr = decodedQueryStr + ' ';
                } else if (queryStr.charAt(chrIndex + 1) == '2'
                        && (queryStr.charAt(chrIndex + 2) == 'c' || queryStr
                                .charAt(chrIndex + 2) == 'C')) {

                    decodedQueryStr = decodedQueryStr + ',';
                }
                chrIndex += 3;
            } else {
                decodedQueryStr = decodedQueryStr + c;
                chrIndex++;
            }
        }
        return decodedQueryStr;
    }

    /*
     * URL-decodes the string: %XX escapes become single bytes and '+' becomes
     * a space.
     */
    public static String urlDecode(String s) {
        // k marks the start of the text not yet copied to sbuf. Each valid %XX is written as one
        // byte decoded with the platform charset, so "a%41+b" gives "aA b".
        StringBuffer sbuf = new StringBuffer();
        int i = 0;
        int l = s.length();
        int ch;
        int k = 0;

        while (i < l) {
            // i <= l - 3 guarantees two characters follow the '%'.
            if ((ch = s.charAt(i)) == '%' && i <= l - 3) {
                try {
                    // parseByte with radix 16 rejects values above 7F, so escapes such as %80 are
                    // kept as written, like other invalid escapes.
                    byte b = Byte.parseByte(s.substring(i + 1, i + 3), 16);
                    sbuf.append(s.substring(k, i));
                    sbuf.append(new String(new byte[] { b }));
                    // Together with the i++ below this skips both hex digits; k then points just
                    // past them.
                    i += 2;
                    k = i + 1;
                } catch (NumberFormatException e) {
                    // invalid escapes are left as they are
                }
            } else if (ch == '+') {
                sbuf.append(s.substring(k, i));
                sbuf.append(' ');
                k = i + 1;
            }
            i++;
        }
        // Copies the tail after the last escape or '+'.
        if (k < i) {
            sbuf.append(s.substring(k));
        }
        return sbuf.toString();
    }

    /**
     * Replaces the first occurance of a substring in the full String passed to
     * the method
     * 
     * @param full
     *            full String in which the first occuance of the substring to be
     *            replaced
     * @param something
     *            substring to be replaced
     * @param replacement
     *            String that would replace the substring in <full>.
     */
    public static String replaceFirstOccurrence(String full, String something,
            String replacement) {

        // A null full gives "". A null search or replacement string returns full unchanged. Only
        // the first match is replaced, so ("a.b.c", ".", "-") gives "a-b.c".
        if (full == null) {
            return ("");
        }

        if (something == null) {
            return (full);
        }

        if (replacement == null) {
            return (full);
        }

        int x = full.indexOf(something);

        if (x < 0) { // they didn't specify valid string to replace, so return
                        // full
            return (full);
        }

        // The capacity equals the exact length of the result.
        StringBuffer sb = new StringBuffer(full.length() + replacement.length()
                - something.length());
        sb.append(full.substring(0, x));
        sb.append(replacement);
        sb.append(full.substring(x + something.length(), full.length()));

        return (sb.toString());

    }

    /**
     * Performs a tokens splits for the String passed to the method
     * 
     * @param fullStr
     *            full String that has to be split
     * @param splitChar
     *            splitter to be used in the string
     */
    public static String[] splitTokens(String fullStr, String splitChar) {
        // Every character of splitChar is a delimiter. Runs of delimiters collapse, and leading or
        // trailing ones yield no empty tokens. Any exception is printed and the tokens collected
        // so far are returned.
        StringTokenizer st;
        java.util.Vector result = new java.util.Vector();
        try {
            st = new StringTokenizer(fullStr, splitChar);
            while (st.hasMoreTokens()) {
                result.addElement(st.nextToken());
            }
        } catch (Exception me) {
            me.printStackTrace();
        }
        String[] retArray = new String[result.size()];
        result.copyInto(retArray);
        return retArray;
    }

    public static Rectangle getScreenBounds() {
        // The size is read once and cached, so later changes to the screen resolution are not
        // seen.
        if (screenBounds == null) {
            Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
            screenBounds = new Rectangle(0, 0, scrSize.width, scrSize.height);
        }

        return screenBounds;
    }

    public static int compareVersions(Object o1, Object o2) {

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return +1;
        }

        String v1numStr = o1.toString();
        String v2numStr = o2.toString();

        // Equal strings return 0 before any parsing, so identical non-numeric four-part values do
        // not throw.
        if (v1numStr.equals(v2numStr)) {
            return 0;
        }

        StringTokenizer v1 = new StringTokenizer(v1numStr, ".");
        StringTokenizer v2 = new StringTokenizer(v2numStr, ".");

        if (v1.countTokens() == 4 && v2.countTokens() == 4) { // ip address
                                                                // comparator
            while (v1.hasMoreTokens() && v2.hasMoreTokens()) {
                String v1Str = v1.nextToken();
                String v2Str = v2.nextToken();
                if (!v1Str.equals(v2Str)) {
                    // Only the first differing part is parsed; a non-numeric part there throws
                    // NumberFormatException.
                    int v1Num = Integer.parseInt(v1Str);
                    int v2Num = Integer.parseInt(v2Str);
                    return v1Num - v2Num;
                }
            }
            return 0;
        }
        return v1numStr.compareTo(v2numStr);
    }

    /**
     * Comparator for the numbres within the brackets for the strings in the
     * format "[var]       [number]" eg Interface (3); Slot (2);
     * PhysicalIndex(5)
     */
    static public int compareBracketedNumbers(Object o1, Object o2) {
        // Compares the integers between the first '(' and the first ')', so "Slot (2)" against
        // "Slot (10)" gives -8. Both strings must contain brackets around an integer, or substring
        // or parseInt throws.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return +1;
        }

        String v1numStr = o1.toString();
        String v2numStr = o2.toString();

        if (v1numStr.equals(v2numStr)) {
            return 0;
        }

        v1numStr = v1numStr.substring(v1numStr.indexOf('(') + 1, v1numStr
                .indexOf(')'));
        v2numStr = v2numStr.substring(v2numStr.indexOf('(') + 1, v2numStr
                .indexOf(')'));

        int v1 = Integer.parseInt(v1numStr);
        int v2 = Integer.parseInt(v2numStr);
        return v1 - v2;
    }

    /**
     * For integer properties. Values that are not integers are greater.
     */
    public static int compareIntegers(Object o1, Object o2) {
        // Order is null, then integers, then non-integers. o1 is checked first, so when neither
        // parses the result is 1.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return +1;
        }
        int v1;
        int v2;
        try {
            v1 = Integer.parseInt(o1.toString());
        } catch (Exception e) {
            // o1 isn't an integer, so it is greater
            return 1;
        }
        try {
            v2 = Integer.parseInt(o2.toString());
        } catch (Exception e) {
            // o2 isn't an integer, so it is greater
            return -1;
        }

        return (v1 < v2) ? -1 : ((v1 == v2) ? 0 : 1);
    }

    /**
     * For long properties. Values that are not numbers are greater.
     */
    public static int compareLongs(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return +1;
        }
        long v1;
        long v2;
        try {
            v1 = Long.parseLong(o1.toString());
        } catch (Exception e) {
            // o1 isn't a number, so it is greater
            return 1;
        }
        try {
            v2 = Long.parseLong(o2.toString());
        } catch (Exception e) {
            // o2 isn't a number, so it is greater
            return -1;
        }

        // Reduced to -1, 0 or 1 because the long difference does not fit the int result.
        if (v1 > v2) {
            return 1;
        } else if (v1 < v2) {
            return -1;
        }
        return 0;
    }

    /**
     * For properties that might have either a numeric value or an address, and
     * for which sorting, say, "10" before "9" is undesirable. String values are
     * always considered to be greater (longer) than non-string (numeric)
     * values. String values are compared using the versionComparator. (This
     * comparator is suitable for sorting, say, addresses correctly.)
     */
    public static int compareNumericOrAddress(Object o1, Object o2) {
        // Order is null, then numbers, then strings accepted by DMCommonIPAddressType, then
        // anything else. Numbers compare numerically, so "9" sorts before "10", and addresses go
        // through compareVersions.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return +1;
        }
        boolean o1IsAnAddress;
        boolean o2IsAnAddress;
        // Initialised so both are definitely assigned on the address path; they are only read when
        // both values are numbers.
        Long v1 = new Long(0);
        Long v2 = new Long(0);
        try {
            v1 = Long.valueOf(o1.toString());
            o1IsAnAddress = false;
        } catch (Exception e) {
            try {
                new DMCommonIPAddressType(o1.toString());
                o1IsAnAddress = true;
            } catch (NumberFormatException e2) {
                // o1 is neither a number nor an address, so it is greater
                return 1;
            }
        }
        try {
            v2 = Long.valueOf(o2.toString());
            o2IsAnAddress = false;
        } catch (Exception e) {
            try {
                new DMCommonIPAddressType(o2.toString());
                o2IsAnAddress = true;
            } catch (NumberFormatException e2) {
                // o2 is neither a number nor an address, so it is greater
                return -1;
            }
        }

        if ((o1IsAnAddress == false) && (o2IsAnAddress == false)) {
            return (v1.compareTo(v2));
        } else if ((o1IsAnAddress == true) && (o2IsAnAddress == true)) {
            return (compareVersions(o1, o2));
        } else if ((o1IsAnAddress == false) && (o2IsAnAddress == true)) {
            return -1;
        } else if ((o1IsAnAddress == true) && (o2IsAnAddress == false)) {
            return +1;
        } else {
            // shouldn't get here
            return 1;
        }
    }

    /**
     * Each field wraps the matching static comparison in an ae instance.
     */
    public static CollatorComparator versionComparator = new CollatorComparator() {
        public int compare(Object o1, Object o2) {
            return compareVersions(o1, o2);
        }
    };

    public static CollatorComparator intComparator = new CollatorComparator() {
        public int compare(Object o1, Object o2) {
            return compareIntegers(o1, o2);
        }
    };

    public static CollatorComparator longComparator = new CollatorComparator() {
        public int compare(Object o1, Object o2) {
            return compareLongs(o1, o2);
        }
    };

    public static CollatorComparator numericOrAddressComparator = new CollatorComparator() {
        public int compare(Object o1, Object o2) {
            return compareNumericOrAddress(o1, o2);
        }
    };

    /**
     * Builds the query string in proper format for the passed parameters.
     * 
     * @param params
     * @return Query String to be appended to URL string
     */
    public static String buildQueryString(String[] params) {
        // A null array gives "". Null entries are skipped and the rest are joined with '&'.
        // "-key=value" becomes key=value with both sides encoded. Any other entry is encoded
        // whole, so {"-name=a b", "x"} gives "name=a%20b&x".
        if (params == null) {
            return "";
        }
        StringBuffer query = new StringBuffer();

        for (int i = 0; i < params.length; i++) {
            String s = params[i];
            if (s == null) {
                continue;
            }

            if (query.length() > 0) {
                query.append("&");
            }

            if (s.startsWith("-")) {
                // Found a key-value pair
                int seperator = s.indexOf('=', 1);
                if (seperator > -1) {
                    query.append(urlEncode(s.substring(1, seperator)));
                    query.append("=");
                    query.append(urlEncode(s.substring(seperator + 1)));
                } else {
                    // No real separator. Just append the parameter and let the
                    // server deal with it.
                    query.append(urlEncode(s));
                }
            } else {
                // Found a simple parameter. Just append it.
                query.append(urlEncode(s));
            }
        }
        return query.toString();
    }

    /**
     * Encodes the passed string to be able to be used in an HTML request
     * 
     * @param u
     * @return Encoded String
     */
    static public String urlEncode(String u) {
        // Keeps ASCII letters, digits, '-', '_' and '.'. Every other char becomes '%' plus
        // lowercase hex of its low 8 bits, so a space becomes "%20", never '+'. The c < 128 test
        // keeps non-ASCII letters from passing isLetterOrDigit.
        if (u == null) {
            return null;
        }
        StringBuffer rString = new StringBuffer();
        int size = u.length();

        for (int i = 0; i < size; i++) {
            char c = u.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || ("-_.").indexOf(c) > -1)) {
                rString.append(c);
            } else {
                int x = (c & 0xff);
                rString.append("%");
                // Pads to two hex digits, e.g. a newline (10) becomes "%0a".
                if (x < 16) {
                    rString.append("0");
                }
                rString.append(Integer.toHexString(x));
            }
        }
        return rString.toString();
    }

    /**
     * Applies the cursor to comp and every descendant.
     */
    static public void setCursorRecursive(Cursor c, Component comp) {
        comp.setCursor(c);

        if (comp instanceof Container) {
            Component[] allComps = ((Container) comp).getComponents();
            for (int i = 0; i < allComps.length; i++) {
                if (allComps[i] instanceof Container) {
                    setCursorRecursive(c, allComps[i]);
                } else {
                    allComps[i].setCursor(c);
                }
            }
        }
    }

    public static boolean isHexDigit(char c) {
        if ((c <= 'f' && c >= 'a') || (c <= 'F' && c >= 'A') || (c >= '0' && c <= '9')) {
            return true;
        }
        return false;
    }

    /**
     * An empty string returns true.
     */
    public static boolean isHexString(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isHexDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Performs a tokens splits for the String passed to the method where multi-
     * separators in a row are not treated as one separator.
     * 
     * @param fullStr
     *            full String that has to be split
     * @param splitChar
     *            splitter to be used in the string
     */
    public static String[] splitKeepEmpty(String fullStr, String splitChar) {
        // Delimiters come back as tokens, and a delimiter directly after another yields an empty
        // element: "a,,b" gives ["a", "", "b"]. Leading and trailing delimiters yield nothing, so
        // ",a," gives ["a"]. splitChar is expected to be a single character; with more, the
        // delimiter tokens never equal it and are kept as elements.
        StringTokenizer st;
        java.util.Vector<String> result = new java.util.Vector<String>();
        try {
            st = new StringTokenizer(fullStr, splitChar, true);
            String last = "";
            while (st.hasMoreTokens()) {
                String current = st.nextToken();
                if (!current.equals(splitChar)) {
                    result.addElement(current);
                } else if (current.equals(last)) {
                    result.addElement("");
                }
                last = current;
            }
        } catch (Exception me) {
            me.printStackTrace();
        }
        String[] retArray = new String[result.size()];
        result.copyInto(retArray);
        return retArray;
    }
}
