package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Device;
import com.cisco.pdm.pdmdata.DeviceInterface;
import com.cisco.pdm.pdmdata.rest.interfaces.PortChannelInterface;
import com.cisco.pdm.pdmdata.rest.interfaces.RestInterface;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

/**
 * One resource serves both the plain and the IPv6 port-channel tags. Everything is refused on
 * virtual platforms and on clustered devices, and POST and DELETE are also refused while the admin
 * context is active.
 */
@Api(tags = {"portChannelInterfaces.json", "ipv6PortChannelInterfaces.json"})
public class PortChannelResource extends BaseResource<PortChannelInterface> {

    @Override
    public Class<PortChannelInterface> getEntityClass() {
        return PortChannelInterface.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<PortChannelInterface> getAll(ErrorResponse rmm) {

        DeviceInterface target = null;
        List<PortChannelInterface> pcs = new ArrayList<>();
        for (DeviceInterface fi : MainFrameController.currentDevice().getInterfaces()) {
            // An interface is listed only if it is flagged as a port channel and its name starts
            // with "port-channel", ignoring case.
            if (fi.isPortChannel() && fi.getName().toLowerCase().startsWith("port-channel")) {
                pcs.add(new PortChannelInterface(fi));
            }
        }
        return pcs;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public PortChannelInterface getById(String id, ErrorResponse rmm) {

        DeviceInterface fi = MainFrameController.currentDevice().findInterface(id);
        if (fi != null) {
            return new PortChannelInterface(fi);
        } else {
            return null;
        }

    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"),
            @Param(type = PortChannelInterface.class, location = "body")})
    public void update(String objectId, PortChannelInterface portChannel, ErrorResponse rmm) {
        // An unknown id makes the PUT do nothing.
        PortChannelInterface pc = getById(objectId, rmm);

        if (pc != null) {
            pc.updateFrom(portChannel);
        }
    }


    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = PortChannelInterface.class, location = "body"))
    public void create(PortChannelInterface portChannel, ErrorResponse rmm) {
        Device device = MainFrameController.currentDevice();
        // An existing name makes creation a silent no-op.
        if (device.findInterface(portChannel.getName()) == null) {
            DeviceInterface newpc = new PortChannelInterface(portChannel);
            newpc.setAdded(true);
            newpc.setOwner(MainFrameController.currentDevice());
            if(portChannel.getName().toLowerCase().startsWith("port-channel") &&
               portChannel.getName().toLowerCase().indexOf(".") <= 0) {
                // A name without a subinterface suffix is the main channel. For example,
                // "Port-channel1" is main and "Port-channel1.10" is not.
                newpc.setMainChannel(true);
            }

            // update the channel group of the member interfaces on the device
            List<RestInterface> modifiedMembers = null;
            if (newpc.getReleasedMembers() != null ){
                for (RestInterface member : portChannel.getReleasedMembers()) {
                    DeviceInterface memberif = device.findInterface(member.getName());
                    // Released members are cleared before new members are assigned. An interface
                    // in both lists therefore ends with the new channel group.
                    memberif.setChannelGroup("");
                }
            }

            if (newpc.getMembers() != null ){
                for (RestInterface member : portChannel.getMembers()) {
                    DeviceInterface memberif = device.findInterface(member.getName());
                    // Each member takes the channel group given in the request entry, not one
                    // derived from the channel's name.
                    memberif.setChannelGroup(member.getChannelGroup());
                }
            }

            // The channel is added only after its members' channel groups are updated.
            device.addInterface(newpc);

            RestInterface.notifyCreated(portChannel);
        }
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String objectId, ErrorResponse rmm) {
        DeviceInterface fi = MainFrameController.currentDevice().findInterface(objectId);
        if (fi != null) {
            // Delete only marks the interface, and an unknown id is ignored.
            fi.setDeleted(true);
        }
    }

    @Override
    public boolean isObjectValid(PortChannelInterface portChannel, ErrorResponse rmm) {
        boolean valid = true;

        // A false result from the delete validation for the object's key denies access.
        if (!PortChannelInterface.validateDelete(portChannel.getDMObjectKeyForRestApi(), rmm)) {
            valid = false;
        }

        return valid;
    }

    public void handleStatus(Status status) {
        if (status != Status.SUCCESS_NO_CONTENT && status != Status.SUCCESS_OK && status != Status.SUCCESS_CREATED) {
            return;
        }
        // Config is saved only after 200, 201 or 204.
        saveConfig();
    }

    @Override
    public void afterPost(Status status) {
        // Unlike the Ethernet resource, a successful POST also saves the config here.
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

    @Override
    public void afterDelete(Status status) {
        handleStatus(status);
    }

    @Override
    public boolean validate(PortChannelInterface newpc, ErrorResponse rmm,String verb) throws ResourceException2 {

        rmm.setValidating(true);

        // reject the channel as soon as one member interface is not valid for it
        if( !MainFrameController.currentDevice().isVirtualPlatform()) {
            for(DeviceInterface member :newpc.getMemberInterfaces()) {
                String invalidTxt = newpc.memberInvalidReason(member);
                // An empty reason means the member is valid. Only the first invalid member is
                // reported, and the general validation below is skipped.
                if (invalidTxt.length() > 0) {
                    rmm.addMessage("Error", "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", invalidTxt);
                    return false;
                }
            }
        }

        PortChannelInterface original = null;
        String id = newpc.getName();
        if(null != id) {
            // Without a name the validation runs against a null original.
            original = getById(id, rmm);
        }

        newpc.validate(original, rmm, verb);
        return !rmm.hasErrors();
    }


    @Override
    public boolean isGetAllowed() {
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().isClustered();
    }

    @Override
    public boolean isUpdateAllowed() {
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().isClustered();
    }

    @Override
    public boolean isPostAllowed() {
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().isClustered() && !Device.adminContext().isActive();
    }

    @Override
    public boolean isDeleteAllowed() {
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().isClustered() && !Device.adminContext().isActive();
    }

}
