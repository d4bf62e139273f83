/*
 * Exposes the network objects kept in the current device's NAT policy as a REST resource, with
 * list, fetch, create, update and delete operations. Every handler reads or changes the
 * configuration returned by MainFrameController.currentDevice(), so results depend on whichever
 * device is current when the call runs. Single-object lookups go through findNetworkObject, which
 * drops any other object kind stored under the same key. isNameAvailable checks a name against
 * service objects, network groups and NAT rules, and the service resource reuses it, so both
 * resources share one pool of names. validate applies name, description, address-range and FQDN
 * checks and reports each problem through the ErrorResponse.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api(tags = "networkObjects.json")
public class NetworkResource extends BaseResource<NetworkObject2> {

    @Override
    public Class getEntityClass() {
        return NetworkObject2.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<NetworkObject2> getAll(ErrorResponse errorResponse) {
        // copyToArray gets an array sized to the current rule count, and Arrays.asList wraps it in
        // a fixed-size list, so callers cannot add to or remove from the returned list.
        NatPolicy.NatRuleSet natRules = MainFrameController.currentDevice().getPrimaryBlocks().getNatRules();
        List<NetworkObject2> dest = Arrays.asList(natRules.copyToArray(new NetworkObject2[natRules.getCount()]));
        RestUtils.sortNamedItems(dest);
        return dest;
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path")
    })
    @Override
    public NetworkObject2 getById(String objectId, ErrorResponse errorResponse) {
        // Returns null when no network object has this key, and also when the key belongs to a
        // different object kind.
        return findNetworkObject(objectId);
    }

    @Operation(path = "POST", operationId = "", params = {
        @Param(type = NetworkObject2.class, location = "body")
    })
    @Override
    public void create(NetworkObject2 newObject, ErrorResponse errorResponse) {
        // An existing network object of the same name turns create into a no-op, with no message
        // added. A key held by some other object kind also gives null here, so it does not block
        // the add.
        if (findNetworkObject(newObject.getName()) == null) {
            MainFrameController.currentDevice().getPrimaryBlocks().addNatRuleInstance(newObject);
        }
    }

    @Operation(path = "PUT", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path"),
        @Param(type = NetworkObject2.class, location = "body")
    })
    @Override
    public void update(String objectName, NetworkObject2 newObject, ErrorResponse errorResponse) {
        // On a rename, the new name must pass isNameAvailable, which records its own error
        // message; on failure the method returns before the stored object is touched.
        boolean nameChanged = false;
        String newName = newObject.getName();
        if (!newName.equals(objectName)) {
            if (!NetworkResource.isNameAvailable(newName, errorResponse)) {
                return;
            }
            nameChanged = true;
        }

        // The lookup uses the old name from the path, so the object is found before it is renamed.
        // An unknown path name changes nothing and reports no error.
        NetworkObject2 existing = findNetworkObject(objectName);
        if (existing != null) {
            // The stored object changes only when the contents differ: the incoming object takes
            // over the stored NAT rule, mergeFrom copies its values into the stored instance, and
            // setName5 applies the rename last. Example: PUT on obj-a with body name obj-b checks
            // that obj-b is free, finds obj-a, merges, then renames it.
            if (!existing.isEqualTo(newObject)) {
                newObject.updateNatRule(existing.getNatRule(), false);
                existing.mergeFrom(newObject);
                if (nameChanged) {
                    existing.setName5(newName);
                }
            }
        }
    }

    @Operation(path = "DELETE", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path"),
    })
    @Override
    public void delete(String objectId, ErrorResponse errorResponse) {
        NetworkObject2 networkObject = findNetworkObject(objectId);
        if (networkObject != null) {
            // Any non-empty usage text from UsageChecker blocks the delete and becomes the
            // OBJECT-USED message. Otherwise process() is called on the object. An unknown id is
            // ignored without a message.
            String usage = new UsageChecker().describeAddressObject(networkObject, true);
            if (usage.length() > 0) {
                errorResponse.addMessage("Error", "OBJECT-USED", null, usage);
            } else {
                networkObject.process();
            }
        }
    }

    @Override
    public boolean validate(NetworkObject2 newObject, ErrorResponse errResponse, String action) throws ResourceException2 {
        // For every action except EDIT (compared case-insensitively), a name that is taken or
        // malformed ends in DuplicateException. In the malformed case, isNameAvailable has already
        // added its INVALID-INPUT message.
        if (!"EDIT".equalsIgnoreCase(action) && !NetworkResource.isNameAvailable(newObject.getName(), errResponse)) {
            throw new DuplicateException("DUPLICATE", newObject.getObjectKey());
        }

        if (newObject.getDescription() != null) {
            String errMsg = AsdmDeviceUtils.validateString(newObject.getDescription(), 200, 1);
            if (errMsg != null) {
                errResponse.addMessage("Error", "INVALID-INPUT", "description", errMsg);
                return false;
            }
        }

        // type 64 is an address range
        if (newObject.getTypeFlags() == 64) {
            IpAddress begin = newObject.getHost();
            IpAddress end = newObject.getRangeEnd();
            if (begin == null || end == null) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Invalid range");
                return false;
            }
            if (begin.isIpv6() != end.isIpv6()) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Start and End Addresses must be the same IP type.");
                return false;
            }
            if (end.isLessOrEqual(begin)) {
                String message = "The Ending IP Address must be greater than the Starting IP Address.";
                if (end.sameAddress(begin)) {
                    message = message + "\nUse Host to specify a single address.";
                }
                errResponse.addMessage("Error", "INVALID-INPUT", "value", message);
                return false;
            }
        }

        // type 4096 is an FQDN object
        if (newObject.getTypeFlags() == 4096) {
            String fqdnName = newObject.getFqdn();
            String errMsg = AsdmDeviceUtils.validateString(fqdnName, 127, 19);
            if (errMsg != null) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", errMsg);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when NetworkObject2.validateName accepts the name, the name is non-empty,
     * and it is unused by any service object, name-table network group, NAT-policy network group
     * or NAT rule. A name that is already taken returns false without adding a message.
     */
    public static boolean isNameAvailable(String name, ErrorResponse errResponse) {
        String errMsg = null;
        if ((errMsg = NetworkObject2.validateName(name)) != null) {
            errResponse.addMessage("Error", "INVALID-INPUT", "name", errMsg);
            return false;
        }
        // This is reached only after validateName returned null, so errMsg is null and the
        // NAME-NOT_EMPTY message carries no detail text.
        if (name.length() == 0) {
            errResponse.addMessage("Error", "NAME-NOT_EMPTY", "name", errMsg);
            return false;
        }
        Firewall config = MainFrameController.currentDevice();
        NatPolicy natPolicy = config.getPrimaryBlocks();
        ServiceObjectTable tab = config.getNameTable();
        if ((tab.findServiceByKey(name) == null) && (tab.findNetworkGroup(name) == null) &&  (natPolicy.getNetworkGroupByName(name) == null) && (natPolicy.getNatRuleByName(name) == null)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the key is unknown or when it matches an object that is not a
     * NetworkObject2.
     */
    private static NetworkObject2 findNetworkObject(String name) {
        // The instanceof test also rejects a null result from findObjectByKey.
        AbstractNetworkObject object = MainFrameController.currentDevice().getPrimaryBlocks().findObjectByKey(name);
        if (object instanceof NetworkObject2) {
            return (NetworkObject2)object;
        }
        return null;
    }

}
