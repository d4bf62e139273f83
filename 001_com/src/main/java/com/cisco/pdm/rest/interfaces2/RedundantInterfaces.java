/*
 * Serves the REST collection of redundant interfaces by wrapping entries of the session's
 * InterfaceConfig list in RedundantInterface views and writing changes back into it. Reads filter
 * the list or look up one entry by name. Update hands the body to a freshly built view of the
 * stored entry. Create wraps the body in a new InterfaceConfig owned by the session, while delete
 * only sets the registered flag of the stored entry. Conversions that throw JsonMappingException
 * turn into INTERNAL-SERVER-ERROR entries on the shared ErrorResponse, and every after-hook saves
 * the configuration once a write succeeds.
 */
package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces.BaseInterface;
import com.cisco.pdm.pdmdata.interfaces.RedundantInterface;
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

@Api( tags = { "redundantGETALLGET.json", "redundantPUTPATCH.json", "redundantPOSTDELETE.json" } )
public class RedundantInterfaces extends BaseResource<RedundantInterface>
{

    @Override
    public Class<RedundantInterface> getEntityClass()
    {
        return RedundantInterface.class;
    }



    @Override
    @Operation( path = "GETALL", operationId = "" )
    public List<RedundantInterface> getAll( final ErrorResponse error )
    {
        RedundantInterface obj = null;
        final List<RedundantInterface> list = new ArrayList<>();

        for( final InterfaceConfig iface : getSessionInfo().getInterfaces() )
        {

            // Listing needs both the redundant flag and a case-insensitive "redundant" name
            // prefix; an entry meeting only one of them is skipped.
            if( (iface.isRedundant()) && (iface.getName().toLowerCase().startsWith( "redundant" )) )
            {
                try
                {
                    obj = new RedundantInterface( iface );
                }

                catch( final JsonMappingException e )
                {

                    error.addErrorEntry( "Error", "INTERNAL-SERVER-ERROR", null, e.getMessage() );
                    // Returning null here drops any entries already converted, so a single bad
                    // entry empties the whole response body.
                    return null;
                }
                list.add( obj );
            }
        }
        return list;
    }

    @Override
    @Operation( path = "GET", operationId = "/{objectId}", params = @Param( name = "objectId", location = "path" ) )
    public RedundantInterface getById( final String objectId, final ErrorResponse error )
    {

        // Null means either no entry of that name or a failed conversion; only the failed
        // conversion leaves an error entry behind.
        final InterfaceConfig config = getSessionInfo().getInterface( objectId );
        if( null != config )
        {
            try
            {
                return new RedundantInterface( config );
            }
            catch( final JsonMappingException e )
            {
                error.addErrorEntry( "Error", "INTERNAL-SERVER-ERROR", null, e.getMessage() );
                return null;
            }
        }

        return null;
    }

    @Override

    @Operation( path = "PUT", operationId = "/{objectId}", params = {
            @Param( name = "objectId", location = "path" ),
            @Param( type = RedundantInterface.class, location = "body" ) } )
    public void update( final String objectId, final RedundantInterface obj, final ErrorResponse error )
    {

        // An unknown id, or a failed conversion, makes the PUT a no-op; only the conversion
        // failure is reported on the response.
        final RedundantInterface redundantIface = getById( objectId, error );
        if( redundantIface != null )
        {
            redundantIface.applyTo( obj );
        }
    }

    @Override
    @Operation( path = "POST", operationId = "", params = { @Param( type = RedundantInterface.class, location = "body" ) } )
    public void create( final RedundantInterface obj, final ErrorResponse error )
    {

        // Creating a name that already exists does nothing and reports nothing, so the session
        // never holds two entries with one name.
        if( getSessionInfo().getInterface( obj.getName() ) == null )
        {
            InterfaceConfig iface = null;
            try
            {
                iface = new RedundantInterface( obj );
            }
            catch( final JsonMappingException e )
            {

                error.addErrorEntry( "Error", "INTERNAL-SERVER-ERROR", null, e.getMessage() );
                return;
            }
            iface.setOwner( getSessionInfo() );
            iface.setNew( true );
            // only names without a '.' part are flagged as redundant interfaces
            if( obj.getName().toLowerCase().startsWith( "redundant" ) && obj.getName().toLowerCase().indexOf( "." ) <= 0 )
            {
                // For example "Redundant1" is flagged, while "Redundant1.30" has its dot at index
                // 10 and is not, so getAll will not list it through this flag.
                iface.setRedundant( true );
            }

            getSessionInfo().addInterface( iface );
        }
    }

    @Override
    @Operation( path = "DELETE", operationId = "/{objectId}", params = @Param( name = "objectId", location = "path" ) )

    public void delete( final String objectId, final ErrorResponse error )
    {

        // Unknown ids are ignored silently; a known entry keeps its place in the session and only
        // gets its registered flag set.
        final InterfaceConfig iface = getSessionInfo().getInterface( objectId );
        if( iface != null )
        {
            iface.setRegistered( true );
        }
    }

    @Override
    public boolean isObjectValid( final RedundantInterface obj, final ErrorResponse error )
    {
        boolean result = true;
        // The object is rejected exactly when BaseInterface.canDelete refuses its REST key.
        if( !BaseInterface.canDelete( obj.getDMObjectKeyForRestApi(), error ) )
        {
            result = false;
        }

        return result;

    }

    public void handleRedundantStatus( final Status status )
    {
        // Reference comparison against the 200, 201 and 204 constants decides whether saveConfig
        // runs; error statuses leave the configuration unsaved.
        if( (status == Status.SUCCESS_NO_CONTENT) || (status == Status.SUCCESS_OK) || (status == Status.SUCCESS_CREATED) )
        {
            saveConfig();
        }
    }

    @Override
    public void afterPost( final Status status )
    {

        // POST, PUT, PATCH and DELETE all share this handler, so any write that succeeds persists
        // the configuration.
        handleRedundantStatus( status );
    }

    @Override
    public void afterPut( final Status status )
    {
        handleRedundantStatus( status );
    }

    @Override
    public void afterPatch( final Status status )
    {
        handleRedundantStatus( status );
    }

    @Override
    public void afterDelete( final Status status )
    {
        handleRedundantStatus( status );
    }

    @Override
    public boolean validate( final RedundantInterface value, final ErrorResponse response, final String operationType ) throws ResourceException2
    {
        // The modified mark is set up front and stays set even when validation fails.
        response.setModified( true );

        RedundantInterface currentObj = null;
        final String key = value.getName();
        // The current entry comes from the body's name, not the path id; with a null name the body
        // is validated against no existing object, and a conversion failure during lookup adds its
        // own error.
        currentObj = (null == key) ? null : getById( key, response );
        value.validate( currentObj, response, operationType );
        // Errors added by the lookup, by the body's own validate, or earlier on the same response
        // all make this false.
        return !response.hasErrors();
    }

}
