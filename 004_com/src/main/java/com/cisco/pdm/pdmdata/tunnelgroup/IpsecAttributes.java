/*
 * Holds the IPsec settings of one tunnel group and turns the differences into configuration lines.
 * These are chaining, RADIUS-with-expiry, peer-id validation, pre-shared key, trust point, ISAKMP
 * keepalive and a per-OS list of client updates. Each setter normalizes or validates its input,
 * changes the field only when the value differs, and then calls propagateModified. The static
 * validators return status codes, with zero for success, so callers can check input before a
 * setter would throw. diffAgainst compares each field with an older copy or with the defaults, and
 * then diffs the client-update collection, whose entries carry this object's name.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * IPSec tunnel type specific parameters.
 */

public class IpsecAttributes extends ValidatorBase {

    private boolean chain = false;
    private boolean radiusWithExpiry = false;

    // keepalive stuff
    private int keepAliveThreshold = 300;
    /**
     * Threshold 0 with retry 0 means keepalive is disabled, and threshold -1 means infinite.
     * Otherwise setKeepAlive keeps the threshold in 10..3600 and the retry in 2..10.
     */
    private int keepAliveRetry = 2;

    // Keep-Alive constraints
    public static final int MIN_KEEPALIVE_THRESHOLD = 10;
    public static final int MAX_KEEPALIVE_THRESHOLD = 3600;
    public static final int DEFAULT_KEEPALIVE_THRESHOLD = 300;

    public static final int MAX_KEEPALIVE_RETRY = 10;
    public static final int MIN_KEEPALIVE_RETRY = 2;

    public static final int KEEPALIVE_RETRY_LIMIT = 10;

    public static final int DEFAULT_KEEPALIVE_RETRY = 2;
    /**
     * Equals the literal -1 that validateThreshold lets through.
     */
    public static final int INFINITE_KEEPALIVE = -1;
    public static final int MAX_PRESHARED_KEY_LENGTH = 128;

    /**
     * Must be one of the three PEER_ID_VALIDATE constants; "req" by default.
     */
    private String peerIdValidate = "req";
    public static final String PEER_ID_VALIDATE_REQ = "req";
    public static final String PEER_ID_VALIDATE_CERT = "cert";
    public static final String PEER_ID_VALIDATE_NOCHECK = "nocheck";
    private String preSharedKey = null;
    private String trustPoint = null;

    // always contains list of client updates
    private TypedCollection children = new TypedCollection(new ClientUpdate().getClass());

    public static final String OS_WINDOWS = "Windows";
    public static final String OS_WIN9X = "Win9X";
    public static final String OS_WINNT = "WinNT";
    public static final String OS_VPN3002 = "vpn3002";

    /**
     * The parent is set first, then one ClientUpdate is added for each of the four getOsTypes
     * entries. Naming comes last, so applyGroupName reaches every client update.
     */
    IpsecAttributes(String groupName) {
        children.setParent2(this);
        String[] oses = getOsTypes();
        for (int i = 0; i < oses.length; ++i) {
            ClientUpdate item = new ClientUpdate(oses[i]);
            children.add(item);
        }
        applyGroupName(groupName);
    }

    void applyGroupName(String groupName) {
        // Example: group name "east office" gives tunnel-group "east office" ipsec-attributes, and
        // that name is copied to every client update.
        setObjectName("tunnel-group " + TunnelGroup.quote(groupName) + " ipsec-attributes");
        for (Enumeration i = children.valueEnumerator(); i.hasMoreElements();) {
            ((ClientUpdate)i.nextElement()).setObjectName(getObjectName());
        }
    }

    public boolean equals(Object candidate) {
        if (candidate == this) {
            return true;
        }
        if (!(candidate instanceof IpsecAttributes)) {
            return false;
        }
        IpsecAttributes other = (IpsecAttributes) candidate;
        if (this.chain != other.chain) {
            return false;
        }
        if (!equalsNullSafe(this.children, other.children)) {
            return false;
        }
        if (!equalsNullSafe(this.peerIdValidate, other.peerIdValidate)) {
            return false;
        }
        if (!equalsNullSafe(this.preSharedKey, other.preSharedKey)) {
            return false;
        }
        if (this.radiusWithExpiry != other.radiusWithExpiry) {
            return false;
        }
        if (!equalsNullSafe(this.trustPoint, other.trustPoint)) {
            return false;
        }
        if (this.keepAliveThreshold != other.keepAliveThreshold) {
            return false;
        }
        if (this.keepAliveRetry != other.keepAliveRetry) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Children are left out of the hash, but every hashed field is checked in equals, so equal
        // objects still hash alike.
        int h = 31 * this.keepAliveThreshold + this.keepAliveRetry;
        h = 31 * h + (this.chain ? 1 : 0) + (this.radiusWithExpiry ? 2 : 0);
        h = 31 * h + (this.peerIdValidate == null ? 0 : this.peerIdValidate.hashCode());
        h = 31 * h + (this.preSharedKey == null ? 0 : this.preSharedKey.hashCode());
        h = 31 * h + (this.trustPoint == null ? 0 : this.trustPoint.hashCode());
        return h;
    }

