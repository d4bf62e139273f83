/*
 * Exposes the current device's Ethernet interfaces as a REST resource, wrapping each
 * FirewallInterface from MainFrameController.currentDevice() in a new EthernetInterface for every
 * read. Create adds a port to the device and then applies the request body through
 * InterfaceConfig. Update runs copyFrom on a wrapper built by getById, and delete only sets the
 * deleted flag on the found interface. After a PUT, POST, PATCH or DELETE, handleStatus saves the
 * configuration when the status is a success. Every operation requires a virtual platform, and
 * delete also requires that the current context is not the device context.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.interfaces2.EthernetInterface;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = "ethernetInterfaces.json")
public class EthernetInterfaceResource extends BaseResource<EthernetInterface> {

    @Override
    public Class<EthernetInterface> getEntityClass() {
        return EthernetInterface.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<EthernetInterface> getAll(ErrorResponse rmm) {
        FirewallInterface target = null;
        List<EthernetInterface> interfaces = new ArrayList<EthernetInterface>();
        // Every interface on the device is scanned and only those reporting isEthernet are
        // wrapped, so a device without Ethernet ports yields an empty list rather than null.
        for (FirewallInterface fi : MainFrameController.currentDevice().getInterfaces()) {
            if (fi.isEthernet()) {
                interfaces.add(new EthernetInterface(fi));
            }
        }
        return interfaces;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public EthernetInterface getById(String id, ErrorResponse rmm) {

        // A missing id gives null instead of an exception, and update and validate both rely on
        // that null.
        FirewallInterface fi = MainFrameController.currentDevice().findInterface(id);
        if (fi != null) {
            return new EthernetInterface(fi);
        } else {
            return null;
        }
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"),
            @Param(type = EthernetInterface.class, location = "body")})
    public void update(String objectId, EthernetInterface physicalInterface, ErrorResponse rmm) {
        // An unknown objectId makes the update a silent no-op, because the null from getById skips
        // copyFrom.
        EthernetInterface obj = getById(objectId, rmm);
        if (obj != null) {
            obj.copyFrom(physicalInterface);
        }
    }

    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = EthernetInterface.class, location = "body"))
    public void create(EthernetInterface physicalInterface,ErrorResponse rmm) {
        Firewall device = MainFrameController.currentDevice();
        // Creation happens only when no interface with the same display name exists; a duplicate
        // name is ignored without adding an error to rmm.
        if (device.findInterface(physicalInterface.getDisplayName()) == null) {
            FirewallInterface newif = new EthernetInterface(physicalInterface);
            newif.setOwner(MainFrameController.currentDevice());
            newif.setNewlyAdded(true);
            // names without a subinterface suffix denote the physical interface
            if(physicalInterface.getDisplayName().toLowerCase().startsWith("ethernet") &&
               physicalInterface.getDisplayName().toLowerCase().indexOf(".") <= 0) {
                    // The test ignores case, so "Ethernet0/1" has no dot (indexOf gives -1) and is
                    // flagged physical, while "Ethernet0/1.10" has its dot at index 11 and is left
                    // unflagged.
                    newif.setPhysical(true);
            }
            // The port is added to the device first, and then applyInterface is given the request
            // body, not the new wrapper.
            device.addPort(newif);
            InterfaceConfig.applyInterface(physicalInterface);
        }
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String objectId, ErrorResponse rmm) {
        FirewallInterface fi = MainFrameController.currentDevice().findInterface(objectId);
        if (fi != null) {
            // Deletion only sets a flag; the interface stays in the device's list, and an unknown
            // id changes nothing.
            fi.setDeleted(true);
        }
    }

    public void handleStatus(Status status) {
        // Only 204, 200 and 201 lead to saveConfig; any other status, such as a 400 from failed
        // validation, returns without saving.
        if (status != Status.SUCCESS_NO_CONTENT && status != Status.SUCCESS_OK && status != Status.SUCCESS_CREATED) {
            return;
        }
        saveConfig();
    }

    /**
     * All four after-hooks funnel into handleStatus, so the save rule is the same for every write
     * verb.
     */
    @Override
    public void afterPut(Status status) {
        handleStatus(status);
    }

    @Override
    public void afterPost(Status status) {
        handleStatus(status);
    }

    @Override
    public void afterPatch(Status status) {
        handleStatus(status);
    }

    @Override
    public void afterDelete(Status status) {
        handleStatus(status);
    }


    @Override
    public boolean validate(EthernetInterface newint, ErrorResponse rmm, String verb) throws ResourceException2 {

        // The error response is switched into validating mode before any lookup.
        rmm.setValidating(true);
        EthernetInterface original = null;
        String id = newint.getDisplayName();
        // A null display name skips the lookup and leaves original null; a name with no match also
        // gives null through getById, as for a new interface.
        if (null != id) {
            original = getById(id, rmm);
        }
        // The entity writes its findings into rmm, and the result is false if rmm holds any error
        // at all, including one added before this call.
        newint.validate(original, rmm, verb);
        return !rmm.hasErrors();
    }

    @Override
    public boolean isGetAllowed() {
        return MainFrameController.currentDevice().isVirtualPlatform();
    }

    @Override
    public boolean isUpdateAllowed() {
        return MainFrameController.currentDevice().isVirtualPlatform();
    }

    @Override
    public boolean isPostAllowed() {
        return MainFrameController.currentDevice().isVirtualPlatform();
    }

    @Override
    public boolean isDeleteAllowed() {
        // Delete needs both a virtual platform and a current context that is not the device
        // context.
        return MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.getInstance().isCurrentContextDevice();
    }

    @Override
    public boolean isObjectValid(EthernetInterface physicalInterface, ErrorResponse rmm) {
        boolean valid = true;

        // The delete check is delegated to the static EthernetInterface.validateDelete, keyed by
        // the object's REST key.
        if (!EthernetInterface.validateDelete(physicalInterface.getDMObjectKeyForRestApi(), rmm)) {
            valid = false;
        }

        return valid;
    }
}
