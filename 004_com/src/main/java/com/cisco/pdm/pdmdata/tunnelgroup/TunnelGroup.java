/*
 * Represents one tunnel group: its name, its type and four child attribute sets (general, IPsec,
 * PPP and webvpn). The children are held in the container and reached by the index that add
 * returned. Renaming pushes the new name into each child's header, and copyAs does the same by
 * editing text on a clone. diffAgainst compares the name-and-type line first, then lets the
 * container compare the children. quote is also used by the attribute classes to build their
 * headers.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Model of the tunnel-group command output.
  */

public class TunnelGroup extends ElementContainer {

    private String name = null;
    private byte type = TYPE_NONE;

    /**
     * The index equals the type byte: TYPE_NONE (0) maps to null and TYPE_WEBVPN (4) maps to
     * "webvpn".
     */
    public static final String[] TYPE_NAMES = {null, "ipsec-ra", "l2tp/ipsec", "ipsec-l2l", "webvpn"};

    /**
     * Positions returned by add in the constructor; the typed getters cast whatever sits at these
     * positions.
     */
    private int generalIndex;
    private int ipsecIndex;
    private int pppIndex;
    private int webvpnIndex;

    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_IPSEC_RA = 1;
    public static final byte TYPE_L2TP_IPSEC = 2;
    public static final byte TYPE_IPSEC_L2L = 3;
    public static final byte TYPE_WEBVPN = 4;
    public static final int MAX_GROUP_NAME_LENGTH = 65;

    TunnelGroup() {}

    public TunnelGroup(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        // Children are added in a fixed order, and each gets the group name for its header.
        generalIndex = add(new TunnelGroup2(name));
        ipsecIndex = add(new IpsecAttributes(name));
        pppIndex = add(new PppAttributes(name));
        webvpnIndex = add(new WebvpnAttributes(name));
    }

    public void setName(String name) {
        if (!equalsNullSafe(name, this.name)) {
            this.name = name;
            // Every child receives the new name: the general attributes through sendGroupHeader,
            // the others through their apply methods.
            getGeneralAttributes().sendGroupHeader(name);
            getIpsecAttributes().applyGroupName(name);
            getPppAttributes().applyPppName(name);
            getWebvpnAttributes().applyWebvpnName(name);
            propagateModified();
        }
    }

    public String getObjectKey() {
        return name;
    }

    public TunnelGroup copyAs(String newName) {
        TunnelGroup clone = (TunnelGroup)super.clone();
        if (this.name.equals(newName)) {
            return clone;
        }
        clone.name = newName;
        for (int i = 0; i < clone.size3(); ++i) {
            // Replaces the first space-delimited occurrence of the quoted old name with the quoted
            // new name. Pattern.quote and Matcher.quoteReplacement make regex characters and '$'
            // literal. Example: "tunnel-group g1 ipsec-attributes" copied as "g 2" becomes
            // tunnel-group "g 2" ipsec-attributes.
            String s = ((ValidatorBase)clone.get(i)).getObjectName().replaceFirst(Pattern.quote(' ' + quote(this.name) + ' '),
                                                                 Matcher.quoteReplacement(' ' + quote(newName) + ' '));
            ((ValidatorBase)clone.get(i)).setObjectName(s);
        }
        return clone;
    }

