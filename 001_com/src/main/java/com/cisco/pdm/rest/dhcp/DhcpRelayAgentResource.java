/*
 * Maps relay agents directly onto firewall interface flags instead of a separate store: an agent
 * exists when at least one of an interface's four relay flags is set. GETALL builds a snapshot for
 * each active unit that has a flag set. GET builds a snapshot for any interface it finds. PUT and
 * POST write all four flags in one setDhcpFlags call, and DELETE clears them. Writes to an unknown
 * interface are ignored without an error.
 */
package com.cisco.pdm.rest.dhcp;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "dhcp_relay_agent.json")
public class DhcpRelayAgentResource extends BaseResource<DhcpRelayAgent> {

    @Override
    public Class<DhcpRelayAgent> getEntityClass() {
        return DhcpRelayAgent.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<DhcpRelayAgent> getAll(ErrorResponse errors) {
        FirewallInterface[] list = MainFrameController.currentDevice().getActiveUnits();

        List<DhcpRelayAgent> result = new ArrayList<DhcpRelayAgent>();

        for (FirewallInterface  interfaceI: list) {
            if (isRelayConfigured(interfaceI)) {
                // Each agent is a fresh snapshot built from the interface's current flags.
                result.add(new DhcpRelayAgent(interfaceI.getNameIf()));
            }
        }

        return result;
    }

    @Override
    @Operation(path = "GET", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public DhcpRelayAgent getById(String objectId, ErrorResponse errors) {
        // Unlike getAll, this returns an agent even when no flag is set, giving four false values;
        // the result is null only when the interface is not found.
        FirewallInterface config = MainFrameController.currentDevice().findInterface(objectId);
        DhcpRelayAgent result = null;
        if (null != config) {
            result = new DhcpRelayAgent(config.getNameIf());
        }

        return result;
    }

    @Override
    @Operation(path = "PUT", operationId = "", params = {@Param(name = "objectId", location = "path"),
            @Param(type = DhcpRelayAgent.class, location = "body")})
    public void update(String objectId, DhcpRelayAgent mDhcpRelayAgent, ErrorResponse response) {
        FirewallInterface  interfaceCfg = MainFrameController.currentDevice().findInterface(objectId);
        if (null != interfaceCfg) {
            // The interface comes from the path's objectId, not from the body's interface name.
            // Note that setDhcpFlags takes the flags in the order IPv4, set route, IPv6, trusted,
            // which is not the JSON creator's order.
            interfaceCfg.setDhcpFlags(mDhcpRelayAgent.isIpv4RelayEnabled(),mDhcpRelayAgent.isSetRoute(), mDhcpRelayAgent.isIpv6RelayEnabled(), mDhcpRelayAgent.isTrusted());
        }
    }

    @Override
    @Operation(path = "POST", operationId = "", params = {@Param(type = DhcpRelayAgent.class, location = "body")})
    public void create(DhcpRelayAgent mDhcpRelayAgent, ErrorResponse response) {
        Firewall fwCfg = Firewall.getInstance();
        // create resolves the interface through Firewall, while update and delete use the
        // current device.
        FirewallInterface  fwInterf = fwCfg.findInterface(mDhcpRelayAgent.getInterfaceName());
        if (null != fwInterf) {
            fwInterf.setDhcpFlags(mDhcpRelayAgent.isIpv4RelayEnabled(),mDhcpRelayAgent.isSetRoute(), mDhcpRelayAgent.isIpv6RelayEnabled(), mDhcpRelayAgent.isTrusted());
        }
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public void delete(String objectId, ErrorResponse errors) {
        FirewallInterface  interfaceCfg = MainFrameController.currentDevice().findInterface(objectId);
        if (null != interfaceCfg) {
            // Clearing all four flags makes isRelayConfigured false, so the interface no longer
            // appears in GETALL.
            interfaceCfg.setDhcpFlags(false, false, false, false);
        }
    }

    @Override
    public boolean validateOperation(DhcpRelayAgent obj, ErrorResponse response, String id, DhcpRelayAgent value) throws ResourceException2 {
        return obj.validateChange(response, id, value);
    }

    /**
     * Returns true when any one flag is set; for example, an interface with only trusted set
     * counts as configured.
     */
    public boolean isRelayConfigured(FirewallInterface interfaceIn) {
        if (interfaceIn.isDhcpRelayEnable()  || interfaceIn.isDhcpRelaySetRoute()|| interfaceIn.isDhcpRelayTrusted()||interfaceIn.isIpv6DhcpRelay()) {
            return true;
        }
        return false;
    }
}
