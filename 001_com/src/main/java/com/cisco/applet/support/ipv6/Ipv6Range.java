/*
 * Turns an address into regular-expression text. toRegex matches the address in full form or in
 * any single '::' compression of it. rangeRegex builds alternatives in which the leading groups
 * match and one group exceeds the original's value at that position. An address is held as an
 * array of Ipv6Group, with one entry standing for a '::' run. Each derived range is built through
 * the group-array constructor, which keeps the groups as given and re-resolves their joined text
 * for getHostString.
 */
package com.cisco.applet.support.ipv6;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ipv6Range {

    /**
     * The '::' run is a single group, so this array can be shorter than eight.
     */
    Ipv6Group        groups[];
    String           address;
    /**
     * Stays null when the group-array constructor cannot resolve its text.
     */
    Inet6Address     inet6Address;

    /**
     * Groups come from the resolved host text, not from the input; if resolution fails, an
     * IllegalArgumentException is thrown. An IPv4 result is held in its IPv4-mapped IPv6 form.
     */
    public Ipv6Range(String a) {
        this.address = a;
        try {
            // Java's Inet6Address.getHostAddress writes all eight groups in hex without '::', so
            // groups normally has eight entries.
            this.inet6Address = toInet6(InetAddress.getByName(a));
            this.groups = parseGroups(inet6Address.getHostAddress());
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Unresolvable IPv6 address: " + a, e);
        }
    }

    /**
     * Does not re-parse; a resolution failure prints the trace and leaves inet6Address null.
     */
    public Ipv6Range(Ipv6Group groups[]) {
        this.groups = groups;
        this.address = joinGroups(this.groups);
        try {
            this.inet6Address = toInet6(InetAddress.getByName(address));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    private static Inet6Address toInet6(InetAddress resolved) throws UnknownHostException {
        if (resolved instanceof Inet6Address) {
            return (Inet6Address)resolved;
        }
        // Builds the IPv4-mapped form: ten zero bytes, bytes 10 and 11 set to 0xff, then the four
        // IPv4 bytes.
        byte[] mapped = new byte[16];
        mapped[10] = (byte)0xff;
        mapped[11] = (byte)0xff;
        System.arraycopy(resolved.getAddress(), 0, mapped, 12, 4);
        return Inet6Address.getByAddress(null, mapped, -1);
    }

    public String buildAddressString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < groups.length; i++) {
            buf.append(groups[i]);
            if (i < groups.length - 1) {
                // No ':' is added beside a compressor, since its text '::' already supplies the
                // colons; groups a, ::, b give a::b.
                if (groups[i].isCompressor() || groups[i + 1].isCompressor()) {
                    // skip
                } else {
                    buf.append(":");
                }
            }
        }
        return buf.toString();
    }

    /**
     * For 0:0:0:0:0:0:0:1 this yields ^(0:0:0:0:0:0:0:1|::1|0::1)$.
     */
    public String toRegex() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("^(");
        sbuf.append(getHostString());

        String variants[] = compressionVariants(getHostString());

        for (int i = 0; i < variants.length; i++) {
            sbuf.append("|" + variants[i]);
        }
        sbuf.append(")$");
        return sbuf.toString().replaceAll("\\|\\)",")");
    }

    public static String regexOf(String ipv6Address) {
        return new Ipv6Range(ipv6Address).toRegex();
    }

    /**
     * Splits on '::' and puts one compressor group after the first piece's groups. a::b gives a,
     * ::, b. ::1 gives ::, 1, since the empty first piece adds nothing. a:: gives a, :: because
     * split drops trailing empty pieces.
     */
    private Ipv6Group[] parseGroups(String address) {
        ArrayList list = new ArrayList();

        address = address.trim();

        StringTokenizer stz;

        String tokens[] = address.split("::");

        if (address.indexOf("::") < 0) {
            stz = new StringTokenizer(address, ":");
            while (stz.hasMoreTokens()) {
                String tok = stz.nextToken();
                list.add(new Ipv6Group(tok));
            }
        } else {

            // Only '::' alone splits into no pieces.
            if (tokens.length == 0) {
                list.add(new Ipv6Group("::"));
            } else {
                for (int i = 0; i < tokens.length; i++) {
                    stz = new StringTokenizer(tokens[i], ":");
                    while (stz.hasMoreTokens()) {
                        String tok = stz.nextToken();
                        list.add(new Ipv6Group(tok));
                    }
                    if (i == 0) {
                        list.add(new Ipv6Group("::"));
                    }
                }
            }
        }
        return (Ipv6Group []) list.toArray(new Ipv6Group[list.size()]);
    }

    private String joinGroups(Ipv6Group[] groups) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < groups.length; i++) {
            buf.append(groups[i].toString());
            if (i < groups.length - 1) {
                if (groups[i].isCompressor() || groups[i + 1].isCompressor()) {
                    // skip
                } else {
                    buf.append(":");
                }
            }
        }
        return buf.toString();
    }

    /**
     * Falls back to Object.toString, the class name and hash, which then flows into regex building
     * unchanged.
     */
    public String getHostString() {
        if (inet6Address != null) {
            return inet6Address.getHostAddress();
        } else {
            return super.toString();
        }
    }

    public String toString() {

        return buildAddressString();
    }

    /**
     * Returns the input alone if it already contains '::'. Otherwise each pattern below replaces
     * one run of zero groups with '::', and each match adds one variant.
     */
    public String[] compressionVariants(String string) {
        ArrayList list = new ArrayList();

        if (string.indexOf("::") > -1) {
            list.add(string);
        } else {

            Matcher m = null;

            // All eight groups zero collapse to '::'.
            Pattern p1 = Pattern.compile("^([0]{1,4}:){7}[0]{1,4}");
            m = p1.matcher(string);

            if (m.find()) {
                list.add(m.replaceFirst("::"));
            }

            // A leading run of two to seven zero groups, each with its colon; 0:0:0:0:0:0:0:1
            // becomes ::1.
            p1 = Pattern.compile("^([0]{1,4}:){2,7}");
            m = p1.matcher(string);

            if (m.find()) {
                list.add(m.replaceFirst("::"));
            }

            p1 = Pattern.compile(":([0]{1,4}:){2,7}");
            m = p1.matcher(string);

            int index = 0;
            // find(int) resets the matcher, so appendReplacement copies from the start each pass.
            // Each variant therefore replaces only the run found in that pass, and index skips
            // past it.
            while (m.find(index)) {
                index = m.end();
                StringBuffer sbuf = new StringBuffer();

                m.appendReplacement(sbuf, "::");
                m.appendTail(sbuf);
                list.add(sbuf.toString());
            }

            // A trailing run of two to seven zero groups; a:0:0:0:0:0:0:0 becomes a::.
            p1 = Pattern.compile("(:[0]{1,4}){2,7}$");
            m = p1.matcher(string);

            if (m.find()) {
                list.add(m.replaceFirst("::"));
            }
        }
        return (String []) list.toArray(new String[list.size()]);
    }

    /**
     * Joins every non-null groupRegex with '|'. A null range adds nothing, and replaceAll strips
     * the '|' left before ')' when the last range was null.
     */
    public static String rangeRegex(String address) {
        Ipv6Range rangeRanger = new Ipv6Range(address);
        Ipv6Range[] exRanges = rangeRanger.expandRanges();

        StringBuffer sbuf = new StringBuffer();
        sbuf.append("(");
        for (int i = 0; i < exRanges.length; i++) {

            String gsubstr = exRanges[i].groupRegex();
            if (gsubstr != null) {
                sbuf.append(gsubstr);
                if (i < exRanges.length - 1) {
                    sbuf.append("|");
                }
            }
        }
        sbuf.append(")");
        return sbuf.toString().replaceAll("\\|\\)",")");
    }

    /**
     * Groups before the variable one must match exactly. The variable group must exceed its value.
     * Every later group becomes a '0000' range-end pattern, which accepts any one to four hex
     * digits. Returns null when the variable group is ffff, since no group value is higher.
     */
    private String groupRegex() {

        boolean active = false;
        boolean compressor = false;
        StringBuffer sbuf = new StringBuffer();

        // start for regex
        sbuf.append("^(");

        for (int i = 0; i < groups.length; i++) {
            if (groups[i].isCompressor())
                compressor = true;
            if (groups[i].isVariable()) {
                if (groups[i].isMaxValue()) {
                    return null;
                }
                active = true;
                sbuf.append(groups[i].toRangePattern());
            } else if (active == false) {
                sbuf.append(groups[i].toPattern());
            } else if (active == true) {
                Ipv6Group x = new Ipv6Group("0000");
                x.setRangeEnd(true);
                sbuf.append(x.toRangePattern());
            }

            if (i < groups.length - 1) {
                if (groups[i].isCompressor() || groups[i + 1].isCompressor()) {
                    // skip
                } else {
                    sbuf.append(":");
                }
            }

            // If no compressor appears at or before the variable group, the rest is left as '.*'
            // and the loop stops.
            if (active == true && compressor == false) {
                sbuf.append(".*");
                break;
            }
        }
        sbuf.append(")");
        return sbuf.toString();
    }

    /**
     * For each position i, copies groups 0 to i, flags group i as variable and zero-fills the
     * rest, so eight groups give eight ranges. Each compression variant of the host text is then
     * parsed and run through expandSubranges, and its results are appended.
     */
    private Ipv6Range[] expandRanges() {
        ArrayList results = new ArrayList();

        int length = groups.length;

        for (int i = 0; i < length; i++) {

            Ipv6Group newGroups[] = new Ipv6Group[length];

            for (int j = 0; j < length; j++) {
                if (j <= i) {
                    // clone clears the flags, so only group i ends up variable.
                    newGroups[j] = groups[j].clone();
                    if (j == i) {
                        newGroups[j].setVariable(true);
                    }
                } else {
                    newGroups[j] = new Ipv6Group("0");
                }
            }
            results.add(new Ipv6Range(newGroups));
        }


        String variants[] = compressionVariants(getHostString());
        for ( int i = 0 ; i < variants.length ; i++ ) {

            Ipv6Group subgroups[] = parseGroups(variants[i]);
            Ipv6Range subrange = new Ipv6Range(subgroups);

            Ipv6Range subExpanded[] = expandSubranges(subrange);

            for (int j = 0; j < subExpanded.length; j++) {
                 results.add(subExpanded[j]);
            }
        }
        return (Ipv6Range[]) results.toArray(new Ipv6Range[results.size()]);
    }

    /**
     * sCompressor is the index of the last compressor group in the variant. sUncompressedMax
     * counts the positions it is tried at; a two-group variant such as ::1 gives 8 - 2 + 1 = 7.
     */
    private Ipv6Range[] expandSubranges(Ipv6Range subrange) {

        ArrayList results = new ArrayList();

        Ipv6Group sGroups[] = subrange.groups;

        int sLength = sGroups.length;
        int sUncompressedMax = 8 - sLength + 1;
        int sCompressor = 0;

        for (int i = 0; i < sLength; i++ ) {
            if (sGroups[i].isCompressor()) {
                sCompressor = i;
            }
        }

        // rGroups is read at indexes 0 to 7 below, which the eight-group host text supplies.
        Ipv6Group rGroups[] = new Ipv6Range(subrange.getHostString()).groups;
        int rGroupsLength   = rGroups.length;

        // build all possible subranges having the sub-colon expanded to i positions in length {0, 8-i}

        for ( int i = 0 ; i < sUncompressedMax ; i++ ) {

            for ( int j = 0 ; j < rGroupsLength - sCompressor ; j++ ) {

                ArrayList newGroupsList = new ArrayList();
                boolean   active = false;
                for ( int k = 0 ; k < 8 ; k++ ) {

                    // Position sCompressor+i becomes the compressor and replaces that group.
                    // Earlier groups are kept unless a zero group is followed by another zero, and
                    // the group at sCompressor+i+1+j is flagged variable. For 0:0:0:0:0:0:0:1 with
                    // sCompressor 0, i 2 and j 0, this gives ::, 0 (variable), 0, 0, 0, 1.
                    if (k == sCompressor+i) {

                        newGroupsList.add(new Ipv6Group("::"));

                    } else if (k < sCompressor+i) {

                        Ipv6Group gg = rGroups[k].clone();

                        if (!(gg.isZero() && rGroups[k + 1].isZero())) {

                            newGroupsList.add(gg);
                        }
                    } else {
                        Ipv6Group gg = rGroups[k].clone();

                        if (k == sCompressor+i+1+j) {
                            gg.setVariable(true);
                            active = true;
                        }
                        newGroupsList.add(gg);
                    }
                }
                Ipv6Group[] newGroups = (Ipv6Group [])newGroupsList.toArray(new Ipv6Group[newGroupsList.size()]);
                Ipv6Range newRange = new Ipv6Range(newGroups);
                // Only combinations whose variable position fell below 8 are kept.
                if (active) {
                    results.add(newRange);
                }
            }
        }
        return (Ipv6Range [])results.toArray(new Ipv6Range[results.size()]);
    }
}
