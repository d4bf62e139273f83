package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.ui.MainFrameController;

/**
 * This class implements the deregister license CLI.
 * <p>
 * The POST operation is used to deregister the device from Smart Licensing.
 * This operation is supported only for ASAv.
 */
@Api(tags = {"deregister.json"})
public class DeregisterLicenseResource extends BaseResource<CommandList> {
	
    /** @inheritDoc */
    @Override
    public Class<CommandList> getEntityClass() {
        // Only POST is served. The body carries nothing, and the CLI is fixed in getJsonPayload.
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
    
    /**
     * Builds the deregister CLI command. Only supported on ASAv.
     */
    @Override
    public CommandList getJsonPayload() throws ResourceException2 {
        // The platform check comes before the command is built, so non-ASAv devices get an error
        // and no command is produced.
        if (!MainFrameController.currentDevice().isAsav()) {
            throw new ResourceException2("This operation is not supported on this platform.");
        }
        CommandList cmds = new CommandList();
        // This is a single fixed command; nothing from the request is added to it.
        String[] commands = {"license smart deregister"};
        cmds.setCommands(commands);
        return cmds;
    }

    /** @inheritDoc */ 
    @Override
    @Operation(path = "POST", operationId = "")
    public void create(CommandList t, ErrorResponse errors) {
    }

}
