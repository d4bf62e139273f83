/*
 * Handles the client-firewall command inside group-policy attributes mode. defineAttributes builds
 * the token grammar, and execute copies the parsed tokens into the ClientFirewall object of the
 * current policy's attribute list. The constructor defines the grammar before registering under
 * the group's settings node, so the handler can only be reached once attributes mode has been
 * entered. Token 1 carries the firewall mode and token 2 the firewall type. Later tokens carry the
 * custom vendor and product ids, the description, the policy kind and the ACL names.
 */
package com.cisco.pdm.c.grouppolicy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.grouppolicy.ClientFirewall;

public class ClientFirewallAttributes extends CommandTree {
    /**
     * The owning group-policy handler, used both as the place to register and as the source of the
     * attribute list that execute writes to.
     */
    private GroupPolicyAttributes group;

    /**
     * Node ids come from this counter in declaration order, so clientFirewallId is 0 and rootId is
     * 17; the id fields must stay below this declaration.
     */
    private static int idCounter = 0;
    private static final int clientFirewallId = idCounter++;
    private static final int firewallModeId = idCounter++;
    private static final int firewallTypesId = idCounter++;
    private static final int vendorIdAttrId = idCounter++;
    private static final int productIdId = idCounter++;
    private static final int vendorIdValueId = idCounter++;
    private static final int productIdValueId = idCounter++;
    private static final int customPolicyId = idCounter++;
    private static final int aytId = idCounter++;
    private static final int cppId = idCounter++;
    private static final int aclInId = idCounter++;
    private static final int inboundNameId = idCounter++;
    private static final int aclOutId = idCounter++;
    private static final int outboundNameId = idCounter++;
    private static final int descriptionId = idCounter++;
    private static final int spareId = idCounter++;
    private static final int spareAltId = idCounter++;
    private static final int rootId = idCounter++;

    private static final int valueOne = 0x01;
    private static final int valueTwo = 0x02;

    private static final int valueOneAlt = 0x01;
    private static final int valueTwoAlt = 0x02;
    private static final int valueThree = 0x03;
    private static final int valueFive = 0x05;
    private static final int valueThreeAlt = 0x03;
    private static final int valueFour = 0x04;
    private static final int valueFiveAlt = 0x05;
    private static final int valueSix = 0x06;

    public ClientFirewallAttributes(GroupPolicyAttributes group) {
        this.group = group;

        defineAttributes();
        register();
    }

    private void register() {
        group.registerChild("client-firewall", this);
    }

    public Object execute(TokenReader tokens) {
        // Reads whatever attribute list the group's settings node holds at the moment, so this
        // only works after attributes mode has stored one there.
        ClientFirewall firewall = group.getPolicyRoot().getFirewallAttributes();
        if (tokens.getString(1) != null)
            firewall.setFirewallPolicy(tokens.getString(1));

        // With no firewall type, only the mode from token 1 is stored; the product, ids and policy
        // are left untouched.
        String firewallName = tokens.getString(2);
        if (firewallName != null) {
            firewall.setProduct(firewallName);
            // Only the custom type reads the vendor id from token 3, the product id from token 6
            // and the description from token 5; every other type goes straight to the policy step.
            if (firewallName.equals("custom")) {
                firewall.setVendorId(tokens.getInt(3));
                firewall.setProductId(tokens.getString(6));

                if (tokens.getString(5) != null)
                    firewall.setDescription(tokens.getString(5));

                applyFirewallPolicy(tokens, firewall);
            } else {
                applyFirewallPolicy(tokens, firewall);
            }
        }

        return null;
    }

    /**
     * A token 5 value of 1 selects AYT. A value of 2, or the cisco-integrated type whatever token
     * 5 holds, selects CPP and copies tokens 3 and 4 as the inbound and outbound ACL names. Any
     * other combination leaves the policy type as it was.
     */
    private void applyFirewallPolicy(TokenReader tokens, ClientFirewall firewall) {
        if (tokens.getInt(5) == 1) {
            firewall.setPolicyType("AYT");
        } else if (tokens.getInt(5) == 2 ||
                   "cisco-integrated".equals(tokens.getString(2))) {
            firewall.setPolicyType("CPP");
            firewall.setAclIn(tokens.getString(3));
            firewall.setAclOut(tokens.getString(4));
        }
    }

    /**
     * Nodes are added from the end of the command backwards: every id passed as second or third
     * argument was added earlier, or is the root or -1, and the client-firewall keyword is added
     * last.
     */
    public void defineAttributes() {
        initRootNode(rootId);
        addStringRangeNode(descriptionId, rootId, rootId, "description",
                           valueFive, 100,
                           "custom firewall policy description");
        addElseNode(outboundNameId, descriptionId, rootId, valueFour, "outbound policy name");
        addHelpNode(aclOutId, outboundNameId, rootId, "acl-out", "outbound policy used");
        addElseNode(inboundNameId, aclOutId, -1, valueThree, "inbound policy name");
        addHelpNode(aclInId, inboundNameId, rootId, "acl-in", "inbound policy used");
        addRangeHelpNode(cppId, aclInId, -1, valueFive, valueTwo,
                         "CPP", "policy pushed");
        addRangeHelpNode(aytId, descriptionId, cppId, valueFive, valueOne, "AYT", "policy are you there");
        addHelpNode(customPolicyId, aytId, aclInId, "policy", "custom firewall policy");
        addElseNode(productIdValueId, customPolicyId, -1, valueSix, "product-id value");
        addHelpNode(productIdId, productIdValueId, -1, "product-id", "custom firewall product id");
        // The vendor id is a number from 1 to 255 placed in token 3, which execute reads with
        // getInt(3).
        addRangeNode(vendorIdValueId, productIdId, -1, valueThree, valueOne, 255, "custom firewall vendor id <value>");
        addHelpNode(vendorIdAttrId, vendorIdValueId, customPolicyId, "vendor-id", "custom firewall vendor id");
        addElseNode(firewallTypesId, vendorIdAttrId, rootId, valueTwo, "client-firewall types");
        addElseNode(firewallModeId, firewallTypesId, -1, valueOne, "client-firewall none|opt|req");
        addHelpNode(clientFirewallId, firewallModeId, -1, "client-firewall", "client-firewall");
    }
}
