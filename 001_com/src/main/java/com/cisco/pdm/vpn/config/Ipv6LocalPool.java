package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.Ipv6Command2;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;

public class Ipv6LocalPool extends StateMachine
{
    //members
    private final Ipv6Command2 registry;

    //syntax variables
    static int constantCounter = 0;

    /**
     * States are numbered 0 (local) to 4 (address count), so argCount is 5.
     */
    public static final int localIndex = constantCounter++;
    public static final int poolIndex = constantCounter++;
    public static final int poolNameIndex = constantCounter++;
    public static final int addressIndex = constantCounter++;
    public static final int addressLengthIndex = constantCounter++;
    public static final int argCount = constantCounter;

    /* Constructs a new Ipv6LocalPool command.
     */
    public Ipv6LocalPool(Ipv6Command2 reg) {
        registry = reg;
        //register this state machine for various
        //ip related calls.
        defineLocalPoolSyntax();
        registerLocalPool();
    }


    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        Firewall config = args.getConfig();
        com.cisco.pdm.pdmdata.IpAddress fromAddr = args.getObject(0);
        // Object 1 is cast to NetworkMask, and this cast throws if the parser stored anything else
        // there.
        NetworkMask netMask = (NetworkMask) args.getObject(1);
        String poolName = args.getString(0);  
        // The address count is bounded to 1..16384 by the addRange in defineLocalPoolSyntax.
        int numAddr = args.getInt(0);

        // Only the prefix length of the parsed mask is carried over into the Netmask.
        IpLocalPool ipLocalPool = new IpLocalPool(poolName, new IpAddress(fromAddr.toString()), new Netmask(netMask.getPrefixLength(), true), numAddr);        
        config.getNatPool().addEntry(ipLocalPool);                
        
        return null;
    }


    /* Registers the key word "local" with the Ipv6Command2 registry that we have.
     */
    private void registerLocalPool() {
        registry.register("local", this);
    }


    //syntax variable
    public void defineLocalPoolSyntax()
    {
        // Built backwards from the address count to "local", because each state names the one that
        // follows it.
        resetToEmpty(argCount);

        // arg4 = ipv6 local pool addr/len num_addr
	addRange(addressLengthIndex, argCount, -1, 0, 1, 16384,
		"ipv6 local pool address/length num_addrs");

        // arg3 = ipv6 local pool addr/len
        addOptionalSpace(addressIndex, addressLengthIndex, -1, 0, 1,
		"ipv6 local pool address/length");

        // arg2 = ipv6 local pool name
        addNot(poolNameIndex, addressIndex, -1, 0, "pool name");

        // arg1 = ipv6 local pool
        addLiteral(poolIndex , poolNameIndex, -1, "pool", "ipv6 local pool");

        // arg0 = ipv6 local
        addLiteral(localIndex,  poolIndex, -1,  "local", "ipv6 local");
    }


}
