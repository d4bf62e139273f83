/*
 * Exposes the current device's extended access lists as a read-only REST resource. Listing and
 * single-item reads both go straight to the device's extended access list collection. The three
 * permission hooks turn off creating, updating and deleting.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api(tags = "extendedACL.json")
public class ExtendedAclResource extends BaseResource<ExtendedAccessList> {

    @Override
    public Class getEntityClass() {
        return ExtendedAccessList.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<ExtendedAccessList> getAll(ErrorResponse error) {
        // The primary array is read fresh from the current device on each call. The returned list
        // is a fixed-size view over that array.
        ExtendedAccessList[] acls = MainFrameController.currentDevice().getExtendedAccessLists().getPrimaryArray();
        return Arrays.asList(acls);
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public ExtendedAccessList getById(String objectId, ErrorResponse error) {
        return MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(objectId);
    }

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
}
