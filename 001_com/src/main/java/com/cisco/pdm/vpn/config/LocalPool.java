/*
 * Parses the "local pool" form reached through the IP command registry and adds one IPv4 local
 * pool entry to the firewall configuration. The constructor builds the syntax first and then
 * dispatches the "local" keyword to this object. execute later reads the pool name as string 0,
 * and the start address, optional end address and optional mask as objects 0, 1 and 2. It wraps
 * them in address and mask types and appends an IpLocalPool to the configuration's pool list.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.IpCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;

public class LocalPool extends StateMachine
{
    //members
    private IpCommand registry;

    //syntax variables
    static int constantCounter = 0;

    /**
     * Static initialisers run in order, so the six nodes get indexes 0 to 5 and argCount ends at
     * 6, the size passed to resetToEmpty.
     */
    public static final int localIndex = constantCounter++;
    public static final int poolIndex = constantCounter++;
    public static final int poolNameIndex = constantCounter++;
    public static final int poolRangeIndex = constantCounter++;
    public static final int maskIndex = constantCounter++;
    public static final int netmaskIndex = constantCounter++;
    public static final int argCount = constantCounter;

    /* Constructs a new LocalPool command.
     */
    public LocalPool(IpCommand reg) {
        registry = reg;
        //register this state machine for various
        //ip related calls.
        defineLocalPoolSyntax();
        registerLocalPool();
    }

    /* Registers the key word "local" with the IpCommand registry that we have.
     */
    private void registerLocalPool() {
        registry.dispatch("local",this);
    }


    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();

        String tag = args.getString(0).trim();

        IpAddress fromAddr = new IpAddress(args.getObject(0));
        // When there is no object 1 the end address stays null instead of being wrapped.
        IpAddress toAddr;
        if (args.getObject(1) == null)
            toAddr = null;
        else
            toAddr = new IpAddress(args.getObject(1));

        // When object 2 is absent the record carries a null mask.
        Netmask mask = args.getObject(2) == null ?
			    null :
			    new Netmask(args.getObject(2).toString());

        IpLocalPool record = new IpLocalPool(tag, fromAddr, toAddr, mask);
        config.getIpLocalPools().addEntry(record); // the IPv4 "ip local pool" list (Firewall owner's choice)
        
        return null;
    }


    //syntax variable
    public void defineLocalPoolSyntax()
    {
        resetToEmpty(argCount);

        //netmask
       addLetter(netmaskIndex, argCount, -1, 2, "netmask value");
       addLiteral(maskIndex, netmaskIndex,argCount,  "mask", "subnet mask");

       //pool address range
       addWord(poolRangeIndex, maskIndex, -1, 0, "pool address range");

       //pool name
       addNot(poolNameIndex, poolRangeIndex, -1, 0, "pool name");
       addLiteral(poolIndex , poolNameIndex, -1, "pool", "local pool");
       addLiteral(localIndex,  poolIndex, -1,  "local", "local pool");
    }


}