    public Object clone() {
        IpsecAttributes result = (IpsecAttributes)super.clone();
        // The clone gets its own copy of the children collection, with the clone set as that
        // collection's parent.
        result.children = (TypedCollection)this.children.clone();
        result.children.setParent2(result);
        return result;
    }

    public void resetModified() {
        // Children are reset before this object, so both levels clear their modified state.
        children.resetModified();
        super.resetModified();
    }

    public void collectChanges(Vector buffer) {
        // Nothing to add here
    }

    public void diffAgainst(ValidatorBase base, Vector buffer) {
        if (base != null && !(base instanceof IpsecAttributes)) {
            throw new IllegalArgumentException();
        }
        // With no base, the comparison runs against a new instance. Only settings that differ from
        // the defaults then produce lines: chain off, radius-with-expiry off, peer-id-validate
        // "req", no key, threshold 300 with retry 2, and no trust point.
        IpsecAttributes old = base == null ? new IpsecAttributes("dummy") : (IpsecAttributes)base;

        // peer-id-validate
        compareBooleans(buffer, old.chain, this.chain, "chain");
        compareBooleans(buffer, old.radiusWithExpiry, this.radiusWithExpiry, "radius-with-expiry");
        compareStringsDefaultMsg(buffer, old.peerIdValidate, this.peerIdValidate,
                "peer-id-validate {0}");

        // pre-shared-key
        compareStringsDefaultMsg(buffer, old.preSharedKey, this.preSharedKey, "pre-shared-key {0}");

        // isakmp
        if (this.keepAliveThreshold == 0) {
            // Threshold 0 means disabled; the disable line is written only when the old threshold
            // was not 0.
            if (old.keepAliveThreshold != 0) {
                addNewMessage(buffer, "isakmp keepalive disable");
            }
        } else if (this.keepAliveThreshold == INFINITE_KEEPALIVE) {
            // An infinite threshold ignores retry; the line is written only when the old threshold
            // was not already infinite.
            if (old.keepAliveThreshold != INFINITE_KEEPALIVE) {
                addMessage(buffer, "isakmp keepalive threshold infinite");
            }
        } else if (this.keepAliveThreshold != INFINITE_KEEPALIVE
                   && old.keepAliveThreshold == INFINITE_KEEPALIVE) {
            // Leaving infinite for a finite threshold always writes both threshold and retry.
            addMessage(buffer, "isakmp keepalive threshold " + this.keepAliveThreshold +
                       " retry " + this.keepAliveRetry);
        } else {
            // The remaining cases, including an old disabled state, compare the numbers as
            // strings. Example: old 300/2 and new 60/3 are checked against "isakmp keepalive
            // threshold {0} retry {1}".
            comparePairsDefaultMsg(buffer, "" + old.keepAliveThreshold,
                                   "" + this.keepAliveThreshold, "" + old.keepAliveRetry,
                                   "" + this.keepAliveRetry,
                                   "isakmp keepalive threshold {0} retry {1}");
        }
        compareStringsDefaultMsg(buffer, old.trustPoint, this.trustPoint, "trust-point {0}");
        // Client updates are diffed last, against the old object's collection.
        children.diffAgainst(old.children, buffer);
    }

    public boolean getChain() {
        return this.chain;
    }

    public void setChain(boolean val) {
        if (val != this.chain) {
            this.chain = val;
            propagateModified();
        }
    }

    public boolean isRadiusWithExpiry() {
        return this.radiusWithExpiry;
    }

    public void setRadiusWithExpiry(boolean val) {
        if (val != this.radiusWithExpiry) {
            this.radiusWithExpiry = val;
            propagateModified();
        }
    }

    public String getPreSharedKey() {
        return this.preSharedKey;
    }

    public void setPreSharedKey(String text) {
        if (!equalsNullSafe(text, this.preSharedKey)) {
            this.preSharedKey = text;
            propagateModified();
        }
    }

    /**
     *
     * @param text pre-shared key to check that it has no white spaces etc
     * @return status code. Zero means success
     */
    public static final int checkPreSharedKey(String text) {
        // Trimming first means leading and trailing blanks are neither counted nor rejected; only
        // interior spaces fail.
        String token = text == null ? null : text.trim();
        if (token == null) {
            return 0;
        }
        if (token.length() > MAX_PRESHARED_KEY_LENGTH) {
            // Example: a 129-character key returns 16, "ab cd" returns 1, and "  abcd  " returns
            // 0.
            return 16;
        }
        if (token.indexOf(' ') >= 0 || token.indexOf('?') >= 0) {
            return 1;
        }
        return 0;
    }

    public String getTrustPoint() {
        return this.trustPoint;
    }

    public void setTrustPoint(String text) {
        // An empty string is stored as null, so "" and null count as the same trust point.
        if (text != null && text.length() == 0) {
            text = null;
        }

        if (!equalsNullSafe(text, this.trustPoint)) {
            this.trustPoint = text;
            propagateModified();
        }
    }

    public String getPeerIdValidate() {
        return this.peerIdValidate;
    }

