package com.cisco.pdm.rest.license;

import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.ui.MainFrameController;

/**
 * This class implements the renew Id CLI.
 * <p>
 * The POST operation is used to renew the ASAv Smart Licensing
 * Product Instance ID. This operation is supported only for ASAv.
 */
@Api(tags = {"renewId.json"})
public class RenewIdResource extends BaseResource<CommandList> {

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
    
    // Only ASAv can renew its ID. The command is fixed and takes nothing from the request body.
    @Override
    public CommandList getJsonPayload() throws ResourceException2 {
        // The platform check comes first, so other devices get an error and no CommandList is
        // built.
        if (!MainFrameController.currentDevice().isAsav()) {
            throw new ResourceException2("This operation is not supported on this platform.");
        }
        CommandList cmds = new CommandList();
        // This is the single CLI line sent on POST.
        String[] commands = {"license smart renew ID"};
        cmds.setCommands(commands);
        return cmds;
    }

    /** @inheritDoc */
    @Override
    @Operation(path = "POST", operationId = "")
    public void create(CommandList t, ErrorResponse errors) {

    }

}
