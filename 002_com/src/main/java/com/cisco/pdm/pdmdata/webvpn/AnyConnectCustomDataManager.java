package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

public final class AnyConnectCustomDataManager extends TypedKeyMap<AnyConnectCustomData>
{
    public AnyConnectCustomDataManager( AbstractDMObject parent )
    {
        super( parent );
    }

    public AbstractDMObject lookup( AnyConnectCustomData anyConnectCustomData )
    {
        // No null check here, unlike removeCustomData.
        return addItem( anyConnectCustomData );
    }

    public void removeCustomData( AnyConnectCustomData anyConnectCustomData )
    {
        if ( anyConnectCustomData != null )
        {
            removeItem( anyConnectCustomData );
        }
    }

    /**
     * Every version and version type is reported as supported.
     */
    public boolean supportsVersion( String version, int versionType )
    {
        return true;
    }
    
    public boolean containsHeader( String header )
    {
        for ( AnyConnectCustomData customData : values() )
        {
            // Each stored item must have a non-null header, because equals is called on it.
            if ( customData.getHeader().equals(header) )
            {
                return true;
            }
        }
        return false;
    }
}
