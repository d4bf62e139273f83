/*
 * Holds one set of table filter criteria: a peer address, a password or default-password flag, and
 * four enum-valued attributes. Each criterion is optional, and one left null (or false) does not
 * filter. The constructors set a single criterion; the setters can add more. The has*, matches*
 * and accepts* methods work in layers: has* tells whether a criterion is set, matches* compares a
 * value with it, and accepts* combines both for an untyped cell value. equals and hashCode let
 * filters be compared or kept in hash collections.
 */
package com.cisco.pdm.ui;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;

import java.util.HashMap;
import java.util.Map;

public class RowFilter {

    /**
     * Column names come back through toString, so the enum constants can serve directly as header
     * text.
     */
    public enum Column {
        PEER_IP("Peer IP Address"), SOURCE_IP("Source IP Address"), PASSWORD("Password"), MODE("Mode"), ROLE("Role"), STATUS("Status");
        private final String label;

        private Column(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }

    public static enum Endpoint {
        PEER("Peer"), LOCAL("Local");

        /**
         * Each enum fills a label-to-constant map in its static block. fromLabel matches the
         * exact, case-sensitive label and returns null for any string not in the map.
         */
        private static final Map<String, Endpoint> byLabel = new HashMap<>();

        static {
            for (Endpoint e : values()) {
                byLabel.put(e.label, e);
            }
        }

        private final String label;

        private Endpoint(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }

        public static Endpoint fromLabel(String label) {
            return byLabel.get(label);
        }
    };

    public static enum Participant {
        SPEAKER("Speaker"), LISTENER("Listener");

        private static final Map<String, Participant> byLabel = new HashMap<>();

        static {
            for (Participant w : values()) {
                byLabel.put(w.label, w);
            }
        }

        private final String label;

        private Participant(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }

        public static Participant fromLabel(String label) {
            return byLabel.get(label);
        }
    };

    public static enum HoldDownState {
        /**
         * The labels here differ from the constant names, e.g. DELETE is "Delete Hold Down", so
         * use fromLabel with the label, not valueOf.
         */
        ON("On"), OFF("Off"), DELETE("Delete Hold Down"), PENDING("Pending On");

        private static final Map<String, HoldDownState> byLabel = new HashMap<>();

        static {
            for (HoldDownState w : values()) {
                byLabel.put(w.label, w);
            }
        }

        private final String label;

        private HoldDownState(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }

        public static HoldDownState fromLabel(String label) {
            return byLabel.get(label);
        }
    };

    public static enum DefaultMode {
        DEFAULT("Default"), NONE("None");

        private static final Map<String, DefaultMode> byLabel = new HashMap<>();

        static {
            for (DefaultMode e : values()) {
                byLabel.put(e.label, e);
            }
        }

        private final String label;

        private DefaultMode(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }

        public static DefaultMode fromLabel(String label) {
            return byLabel.get(label);
        }
    };

    public RowFilter() {

    }

    /**
     * One object argument goes to one of three places: the peer address when isIpAddress is true,
     * otherwise nowhere (only passwordDefault is set) when isDefaultPassword is true, otherwise
     * the password. isIpAddress wins when both flags are true.
     */
    public RowFilter(AbstractNetworkObject peerIp, boolean isIpAddress, boolean isDefaultPassword) {
        if (isIpAddress)
            this.peerIp = peerIp;
        else if (isDefaultPassword)
            passwordDefault = true;
        else
            this.password = peerIp;
    }

    public RowFilter(DefaultMode mode) {
        this.mode = mode;
    }