    public void setPeerIdValidate(String type) {
        // Null or empty selects "nocheck"; any other value must match a constant, or the call
        // throws.
        if (type == null || type.length() == 0) {
            type = PEER_ID_VALIDATE_NOCHECK;
        }

        if (!isValidPeerIdValidate(type)) {
            throw new IllegalArgumentException();
        }
        if (!equalsNullSafe(type, this.peerIdValidate)) {
            this.peerIdValidate = type;
            propagateModified();
        }
    }

    /**
     * Null and empty pass, matching how setPeerIdValidate maps them to nocheck. Any other value
     * must equal a constant exactly, with case counting.
     */
    public static final boolean isValidPeerIdValidate(String value) {
        if (value != null && value.length() != 0) {
            String[] values = {
                                      PEER_ID_VALIDATE_CERT, PEER_ID_VALIDATE_REQ, PEER_ID_VALIDATE_NOCHECK};
            for (int i = 0; i < values.length; ++i) {
                if (value.equals(values[i])) {
                    return true;
                }
            }
            return false;
        }
        // be forgiving! assume that we have nocheck here since null is same as nocheck
        return true;
    }

    public boolean isKeepAliveEnabled() {
        return this.keepAliveThreshold != 0;
    }

    public void disableKeepAlive() {
        if (this.keepAliveThreshold != 0) {
            // Both values are zeroed, so the getters throw IllegalAccessError until setKeepAlive
            // stores new values.
            this.keepAliveThreshold = this.keepAliveRetry = 0;
            propagateModified();
        }
    }

    public void setKeepAlive(int threshold, int retry) {
        // Both values are checked before either is stored, so a rejected call leaves the old pair
        // intact. Threshold 0 fails here; disabling goes through disableKeepAlive.
        if (validateThreshold(threshold) != 0
            || validateRetry(retry) != 0) {
            throw new IllegalArgumentException();
        }
        if (threshold != this.keepAliveThreshold || retry != this.keepAliveRetry) {
            this.keepAliveThreshold = threshold;
            this.keepAliveRetry = retry;
            propagateModified();
        }
    }

    public int getKeepAliveThreshold() {
        if (this.keepAliveThreshold == 0) {
            throw new IllegalAccessError("KeepAlive is disabled");
        }
        return this.keepAliveThreshold;
    }

    public int getKeepAliveRetry() {
        if (this.keepAliveRetry == 0) {
            throw new IllegalAccessError("KeepAlive is disabled");
        }
        return this.keepAliveRetry;
    }

    public static final int validateThreshold(int threshold) {
        // Accepts -1 or 10..3600. A threshold of 0 returns 1.
        if (threshold != -1 && (threshold < MIN_KEEPALIVE_THRESHOLD
                                || threshold > MAX_KEEPALIVE_THRESHOLD)) {
            return 1;
        }
        return 0;
    }

    public static final int validateRetry(int retry) {
        // Example: 2 and 10 pass, while 1 and 11 return 1.
        if (retry < MIN_KEEPALIVE_RETRY || retry > MAX_KEEPALIVE_RETRY) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds a new array on each call; its order sets the order of the children made in the
     * constructor.
     */
    public static final String[] getOsTypes() {
        String[] result = {OS_WINDOWS, OS_WIN9X, OS_WINNT, OS_VPN3002};
        return result;
    }

    public String getPrimaryValue(String os) {
        // os should be one of getOsTypes, the names the children were created with.
        return ((ClientUpdate)this.children.get(os)).getUrl();
    }

    public String getSecondaryValue(String os) {
        return ((ClientUpdate)this.children.get(os)).getRevNums();
    }

    /**
     * Set client-update values for specific OS.
     * @param os OS type.
     * @param value_1 URL for this OS type.
     * @param value_2 revision numbers for the image at this URL.
     */
    public void setOsValues(String os, String value_1, String value_2) {
        ModelElement updateItem = this.children.get(os);
        if (updateItem == null) {
            throw new IllegalArgumentException("Wrong type");
        }
        // Blank strings become null, so an all-whitespace entry clears the value.
        if (value_1 != null && value_1.trim().length() == 0) {
            value_1 = null;
        }
        if (value_2 != null && value_2.trim().length() == 0) {
            value_2 = null;
        }
        ((ClientUpdate)updateItem).setUrlAndRevNums(value_1, value_2);
    }

    public static int validateOsValues(String os, String url, String revNums) {
        if (url != null && url.trim().length() == 0) {
            url = null;
        }
        if (revNums != null && revNums.trim().length() == 0) {
            revNums = null;
        }
        // After blanks become null, the URL and revision numbers must both be present or both
        // absent; exactly one present returns 2.
        if (url != revNums && (url == null || revNums == null)) {
            return 2;
        }
        if (url == revNums && url == null) {
            return 0;
        }
        if (revNums == null) {
            revNums = "";
        }
        if (url == null) {
            url = "";
        }
        if (os.startsWith("Win") && !url.startsWith("http://") && !url.startsWith("https://")) {
            return 18;
        }
        if (os.startsWith("vpn") && !url.startsWith("tftp://")) {
            return 18;
        }
        return 0;
    }
}
