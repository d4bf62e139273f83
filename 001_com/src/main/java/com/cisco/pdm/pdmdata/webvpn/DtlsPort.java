/*
 * Holds the WebVPN DTLS port, which defaults to 443, and writes a "dtls port" delta in webvpn
 * mode. Equality depends only on the port, and hashing uses a fixed string.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class DtlsPort extends ConfigObject
{
    public static final int DEFAULT_PORT = 443;

    private int port = DEFAULT_PORT;
    public DtlsPort( ConfigObject parent) 
    {
        super(parent);
    }

    public void setModeCommand(String modeCommand)
    {
    	super.setModeCommand( modeCommand );
    }    
    
    public int hashCode() {
        return "webvpn.dtls".hashCode();
    }

    public boolean equals(Object obj)
    {
       if( obj == this )
           return true;
       
       if( !(obj instanceof DtlsPort ))
           return false;

       return (( DtlsPort )obj ).port == port;
    }

    public void generateDelete(Vector commands)
    {
    }

    public void generateDelta(ConfigObject oldData, Vector commands)
	{
    	DtlsPort dtlsPort = null;
		// The mode is set again on every delta call, so the line is always emitted under webvpn.
		setModeCommand( "webvpn" );
		// With no old copy, the baseline is a new DtlsPort holding DEFAULT_PORT. The current port
		// is then compared against "443".
		if ( oldData == null )
            dtlsPort = new DtlsPort(null);
		else if( oldData instanceof DtlsPort)
			dtlsPort = ( DtlsPort ) oldData;
		else
			throw new IllegalArgumentException( "Wrong type of object given" );

		addStringDeltaSimple( commands, "" + dtlsPort.port, "" + port, "dtls port {0}" );
	}  

	public int getPort() { return port; }
	public void setPort( int port ) {
		if( port != this.port ) {
			this.port = port;
			setModified();
		}
	}
}
