/*
 * Exposes the current device's CA certificate alert expiration setting as one REST object with no
 * id. GET copies the setting into a CertificateAlerts, PUT writes a request body back through
 * applyTo, and POST and DELETE are switched off. Each call asks
 * MainFrameController.currentDevice() afresh, so it acts on whichever device is current at that
 * moment.
 */
package com.cisco.pdm.rest.certificate;

import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.vpn.CertificateAlerts;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

@Api(tags = "CertificateAlerts.json")
public class CertificateAlertsResource extends BaseResource<CertificateAlerts> {

	    @Override
	    public Class<CertificateAlerts> getEntityClass() {
	        return CertificateAlerts.class;
	    }
	    
	    @Operation(path = "GET", operationId = "")
	    @Override
	    public CertificateAlerts getAll(ErrorResponse errors) throws ResourceException2 {
	    	// getById ignores its id, so the empty string only fills the parameter.
	    	return getById("", errors);
	    }

	    @Override
	    public CertificateAlerts getById(String objectId, ErrorResponse errors) throws ResourceException2 {
	    	// The device keeps the two values in its CA alert expiration setting.
	    	return new CertificateAlerts(MainFrameController.currentDevice().getExtraSettings().getCaAlertExpiration());
	    }

	    @Operation(path = "PUT", operationId = "",
	            params = @Param(location = "body", type = CertificateAlerts.class))
	    @Override
	    public void update(String s,CertificateAlerts certificateAlerts, ErrorResponse errors) {
	    	// The path id s is not used; the body's values go through applyTo into the object that
	    	// the device's extra settings return.
	    	certificateAlerts.applyTo(MainFrameController.currentDevice().getExtraSettings().getCaAlertExpiration());
	    }

	    @Override
	    public boolean isPostAllowed() {
	        return false;
	    }

	    @Override
	    public boolean isDeleteAllowed() {
	        return false;
	    }
	    @Override
	    public boolean validateOperation(CertificateAlerts ce, ErrorResponse errors, String s, CertificateAlerts ce2) {
	    	// The incoming object validates itself and is also passed as the first argument.
	    	return ce.validate(ce, errors, s, ce2);
	    }
}
