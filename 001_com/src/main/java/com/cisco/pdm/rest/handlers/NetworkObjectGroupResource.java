/*
 * Serves the current device's network object groups over REST. Every single-group lookup goes
 * through the device's context database by key, and only network object groups are accepted.
 * Create and update change a group only after name checks. Delete refuses a group that other
 * configuration or a GTP inspect map still references.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.NonDeletableException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

@Api(tags = "networkObjectGroups.json")
public class NetworkObjectGroupResource extends BaseResource<NetworkObjectGroup2> {

    @Override
    public Class getEntityClass() {
        return NetworkObjectGroup2.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<NetworkObjectGroup2> getAll(ErrorResponse error) {
        NatPolicy.NetworkGroupSet itemSet = MainFrameController.currentDevice().getPrimaryBlocks().getNetworkGroups();
        List<NetworkObjectGroup2> objects = new ArrayList<NetworkObjectGroup2>();
        // Groups for which isSecurityName is true are left out, so the list can be shorter than
        // the device's group set.
        for (NetworkObjectGroup2 item : itemSet) {
            if (!item.isSecurityName()) {
                objects.add(item);
            }
        }
        RestUtils.sortNamedItems(objects);
        return objects;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public NetworkObjectGroup2 getById(String objectId, ErrorResponse error) {
        return findObject(objectId);
    }

    @Override
    @Operation(path = "POST", operationId = "", params = {@Param(type = NetworkObjectGroup2.class, location = "body")})
    public void create(NetworkObjectGroup2 instance, ErrorResponse error) {
        // The new group's name is used as a lookup key. If any group already resolves for it, the
        // request is ignored and nothing is added.
        NetworkObjectGroup2 object = findObject(instance.getName2());
        if (object == null) {
            MainFrameController.currentDevice().getContextDb().addNetworkGroupInstance(instance);
        }
    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"),
            @Param(type = NetworkObjectGroup2.class, location = "body")})
    public void update(String objectId, NetworkObjectGroup2 instance, ErrorResponse error) {
        boolean rename = false;
        String name = instance.getName2();
        // A changed name is only applied if it is not taken yet
        if (!name.equals(objectId)) {
            // If the new name is unavailable, the method returns before the stored group is
            // touched.
            if (!NetworkResource.isNameAvailable(name, error)) {
                return;
            }
            rename = true;
        }
        NetworkObjectGroup2 object = findObject(objectId);
        // A missing group, or one equal to the incoming instance, leaves the device unchanged. The
        // rename is applied last, and only when the name differs from objectId.
        if ((object != null) && !object.equals(instance)) {
            object.setDescription(instance.getDescription());
            object.syncMembersFrom(instance);
            if (rename) {
                object.setName(name);
            }
        }
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public void delete(String objectId, ErrorResponse error) throws ResourceException2 {
        NetworkObjectGroup2 object = findObject(objectId);
        if (object != null) {
            // A non-empty usage description is reported as an OBJECT-USED error, and the group is
            // kept.
            String usage = new UsageChecker().describeAddressObject(object, true);
            if (usage.length() > 0) {
                error.addMessage("Error", "OBJECT-USED", null, usage);
            } else {
                // The GTP check runs only when the general usage check found nothing. Unlike that
                // branch, it aborts by throwing NonDeletableException with the error attached.
                if (isInUse(objectId)) {
                    error.addMessage("Error", "OBJECT-USED", null, "Usages:[GTP inspect map]");
                    throw new NonDeletableException(error);
                }
                object.process();
            }
        }
    }

    @Override
    public boolean validate(NetworkObjectGroup2 instance, ErrorResponse errors, String operation) throws ResourceException2 {
        // The uniqueness check is skipped for EDIT in any letter case. On any other operation, a
        // taken name throws DuplicateException carrying the instance's key.
        if (!"EDIT".equalsIgnoreCase(operation) && !NetworkResource.isNameAvailable(instance.getName2(), errors)) {
            throw new DuplicateException("DUPLICATE", instance.getObjectKey());
        }
        if (instance.getName2() == null) {
            errors.addMessage("Error", "NAME-NOT_EMPTY", "name", "Name cannot be empty.");
            return false;
        }
        if (instance.getDescription() != null) {
            String text = instance.getDescription();
            // A non-null result from validateString is the problem text, and it is reported
            // against the description field.
            String result = AsdmDeviceUtils.validateString(text, 200, 1);
            if (result != null) {
                errors.addMessage("Error", "INVALID-INPUT", "description", result);
                return false;
            }
        }
        if (instance.getMembers().length == 0) {
            errors.addMessage("Error", "MISSING-INPUT", "members", "Network Object Group must contain at least one member.");
            return false;
        }

        return true;
    }

    /**
     * Returns null both when nothing matches the key and when the key belongs to another kind of
     * network object, so callers treat both cases alike.
     */
    private static NetworkObjectGroup2 findObject(String objectId) {
        AbstractNetworkObject obj = MainFrameController.currentDevice().getContextDb().findObjectByKey(objectId);
        if (obj instanceof NetworkObjectGroup2) {
            return (NetworkObjectGroup2) obj;
        }
        return null;
    }

    // True if any GTP inspect map refers to the group
    public boolean isInUse(String objectId) {
        Enumeration members = MainFrameController.currentDevice().getPolicyEntries("gtp").getValueEnumeration(); // the GTP inspect maps (ActionBucketList)
        while (members.hasMoreElements()) {
            GtpInspectMap gtpMap = (GtpInspectMap) members.nextElement();
            // A group counts as used when objectId matches either the from or the to group name of
            // any permit pair. The scan stops at the first match.
            for (ObjectGroupPair group : gtpMap.getPermitParameters()) {
                if (objectId.equals(group.getToGroupName()) || objectId.equals(group.getFromGroupName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
