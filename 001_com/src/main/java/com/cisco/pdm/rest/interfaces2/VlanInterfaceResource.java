/*
 * Serves subinterfaces as REST resources with create, read, update and delete. Every operation
 * maps a hardware name to one of five wrapper types by its lower-cased prefix: gigabitethernet,
 * tengigabitethernet, management, port-channel or redundant. create adds a new InterfaceConfig to
 * the session and flags its parent. update and delete change flags on the existing entry instead
 * of replacing or removing it. After a successful POST, PUT, PATCH or DELETE, handleStatus saves
 * the configuration.
 */
package com.cisco.pdm.rest.interfaces2;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.interfaces.GigabitSubInterface;
import com.cisco.pdm.pdmdata.interfaces.PortChannelSubInterface;
import com.cisco.pdm.pdmdata.interfaces.RedundantInterface2;
import com.cisco.pdm.pdmdata.interfaces.TenGigInterface;
import com.cisco.pdm.pdmdata.interfaces.VlanInterface;
import com.cisco.pdm.pdmdata.interfaces.VlanMgmtInterface;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = { "vlanGETAllGET.json",
        "vlanPUTPATCH.json",
        "vlanPOSTDELETE.json" })
public class VlanInterfaceResource extends
        BaseResource<VlanInterface> {
    @Override
    public Class<VlanInterface> getEntityClass() {
        return VlanInterface.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<VlanInterface> getAll(ErrorResponse errors) {
        VlanInterface iface = null;
        List<VlanInterface> interfaces = new ArrayList<VlanInterface>();

        for (InterfaceConfig deviceIface : this.getSessionInfo()
                .getInterfaces()) {
            String name = deviceIface.getName().toLowerCase();
            // A dot after the first character marks a subinterface, e.g. "gigabitethernet0/1.10".
            // Names without a dot, names starting with a dot, and dotted names with another prefix
            // are all skipped.
            if (name.indexOf(".") > 0) {
                if (name.startsWith("gigabitethernet"))
                    interfaces.add(new GigabitSubInterface(deviceIface));
                else if (name.startsWith("tengigabitethernet"))
                    interfaces.add(new TenGigInterface(deviceIface));
                else if (name.startsWith("management"))
                    interfaces.add(new VlanMgmtInterface(deviceIface));
                else if (name.startsWith("port-channel"))
                    interfaces.add(new PortChannelSubInterface(deviceIface));
                else if (name.startsWith("redundant"))
                    interfaces.add(new RedundantInterface2(deviceIface));
            }
        }
        return interfaces;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public VlanInterface getById(String objectId,
            ErrorResponse errors) {
        com.cisco.pdm.pdmdata.iface.InterfaceConfig deviceIface = this
                .getSessionInfo().findInterface(objectId);
        VlanInterface iface = null;
        if (deviceIface != null) {
            // There is no dot check here, so any session interface with a known prefix is wrapped;
            // unknown ids and prefixes return null.
            String name = deviceIface.getName().toLowerCase();
            if (name.startsWith("gigabitethernet"))
                iface = new GigabitSubInterface(deviceIface);
            else if (name.startsWith("tengigabitethernet"))
                iface = new TenGigInterface(deviceIface);
            else if (name.startsWith("management"))
                iface = new VlanMgmtInterface(deviceIface);
            else if (name.startsWith("port-channel"))
                iface = new PortChannelSubInterface(deviceIface);
            else if (name.startsWith("redundant"))
                iface = new RedundantInterface2(deviceIface);
        }
        return iface;
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path"),
            @Param(type = VlanInterface.class, location = "body")
    })
    public void update(String objectId, VlanInterface
            iface, ErrorResponse errors) {
        VlanInterface oldIFace = this.getById(objectId, errors);
        if (oldIFace != null) {
            // After the body is applied, the session entry is marked unregistered, but only if the
            // id still resolves.
            oldIFace.applyTo(iface);

            InterfaceConfig intf = this.getSessionInfo()
                    .findInterface(objectId);
            if (null != intf) {
                intf.setRegistered(false);
            }
        }
    }

    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = VlanInterface.class, location = "body"))
    public void create(VlanInterface iface, ErrorResponse errors) {
        SystemConfig asaInfo = this.getSessionInfo();

        // Nothing happens, and no error is recorded, when an interface of that exact name already
        // exists.
        if (asaInfo.findInterface(iface.getName()) == null) {
            InterfaceConfig intf = null;
            String name = iface.getName().toLowerCase();
            // The lower-cased name picks the wrapper type, which is built from the request body.
            // Any other prefix returns without adding anything or recording an error.
            if (name.startsWith("gigabitethernet"))
                intf = new GigabitSubInterface(iface);
            else if (name.startsWith("tengigabitethernet"))
                intf = new TenGigInterface(iface);
            else if (name.startsWith("management"))
                intf = new VlanMgmtInterface(iface);
            else if (name.startsWith("port-channel"))
                intf = new PortChannelSubInterface(iface);
            else if (name.startsWith("redundant"))
                intf = new RedundantInterface2(iface);
            else
                return;
            // A new entry is owned by the current device and marked registered before it joins the
            // session.
            intf.setOwner(MainFrameController.currentDevice());
            intf.setRegistered(true);
            asaInfo.addInterface(intf);
            // Flag the parent interface of the new subinterface.
            int dot = name.indexOf('.');
            // For "gigabitethernet0/1.10" the dot is at index 18, so "gigabitethernet0/1" is
            // looked up by the lower-cased name and flagged.
            if (dot > 0)
                asaInfo.findInterface(name.substring(0, dot))
                        .setHasSubinterfaces(true);
        }
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String objectId, ErrorResponse errors)
    {
        // When canDelete returns false the entry is left untouched.
        if (!VlanInterface.canDelete(objectId, errors))
            return;

        InterfaceConfig intf = this.getSessionInfo()
                .findInterface(objectId);

        if (null != intf) {
            // The entry is marked deleted and unregistered rather than removed from the session.
            intf.setDeleted(true);
            intf.setRegistered(false);
        }
    }

    public void handleStatus(Status status) {
        // The configuration is saved only on 200, 201 or 204.
        if (status == Status.SUCCESS_NO_CONTENT ||
                status == Status.SUCCESS_OK ||
                status == Status.SUCCESS_CREATED) {
            this.saveConfig();
        }
    }

    @Override
    public void afterPost(Status status) {
        handleStatus(status);
    }

    @Override
    public void afterPut(Status status) {
        handleStatus(status);
    }

    @Override
    public void afterPatch(Status status) {
        handleStatus(status);
    }

    // All four write operations share the same save rule.
    @Override
    public void afterDelete(Status status) {
        handleStatus(status);
    }

    @Override
    public boolean validate(VlanInterface prototype,
            ErrorResponse errors, String objectId) throws ResourceException2 {
        errors.setValidating(true);

        VlanInterface current = null;
        String hwID = prototype.getName();
        // current stays null when the body has no name, and also when the name is unknown to the
        // session.
        if (null != hwID) {
            current = getById(hwID, errors);
        }

        // A null name becomes "" and fails the prefix test. String concatenation then makes the
        // message read "Hardware ID null is not valid."
        String hwIDLower = (null != hwID) ? hwID.toLowerCase() : "";
        if (!hwIDLower.startsWith("gigabitethernet")
                && !hwIDLower.startsWith("tengigabitethernet")
                && !hwIDLower.startsWith("management")
                && !hwIDLower.startsWith("port-channel")
                && !hwIDLower.startsWith("redundant")) {
            errors.addMessage("Error",
                    "INTERFACE-HW-ID-INVALID",
                    "hardwareID",
                    "Hardware ID "
                            + hwID + " is not valid.");
            return false;
        }
        // The remaining checks are left to the body, which gets the current wrapper or null.
        return prototype.validate(current, errors, objectId);
    }

    @Override
    public boolean isPostAllowed() {
        return true;
    }

    @Override
    public boolean isDeleteAllowed() {
        return true;
    }
}
