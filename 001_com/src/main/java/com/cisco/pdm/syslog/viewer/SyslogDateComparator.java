/*
 * Orders timestamp strings of the form "month day year" by year, then month, then day, with null
 * sorting first. Each value is split on whitespace, and values without exactly three tokens sort
 * after well-formed ones.
 */
package com.cisco.pdm.syslog.viewer;

import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

public class SyslogDateComparator implements Comparator {
    /**
     * A month's index in this list gives its order, e.g. "Mar" (2) against "Jan" (0) gives 2, so
     * March sorts later.
     */
    static Vector<String> MONTHS = new Vector<>(12);

    static {
        MONTHS.add("Jan");
        MONTHS.add("Feb");
        MONTHS.add("Mar");
        MONTHS.add("Apr");
        MONTHS.add("May");
        MONTHS.add("Jun");
        MONTHS.add("Jul");
        MONTHS.add("Aug");
        MONTHS.add("Sep");
        MONTHS.add("Oct");
        MONTHS.add("Nov");
        MONTHS.add("Dec");
    }

    /* Implement Comparator interface. */

    /**
     * Compares the syslog message timestamp strings.
     */
    public int compare(Object obj1, Object obj2) {
        // Null sorts before any non-null value, and two nulls are equal.
        if ((obj1 == null) && (obj2 == null)) {
            return 0;
        } else if ((obj1 == null) && (obj2 != null)) {
            return -1;
        } else if ((obj1 != null) && (obj2 == null)) {
            return 1;
        }

        // Any object is compared through its toString text.
        String msg1 = obj1.toString();
        String msg2 = obj2.toString();

        StringTokenizer st = new StringTokenizer(msg1);
        // A first value without exactly three tokens sorts after a well-formed second value, and
        // equal to another value without exactly three tokens.
        if (st.countTokens() != 3) {
            return new StringTokenizer(msg2).countTokens() != 3 ? 0 : 1;
        }
        String msg1Month = st.nextToken();
        String msg1Day = st.nextToken();
        String msg1Year = st.nextToken();

        st = new StringTokenizer(msg2);
        if (st.countTokens() != 3) {
            // The first value is well formed here, so a malformed second value makes the first
            // sort earlier.
            return -1;
        }
        String msg2Month = st.nextToken();
        String msg2Day = st.nextToken();
        String msg2Year = st.nextToken();

        int year1 = -1;
        int year2 = -1;
        // Numeric years compare by difference, e.g. "2009" against "2010" gives -1; if either
        // fails to parse, different year strings compare as text and equal ones fall through to
        // the month.
        try {
            year1 = Integer.parseInt(msg1Year);
            year2 = Integer.parseInt(msg2Year);
            if (year1 != year2) {
                return year1 - year2;
            }
        } catch (NumberFormatException nfe) {
            if (!msg1Year.equals(msg2Year)) {
                return msg1Year.compareTo(msg2Year);
            }
        }

        if (!msg1Month.equals(msg2Month)) {
            // A month name not in MONTHS has index -1 and so sorts before January.
            return MONTHS.indexOf(msg1Month) - MONTHS.indexOf(msg2Month);
        }

        // Reached only when the year and month tokens match.
        return msg1Day.compareTo(msg2Day);
   }
}
