/*
 * Serves REST create, read, update and delete for VPN group policies held in the current device's
 * VPN settings collection. Every handler first throws ResourceException2 when
 * isTransparentFirewall() reports the firewall's secondary state. The policy named DfltGrpPolicy
 * cannot be created or deleted. Deletion is also refused while a dispatch to the current device
 * collects any place that still uses the policy. Update does not replace the stored policy; it
 * copies four general attributes from the request onto it, keeping each attribute's inherited or
 * none state.
 */
package com.cisco.pdm.rest.vpn;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@Api(tags = "groupPolicy.json")
public class GroupPolicyResource extends BaseResource<GroupPolicy> {
    @Override
    public Class<GroupPolicy> getEntityClass() {
        return GroupPolicy.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<GroupPolicy> getAll(ErrorResponse errorResponse) throws ResourceException2 {

        // The check comes before any settings are read, and the same guard opens every handler in
        // this class.
        if(isTransparentFirewall()) {
            throw new ResourceException2("VPN is not supported in transparent firewall mode.");
        }

        KeyedCollection groupPolicies = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings();
        // The array is sized from size5() for toArray2 to fill. Arrays.asList returns a fixed-size
        // list, so callers cannot add to it or remove from it.
        return Arrays.asList((GroupPolicy[]) groupPolicies.toArray2(new GroupPolicy[groupPolicies.size5()]));
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public GroupPolicy getById(String objectId, ErrorResponse errorResponse) throws ResourceException2 {

        if(isTransparentFirewall()) {
            throw new ResourceException2("VPN is not supported in transparent firewall mode.");
        }
        // The id goes straight to get3, with no null or not-found check here.
        return MainFrameController.currentDevice().getFeatureConfig().getVpnSettings().get3(objectId);
    }

    @Override
    @Operation(path = "POST", operationId = "", params = @Param(type = GroupPolicy.class, location = "body"))
    public void create(GroupPolicy newGroupPolicy, ErrorResponse errorResponse) throws ResourceException2 {

        if(isTransparentFirewall()) {
            throw new ResourceException2("VPN is not supported in transparent firewall mode.");
        }
        // The default policy name is rejected with an error entry instead of an exception, and
        // nothing is added.
        if ("DfltGrpPolicy".equals(newGroupPolicy.getName())) {
            // should not add 'DfltGrpPolicy'
            errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name",
                    "DfltGrpPolicyalready exists." );
            return;
        }
        GroupPolicyList groupPolicies = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings();
        groupPolicies.add2(newGroupPolicy);

    }

    @Override
    @Operation(path = "PUT", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path"), @Param(type= GroupPolicy.class, location = "body")})
    public void update(String objectId, GroupPolicy newGroupPolicy, ErrorResponse errorResponse) throws ResourceException2 {

        if(isTransparentFirewall()) {
            throw new ResourceException2("VPN is not supported in transparent firewall mode.");
        }
        // The stored policy's general attributes are edited in place; the request object is never
        // stored. objectId must name an existing policy, because get3's result is dereferenced
        // without a check.
        GroupPolicyAttributes oldAttributes = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings()
                .get3(objectId).getRequiredAttributes().getGeneralAttributes();

        GroupPolicyAttributes newAttributes = newGroupPolicy.getRequiredAttributes().getGeneralAttributes();
       // For each attribute, an inherited request value makes the stored value inherited;
       // otherwise the concrete value is copied across.
       if(newAttributes.getVpnFilter().isInherited()) {
           oldAttributes.getVpnFilter().inherit();
       } else {
           oldAttributes.getVpnFilter().setString(newAttributes.getVpnFilter().getString());
       }
       if(newAttributes.getTunnelProtocols().isInherited()) {
           oldAttributes.getTunnelProtocols().inherit();
       } else {
           oldAttributes.getTunnelProtocols().setSet(newAttributes.getTunnelProtocols().getCopy());
       }
        // Timeouts have three states, checked in order: inherited, then none, then an integer.
        // Example: a request whose session timeout is none sets the stored timeout to none even if
        // it held 30 before.
        if(newAttributes.getSessionTimeout().isInherited()) {
            oldAttributes.getSessionTimeout().inherit();
        } else if(newAttributes.getSessionTimeout().isNone()) {
            oldAttributes.getSessionTimeout().setNone();
        } else {
            oldAttributes.getSessionTimeout().setInt(newAttributes.getSessionTimeout().getInt());
        }

        if(newAttributes.getIdleTimeout().isInherited()) {
            oldAttributes.getIdleTimeout().inherit();
        } else if(newAttributes.getIdleTimeout().isNone()) {
            oldAttributes.getIdleTimeout().setNone();
        } else {
            oldAttributes.getIdleTimeout().setInt(newAttributes.getIdleTimeout().getInt());
        }

    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
    public void delete(String objectId, ErrorResponse errorResponse) throws ResourceException2 {

        if(isTransparentFirewall()) {
            throw new ResourceException2("VPN is not supported in transparent firewall mode.");
        }

        // The default policy is rejected by name before any lookup or reference check.
        if ("DfltGrpPolicy".equals(objectId)) {
            errorResponse.addErrorEntry("Error", "INVALID-INPUT", "name",
                    "DfltGrpPolicy cannot be deleted." );
            return;
        }

        GroupPolicyList groupPolicies = MainFrameController.currentDevice().getFeatureConfig().getVpnSettings();
        Vector v = new Vector();
        // collect the places that still reference this group policy
        MainFrameController.currentDevice().dispatch(6, objectId, v);
        // Only the first collected reference is named in the message, cast to Assignment for its
        // label. The policy stays in place.
        if (v.size() != 0) {
            errorResponse.addErrorEntry("Error", "INVALID-INPUT", null,
                    "group policy " + objectId + " is used in " + ((Assignment)v.get(0)).getLabel() + " and cannot be deleted." );
            return;
        }
        // Removal by name happens only after both guards have passed.
        groupPolicies.remove2(objectId);

    }

    @Override
    public boolean validateOperation(GroupPolicy newGroupPolicy, ErrorResponse errorResponse,
                                        String operation, GroupPolicy oldGroupPolicy) throws ResourceException2 {
        // Validation is delegated to the submitted policy, which is given the stored version for
        // comparison.
        return newGroupPolicy.validateRequest(errorResponse, operation, oldGroupPolicy);
    }

    /**
     * Returns Firewall's isSecondaryState(), which this class treats as transparent firewall
     * mode.
     */
    public boolean isTransparentFirewall() {
        if(Firewall.getInstance().isSecondaryState()) {
            return true;
        }
        return false;
    }

}
