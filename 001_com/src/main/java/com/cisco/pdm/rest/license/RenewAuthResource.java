/*
 * REST resource that accepts only POST; GET, update and delete are switched off, and the request
 * is served through a JSON payload. getJsonPayload builds a command list holding the single smart
 * licensing renew-authorization command, and it refuses any device that is not ASAv. create has an
 * empty body.
 */
package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.ui.MainFrameController;

/**
 * This class implements the renew authorization CLI.
 * <p>
 * The POST operation is used to renew the ASAv Smart
 * Licensing Authorization.
 */
@Api(tags = {"renewAuth.json"})
public class RenewAuthResource extends BaseResource<CommandList> {

    /** @inheritDoc */
    @Override
    public Class<CommandList> getEntityClass() {
        return CommandList.class;
    }

    /** @inheritDoc */
    @Override
    public boolean isJsonRequest() {
        return true;
    }
    
    /** @inheritDoc */
    @Override
    public boolean isGetAllowed() {
        return false;
    }
    
    /** @inheritDoc */
    @Override
    public boolean isUpdateAllowed() {
        return false;
    }
    
    /** @inheritDoc */
    @Override
    public boolean isDeleteAllowed() {
        return false;
    }
    
    @Override
    public CommandList getJsonPayload() throws ResourceException2 {
        // The check runs before any command is built, so a non-ASAv device gets a
        // ResourceException2 and no command list.
        if (!MainFrameController.currentDevice().isAsav()) {
            throw new ResourceException2("This operation is not supported on this platform.");
        }
        CommandList cmds = new CommandList();
        // The array holds exactly one CLI line; each entry added here becomes another command in
        // the payload.
        String[] commands = {"license smart renew auth"};
        cmds.setCommands(commands);
        return cmds;
    }

    /** @inheritDoc */
    @Override
    @Operation(path = "POST", operationId = "")
    public void create(CommandList t, ErrorResponse errors) {

    }

}
