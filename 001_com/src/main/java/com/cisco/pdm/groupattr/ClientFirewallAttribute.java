/*
 * Parses the client-firewall group-policy command and copies its parts into the policy's
 * ClientFirewall settings. registerFirewallFields builds the grammar that fills numbered argument
 * slots, and the constructor then registers the handler under client-firewall. execute reads the
 * type and product words first. Vendor, product id and description are read only for the custom
 * product, and applyFirewallVendor then picks the AYT or CPP policy type and ACL names.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.grouppolicy.ClientFirewall;

/**
 * This class handles the client-firewall attribute
 */
public class ClientFirewallAttribute extends StateMachine {

    private GroupPolicyHandler registry;

    /**
     * Node ids run from 0 for the keyword to 16 for reservedTwo in declaration order; root takes
     * the count, 17, so it collides with none of them.
     */
    private static int counter = 0;
    private static final int clientFirewallKeyword = counter++;
    private static final int typeValue = counter++;
    private static final int typesNode = counter++;
    private static final int vendorIdKeyword = counter++;
    private static final int productIdKeyword = counter++;
    private static final int vendorIdValue = counter++;
    private static final int productIdValue = counter++;
    private static final int policyValue = counter++;
    private static final int aytValue = counter++;
    private static final int cppValue = counter++;
    private static final int aclInValue = counter++;
    private static final int inboundPolicyName = counter++;
    private static final int aclOutValue = counter++;
    private static final int outboundPolicyName = counter++;
    private static final int descriptionValue = counter++;
    private static final int reservedOne = counter++;
    private static final int reservedTwo = counter++;

    private static final int root = counter;

    /**
     * Values the AYT and CPP literals write into slot 5, which applyFirewallVendor compares
     * against.
     */
    private static final int TYPE_NONE = 1;
    private static final int TYPE_OPTIONAL = 2;
    private static final int AYT_FLAG = 1;
    private static final int CPP_FLAG = 2;

    /**
     * Slot numbers used by both the grammar and execute: 3 holds the vendor id or inbound ACL, 4
     * the outbound ACL, 5 the description or policy type, and 6 the product id. VENDOR_MAX /
     * VENDOR_MAX is simply 1, the type slot.
     */
    private static final int CUSTOM_ARGS = 3;
    private static final int VENDOR_MAX = 5;
    private static final int SLOT_THREE = 3;
    private static final int SLOT_FOUR = 4;
    private static final int SLOT_FIVE = 5;
    private static final int SLOT_SIX = 6;

    public ClientFirewallAttribute(GroupPolicyHandler registry) {
        this.registry = registry;
        registerFirewallFields();
        registerFirewallName();
    }

    private void registerFirewallName() {
        registry.registerHandler("client-firewall", this);
    }

    @Override
    public Object execute(CommandArgs cmdargs) {
        ClientFirewall firewall = registry.getConfig().getFirewallAttributes();
        // Slot 1 holds the type word following the keyword. It is copied only when present, so a
        // command without it keeps the earlier policy.
        String policy = cmdargs.getString(VENDOR_MAX / VENDOR_MAX);

        if (policy != null) {
            firewall.setFirewallPolicy(cmdargs.getString(VENDOR_MAX / VENDOR_MAX));
        }

        String product = cmdargs.getString(TYPE_OPTIONAL);

        if (product != null) {
            firewall.setProduct(product);

            // Only the custom product carries vendor, product-id and description fields. For
            // example, product custom with vendor-id 7 stores vendor 7 and the product-id text
            // from slot 6.
            if (product.equals("custom")) {
                firewall.setVendorId(cmdargs.getInt(CUSTOM_ARGS));
                firewall.setProductId(cmdargs.getString(SLOT_SIX));
                String description = cmdargs.getString(SLOT_FIVE);

                if (description != null) {
                    firewall.setDescription(cmdargs.getString(SLOT_FIVE));
                }
            }
            // Runs for every product, not just custom, so the policy type and ACLs are refreshed
            // whenever a product is given.
            applyFirewallVendor(cmdargs, firewall);
        }
        return null;
    }

    /**
     * Slot 5 read as an int chooses the policy type: 1 sets AYT, and 2 sets CPP together with the
     * acl-in and acl-out names from slots 3 and 4. The cisco-integrated product also takes the CPP
     * branch whatever slot 5 holds. Any other combination leaves the policy type and ACLs
     * untouched.
     */
    private void applyFirewallVendor(CommandArgs cargs, ClientFirewall firewall) {
        String type = "AYT";

        if (cargs.getInt(SLOT_FIVE) == TYPE_NONE) {
            firewall.setPolicyType(type);
        } else if ((cargs.getInt(SLOT_FIVE) == TYPE_OPTIONAL) || "cisco-integrated".equals(cargs.getString(TYPE_OPTIONAL))) {
            type = "CPP";
            firewall.setPolicyType(type);
            firewall.setAclIn(cargs.getString(SLOT_THREE));
            firewall.setAclOut(cargs.getString(SLOT_FOUR));
        }
    }

    /**
     * Builds the grammar from the description capture back toward the client-firewall keyword, so
     * every node a call refers to by id already has its number.
     */
    public void registerFirewallFields() {
        init(root);

        addCapture(descriptionValue, root, root, "description", VENDOR_MAX, 100,
                "custom firewall policy description");

        addNot(outboundPolicyName, descriptionValue, root, SLOT_FOUR, "outbound policy name");
        addLiteral(aclOutValue, outboundPolicyName, root, "acl-out", "outbound policy used");
        addNot(inboundPolicyName, aclOutValue, -1, CUSTOM_ARGS, "inbound policy name");
        addLiteral(aclInValue, inboundPolicyName, root, "acl-in", "inbound policy used");
        // CPP and AYT each write their flag value, 2 or 1, into slot 5.
        addLiteralRange(cppValue, aclInValue, -1, VENDOR_MAX, CPP_FLAG, "CPP", "policy pushed");
        addLiteralRange(aytValue, descriptionValue, cppValue, VENDOR_MAX, AYT_FLAG,
                "AYT", "policy are you there");

        addLiteral(policyValue, aytValue, aclInValue, "policy", "custom firewall policy");
        addNot(productIdValue, policyValue, -1, SLOT_SIX, "product-id value");
        addLiteral(productIdKeyword, productIdValue, -1, "product-id", "custom firewall product id");
        // The vendor id is an integer placed in slot 3 with bounds 1 and 255.
        addRange(vendorIdValue, productIdKeyword, -1, CUSTOM_ARGS, VENDOR_MAX / VENDOR_MAX, 255,
                "custom firewall vendor id <value>");

        addLiteral(vendorIdKeyword, vendorIdValue, policyValue, "vendor-id", "custom firewall vendor id");
        addNot(typesNode, vendorIdKeyword, root, TYPE_OPTIONAL, "client-firewall types");
        addNot(typeValue, typesNode, -1, TYPE_NONE, "client-firewall none|opt|req");
        addLiteral(clientFirewallKeyword, typeValue, -1, "client-firewall", "client-firewall");
    }
}
