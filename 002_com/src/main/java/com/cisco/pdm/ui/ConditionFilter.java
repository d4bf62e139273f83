package com.cisco.pdm.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.IpAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * Filter conditions on peer and source address, password, mode, endpoint,
 * speaker role and hold down state.
 * 
 */
public class ConditionFilter {

    /**
     * Labels for the filter fields.
     */
    public static enum FilterField {
        /**
         * Each label is what toString returns, so it is the text shown for the field. Unlike the
         * value enums below, there is no lookup from a label back to a constant.
         */
        PEER_IP("Peer IP Address"), SOURCE_IP("Source IP Address"), PASSWORD(
                "Password"),  MODE("Mode"), ROLE("Role"), STATUS("Status");

        private final String label;

        FilterField(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    };

    /**
     * The possible values for the endpoint.
     */
    public static enum Endpoint {
        PEER("Peer"), LOCAL("Local");

        private final String label;

        Endpoint(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * Filled once by the static block below, after every constant exists, so fromLabel works
         * as soon as the enum is initialised.
         */
        static private final Map<String, Endpoint> byLabel = new HashMap<String, Endpoint>();
        static {
            for (Endpoint endpoint : Endpoint.values()) {
                byLabel.put(endpoint.label, endpoint);
            }
        }

        /**
         * @param label
         *            the label of an edpoint.
         * @return the endpoint associated with the given label.
         */
        static public Endpoint fromLabel(String label) {
            // The lookup is exact and case-sensitive. An unknown label or null gives null, not an
            // exception. fromLabel(e.toString()) returns e for every constant.
            return byLabel.get(label);
        }
    }

    /**
     * The possible settings for the speaker role.
     */
    public static enum SpeakerRole {
        SPEAKER("Speaker"), LISTENER("Listener");

        private final String label;

        SpeakerRole(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        static private final Map<String, SpeakerRole> byLabel = new HashMap<String, SpeakerRole>();
        static {
            for (SpeakerRole speakerRole : SpeakerRole.values()) {
                byLabel.put(speakerRole.label, speakerRole);
            }
        }

        /**
         * @param label
         *            the label of a speaker role.
         * @return the speaker role associated with the given label.
         */
        static public SpeakerRole fromLabel(String label) {
            // Uses the same exact match as Endpoint.fromLabel: "Listener" gives LISTENER, but
            // "listener" gives null.
            return byLabel.get(label);
        }
    }

    /**
     * The possible values for the hold down state.
     */
    public static enum HoldDownState {
        ON("On"), OFF("Off"), DELETE("Delete Hold Down"), PENDING("Pending On");

        private final String label;

        HoldDownState(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        static private final Map<String, HoldDownState> byLabel = new HashMap<String, HoldDownState>();
        static {
            for (HoldDownState holdDownState : HoldDownState.values()) {
                byLabel.put(holdDownState.label, holdDownState);
            }
        }

        /**
         * @param label
         *            the label of the hold down state.
         * @return the hold down state that belongs to the given label.
         */
        static public HoldDownState fromLabel(String label) {
            // Labels differ from constant names, so "Delete Hold Down" resolves to DELETE while
            // "DELETE" gives null.
            return byLabel.get(label);
        }
    }
    
    public static enum DefaultOption {
        DEFAULT("Default"), NONE("None");

        private final String label;

        DefaultOption(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        static private final Map<String, DefaultOption> byLabel = new HashMap<String, DefaultOption>();
        static {
            for (DefaultOption defaultOption : DefaultOption.values()) {
                byLabel.put(defaultOption.label, defaultOption);
            }
        }

        /**
         * @param label
         *            the label of the default option.
         * @return the default option that belongs to the given label.
         */
        static public DefaultOption fromLabel(String label) {
            // An unknown label gives null, which reads the same as no mode filter.
            return byLabel.get(label);
        }
    }

