/*
 * Holds the text of one IPv6 group, or of the '::' compressor, and turns it into regex text.
 * toPattern matches the same value with optional leading zeros in either letter case.
 * toRangePattern matches hex values above it, or at and above it when the group is flagged as a
 * range end. The zero, compressor and ffff flags are fixed from the text in the constructor. The
 * variable and range-end flags are set afterwards by the caller.
 */
package com.cisco.applet.support.ipv6;

public class Ipv6Group {

    private String text;

    /**
     * True only for one to four '0' characters.
     */
    private boolean zero = false;
    private boolean compressor = false;

    /**
     * Marks the group that a range must exceed; it changes only through setVariable.
     */
    private boolean variable = false;

    private boolean rangeEnd = false;
    private boolean maxValue = false;

    public Ipv6Group(String text) {
        this.text = text;
        this.zero = "0".equals(text) | "00".equals(text) | "000".equals(text) | "0000".equals(text);
        this.compressor = "::".equals(text);
        this.maxValue = "ffff".equalsIgnoreCase(text);
    }

    public void setRangeEnd(boolean r) {
        this.rangeEnd = r;
    }

    public boolean isRangeEnd() {
        return this.rangeEnd;
    }

    public void setVariable(boolean variable) {
        this.variable = variable;
    }

    public boolean isMaxValue() {
        return this.maxValue;
    }

    /**
     * Copies only the text, so variable and rangeEnd come back false while the other flags are
     * recomputed.
     */
    public Ipv6Group clone() {
        return new Ipv6Group(text);
    }

    public String getText() {
        return text;
    }

    public boolean isVariable() {
        return variable;
    }

    public String toString() {
        return text;
    }

    public boolean isZero() {
        return zero;
    }

    public boolean isCompressor() {
        return compressor;
    }

    /**
     * Returns a regex class matching c in either case; for example, 'a' gives [aA] and '3' gives
     * [3].
     */
    private String caseInsensitiveClass(char c) {
        if (Character.isLetter(c)) {
            return ("[" + Character.toLowerCase(c) +
                          Character.toUpperCase(c) + "]");
        } else {
            return ("[" + c + "]");
        }
    }

    /**
     * For example, 'ab' gives [0]{0,2}[aA][bB], which matches ab, 0ab and 00AB.
     */
    public String toPattern() {
        if (compressor) {
            return "(::)";
        } else if (zero) {
            return "([0]{1,4})";
        } else {

            StringBuffer sbuf = new StringBuffer();
            char cArray[] = text.toCharArray();

            if (cArray.length < 4) {
                sbuf.append("[0]{0," + (4 - cArray.length) + "}");
            }
            for (int i = 0; i < cArray.length; i++) {
                sbuf.append(caseInsensitiveClass(cArray[i]));
            }

            return sbuf.toString();
        }
    }

    /**
     * Pads the text to four digits, then builds one alternative per digit position q. Digits
     * before q are literal, and optional while still among leading zeros. Digit q runs from its
     * value plus one (or the value itself when rangeEnd is set) up to f. Digits after q may be any
     * hex digit.
     */
    public String toRangePattern() {

        if (compressor || maxValue) {
            return null;
        }

        int gSize = text.length();
        char gCharArray[] = text.toCharArray();
        // Leading zeros fill the left, so '12' becomes 0,0,1,2.
        char qCharArray[] = {'0','0','0','0'};

        for (int i = 0; i < gSize; i++) {
            qCharArray[4 - gSize + i] = gCharArray[i];
        }
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("(");
        for (int i = 0; i < 4; i++) {

            // determine range endpoint
            int q = i;
            // Stays true until the first nonzero digit, so only leading zeros get {0,1}.
            boolean zeroState = true;
            StringBuffer qSBuf = new StringBuffer();
            boolean ok = true;

            for (int j = 0; j < qCharArray.length; j++) {
                char qChar = qCharArray[j];

                // if we are at tested digit and char is 'f' abort the branch
                if (q == 3 && j == q && Character.toLowerCase(qChar) == 'f') {
                    ok = false;
                    break;
                }
                // leading zero digits are made optional
                if (zeroState && qChar != '0') zeroState = false;

                if (j < q) {

                    qSBuf.append(caseInsensitiveClass(qCharArray[j]));
                    if (zeroState) qSBuf.append("{0,1}");

                } else if (j == q) {

                    int tInt = Integer.parseInt(String.valueOf(qChar), 16);
                    if (!rangeEnd) tInt++;
                    String tStr = Integer.toHexString(tInt);

                    // Only f plus one yields two hex digits. In that case this digit matches f
                    // itself, and q moves on so the next digit carries the range. For '12', the
                    // last alternative is [0]{0,1}[0]{0,1}[1][3-9a-fA-F].
                    if (tStr.length() > 1) { // if rolls over a hex boundry
                        q++; // for-loop, must reevalute correct char for end point
                        qSBuf.append("[" + hexRangeFor(qChar) + "]");
                    } else {
                        char tChar = tStr.charAt(0);
                        qSBuf.append("[" + hexRangeFor(tChar) + "]");
                    }

                } else if (j > q) {
                    qSBuf.append("[0-9a-fA-F]");
                }
            }
            if (ok) {
                sbuf.append(qSBuf);
            }

            // No '|' is added after the final alternative, after a dropped one, or after position
            // 2 when the last digit is f, because that final alternative will be dropped.
            if (i != 3 && ok && !(i == 2 && Character.toLowerCase(qCharArray[3]) == 'f')) {
                sbuf.append("|");
            }
        }
        sbuf.append(")");
        return sbuf.toString();
    }

    /**
     * Builds a class body from c up to f in both cases; for example, '7' gives 7-9a-fA-F and 'c'
     * gives c-fC-F.
     */
    private String hexRangeFor(char c) {
        StringBuffer b = new StringBuffer();
        if (Character.isDigit(c)) {
            b.append(c+"-9a-fA-F");
        } else if (Character.isLetter(c)) {
            b.append(Character.toLowerCase(c)+"-f"+Character.toUpperCase(c)+"-F");
        }
        return b.toString();
    }
}
