/*
 * Base for editor rows whose values live in the crypto map entry and its access rule, which the
 * owning profile holds, rather than in the tunnel group. writeToPolicy, readFromPolicy and
 * validatePolicy ignore their tunnel group argument. They pass the profile's connection and map
 * entry to hooks that subclasses override, and by default those hooks do nothing and accept.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;

public abstract class CryptoMapRowBase
        extends AbstractComponentRowEditor
{

/**
 * Set only by the profile constructor. getConnection and getMapEntry read through it, so
 * subclasses relying on them must be built with that constructor.
 */
protected IpsecL2lProfile parent;

public CryptoMapRowBase(ManagerApplet context)
{
        super(context);
}

public CryptoMapRowBase(final IpsecL2lProfile summaryPanel)
{
        this(summaryPanel.getContext2());
        parent = summaryPanel;
}


@Override
public void writeToPolicy(final TunnelGroup tunnelGroup)
{
        DynamicCryptoMapEntry connection = getConnection();
        // The connection is saved before the map entry, and loading uses the same order.
        saveToConnection(connection);

        ExtendedAccessRule mapEntry = getMapEntry();
        saveToMapEntry(mapEntry);
}

@Override
public void readFromPolicy(final TunnelGroup tunnelGroup)
{
        DynamicCryptoMapEntry connection = getConnection();
        loadFromConnection(connection);

        ExtendedAccessRule mapEntry = getMapEntry();
        loadFromMapEntry(mapEntry);
}

@Override
public boolean validatePolicy(final TunnelGroup tunnelGroup)
{
        // The && short-circuits, so the map entry check runs only when the connection check
        // passes.
        return isConnectionValid(getConnection()) && isMapEntryValid(getMapEntry());
}

protected void saveToConnection(DynamicCryptoMapEntry connection)
{
}

protected void saveToMapEntry(ExtendedAccessRule map)
{
}

protected void loadFromConnection(DynamicCryptoMapEntry connection)
{
}

protected void loadFromMapEntry(ExtendedAccessRule map)
{
}

protected boolean isConnectionValid(DynamicCryptoMapEntry connection)
{
        return true;
}

protected boolean isMapEntryValid(ExtendedAccessRule map)
{
        return true;
}

protected DynamicCryptoMapEntry getConnection()
{
        return parent.getConnection();
}

protected ExtendedAccessRule getMapEntry()
{
        return parent.getMapEntry();
}

protected static String getMapPrefix()
{
        return "crypto map <map> <seq> set";
}

}