    /**
     * Every condition is optional. Null, or false for passwordSet, means the condition is unset,
     * and the has... methods test exactly that.
     */
    private AddressRef peerAddress;
    private AddressRef sourceAddress;
    private boolean passwordSet = false;;
    private DefaultOption mode;
    private Endpoint endpoint; // Endpoint filter
    private SpeakerRole speakerRole; // Speaker role filter
    private HoldDownState holdDownState; // Hold down state filter

    /**
     * Create an empty ConditionFilter object.
     */
    public ConditionFilter() {
    }

    /**
     * Create a ConditionFilter object for the peer address, the password or
     * the source address.
     * 
     * @param address
     *            The IP address.
     * @param isPeer
     *            the IP address is peer
     * @param isPassword
     *            the filter is for the password
     * 
     */
    public ConditionFilter(AddressRef address, boolean isPeer,
            boolean isPassword) {
        // isPeer takes precedence over isPassword: (addr, true, true) sets only the peer address.
        // When isPeer is false and isPassword is true, the address argument is ignored.
        if (isPeer) {
            peerAddress = address;
        } else if (isPassword) {
            passwordSet = true;
        } else {
            sourceAddress = address;
        }
    }

    /**
     * Create a ConditionFilter object for the address mode.
     * 
     * @param mode
     *            the address mode.
     */
    public ConditionFilter(DefaultOption mode) {
        this.mode = mode;
    }

    /**
     * Create a ConditionFilter object for the endpoint.
     * 
     * @param endpoint
     *            the endpoint.
     */
    public ConditionFilter(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Create a ConditionFilter object for the speaker role
     * (Speaker/Listener).
     * 
     * @param speakerRole
     *            the speaker role.
     */
    public ConditionFilter(SpeakerRole speakerRole) {
        this.speakerRole = speakerRole;
    }

    /**
     * 
     * Create a ConditionFilter object for the hold down state.
     * 
     * @param holdDownState
     *            the hold down state.
     */
    public ConditionFilter(HoldDownState holdDownState) {
        this.holdDownState = holdDownState;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this)
            return true;

        if (!(object instanceof ConditionFilter))
            return false;

        // All seven fields are compared with no short-circuit: addresses through
        // ObjectComparator.areEqual, enums by identity. Two filters are equal only when every
        // condition, set or unset, agrees.
        boolean eq = true;

        ConditionFilter that = (ConditionFilter) object;

        eq &= ObjectComparator.areEqual(peerAddress, that.peerAddress);
        eq &= ObjectComparator.areEqual(sourceAddress, that.sourceAddress);
        eq &= passwordSet == that.passwordSet;
        eq &= mode == that.mode;
        eq &= endpoint == that.endpoint;
        eq &= speakerRole == that.speakerRole;
        eq &= holdDownState == that.holdDownState;

        return eq;
    }

    @Override
    public int hashCode() {
        // Addresses are left out because equals compares them through ObjectComparator.
        int hash = passwordSet ? 1 : 0;
        hash = 31 * hash + (mode == null ? 0 : mode.hashCode());
        hash = 31 * hash + (endpoint == null ? 0 : endpoint.hashCode());
        hash = 31 * hash + (speakerRole == null ? 0 : speakerRole.hashCode());
        hash = 31 * hash + (holdDownState == null ? 0 : holdDownState.hashCode());
        return hash;
    }

    /**
     * 
     * Set the filter peer address to the given address.
     * 
     * @param address
     *            the peer address
     */
    public void setPeerAddress(AddressRef address) {
        peerAddress = address;
    }

    /**
     * 
     * Get the filter peer address
     * 
     * @return the filter peer address
     */
    public AddressRef getPeerAddress() {
        return peerAddress;
    }

    /**
     * Get whether the filter has a peer address
     * 
     * @return true if the filter uses a peer address, false otherwise
     */
    public boolean hasPeerAddress() {
        return peerAddress != null;
    }

