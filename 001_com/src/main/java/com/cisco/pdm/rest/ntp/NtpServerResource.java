/*
 * Lists, reads, adds, replaces and removes NTP server entries kept in the NtpAuthentication object
 * that ntpStore returns. That object comes from the session's system configuration or, without
 * one, from the current device. Path ids may be an object key or a plain IP address; an address is
 * turned into a key by building a temporary NtpServer from it. Entries are stored by object key,
 * and create and update call unbindKey on the stored server after inserting it.
 */
package com.cisco.pdm.rest.ntp;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.config.NtpServer;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

@Api(tags = "ntpServers.json")
public class NtpServerResource extends BaseResource<NtpServer> {
	@Override
	public Class<NtpServer> getEntityClass() {
		return NtpServer.class;
	}

	@Override
	@Operation(path = "GETALL", operationId = "")
    public List<NtpServer> getAll(ErrorResponse error) {
        NtpAuthentication ntpServers = ntpStore();
        // The store is copied into an array sized by size5 and wrapped in a fixed-size list view.
        return Arrays.asList(ntpServers.toArray2(new NtpServer[ntpServers.size5()]));
    }

	@Override
	@Operation(path = "GET",
			operationId = "/{objectId}", 
			params = { @Param(name = "objectId", location = "path") })
    public NtpServer getById(String id, ErrorResponse error) {
        if (IpAddress.isValidAddress(id)) {
            id = new NtpServer(id).getObjectKey();
        }
        if (id != null) {
        	return ntpStore().get3(id);
        }
        return null;
    }

	@Override
	@Operation(path = "POST",
			operationId = "", 
			params = { @Param(type = NtpServer.class, location = "body") })
    public void create(NtpServer server, ErrorResponse error) {
    	ntpStore().add2(server);
        server.unbindKey();
    }

	@Override
	@Operation(path = "PUT",
			operationId = "/{objectId}", 
			params = {@Param(name = "objectId", location = "path"), 
			@Param(type = NtpServer.class, location = "body") })
    public void update(String id, NtpServer newServer,
        ErrorResponse error) {
        
        if (IpAddress.isValidAddress(id)) {
            id = new NtpServer(id).getObjectKey();
        }
        NtpAuthentication ntpServers = ntpStore();
        NtpServer oldServer = ntpServers.get3(id);
        // Removing the old entry and inserting the new one under its own key lets an update change
        // the key, such as the server address, without leaving the old entry behind.
        ntpServers.removeKeyObject(oldServer);
        ntpServers.put2(newServer.getObjectKey(), newServer);
        newServer.unbindKey();
	}
	
	@Override
	@Operation(path = "DELETE",
			operationId = "/{objectId}", 
			params = @Param(name = "objectId", location = "path"))
    public void delete(String id, ErrorResponse error) {
        if (IpAddress.isValidAddress(id)) {
            id = new NtpServer(id).getObjectKey();
        }
    	 NtpAuthentication ntpServers = ntpStore();
    	 ntpServers.removeKeyObject(ntpServers.get3(id));
    }

    private NtpAuthentication ntpStore() {
        SystemConfig config = getSessionInfo();
        // The session configuration takes precedence over the device settings, matching
        // NtpGlobalOptionResource.
        return config != null ? config.getAuthConfig() : MainFrameController.currentDevice().getExtraSettings().getNtpAuthentication();
    }

    @Override
    public boolean validateOperation(NtpServer server, ErrorResponse error,
            String op, NtpServer original) throws ResourceException2 {
        return server.validate(server, error, op, original);
    }
}
