/*
 * Handles "ip local pool" lines as an entry of IpCommand, building an IpLocalPool from the pool
 * name, start and end addresses and an optional mask. The pool is then created in the device's
 * user configuration. The tree is defined before registration under "local".
 */
package com.cisco.pdm.config.vpn;

import com.cisco.pdm.cli2.IpCommand;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.vpn.IpLocalPool;

public class LocalPoolCommand extends CommandTree {
    private IpCommand parent;

    static int constantCounter = 0;
    public static final int LOCAL              = constantCounter++;
    public static final int POOL               = constantCounter++;
    public static final int POOL_NAME          = constantCounter++;
    public static final int POOL_ADDRESS_RANGE = constantCounter++;
    public static final int SUBNET_MASK        = constantCounter++;
    public static final int NETMASK_VALUE      = constantCounter++;
    public static final int ROOT               = constantCounter;

    public LocalPoolCommand(IpCommand parent) {
	this.parent = parent;
	defineCommands();
	register();
    }

    private void register() {
	parent.addEntry("local", this);
    }

    public Object execute(TokenReader reader) {

        FirewallConfig config = reader.getConfig();
        // Surrounding whitespace is trimmed so the stored pool name has none.
        String name = reader.getString(0).trim();
        IpAddress startAddress = reader.getValue(0);
        IpAddress endAddress = reader.getValue(1);
        // The mask stays null when no mask token was given, and the pool is built with that null.
        SubnetMask mask = null;
        if(reader.getValue(2) != null)
            mask = new SubnetMask(reader.getValue(2).toString());
        IpLocalPool pool = new IpLocalPool(name, startAddress, endAddress, mask);
        config.getDeviceConfig().getUserConfig().createPoolConfig(pool);

        return null;
    }

    public void defineCommands() {
	initRootNode(ROOT);
	// The netmask is stored in value slot 2, which execute checks before building a SubnetMask
	// from its string form.
	addIntNode(NETMASK_VALUE, ROOT, -1, 2, "netmask value");
	addHelpNode(SUBNET_MASK, NETMASK_VALUE, ROOT, "mask", "subnet mask");
	addNewNode(POOL_ADDRESS_RANGE, SUBNET_MASK, -1, 0, "pool address range");
	addElseNode(POOL_NAME, POOL_ADDRESS_RANGE, -1, 0, "pool name");
	addHelpNode(POOL, POOL_NAME, -1, "pool", "local pool");
	addHelpNode(LOCAL, POOL, -1, "local", "local pool");
    }
}