    /**
     * 
     * Check whether the given peer address matches the filter peer address.
     * 
     * @param address
     *            the peer address
     * @return true if the given address matches the filter, false otherwise
     */
    public boolean matchesPeerAddress(IpAddress address) {
        // A filter without a peer address matches nothing. acceptsPeerAddress checks
        // hasPeerAddress before calling this.
        if (peerAddress == null) {
            return false;
        }

        IpAddress addr = peerAddress.getAddress();
        // The same reference, including both null, counts as a match. Otherwise both must be
        // non-null and compareTo must return zero.
        return addr == address || (addr != null && address != null && addr.compareTo(address) == 0);
    }

    /**
     * 
     * Set the filter source address to the given address.
     * 
     * @param address
     *            the source address
     */
    public void setSourceAddress(AddressRef address) {
        sourceAddress = address;
    }

    /**
     * 
     * Get the filter source address
     * 
     * @return the filter source address
     */
    public AddressRef getSourceAddress() {
        return sourceAddress;
    }

    /**
     * Check whether this filter has a source filter
     * 
     * @return <code>true</code> if this filter has a source filter
     */
    public boolean hasSourceFilter() {
        // A password-only filter also counts as a source filter, so acceptsSourceAddress applies
        // the address check even when no source address is set.
        return sourceAddress != null || passwordSet;
    }

    /**
     * 
     * Check whether the given source address matches the filter source address.
     * 
     * @param address
     *            the source address
     * @return true if the given address matches the filter, false otherwise
     */
    public boolean matchesSourceAddress(String address) {
        // address must not be null. "Default" in any letter case matches a filter that has no
        // source address.
        if (address.equalsIgnoreCase("Default")) {
            if (sourceAddress == null) {
                return true;
            }

            // When a source address is set, "Default" is replaced by an empty string before it is
            // parsed and compared.
            address = "";
        }

        IpAddress tempAddress = new IpAddress(address);

        if (sourceAddress == null) {
            return false;
        }

        IpAddress addr = sourceAddress.getAddress();

        return addr == tempAddress || (addr != null && tempAddress != null && addr.compareTo(tempAddress) == 0);
    }

