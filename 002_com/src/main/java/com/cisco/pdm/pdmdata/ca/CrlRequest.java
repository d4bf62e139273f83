/*
 * Holds the trustpoint name for a CRL request. It checks that the name is present and known to the
 * current device, then runs the request command directly through the config helper. Failures are
 * recorded in an ErrorResponse.
 */
package com.cisco.pdm.pdmdata.ca;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * 
 * <p>
 * Class CrlRequest
 * <p>
 *
 * CRL request for a trustpoint, issued with the "crypto ca crl request" command.
 *
 */

public class CrlRequest extends ConfigObject
{
    public final static String CRL_REQUEST_PREFIX = "crypto ca crl request ";
    @JsonProperty("name")
    private String name;

    @JsonCreator
    public CrlRequest( @JsonProperty("name") String name )
    {
        this.name = name;
    }

    public String getCommandText()
    {
        // E.g. name tp1 gives "crypto ca crl request tp1".
        return CRL_REQUEST_PREFIX + getName();
    }

    @JsonProperty("name")
    public String getName()
    {
        return name;
    }

    @JsonProperty("name")
    public void setName( String name )
    {
        this.name = name;
    }

    public boolean validateTrustpointName( CrlRequest crlReq,
                                           ErrorResponse verr,
                                           String objectKey,
                                           CrlRequest crlReqData )
    {
        // Checks the name of crlReq, not of this object: an empty name gives one error, a name
        // absent from the device object cache gives another, and only a known name returns true.
        if ( isEmptyString( crlReq.getName() ) )
        {
            verr.addErrorEntry( "Error",
                           "INVALID-INPUT",
                           "name",
                           "Name doesn't exist or empty." );
            return (false);
        }

        if ( !( MainFrameController.currentDevice()
                              .getObjectCache()
                              .containsKey( crlReq.getName() ) ) )
        {
            verr.addErrorEntry( "Error",
                           "INVALID-INPUT",
                           "name",
                           "Invalid trustpoint name." );
            return (false);
        }

        return (true);
    }


    /**
     * <p>check CRL request result</p>
     */
    
    public void checkRequestResult( ErrorResponse verr )
    {
        String resultOutPut = null ;
        String cmd = getCommandText();
        
        try
        {
             resultOutPut = MainFrameController.getConfigHelper().handleWithTimeout( cmd );
             if( resultOutPut != null )
             {
                 // Output containing Unable is treated as a failure; the modified check lets only
                 // the first failing call record it, since setModified then blocks repeats.
                 if( resultOutPut.indexOf( "Unable" ) >= 0 && !isModified() )
                 {
                     verr.addError( resultOutPut, null );
                     setModified();
                 }
             } 
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            // An exception is reported with its text whatever the modified flag holds.
            verr.addError( e.toString(), null );
        }
        return ;
    }
    
    @Override
    public ObjectType getKind()
    {
        return (ObjectType.CRL_REQUEST);
    }

    
    @Override
    public void generateDelete( Vector<ConfigSetting> outputLines )
    {      
    }

    
    @Override
    public void generateDelta( ConfigObject old, Vector<ConfigSetting> outputLines )
    {    
    }

    
}
