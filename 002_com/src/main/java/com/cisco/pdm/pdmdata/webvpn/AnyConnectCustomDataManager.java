/*
 * Sorted collection of AnyConnectCustomData items under a parent config object. Items are added
 * through lookup, which delegates to addObject, and removed by object, with a null argument
 * ignored.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public final class AnyConnectCustomDataManager extends SortedCollection<AnyConnectCustomData>
{
    public AnyConnectCustomDataManager( ConfigObject parent )
    {
        super( parent );
    }

    public ConfigObject lookup( AnyConnectCustomData anyConnectCustomData )
    {
        return addObject( anyConnectCustomData );
    }

    public void removeCustomData( AnyConnectCustomData anyConnectCustomData )
    {
        if ( anyConnectCustomData != null )
        {
            removeObject( anyConnectCustomData );
        }
    }

    public boolean supportsVersion( String version, int versionType )
    {
        // Returns true for any version string and version type.
        return true;
    }
    
    public boolean containsHeader( String header )
    {
        // Compares header with each item's getType() result. It stops at the first match, and an
        // empty collection gives false.
        for ( AnyConnectCustomData customData : getObjects() )
        {
            if ( customData.getType().equals(header) )
            {
                return true;
            }
        }
        return false;
    }
}
