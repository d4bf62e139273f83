/*
 * Exposes the relay server list of each interface. Each list is stored on a FirewallInterface as a
 * DhcpRelayServer2, reached through getQosConfig and setQosConfig. An interface counts as having
 * an entry only when its server list is not empty. update and delete go through getById, so they
 * act only on such interfaces. Writes replace the interface's whole DhcpRelayServer2 object.
 */
package com.cisco.pdm.rest.dhcp;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = "dhcp_relay_interafce_server.json")
public class DhcpRelayInterfaceServerResource extends BaseResource<DhcpRelayServer2> {

    @Override
    public Class<DhcpRelayServer2> getEntityClass() {
        return DhcpRelayServer2.class;
    }

    @Override
    @Operation(path = "GETALL", operationId = "")
    public List<DhcpRelayServer2> getAll(ErrorResponse errors) {
        List<DhcpRelayServer2> result = new ArrayList<DhcpRelayServer2>();
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();
        for (FirewallInterface interf:interfaces) {
            // The value is used without a null check, so every active unit must return an object
            // here.
            DhcpRelayServer2 relayInterfServer = interf.getQosConfig();
            if (!relayInterfServer.getServers().isEmpty())
                    result.add(relayInterfServer);
        }

        return result;
    }

    @Override
    @Operation (path = "GET", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public DhcpRelayServer2 getById(String objectId, ErrorResponse errors) {
        FirewallInterface interf = MainFrameController.currentDevice().findInterface(objectId);
        if (null != interf) {
            DhcpRelayServer2 interfServer = interf.getQosConfig();
            // An interface with an empty server list yields null, just like an interface that does
            // not exist.
            if (!interfServer.getServers().isEmpty())
                return interfServer;
        }
        return null;
    }

    @Override
    @Operation(path = "PUT", operationId = "", params = {@Param(name = "objectId", location = "path"),
            @Param(type = DhcpRelayServer2.class, location = "body")})
    public void update(String objectId, DhcpRelayServer2 mDhcpRelayServer, ErrorResponse response) {
        DhcpRelayServer2 interfaceConf = getById(objectId, response);
        // The interface is looked up again by the stored object's interface name, and the body
        // then replaces that interface's whole DhcpRelayServer2 object.
        if (interfaceConf != null)
            MainFrameController.currentDevice().findInterface(interfaceConf.getInterfaceName()).setQosConfig(mDhcpRelayServer);
    }

    @Override
    @Operation(path = "POST", operationId = "", params = {@Param(type = DhcpRelayServer2.class, location = "body")})
    public void create(DhcpRelayServer2 mDhcpRelayServer, ErrorResponse response) {
        // Does nothing when the named interface does not exist, as update and delete do.
        FirewallInterface interf = MainFrameController.currentDevice().findInterface(mDhcpRelayServer.getInterfaceName());
        if (interf != null)
            interf.setQosConfig(mDhcpRelayServer);
    }

    @Override
    @Operation(path = "DELETE", operationId = "/{objectId}", params = {@Param(name = "objectId", location = "path")})
    public void delete(String objectId, ErrorResponse errors) {
        DhcpRelayServer2 interfaceConf = getById(objectId, errors);
        if (interfaceConf != null) {
            // The servers are removed from the existing object, and a new DhcpRelayServer2 for the
            // same interface is then installed in its place.
            for (String servId:interfaceConf.getServers()) {
                interfaceConf.removeServer(servId);
            }
            DhcpRelayServer2 relayServer = new DhcpRelayServer2(interfaceConf.getInterface());
            MainFrameController.currentDevice().findInterface(interfaceConf.getInterfaceName()).setQosConfig(relayServer);            
        }
    }

    @Override
    public boolean validateOperation(DhcpRelayServer2 obj, ErrorResponse response, String id, DhcpRelayServer2 value) {
        // Validation gets both the id and the second object, so it can compare the change against
        // the current entry.
        return obj.validate(response, id, value);
    }
}
