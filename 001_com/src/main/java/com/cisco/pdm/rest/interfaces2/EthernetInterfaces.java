/*
 * Serves the REST collection of Ethernet interfaces by wrapping entries of the session's
 * InterfaceConfig list in EthernetInterface views and writing changes back into that same list.
 * Reads filter the list or look up one entry by name. Create wraps the request body in a new
 * InterfaceConfig and adds it. Delete only sets the stored entry's registered flag. validate
 * checks a body against the stored entry of the same name, and each after-hook saves the
 * configuration once a write ends with a success status. A conversion that throws
 * JsonMappingException becomes an INTERNAL-SERVER-ERROR entry on the shared ErrorResponse instead
 * of an exception.
 */
package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces.BaseInterface;
import com.cisco.pdm.pdmdata.interfaces.EthernetInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api( tags = { "ethernetInterfaces.json" } )
public class EthernetInterfaces extends BaseResource<EthernetInterface>
{



    @Override
    public Class<EthernetInterface> getEntityClass()
    {
        return EthernetInterface.class;
    }



    @Override
    @Operation( path = "GETALL", operationId = "" )
    public List<EthernetInterface> getAll( final ErrorResponse error )
    {
        EthernetInterface obj = null;
        final List<EthernetInterface> list = new ArrayList<>();

        for( final InterfaceConfig iface : getSessionInfo().getInterfaces() )
        {
            // An entry is listed only when it carries the Ethernet flag and its name starts with
            // "ethernet" in any case, so a flagged "Ethernet1/1" passes while a flagged entry with
            // another name is skipped.
            if( (iface.isEthernet()) && (iface.getName().toLowerCase().startsWith( "ethernet" )) )
            {
                try
                {
                    obj = new EthernetInterface( iface );
                    list.add( obj );
                }
                catch( final JsonMappingException e )
                {
                    // One failed conversion discards the whole result: the caller gets null plus
                    // an error entry, not the entries converted so far.
                    error.addErrorEntry( "Error", "INTERNAL-SERVER-ERROR", null, e.getMessage() );
                    return null;
                }
            }
        }
        return list;
    }

    @Override
    @Operation( path = "GET", operationId = "/{objectId}", params = @Param( name = "objectId", location = "path" ) )

    public EthernetInterface getById( final String objectId, final ErrorResponse error )
    {
        // Null comes back both for an unknown name and for a failed conversion; only the failed
        // conversion adds an error entry, which lets callers tell the two apart.
        final InterfaceConfig iface = getSessionInfo().getInterface( objectId );
        if( iface != null )
        {
            try
            {
                return new EthernetInterface( iface );
            }
            catch( final JsonMappingException e )
            {
                error.addErrorEntry( "Error", "INTERNAL-SERVER-ERROR", null, e.getMessage() );
            }

        }

        return null;
    }

    @Override
    @Operation( path = "PUT", operationId = "/{objectId}", params = {
            @Param( name = "objectId", location = "path" ),
            @Param( type = EthernetInterface.class, location = "body" ) } )
    public void update( final String objectId, final EthernetInterface obj, final ErrorResponse error )
    {

        EthernetInterface obj1 = null;

        // The stored entry is rebuilt through getById, so an unknown id makes the PUT a silent
        // no-op, and a conversion failure leaves its error on the same response.
        obj1 = getById( objectId, error );
        if( obj1 != null )
        {
            obj1.applyTo( obj );
        }

    }

    @Override
    @Operation( path = "POST", operationId = "", params = { @Param( type = EthernetInterface.class, location = "body" ) } )
    public void create( final EthernetInterface obj, final ErrorResponse error )
    {

        // A name already in the session makes the POST a silent no-op with no error entry, so
        // duplicates are never added.
        if( getSessionInfo().getInterface( obj.getName() ) == null )
        {
            InterfaceConfig iface = null;
            try
            {
                iface = new EthernetInterface( obj );
            }
            catch( final JsonMappingException e )
            {
                error.addErrorEntry( "Error", "INTERNAL-SERVER-ERROR", null, e.getMessage() );
                return;
            }
            iface.setOwner( getSessionInfo() );
            iface.setNew( true );
            // only names without a '.' part are flagged as ethernet interfaces
            if( obj.getName().toLowerCase().startsWith( "ethernet" ) && obj.getName().toLowerCase().indexOf( "." ) <= 0 )
            {
                // indexOf returns -1 when there is no dot, so "Ethernet1/1" is flagged, while
                // "Ethernet1/1.100" (dot at index 11) is not and so never passes the flag test in
                // getAll.
                iface.setEthernet( true );
            }

            getSessionInfo().addInterface( iface );
        }

    }

    @Override
    @Operation( path = "DELETE", operationId = "/{objectId}", params = @Param( name = "objectId", location = "path" ) )
    public void delete( final String objectId, final ErrorResponse error )
    {

        // The entry is not removed from the session; only its registered flag is set, and an
        // unknown id is ignored without an error.
        final InterfaceConfig iface = getSessionInfo().getInterface( objectId );
        if( iface != null )
        {
            iface.setRegistered( true );
        }

    }

    @Override
    public boolean isObjectValid( final EthernetInterface obj, final ErrorResponse error )
    {
        boolean result = true;
        // The result is false exactly when BaseInterface.canDelete rejects the object's REST key.
        if( !BaseInterface.canDelete( obj.getDMObjectKeyForRestApi(), error ) )
        {
            result = false;
        }

        return result;

    }

    public void handleEthernetStatus( final Status status )
    {
        // Statuses are compared by reference against the 200, 201 and 204 constants; any other
        // status, including errors, skips saveConfig.
        if( (status == Status.SUCCESS_NO_CONTENT) || (status == Status.SUCCESS_OK) || (status == Status.SUCCESS_CREATED) )
        {
            saveConfig();
        }
    }

    @Override
    public void afterPost( final Status status )
    {
        // All four after-hooks share this check, so every write that ends in success persists the
        // configuration.
        handleEthernetStatus( status );
    }

    @Override
    public void afterPut( final Status status )
    {
        handleEthernetStatus( status );
    }

    @Override
    public void afterPatch( final Status status )
    {
        handleEthernetStatus( status );
    }

    @Override
    public void afterDelete( final Status status )
    {
        handleEthernetStatus( status );
    }

    @Override
    public boolean validate( final EthernetInterface value, final ErrorResponse response, final String operationType ) throws ResourceException2
    {
        // The response is marked modified before any check runs, whether or not validation passes.
        response.setModified( true );

        EthernetInterface currentObj = null;
        final String name = value.getName();
        // The existing entry is looked up by the body's name, not the path id; a null name means
        // there is no current object, and a failed conversion during the lookup adds its error
        // here.
        currentObj = (null == name) ? null : getById( name, response );
        value.validate( currentObj, response, operationType );
        // True only when the response holds no error entries, including any added before this
        // call.
        return !response.hasErrors();
    }

}
