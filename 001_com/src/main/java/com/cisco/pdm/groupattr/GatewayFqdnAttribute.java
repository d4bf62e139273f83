/*
 * Handles the gateway-fqdn group-policy command: the grammar accepts either value followed by a
 * name or the word none. execute copies whatever slot 0 holds into the policy's gateway FQDN
 * attribute. The constructor builds the grammar before registering under gateway-fqdn.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public class GatewayFqdnAttribute extends StateMachine {

    private GroupPolicyHandler gateway;

    private static final int NONE_INDEX = 0;

    private static int counter = 0;
    /**
     * Node ids are keyword 0, value 1, none 2 and argument 3; root takes the count, 4.
     */
    private static final int gatewayFqdnKeyword = counter++;
    private static final int valueKeyword = counter++;
    private static final int noneKeyword = counter++;
    private static final int valueArg = counter++;
    private static final int root = counter;

    public GatewayFqdnAttribute(GroupPolicyHandler gateway) {
        this.gateway = gateway;
        registerFields();
        gateway.registerHandler("gateway-fqdn", this);
    }

    @Override
    public Object execute(CommandArgs cargs)
            throws ConfigException {
        // The value and none forms both end here. Slot 0 is written without a check, so the none
        // form stores whatever the grammar leaves in that slot.
        String param = cargs.getString(NONE_INDEX);
        gateway.getConfig().getGatewayFqdnAttribute().setString(param);
        return null;
    }

    private void registerFields() {
        init(root);
        // The none literal and the value name both hang off root, while the value literal is given
        // none as its alternative.
        addLiteral(noneKeyword, root, -1, "none", null);
        addNot(valueArg, root, -1, NONE_INDEX, null);
        addLiteral(valueKeyword, valueArg, noneKeyword, "value", null);
        addLiteral(gatewayFqdnKeyword, valueKeyword, -1, "gateway-fqdn", null);
    }
}