    public RowFilter(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public RowFilter(Participant participantRole) {
        this.participantRole = participantRole;
    }

    public RowFilter(HoldDownState holdDownState) {
        this.holdDownState = holdDownState;
    }

    private AbstractNetworkObject peerIp;

    private AbstractNetworkObject password;

    /**
     * Set through the constructor only; when true, hasPassword reports a password criterion even
     * if password is null.
     */
    private boolean passwordDefault = false;

    private DefaultMode mode;

    private Endpoint endpoint;

    private Participant participantRole;

    private HoldDownState holdDownState;

    /**
     * Addresses are compared through Validator2.areEqual and the enum fields by identity, so two
     * filters are equal only when every criterion matches, unset ones included.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof RowFilter))
            return false;
        RowFilter r = (RowFilter) obj;
        return (Validator2.areEqual(peerIp, r.peerIp)) &&
                (Validator2.areEqual(password, r.password)) &&
                (this.passwordDefault == r.passwordDefault) &&
                (mode == r.mode) &&
                (endpoint == r.endpoint) &&
                (participantRole == r.participantRole) &&
                (holdDownState == r.holdDownState);
    }

    @Override
    public int hashCode() {
        // The addresses are left out because equals compares them through Validator2.
        int hash = passwordDefault ? 1 : 0;
        // Standard 31-multiplier combination; a null field adds 0, so filters that differ only in
        // which enum is null can still collide.
        hash = 31 * hash + (mode == null ? 0 : mode.hashCode());
        hash = 31 * hash + (endpoint == null ? 0 : endpoint.hashCode());
        hash = 31 * hash + (participantRole == null ? 0 : participantRole.hashCode());
        hash = 31 * hash + (holdDownState == null ? 0 : holdDownState.hashCode());
        return hash;
    }

    public void setPeerIp(final AbstractNetworkObject peerIp) {
        this.peerIp = peerIp;
    }

    public AbstractNetworkObject getPeerIp() {
        return peerIp;
    }

    public boolean hasPeerIp() {
        return peerIp != null;
    }

    /**
     * With no peer address set, the result is false. Otherwise the stored object is turned into an
     * IpAddress and compared with compareTo; both null counts as a match.
     */
    public boolean matchesPeerIp(final IpAddress value) {
        if (peerIp == null)
            return false;
        final IpAddress ip = peerIp.buildIpAddress();
        return (ip == value) || (ip != null && value != null && ip.compareTo(value) == 0);
    }

    public void setPassword(final AbstractNetworkObject pw) {
        this.password = pw;
    }

    public AbstractNetworkObject getPassword() {
        return this.password;
    }

    public boolean hasPassword() {
        return (this.password != null || passwordDefault);
    }

    public boolean matchesPassword(String value) {
        // The case-insensitive word "Default" matches when no password object is stored; with one
        // stored, the value is replaced by an empty string and compared like any other. value must
        // not be null, since equalsIgnoreCase is called on it.
        if (value.equalsIgnoreCase("Default")) {
            if (password == null)
                return true;
            value = "";
        }
        // The typed value is parsed into an IpAddress before the null check, so parsing happens
        // even when no stored password exists to compare with.
        final IpAddress ip = new IpAddress(value);
        if (password == null)
            return false;
        final IpAddress address = password.buildIpAddress();
        return (ip == address) || (address != null && ip != null && address.compareTo(ip) == 0);
    }

    public DefaultMode getMode() {
        return this.mode;
    }

    public Endpoint getEndpoint() {
        return this.endpoint;
    }

    public Participant getParticipantRole() {
        return this.participantRole;
    }

    public boolean hasMode() {
        return this.mode != null;
    }

    /**
     * Plain identity: a null argument matches only an unset mode.
     */
    public boolean matchesMode(final DefaultMode attr) {
        return this.mode == attr;
    }

    public void setMode(final DefaultMode mode) {
        this.mode = mode;
    }

    public boolean hasEndpoint() {
        return this.endpoint != null;
    }

    public boolean matchesEndpoint(final Endpoint attr) {
        return this.endpoint == attr;
    }

    public void setEndpoint(final Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public boolean hasParticipantRole() {
        return this.participantRole != null;
    }

    public boolean matchesParticipantRole(final Participant attr) {
        return this.participantRole == attr;
    }

    public void setParticipantRole(final Participant role) {
        this.participantRole = role;
    }

    public boolean hasHoldDownState() {
        return this.holdDownState != null;
    }

    public boolean matchesHoldDownState(final HoldDownState attr) {
        return this.holdDownState == attr;
    }

    public HoldDownState getHoldDownState() {
        return this.holdDownState;
    }

    public void setHoldDownState(final HoldDownState state) {
        this.holdDownState = state;
    }

    // The accepts* methods return true only when the criterion is set and the given value of its type does not match it.
    public boolean acceptsPeerIp(final Object peerIp) {
        boolean ret = true;
        if (hasPeerIp()) {
            if (peerIp instanceof IpAddress) {
                IpAddress o = (IpAddress) peerIp;
                ret = matchesPeerIp(o);
            }
        }
        return !ret;
    }

    public boolean acceptsMode(final Object attr) {
        // Same pattern for mode: a non-DefaultMode argument never counts as a mismatch.
        boolean ret = true;
        if (hasMode()) {
            if (attr instanceof DefaultMode) {
                DefaultMode mode = (DefaultMode) attr;
                ret = matchesMode(mode);
            }
        }
        return !ret;
    }

    public boolean acceptsEndpoint(final Object attr) {
        // Same pattern for endpoint, so a null or wrongly typed cell value returns false.
        boolean ret = true;
        if (hasEndpoint()) {
            if (attr instanceof Endpoint) {
                Endpoint ep = (Endpoint) attr;
                ret = matchesEndpoint(ep);
            }
        }
        return !ret;
    }

    public boolean acceptsParticipantRole(final Object role) {
        // Same pattern for participant role.
        boolean ret = true;
        if (hasParticipantRole()) {
            if (role instanceof Participant) {
                Participant p = (Participant) role;
                ret = matchesParticipantRole(p);
            }
        }
        return !ret;
    }

    public boolean acceptsPassword(final Object pw) {
        // With only passwordDefault set (password null), "Default" matches and gives false, and
        // any other string fails to match and gives true.
        boolean ret = true;
        if (hasPassword()) {
            if (pw instanceof String) {
                String s = (String) pw;
                ret = matchesPassword(s);
            }
        }
        return !ret;
    }

    public boolean acceptsHoldDownState(final Object state) {
        // Same pattern for hold-down state, comparing enum identity.
        boolean ret = true;
        if (hasHoldDownState()) {
            if (state instanceof HoldDownState) {
                HoldDownState s = (HoldDownState) state;
                ret = matchesHoldDownState(s);
            }
        }
        return !ret;
    }
}
