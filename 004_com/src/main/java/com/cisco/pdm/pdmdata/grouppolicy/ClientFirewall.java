/*
 * Models a group policy's client-firewall setting. The setting has a type (none, required or
 * optional) and a firewall name. Firewalls that allow it also carry a vendor and product id, a
 * policy (AYT or CPP), inbound and outbound ACL names and a description. A setter marks the object
 * modified only when the value actually changes, and some setters also clear dependent fields that
 * the new choice cannot use. buildCommandString turns the state into one client-firewall command,
 * which both diffAgainst and hashCode use. findObjectUsage reports ACL references, naming the
 * group policy found two parents up.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class ClientFirewall extends ValidatorBase implements ObjectUsageFinder {
    // TYPES AND VALUES
    public static final int VENDOR_ID_MIN = 1;

    public static final int VENDOR_ID_MAX = 255;

    public static final int PRODUCT_ID_MIN = 1;

    public static final int PRODUCT_ID_MAX = 32;

    public static final int DESCRIPTION_MAX_LENGTH = 255;

    static public final String POLICY_AYT = "AYT";

    static public final String POLICY_CPP = "CPP";

    static public final String NO_FIREWALL_LABEL = "No Firewall";

    static public final String FIREWALL_REQUIRED_LABEL = "Firewall Required";

    static public final String FIREWALL_OPTIONAL_LABEL = "Firewall Optional";

    static public final String CUSTOM_FIREWALL_LABEL = "Custom Firewall";

    static public final String CISCO_INTEGRATED_LABEL = "Cisco Integrated Client Firewall";

    static public final String INBOUND_RULE_PREFIX = "inbound traffic rule for client firewall in group policy ";

    static public final String OUTBOUND_RULE_PREFIX = "outbound traffic rule for client firewall in group policy ";

    // MEMBER VARIABLES
    private boolean usingDefaults = true;

    /**
     * Holds one of the label constants after toFirewallType maps the value. An empty string makes
     * getFirewallType fall back to the default policy.
     */
    private String firewallType;

    /**
     * Holds the internal name, such as "cisco-integrated", that toInternalName converts from a
     * display name.
     */
    private String firewallName;

    private String policy;

    /**
     * Zero means that no vendor is set; hasProductIdentity and buildCommandString both test for
     * it.
     */
    private int vendorId;

    private String productId = "";

    private String description;

    private String inboundAcl;

    private String outboundAcl;

    // Class Constants
    private static final String FIREWALL_NAMES[] = { "cisco-integrated", "cisco-security-agent", "custom",
            "networkice-blackice", "sygate-personal", "sygate-personal-pro", "sygate-security-agent",
            "zonelabs-zonealarm", "zonelabs-zonealarmorpro", "zonelabs-zonealarmpro" };

    /**
     * Matched to FIREWALL_NAMES by position: index 2 pairs "custom" with "Custom Firewall". Both
     * arrays must keep the same order and length.
     */
    public static final String FIREWALL_DISPLAY_NAMES[] = { CISCO_INTEGRATED_LABEL, "Cisco Security Agent",
            CUSTOM_FIREWALL_LABEL, "Network ICE BlackICE Defender",
            "Sygate Personal Firewall", "Sygate Personal Firewall Pro", "Sygate Security Agent",
            "Zone Labs ZoneAlarm", "Zone Labs ZoneAlarm or ZoneAlarm Pro", "Zone Labs ZoneAlarm Pro" };

    /**
     * Lists display names, not internal names, so supportsVendorProduct must be given
     * getFirewallDisplayName().
     */
    private static final String FIREWALL_TYPES_WITH_VENDOR[] = { CISCO_INTEGRATED_LABEL, CUSTOM_FIREWALL_LABEL,
            "Zone Labs ZoneAlarm", "Zone Labs ZoneAlarm or ZoneAlarm Pro", "Zone Labs ZoneAlarm Pro" };

    // METHODS
    public ClientFirewall() {
        // The reset chain sets every string field to "" (description starts out null). The setters
        // and equals depend on this because they call equals on the current value.
        resetFirewallType();
    }

    private void resetFirewallType() {
        this.firewallType = "";
        this.firewallName = "";
        resetPolicy();
    }

    /**
     * Clears the policy and both ACLs, then the vendor fields. The three reset methods each clear
     * more fields than the next, so resetFirewallType clears everything.
     */
    private void resetPolicy() {
        this.policy = "";
        this.policy = "";
        this.inboundAcl = "";
        this.outboundAcl = "";
        resetVendorAndProduct();
    }

    private void resetVendorAndProduct() {
        this.vendorId = 0;
        this.productId = "";
        this.description = "";
    }

    public boolean isUsingDefaults() {
        return this.usingDefaults;
    }

    public void revertToDefaults() {
        // Does nothing when the object already uses defaults. Otherwise it clears every field and
        // marks the object modified once.
        if (!this.usingDefaults) {
            this.usingDefaults = true;
            resetFirewallType();
            propagateModified();
        }
    }

    public void setFirewallName(String firewallName) {
        // Accepts either a display name or an internal name; a string that matches no display name
        // is stored unchanged.
        firewallName = toInternalName(firewallName);
        if (!this.firewallName.equals(firewallName)) {
            this.firewallName = firewallName;

            // various fields are only valid for specific firewall types
            if (!supportsVendorProduct(getFirewallDisplayName())) {
                resetPolicy();
            } else if (!getFirewallDisplayName().equals(CUSTOM_FIREWALL_LABEL)) {
                resetVendorAndProduct();
            }

            propagateModified();
        }
    }

    public String getFirewallDisplayName() {
        return toDisplayName(this.firewallName);
    }

    public void setFirewallType(String firewallType) {
        // Maps "none", "req" and "opt" to their labels and keeps any other string unchanged. A
        // null argument throws NullPointerException here.
        firewallType = toFirewallType(firewallType);
        if (!this.firewallType.equals(firewallType)) {
            // whenever we assign a new firewall, we no longer use defaults
            if (this.usingDefaults) {
                this.usingDefaults = false;
            }

            // Leaving "No Firewall" first clears every field, including the name, before the new
            // type is stored.
            if (this.firewallType.equals(NO_FIREWALL_LABEL)) {
                resetFirewallType();
            }

            this.firewallType = firewallType;
            propagateModified();
        }
    }

    public String getFirewallType() {
        if (this.firewallType.length() > 0) {
            return this.firewallType;
        } else {
            // An empty type takes the type from the default group policy's client firewall.
            return DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getClientFirewall().getFirewallType();
        }
    }

    public void setVendorId(int vendorId) {
        if (this.vendorId != vendorId) {
            this.vendorId = vendorId;
            propagateModified();
        }
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setProductId(String productId) {
        // The only setter that compares against null, so a null product id can be stored and
        // compared.
        if (productId == null ? this.productId != null : !productId.equals(this.productId)) {
            this.productId = productId;
            propagateModified();
        }
    }

    public String getProductId() {
        return productId;
    }

    public void setDescription(String description) {
        if (!this.description.equals(description)) {
            this.description = description;
            propagateModified();
        }
    }

    public String getDescription() {
        return description;
    }

    public void setPolicy(String policy) {
        if (!this.policy.equals(policy)) {
            this.policy = policy;
            propagateModified();
        }
    }

    public String getPolicy() {
        return policy;
    }

    public void setInboundAcl(String inboundAcl) {
        if (!this.inboundAcl.equals(inboundAcl)) {
            this.inboundAcl = inboundAcl;
            propagateModified();
        }
    }

    public String getInboundAcl() {
        return inboundAcl;
    }

    public void setOutboundAcl(String outboundAcl) {
        if (!this.outboundAcl.equals(outboundAcl)) {
            this.outboundAcl = outboundAcl;
            propagateModified();
        }
    }

    public String getOutboundAcl() {
        return outboundAcl;
    }

    public boolean hasProductIdentity() {
        // Needs a non-zero vendor and a non-empty product id together; either one alone is not
        // enough.
        return (vendorId != 0) && (productId != null) && (productId.length() != 0);
    }

    public static boolean supportsVendorProduct(String type) {
        if (type == null)
            return false;

        boolean found = false;
        for (int i = 0; i < FIREWALL_TYPES_WITH_VENDOR.length; ++i) {
            if (type.equals(FIREWALL_TYPES_WITH_VENDOR[i])) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static int validateVendorId(String trialId) {
        // Accepts only whole numbers from 1 to 255, using the inherited range check.
        return checkIntegerRange(trialId, VENDOR_ID_MIN, VENDOR_ID_MAX);
    }

    public static int validateProductId(String productId) {
        // The product id is stored as a string, but it is validated here as a whole number from 1
        // to 32.
        return checkIntegerRange(productId, PRODUCT_ID_MIN, PRODUCT_ID_MAX);
    }

    private static String toFirewallType(String type) {
        String outputType = type;

        if (type.equals("none")) {
            outputType = NO_FIREWALL_LABEL;
        } else if (type.equals("req")) {
            outputType = FIREWALL_REQUIRED_LABEL;
        } else if (type.equals("opt")) {
            outputType = FIREWALL_OPTIONAL_LABEL;
        }

        return outputType;
    }

    private static String toDisplayName(String firewallName) {
        String displayName = firewallName;

        for (int i = 0; i < FIREWALL_NAMES.length; ++i) {
            // A name that is not in the table, such as a custom one, comes back unchanged.
            if (firewallName.equals(FIREWALL_NAMES[i])) {
                displayName = FIREWALL_DISPLAY_NAMES[i];
                break;
            }
        }
        return displayName;
    }

    private static String toInternalName(String firewallDisplayName) {
        String firewallName = firewallDisplayName;

        for (int i = 0; i < FIREWALL_DISPLAY_NAMES.length; ++i) {
            if (firewallDisplayName.equals(FIREWALL_DISPLAY_NAMES[i])) {
                firewallName = FIREWALL_NAMES[i];
                break;
            }
        }
        return firewallName;
    }

    public boolean equals(Object zat) {
        if (zat == null)
            return false;
        if ((zat instanceof ClientFirewall)) {
            ClientFirewall foo = (ClientFirewall) zat;

            // Compares every field, including usingDefaults. Objects that are equal here have
            // identical fields, so they build the same command string and get the same hashCode.
            return (firewallType.equals(foo.firewallType) &&
                    firewallName.equals(foo.firewallName) &&
                    policy.equals(foo.policy) && description.equals(foo.description) &&
                    inboundAcl.equals(foo.inboundAcl) && outboundAcl.equals(foo.outboundAcl) &&
                    usingDefaults == foo.usingDefaults && vendorId == foo.vendorId &&
                    (productId == null ? foo.productId == null : productId.equals(foo.productId)));
        }
        return false;
    }

    public int hashCode() {
        return buildCommandString().hashCode();
    }

    private String buildCommandString() {
        String command = "";

        // Any type other than "No Firewall" and "Firewall Required", including an empty one,
        // produces the "opt" form.
        if (firewallType.equals(NO_FIREWALL_LABEL)) {
            command = "client-firewall none ";
        } else {

            // together with the space before the name this gives a double space
            if (firewallType.equals(FIREWALL_REQUIRED_LABEL)) {
                command += "client-firewall req ";
            } else {
                command += "client-firewall opt ";
            }

            // The type prefix already ends in a space, so this gives two spaces: "client-firewall
            // req  cisco-integrated".
            command += " " + firewallName;

            if (supportsVendorProduct(getFirewallDisplayName())) {
                if (vendorId != 0) {
                    // With vendorId 5 and productId "3", this appends "  vendor-id  5 product-id
                    // 3".
                    command += "  vendor-id " + " " + vendorId
                            + " product-id " + productId;
                }

                if (policy.equals(POLICY_AYT)) {
                    command += " " + "policy";
                    command += " ";
                    command += policy;
                } else if (policy.equals(POLICY_CPP)) {
                    // cisco-integrated with CPP leaves out the "policy CPP" words. For example,
                    // ACLs "in1" and "out1" give "client-firewall req  cisco-integrated acl-in in1
                    // acl-out out1".
                    if (firewallName.equals("cisco-integrated")) {
                        command += " " + "acl-in";
                        command += " ";
                        command += inboundAcl;
                    } else {
                        command += " " + "policy";
                        command += " ";
                        command += policy;
                        command += " " + "acl-in";
                        command += " ";
                        command += inboundAcl;
                    }

                    command += " " + "acl-out";
                    command += " ";
                    command += outboundAcl;
                }

                // The description is added only for firewalls that support vendor fields, and only
                // when it is not empty.
                if (description.length() > 0) {
                    command += " " + "description";
                    command += " ";
                    command += description;
                }
            }
        }

        return command;
    }

    public void collectChanges(Vector messages) {
    }

    public void diffAgainst(ValidatorBase second, Vector diffs) {
        // The other object must be a non-null ClientFirewall; anything else throws
        // IllegalArgumentException.
        if (second == null || !(second instanceof ClientFirewall)) {
            throw new IllegalArgumentException();
        }
        ClientFirewall otherFirewall = (ClientFirewall) second;

        // if we're using defaults we only need one command
        if (usingDefaults && !otherFirewall.usingDefaults) {
            // Moving back to defaults needs only the removal command. Any other difference, even
            // when both objects use defaults, writes out the full command again.
            addMessage(diffs, "no client-firewall");
        } else if (!otherFirewall.equals(this)) {

            String command = buildCommandString();
            addMessage(diffs, command);
        }
    }

    // this method returns the name of the parent group policy that
    // contains this client firewall.  This requires walking back up
    // the tree from this child (through the attribute container) to
    // the parent group policy.
    private String getGroupPolicyName() {
        // Casts the grandparent to GroupPolicy, so this object must sit inside an attribute
        // container that belongs to a group policy.
        return ((GroupPolicy) getParent2().getParent2()).getName();
    }

    // interface ObjectUsageFinder methods
    public void findObjectUsage(int type, String name, Vector usages) {
        switch (type) {
        case 1: // access lists
            // The inbound and outbound checks are independent, so one ACL used for both directions
            // produces two usages.
            if (name.equals(inboundAcl)) {
                ObjectUsage usage = new ObjectUsage();
                usage.setUsage(this, INBOUND_RULE_PREFIX + getGroupPolicyName());
                usages.add(usage);
            }
            if (name.equals(outboundAcl)) {
                ObjectUsage usage = new ObjectUsage();
                usage.setUsage(this, OUTBOUND_RULE_PREFIX + getGroupPolicyName());
                usages.add(usage);
            }
            break;

        default:
            // do nothing
            break;
        }
    }

}
