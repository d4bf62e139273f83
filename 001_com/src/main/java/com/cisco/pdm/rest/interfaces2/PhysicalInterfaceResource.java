/*
 * Serves physical interfaces of three kinds (management, gigabit and ten-gigabit) over REST for
 * listing, reading and updating, and refuses POST and DELETE. Each read wraps a device
 * InterfaceConfig from the session in the matching interface type, testing management first, then
 * gigabit, then ten-gig. update resolves its target through getById. A successful PUT or PATCH
 * saves the configuration through handleStatus. validateOperation checks the hardware ID form
 * before passing field checks to the interface itself.
 */
package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces.BaseInterface;
import com.cisco.pdm.pdmdata.interfaces.GigabitInterface;
import com.cisco.pdm.pdmdata.interfaces.ManagementInterface;
import com.cisco.pdm.pdmdata.interfaces.TenGigInterface2;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = { "physicalGETAllGET.json",
        "physicalPUTPATCH.json",
        "physicalPUTPATCHError.json",
        "physicalPOSTDELETEError.json" })
public class PhysicalInterfaceResource extends
        BaseResource<BaseInterface> {

    @Override
    public Class<BaseInterface> getEntityClass() {
        return BaseInterface.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<BaseInterface> getAll(ErrorResponse errors) {
        BaseInterface iface = null;
        List<BaseInterface> interfaces = new ArrayList<BaseInterface>();
        for (InterfaceConfig deviceIface : this.getSessionInfo()
                .getInterfaces()) {
            // Only interfaces reported as unconfigured are listed, and one that matches none of
            // the three kinds is skipped.
            if (deviceIface.isUnconfigured()) {
                if (deviceIface.isManagement())
                    interfaces.add(new ManagementInterface(deviceIface));
                else if (deviceIface.isGigabitEthernet())
                    interfaces.add(new GigabitInterface(deviceIface));
                else if (deviceIface.isTenGig())
                    interfaces.add(new TenGigInterface2(deviceIface));
            }
        }
        return interfaces;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public BaseInterface getById(String objectId, ErrorResponse errors) {
        // Unlike getAll, no unconfigured filter applies here. Null is returned when the id is
        // unknown or the interface is of none of the three kinds.
        InterfaceConfig deviceIface = this.getSessionInfo()
                .findInterface(objectId);
        BaseInterface iface = null;
        if (deviceIface != null) {
            if (deviceIface.isManagement())
                iface = new ManagementInterface(deviceIface);
            else if (deviceIface.isGigabitEthernet())
                iface = new GigabitInterface(deviceIface);
            else if (deviceIface.isTenGig())
                iface = new TenGigInterface2(deviceIface);
            // The device state is copied only onto a wrapper that was actually built.
            if (iface != null)
                iface.setState(deviceIface.getState());
        }
        return iface;
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path"),
            @Param(type = BaseInterface.class, location = "body")
    })
    public void update(String objectId, BaseInterface
            iface, ErrorResponse errors) {
        BaseInterface oldIface = this.getById(objectId, errors);
        // Null covers both an unknown id and an interface of another kind, and both get the same
        // error on field hardwareID.
        if (oldIface == null) {
            errors.addMessage("Error",
                    "INTERFACE-HW-ID-INVALID",
                    "hardwareID", "Unable to map the given hardware ID to a physical interface");
            return;
        }
        // applyTo is called on the current wrapper with the request body.
        oldIface.applyTo(iface);
    }

    @Override
    public boolean isPostAllowed() {
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    public void handleStatus(Status status) {
        // The configuration is saved only on 200, 201 or 204; any other status leaves it unsaved.
        if (status == Status.SUCCESS_NO_CONTENT ||
                status == Status.SUCCESS_OK ||
                status == Status.SUCCESS_CREATED) {
            this.saveConfig();
        }
    }

    @Override
    public void afterPut(Status status) {
        // PUT and PATCH share the same save rule.
        handleStatus(status);
    }

    @Override
    public void afterPatch(Status status) {
        handleStatus(status);
    }

    @Override
    public boolean validateOperation(BaseInterface iface, ErrorResponse errors,
            String objectId, BaseInterface prototype) throws ResourceException2 {
        errors.setValidating(true);
        BaseInterface current = null;
        String hwID = iface.getName().toLowerCase();
        // The name is lower-cased first, so the prefix test ignores case. A name is rejected
        // if it lacks all three prefixes or has a '.' after its first character. For
        // example, both "port-channel1.5" and "port-channel1" are rejected by this check.
        if ((!hwID.startsWith("gigabitethernet")
                && !hwID.startsWith("tengigabitethernet")
                && !hwID.startsWith("management"))
                || hwID.indexOf('.') > 0) {
            errors.addMessage("Error",
                    "INTERFACE-HW-ID-INVALID",
                    "hardwareID", "Unable to map the given hardware ID to a physical interface");
            return false;
        }

        // If it is unconfigured, then proceed to validate.
        if (iface.isUnconfigured()) {
            iface.validate(prototype, errors, objectId);
            return !errors.hasErrors();
        }
        // A configured interface yields false without adding any message to errors, so the caller
        // sees a failed validation with no reason attached.
        return false;
    }
}