    // equality should be name-sensitive
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TunnelGroup)) {
            return false;
        }
        TunnelGroup other = (TunnelGroup)o;
        if (!equalsNullSafe(this.name, other.name)) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        // After the name and type match, ElementContainer.equals decides.
        return super.equals(o);
    }

    public int hashCode() {
        // Uses only the name, which equals also requires to match.
        return this.name.hashCode();
    }

    public void collectChanges(Vector buffer) {
        addNewMessage(buffer, "clear config tunnel-group " + TunnelGroup.quote(name));
    }

    public void diffAgainst(ValidatorBase base, Vector buffer) {
        if (base != null && !(base instanceof TunnelGroup)) {
            throw new IllegalArgumentException();
        }
        // A null base is replaced by a fresh group with the same name and type TYPE_NONE, used as
        // the baseline.
        TunnelGroup old = base != null ? (TunnelGroup)base : new TunnelGroup(name);
        // The quoted name and the type name form the pair for "tunnel-group {0} type {1}"; the
        // "clear config" line is passed as well.
        comparePairsStrict(buffer, quote(old.name), quote(name), old.getTypeName(),
                           getTypeName(), "tunnel-group {0} type {1}",
                           "clear config tunnel-group " + quote(this.name));

        // include children into comparison
        super.diffAgainst(base, buffer);
    }

    public String getTunnelGroupName() {
        return this.name;
    }

    public byte getType() {
        return this.type;
    }

    public String getTypeName() {
        // setType keeps type in 0..4, so the lookup stays inside TYPE_NAMES.
        return TYPE_NAMES[type];
    }

    public void setType(byte value) {
        if (!isValidType(value)) {
            throw new IllegalArgumentException();
        }
        if (value == this.type) {
            return;
        }
        this.type = value;
        // Switching to TYPE_IPSEC_L2L sets keepalive to threshold 10 and retry 2. Calling with the
        // current type returns early and leaves keepalive alone.
        if (value == TYPE_IPSEC_L2L) {
            getIpsecAttributes().setKeepAlive(IpsecAttributes.MIN_KEEPALIVE_THRESHOLD,
                                              IpsecAttributes.DEFAULT_KEEPALIVE_RETRY);
        }
        propagateModified();
    }

    public void setTypeName(String name) {
        // The matching index becomes the type; an unknown name throws, whereas typeFromName
        // returns TYPE_NONE.
        for (byte i = 0; i < TYPE_NAMES.length; ++i) {
            if (equalsNullSafe(name, TYPE_NAMES[i])) {
                setType(i);
                return;
            }
        }
        throw new IllegalArgumentException();
    }

    public static byte typeFromName(String name) {
        for (byte i = 0; i < TYPE_NAMES.length; ++i) {
            if (equalsNullSafe(name, TYPE_NAMES[i])) {
                return i;
            }
        }
        return TYPE_NONE;
    }

    public static boolean isValidType(byte value) {
        return value >= TYPE_NONE && value <= TYPE_WEBVPN;
    }

    public PppAttributes getPppAttributes() {
        return (PppAttributes)get(pppIndex);
    }

    public IpsecAttributes getIpsecAttributes() {
        return (IpsecAttributes)get(ipsecIndex);
    }

    public TunnelGroup2 getGeneralAttributes() {
        return (TunnelGroup2)get(generalIndex);
    }

    public WebvpnAttributes getWebvpnAttributes() {
        return (WebvpnAttributes)get(webvpnIndex);
    }

    /**
     * This method splits a string into words divided by whitespace into a set
     */

    static Set splitWords(String s) {
        Set result = new HashSet();
        if (s == null) {
            return result;
        }
        // Splits only on the space character, so tabs stay inside words. Duplicates collapse in
        // the set, and null gives an empty set.
        StringTokenizer tokenizer = new StringTokenizer(s, " ");
        while (tokenizer.hasMoreTokens()) {
            String word = tokenizer.nextToken();
            result.add(word);
        }
        return result;
    }

    /**
     * Trims the word and, if it contains a space, wraps it in double quotes,
     * escaping embedded quotes with a backslash.
     * @param word word to adjust, may be null
     * @return adjusted word
     */
    static String quote(String word) {
        if (word == null) {
            return null;
        }
        word = word.trim();
        // A trimmed word with no space is returned as is, even if it contains double quotes.
        if (word.indexOf(' ') == -1) {
            return word;
        }
        String result = "\"";
        for (int i = 0; i < word.length(); ++i) {
            char ch = word.charAt(i);
            if (ch == '"') {
                // Example: my "x" grp becomes "my \"x\" grp".
                result += '\\';
            }
            result += ch;
        }
        return result + '"';
    }
}
