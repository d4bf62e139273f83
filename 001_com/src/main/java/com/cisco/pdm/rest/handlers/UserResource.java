/*
 * Exposes the current device's interface objects as a read-only REST resource: the three
 * permission overrides return false for post, update and delete, which leaves only list and
 * fetch-by-name. getAll leaves out the DomainUser.ANY and DomainUser.NONE constants and sorts the
 * rest. getById calls getInterfaceObjectByName directly, without that filter.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "userObjects.json")
public class UserResource extends BaseResource<DomainUser> {

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isUpdateAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public Class getEntityClass() {
        return DomainUser.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<DomainUser> getAll(ErrorResponse errorResponse) {
        NatPolicy primaryBlocks = MainFrameController.currentDevice().getPrimaryBlocks();
        // A new list is filled, so filtering and sorting never change the collection from
        // getInterfaceObjects.
        List<DomainUser> dest = new ArrayList<>();
        for (DomainUser user : primaryBlocks.getInterfaceObjects()) {
            if (!user.equals(DomainUser.ANY) && !user.equals(DomainUser.NONE)) {
                dest.add(user);
            }
        }
        RestUtils.sortNamedItems(dest);
        return dest;
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path")
    })
    @Override
    public DomainUser getById(String objectId, ErrorResponse errorResponse) {
        return MainFrameController.currentDevice().getPrimaryBlocks().getInterfaceObjectByName(objectId);
    }

}
