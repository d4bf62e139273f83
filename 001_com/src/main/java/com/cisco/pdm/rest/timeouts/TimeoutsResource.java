/*
 * Exposes the current device's timeout settings as a single REST object reached through
 * getExtraSettings, with the id ignored on every read. GET returns the object that
 * getTimeoutSettings gives back, and PUT copies twenty timeout fields one by one from the request
 * body onto that object. POST and DELETE are refused, and validation is delegated entirely to the
 * settings object.
 */
package com.cisco.pdm.rest.timeouts;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;

@Api(tags = {"timeouts.json"})
public class TimeoutsResource extends BaseResource<TimeoutSettings> {

    @Override
    public Class<TimeoutSettings> getEntityClass() {
        return TimeoutSettings.class;
    }

    @Override
    @Operation(path = "GET", operationId = "")
    public TimeoutSettings getAll(ErrorResponse rmm) {
        return MainFrameController.currentDevice().getExtraSettings().getTimeoutSettings();
    }

    @Override
    public TimeoutSettings getById(String id, ErrorResponse rmm) {
        // The id is not used; every lookup gives the device's one timeout settings object.
        return MainFrameController.currentDevice().getExtraSettings().getTimeoutSettings();
    }

    @Override
    @Operation(path = "PUT", operationId = "",
            params = @Param(type = TimeoutSettings.class, location = "body"))
    public void update(String objectId, TimeoutSettings entity, ErrorResponse rmm) {
        // Fields are copied one by one, so a TimeoutSettings field not listed below is not changed
        // by a PUT.
        TimeoutSettings to = MainFrameController.currentDevice().getExtraSettings().getTimeoutSettings();
        to.setConnection(entity.getConnection());
        to.setHalfClosed(entity.getHalfClosed());
        to.setUdp(entity.getUdp());
        to.setIcmp(entity.getIcmp());
        to.setH323(entity.getH323());
        to.setH225(entity.getH225());
        to.setMgcp(entity.getMgcp());
        to.setMgcpPat(entity.getMgcpPat());
        to.setTcpProxyReassembly(entity.getTcpProxyReassembly());
        to.setFloatingConn(entity.getFloatingConn());
        to.setSunrpc(entity.getSunrpc());
        to.setSip(entity.getSip());
        to.setSipMedia(entity.getSipMedia());
        to.setSipProvisionalMedia(entity.getSipProvisionalMedia());
        to.setSipInvite(entity.getSipInvite());
        to.setSipDisconnect(entity.getSipDisconnect());
        to.setAuthenticationAbsolute(entity.getAuthenticationAbsolute());
        to.setAuthenticationInactivity(entity.getAuthenticationInactivity());
        to.setTranslationSlot(entity.getTranslationSlot());
        to.setPatTranslationSlot(entity.getPatTranslationSlot());
    }

    @Override
    public boolean isPostAllowed() {
        // Timeouts always exist on the device, so create and delete are refused.
        return false;
    }

    @Override
    public boolean isDeleteAllowed() {
        return false;
    }

    @Override
    public boolean validate(TimeoutSettings o, ErrorResponse rmm, String verb) {
        // No setValidating call is made here; the verb and error response go straight to
        // validateTimeouts, whose boolean is returned as is.
        return o.validateTimeouts(rmm, verb);
    }

}