    public DefaultOption getMode() {
        return mode;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    /**
     * @return the filter speaker role.
     */
    public SpeakerRole getSpeakerRole() {
        return speakerRole;
    }

    /**
     * Check whether this filter has a mode
     * 
     * @return <code>true</code> if this filter has a mode
     */
    public boolean hasMode() {
        return mode != null;
    }

    /**
     * Check whether the given mode matches the filter mode.
     * 
     * @param mode
     *            the mode
     * @return true if the given mode matches the filter, false otherwise
     */
    public boolean matchesMode(DefaultOption mode) {
        // Comparison is by identity, so an unset filter mode matches only a null argument.
        return this.mode == mode;
    }

    /**
     * Set the filter mode
     * 
     * @param mode
     *            the filter mode
     */
    public void setMode(DefaultOption mode) {
        this.mode = mode;
    }

    /**
     * Get whether the filter has an endpoint
     * 
     * @return true if the filter uses an endpoint, false otherwise
     */
    public boolean hasEndpoint() {
        return endpoint != null;
    }

    /**
     * Check whether the given endpoint matches the filter endpoint.
     * 
     * @param endpoint
     *            the endpoint
     * @return true if the given endpoint matches the filter, false otherwise
     */
    public boolean matchesEndpoint(Endpoint endpoint) {
        return this.endpoint == endpoint;
    }

    /**
     * Set the filter endpoint
     * 
     * @param endpoint
     *            the filter endpoint
     */
    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * @return whether the filter has the speaker role filter.
     */
    public boolean hasSpeakerRole() {
        return speakerRole != null;
    }

    /**
     * @param role
     *            speaker role to check.
     * @return true if the given speaker role matches the filter, false
     *         otherwise.
     */
    public boolean matchesSpeakerRole(SpeakerRole role) {
        return this.speakerRole == role;
    }

    /**
     * Sets the filter speaker role
     * 
     * @param speakerRole
     *            the filter speaker role
     */
    public void setSpeakerRole(SpeakerRole speakerRole) {
        this.speakerRole = speakerRole;
    }

    /**
     * @return whether the filter has the hold down state filter.
     */
    public boolean hasHoldDownState() {
        return holdDownState != null;
    }

    /**
     * @param holdDownState
     *            hold down state to check.
     * @return true if the given hold down state matches the filter, false
     *         otherwise.
     */
    public boolean matchesHoldDownState(HoldDownState holdDownState) {
        return this.holdDownState == holdDownState;
    }

    /**
     * Return the value for the filter hold down state
     * 
     * @return the value for the filter hold down state
     */
    public HoldDownState getHoldDownState() {
        return holdDownState;
    }

    /**
     * Set the filter hold down state
     * 
     * @param holdDownState
     *            the filter hold down state
     */
    public void setHoldDownState(HoldDownState holdDownState) {
        this.holdDownState = holdDownState;
    }

    /**
     * 
     * @param object
     *            peer address object
     * @return true when the filter is defined and the given object does not
     *         match it
     */
    public boolean acceptsPeerAddress(Object object) {
        // Objects that are not an IpAddress, such as the string "any", always leave matches true
        // and are never rejected.
        boolean matches = true;

        // If the filter has a peer address, the given object is an IP address
        // and is not empty, then that object should be the same as the given
        // part.
        if (hasPeerAddress() && object instanceof IpAddress && object != null) {
            matches &= matchesPeerAddress((IpAddress) object);
        }
        return !matches;
    }

    /**
     * 
     * @param object
     *            the mode to check
     * @return true when the filter is defined and the given object does not
     *         match it
     */
    public boolean acceptsMode(Object object) {
        // Only a DefaultOption that differs from the filter mode is rejected. Strings such as
        // "any" always give false.
        boolean matches = true;

        // If the filter has a mode and the given object is a mode, then that
        // object should be the same as the filter mode.
        if (hasMode() && object instanceof DefaultOption) {
            matches &= matchesMode((DefaultOption) object);
        }
        return !matches;
    }

    /**
     * 
     * @param object
     *            the endpoint to check
     * @return true when the filter is defined and the given endpoint does not
     *         match it
     */
    public boolean acceptsEndpoint(Object object) {
        boolean matches = true;

        // An unset endpoint filter, or an object that is not an Endpoint, leaves matches true, so
        // the method returns false.
        if (hasEndpoint() && object instanceof Endpoint) {
            matches &= matchesEndpoint((Endpoint) object);
        }
        return !matches;
    }

    /**
     * 
     * @param object
     *            the speaker role to check
     * @return true when the filter is defined and the given speaker role does
     *         not match it
     */
    public boolean acceptsSpeakerRole(Object object) {
        // Returns true only for a SpeakerRole that differs from the filter role. A null object
        // fails instanceof and gives false.
        boolean matches = true;

        // If the filter has a speaker role, the given object is a speaker role
        // and is not empty, then that object should be the same as the filter.
        if (hasSpeakerRole() && object instanceof SpeakerRole) {
            matches &= matchesSpeakerRole((SpeakerRole) object);
        }

        return !matches;
    }

    /**
     * Check whether the given object is rejected by this filter
     * 
     * @param object
     *            the object to check
     * @return true if the object is rejected, false otherwise
     */
    public boolean acceptsSourceAddress(Object object) {
        // With only passwordSet, every string except "Default" is rejected, because
        // matchesSourceAddress has no source address to compare with.
        boolean matches = true;

        // If the filter has a source address and the given object is a string,
        // then that object should be the same as the given part.
        if (hasSourceFilter() && object instanceof String) {
            matches &= matchesSourceAddress((String) object);
        }
        return !matches;
    }

    public boolean acceptsHoldDownState(Object object) {
        // Returns true only when a hold down filter is set and the given state differs. For
        // example, filter ON with object PENDING gives true.
        boolean matches = true;
        // In this case there is a hold down state filter, the given object has
        // a hold down state set and that doesn't match the filter hold down
        // state.
        if (hasHoldDownState() && object instanceof HoldDownState) {
            matches &= matchesHoldDownState((HoldDownState) object);
        }
        return !matches;
    }
}
