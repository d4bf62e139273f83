/*
 * Exposes the current device's port-channel interfaces as a REST resource, wrapping each
 * FirewallInterface in a new PortChannelInterface2 on every read. Create adds the channel to the
 * device after updating the channel group of the member interfaces named in the request, then
 * applies the request body through InterfaceConfig. Update runs copyFrom on a wrapper from
 * getById, and delete only sets the deleted flag. A successful write triggers saveConfig through
 * the after-hooks. All operations need a non-virtual platform with clustering off, and create and
 * delete also need a context other than the device context.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces2.PortChannelInterface2;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = {"portChannelInterfaces.json", "ipv6PortChannelInterfaces.json"})
public class PortChannelResource extends BaseResource<PortChannelInterface2> {

    @Override
    public Class<PortChannelInterface2> getEntityClass() {
        return PortChannelInterface2.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<PortChannelInterface2> getAll(ErrorResponse rmm) {

        FirewallInterface target = null;
        List<PortChannelInterface2> pcs = new ArrayList<>();
        for (FirewallInterface fi : MainFrameController.currentDevice().getInterfaces()) {
            // Both tests must hold: an interface flagged as a port channel whose name does not
            // start with "port-channel" (any case) is left out.
            if (fi.isPortChannel() && fi.getName().toLowerCase().startsWith("port-channel")) {
                pcs.add(new PortChannelInterface2(fi));
            }
        }
        return pcs;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public PortChannelInterface2 getById(String id, ErrorResponse rmm) {

        // The lookup is by id alone, so whatever interface findInterface returns is wrapped as a
        // port channel.
        FirewallInterface fi = MainFrameController.currentDevice().findInterface(id);
        if (fi != null) {
            return new PortChannelInterface2(fi);
        } else {
            return null;
        }

    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"),
            @Param(type = PortChannelInterface2.class, location = "body")})
    public void update(String objectId, PortChannelInterface2 portChannel, ErrorResponse rmm) {
        // An unknown id makes the update a silent no-op.
        PortChannelInterface2 pc = getById(objectId, rmm);

        if (pc != null) {
            pc.copyFrom(portChannel);
        }
    }


    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = PortChannelInterface2.class, location = "body"))
    public void create(PortChannelInterface2 portChannel, ErrorResponse rmm) {
        Firewall device = MainFrameController.currentDevice();
        // A display name that already exists on the device makes the POST do nothing and adds no
        // error.
        if (device.findInterface(portChannel.getDisplayName()) == null) {
            FirewallInterface newpc = new PortChannelInterface2(portChannel);
            newpc.setNewlyAdded(true);
            newpc.setOwner(MainFrameController.currentDevice());
            // The rule matches the Ethernet one: "Port-channel1" is flagged, and "Port-channel1.5"
            // has a dot at index 12 and is not.
            if(portChannel.getDisplayName().toLowerCase().startsWith("port-channel") &&
               portChannel.getDisplayName().toLowerCase().indexOf(".") <= 0) {
                newpc.setPortChannel(true);
            }

            // update the channel group of the member interfaces on the device
            List<InterfaceConfig> modifiedMembers = null;
            // Members listed by getAclPolicies first have their channel group cleared to an empty
            // string, and names not found on the device are skipped.
            if (newpc.getAclPolicies() != null ){
                for (InterfaceConfig member : portChannel.getAclPolicies()) {
                    FirewallInterface memberif = device.findInterface(member.getDisplayName());
                    if (memberif != null) {
                        memberif.setChannelGroup("");
                    }
                }
            }

            // Members from getAclPolicyList then take the channel group carried in the request, so
            // an interface named in both lists ends up with the new group because this loop runs
            // second.
            if (newpc.getAclPolicyList() != null ){
                for (InterfaceConfig member : portChannel.getAclPolicyList()) {
                    FirewallInterface memberif = device.findInterface(member.getDisplayName());
                    if (memberif != null) {
                        memberif.setChannelGroup(member.getChannelGroup());
                    }
                }
            }

            // The channel joins the device only after its members have been updated, and then the
            // request body is applied.
            device.addPort(newpc);

            InterfaceConfig.applyInterface(portChannel);
        }
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String objectId, ErrorResponse rmm) {
        FirewallInterface fi = MainFrameController.currentDevice().findInterface(objectId);
        if (fi != null) {
            // Deletion is a flag on the interface, not its removal from the device's list.
            fi.setDeleted(true);
        }
    }

    @Override
    public boolean isObjectValid(PortChannelInterface2 portChannel, ErrorResponse rmm) {
        boolean valid = true;

        // Delete validity comes entirely from the static PortChannelInterface2.validateDelete for
        // this object's REST key.
        if (!PortChannelInterface2.validateDelete(portChannel.getDMObjectKeyForRestApi(), rmm)) {
            valid = false;
        }

        return valid;
    }

    public void handleStatus(Status status) {
        // Only 204, 200 and 201 save the configuration; any other status returns before
        // saveConfig.
        if (status != Status.SUCCESS_NO_CONTENT && status != Status.SUCCESS_OK && status != Status.SUCCESS_CREATED) {
            return;
        }
        saveConfig();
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

    @Override
    public void afterDelete(Status status) {
        handleStatus(status);
    }

    @Override
    public boolean validate(PortChannelInterface2 newpc, ErrorResponse rmm,String verb) throws ResourceException2 {

        rmm.setValidating(true);

        // reject the channel as soon as one member interface is not valid for it
        if( !MainFrameController.currentDevice().isVirtualPlatform()) {
            // The members checked here come from the request's getSubInterfaces; an empty reason
            // string means the member is acceptable.
            for(FirewallInterface member :newpc.getSubInterfaces()) {
                String invalidTxt = newpc.memberInvalidReason(member);
                // The first non-empty reason adds a single error and returns at once, so the
                // remaining members and the entity's own validate are not checked.
                if (invalidTxt.length() > 0) {
                    rmm.addMessage("Error", "INTERFACE-PC-MEMBER-INVALID", "pcMemberInterfaces", invalidTxt);
                    return false;
                }
            }
        }

        PortChannelInterface2 original = null;
        String id = newpc.getDisplayName();
        if(null != id) {
            // original stays null for a null or unknown display name, as happens for a new
            // channel.
            original = getById(id, rmm);
        }

        newpc.validate(original, rmm, verb);
        // The result is false if rmm holds any error, not only those added by this validate call.
        return !rmm.hasErrors();
    }


    @Override
    public boolean isGetAllowed() {
        // These checks are the opposite of the Ethernet resource: port channels are served only on
        // non-virtual platforms, and only while clustering is off.
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().getInterfaceConfig().isClusterEnabled();
    }

    @Override
    public boolean isUpdateAllowed() {
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().getInterfaceConfig().isClusterEnabled();
    }

    @Override
    public boolean isPostAllowed() {
        // Create and delete also need the current context not to be the device context.
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().getInterfaceConfig().isClusterEnabled() && !MainFrameController.getInstance().isCurrentContextDevice();
    }

    @Override
    public boolean isDeleteAllowed() {
        return !MainFrameController.currentDevice().isVirtualPlatform() && !MainFrameController.currentDevice().getInterfaceConfig().isClusterEnabled() && !MainFrameController.getInstance().isCurrentContextDevice();
    }

}
