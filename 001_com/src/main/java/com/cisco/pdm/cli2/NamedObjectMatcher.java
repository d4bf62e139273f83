package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.InterfaceRef2;

/**
 * NamedObjectMatcher is a utility class that accepts and resolves a single interface name.
 */
public class NamedObjectMatcher implements CommandFilter
{
    String objectName;
    int targetIndex;

    public NamedObjectMatcher(int targetIndex, String objectName)
    {
        this.targetIndex = targetIndex;
        this.objectName = objectName;
    }

    @Override
    public boolean matches(CommandArgs argv)
    {
        // A missing next token or an unknown interface name returns false without advancing, so
        // the token is left unconsumed.
        String next = argv.getNextToken();
        if (next == null)
            return false;
        FirewallInterface net = argv.getConfig().findInterface(next);
        if (net == null)
        {
            return false;
        }
        storeResult(argv, new InterfaceRef2(net));
        return true;
    }

    /**
     * Override storeResult if subclassing to store the search results elsewhere.
     */
    void storeResult(CommandArgs argv, IpAddress address)
    {
        argv.setObject(targetIndex, address);
        argv.advanceNext();
    }
}
