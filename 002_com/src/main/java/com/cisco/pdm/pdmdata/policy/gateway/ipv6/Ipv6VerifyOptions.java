package com.cisco.pdm.pdmdata.policy.gateway.ipv6;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.PrioritizedRule;
import com.cisco.pdm.pdmdata.inspect.TypedAction;

import java.util.Vector;

/**
 * Data object containing IPv6 inspection policy.
 * Instances are created by {@link Ipv6Factory}.
 */
public class Ipv6VerifyOptions extends InspectMap {

    /**
     * Protocol key shared by every IPv6 match class in this package, each of which passes it to
     * its superclass constructor.
     */
    public static final String PROTOCOL = "ipv6";

    private static final boolean DEFAULT_VERIFY_ORDER = true;

    private static final boolean DEFAULT_VERIFY_TYPE  = true;

    /**
     * Both flags start at their defaults, which are the values computeDeltas compares against when
     * there is no original.
     */
    private boolean verifyOrder = DEFAULT_VERIFY_ORDER;
    private boolean verifyType  = DEFAULT_VERIFY_TYPE;

    // Ctor
    Ipv6VerifyOptions(final String name) {
        super(PROTOCOL, name);
    }

    /**
     * Creates the "Default" map with a routing header range rule whose action never drops.
     * The lower bound of the range depends on the device version.
     * @param supportLevel is the supporting level.
     */
    Ipv6VerifyOptions(int supportLevel) {
        super(PROTOCOL, "Default");
        int compatibilityLevel = 0;
        // Uses the same version test as the Ipv6RoutingHeader static initializer. At or above
        // 9.4F, 2, 0 the default range is 2-255; below it, 0-255.
        if (Firewall.getInstance().compareVersion(9.4F, 2, 0) >= 0) {
            compatibilityLevel = 2;
        }
        Ipv6RoutingHeader match = new Ipv6RoutingHeader(compatibilityLevel, 255, true);
        TypedAction action = new TypedAction();
        action.setDropPacket(false, false);   // Never drop
        PrioritizedRule rule = new PrioritizedRule(match, action);
        addRule(rule);

    }

    /**
     * Returns whether the order of extension headers is verified.
     */
    public boolean getVerifyOrder() {
        return verifyOrder;
    }

    /**
     * Sets whether the order of extension headers is verified.
     */
    public void setVerifyOrder(final boolean verifyOrder) {
        // Only a real change marks the object modified, so setting the same value again leaves it
        // unmodified.
        if (this.verifyOrder != verifyOrder) {
            this.verifyOrder = verifyOrder;

            setModified();
        }
    }

    /**
     * Returns whether the types of extension headers are verified.
     */
    public boolean getVerifyType() {
        return verifyType;
    }

    /**
     * Sets whether the types of extension headers are verified.
     */
    public void setVerifyType(final boolean verifyType) {
        if (this.verifyType != verifyType) {
            this.verifyType = verifyType;

            setModified();
        }
    }

    @Override
    public void computeDeltas(final AbstractDMObject original,
                                final Vector deltas) {
        // With no original, each flag is compared with its default of true.
        if (original == null) // Using defaults
        {
            // Use default for the test.
            final boolean originalOrder = DEFAULT_VERIFY_ORDER;
            final boolean originalType = DEFAULT_VERIFY_TYPE;

            addFlagDeltaSimple(deltas, originalOrder, this.verifyOrder, "verify-header order");
            addFlagDeltaSimple(deltas, originalType, this.verifyType, "verify-header type");
        } else {
            // Any other map type is rejected rather than compared.
            if (!(original instanceof Ipv6VerifyOptions))
                throw new IllegalArgumentException();

            // equals also compares superclass state, so this early return needs both that state
            // and the two flags to match.
            if (equals(original))
                return;     // No change

            // Differences.
            final Ipv6VerifyOptions options = (Ipv6VerifyOptions)original;

            addFlagDeltaSimple(deltas, options.verifyOrder, this.verifyOrder, "verify-header order");
            addFlagDeltaSimple(deltas, options.verifyType, this.verifyType, "verify-header type");
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this)
            return true;
        if (!(other instanceof Ipv6VerifyOptions))
            return false;

        final Ipv6VerifyOptions self = (Ipv6VerifyOptions)other;

        return
                super.equals(self) &&
                        verifyOrder == self.verifyOrder &&
                        verifyType == self.verifyType;
    }
}
