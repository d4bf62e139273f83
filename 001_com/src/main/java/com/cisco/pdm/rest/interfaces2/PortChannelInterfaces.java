/*
 * Serves the REST collection of port-channel interfaces over the session's InterfaceConfig list,
 * wrapping entries in PortChannelInterface views. Reads filter the list or look up one entry by
 * name. Update applies the body only when the current device is not read-only. Create adjusts the
 * channel group of each member interface named in the body before it adds the new entry. Delete
 * sets the stored entry's registered flag instead of removing it, and each after-hook saves the
 * configuration on a success status, while validate checks the body against the stored entry of
 * the same name through the shared ErrorResponse.
 */
package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces.BaseInterface;
import com.cisco.pdm.pdmdata.interfaces.PortChannelInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api( tags = { "portChannelGETALLGET.json", "portChannelPUTPATCH.json", "portChannelPOSTDELETE.json" } )
public class PortChannelInterfaces extends BaseResource<PortChannelInterface>
{

    @Override
    public Class<PortChannelInterface> getEntityClass()
    {
        return PortChannelInterface.class;
    }

    @Override
    @Operation( path = "GETALL", operationId = "" )
    public List<PortChannelInterface> getAll( final ErrorResponse error )
    {
        final List<PortChannelInterface> list = new ArrayList<>();

        for( final InterfaceConfig iface : getSessionInfo().getInterfaces() )
        {

            // Both the port-channel flag and a case-insensitive "port-channel" name prefix are
            // required, so "Port-channel10" is listed only if it is also flagged.
            if( (iface.isPortChannel()) && (iface.getName().toLowerCase().startsWith( "port-channel" )) )
            {

                // No conversion error is caught here, so a list is returned in every normal case,
                // empty when nothing matches.
                final PortChannelInterface obj = new PortChannelInterface( iface );
                list.add( obj );
            }
        }
        return list;
    }

    @Override

    @Operation( path = "GET", operationId = "/{objectId}", params = @Param( name = "objectId", location = "path" ) )
    public PortChannelInterface getById( final String objectId, final ErrorResponse error )
    {

        final InterfaceConfig iface = getSessionInfo().getInterface( objectId );
        if( iface != null )
        {
            // An unknown name yields null without adding an error entry.
            return new PortChannelInterface( iface );
        }

        return null;
    }

    @Override
    @Operation( path = "PUT", operationId = "/{objectId}", params = {
            @Param( name = "objectId", location = "path" ),
            @Param( type = PortChannelInterface.class, location = "body" ) } )
    public void update( final String objectId, final PortChannelInterface obj, final ErrorResponse error )
    {

        final PortChannelInterface pcIface = getById( objectId, error );
        // On a read-only device, or when the id is unknown, the PUT changes nothing and adds no
        // error entry.
        if( !(MainFrameController.currentDevice().isReadOnly()) && pcIface != null )
        {
            pcIface.applyTo( obj );
        }
    }

    @Override
    @Operation( path = "POST", operationId = "", params = { @Param( type = PortChannelInterface.class, location = "body" ) } )
    public void create( final PortChannelInterface obj, final ErrorResponse error )
    {

        // A name already in the session makes the POST a silent no-op.
        if( getSessionInfo().getInterface( obj.getName() ) == null )
        {
            final InterfaceConfig iface = new PortChannelInterface( obj );
            iface.setOwner( getSessionInfo() );
            // only names without a '.' part are flagged as port-channel interfaces
            if( obj.getName().toLowerCase().startsWith( "port-channel" ) && obj.getName().toLowerCase().indexOf( "." ) <= 0 )
            {
                // For example "Port-channel5" is flagged, while "Port-channel5.20" has its dot at
                // index 13 and is not, which keeps it out of getAll.
                iface.setPortChannel( true );
            }

            // update the channel group of the member interfaces in the session
            InterfaceConfig ifaceMember = null;
            // The null checks read the new entry's member lists, while the loops walk the body's
            // lists; each member name must resolve to a session interface before its channel group
            // is set.
            if( iface.getAddedMembers() != null )
            {
                for( final BaseInterface objIface : obj.getAddedMembers() )
                {
                    ifaceMember = getSessionInfo().getInterface( objIface.getName() );
                    // Added members get an empty channel group string on their session entry.
                    ifaceMember.setChannelGroup( "" );
                }
            }
            if( iface.getRemovedMembers() != null )
            {
                for( final BaseInterface objIface : obj.getRemovedMembers() )
                {
                    ifaceMember = getSessionInfo().getInterface( objIface.getName() );
                    // Removed members take the channel group value carried by the body's member
                    // object.
                    ifaceMember.setChannelGroup( objIface.getChannelGroup() );
                }
            }
            // The new port-channel joins the session only after every member update has run.
            getSessionInfo().addInterface( iface );
        }
    }

    @Override
    @Operation( path = "DELETE", operationId = "/{objectId}", params = @Param( name = "objectId", location = "path" ) )
    public void delete( final String objectId, final ErrorResponse error )
    {
        // Only ids starting with "Port-channel" in exact case are handled; "port-channel1" returns
        // at once with no error, although getAll matches the prefix in any case.
        if( !objectId.startsWith( "Port-channel" ) )
        {
            return;
        }

        final InterfaceConfig iface = getSessionInfo().getInterface( objectId );
        if( iface != null )
        {
            // The entry stays in the session; only its registered flag is set.
            iface.setRegistered( true );
        }
    }

    @Override
    public boolean isObjectValid( final PortChannelInterface obj, final ErrorResponse error )
    {
        boolean result = true;
        // False exactly when BaseInterface.canDelete rejects the object's REST key.
        if( !BaseInterface.canDelete( obj.getDMObjectKeyForRestApi(), error ) )
        {
            result = false;
        }

        return result;

    }

    public void handlePortChannelStatus( final Status status )
    {
        // Only the 200, 201 and 204 constants, compared by reference, trigger saveConfig; failed
        // writes save nothing.
        if( (status == Status.SUCCESS_NO_CONTENT) || (status == Status.SUCCESS_OK) || (status == Status.SUCCESS_CREATED) )
        {
            saveConfig();
        }
    }

    @Override
    public void afterPost( final Status status )
    {

        // All four after-hooks route here, so each write that ends in success persists the
        // configuration.
        handlePortChannelStatus( status );
    }

    @Override
    public void afterPut( final Status status )
    {
        handlePortChannelStatus( status );
    }

    @Override
    public void afterPatch( final Status status )
    {
        handlePortChannelStatus( status );
    }

    @Override
    public void afterDelete( final Status status )
    {
        handlePortChannelStatus( status );
    }

    @Override
    public boolean validate( final PortChannelInterface value, final ErrorResponse response, final String operType ) throws ResourceException2
    {
        // The response is marked modified before checking, whatever the outcome.
        response.setModified( true );

        PortChannelInterface currentObj = null;

        final String name = value.getName();
        // The stored entry is found by the body's name rather than the path id; a null name
        // validates against no current object.
        currentObj = (null == name) ? null : getById( name, response );
        value.validate( currentObj, response, operType );
        // Any error entry on the response, including ones added earlier, makes this false.
        return !response.hasErrors();
    }

}
