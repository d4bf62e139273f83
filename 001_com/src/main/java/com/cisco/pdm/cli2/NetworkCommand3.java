/*
 * Handles the network statement of an EIGRP router context by adding the parsed address and mask
 * to the current process's distribute-list set, together with its process ID. The keyword graph is
 * built before registering as a tertiary listener. execute reads the address from object slot 0
 * and the mask from object slot 1, which are the slots the two argument nodes write.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;

public class NetworkCommand3 extends StateMachine {
    private RouterCommands configContext;
    static int tokenCounter = 0;
    private static final int NETWORK_KEYWORD = tokenCounter++;
    private static final int IP_ADDRESS_KEYWORD = tokenCounter++;
    private static final int NETMASK_KEYWORD = tokenCounter++;
    /**
     * ROOT_TOKEN takes the counter without incrementing it, so it is 3, one past the last keyword.
     */
    private static final int ROOT_TOKEN = tokenCounter;

    public NetworkCommand3(RouterCommands routercommands) {
        configContext = routercommands;
        defineKeywords();
        register();
    }

    private void register() {
        configContext.addTertiaryListener("network", this);
    }

    @Override
    public Object execute(CommandArgs commandargs) {
        IpAddress ipaddress = commandargs.getObject(0);
        NetworkMask networkmask = (NetworkMask) commandargs.getObject(1);
        EigrpProcess eigrpprocess = configContext.getPrimaryObject();
        int i = eigrpprocess.getProcessId();
        // Address and mask are passed in their toString() forms, with the process ID read from the
        // current primary object.
        eigrpprocess.getDistributeListSet().addRedistribution(ipaddress.toString(), networkmask.toString(), i);
        return null;
    }

    public void defineKeywords() {
        resetToEmpty(ROOT_TOKEN);
        addLetter(NETMASK_KEYWORD, ROOT_TOKEN, -1, 1, "netmask");
        addChar(IP_ADDRESS_KEYWORD, NETMASK_KEYWORD, -1, 0, "ip address");
        addLiteral(NETWORK_KEYWORD, IP_ADDRESS_KEYWORD, -1, "network", "network");
    }

}
